package cn.brivarix.live.googlepay;

public final class R {
    private R() {}

    public static final class string {
        public static final int app_name=2131820595;
        public static final int brivarix_pay_result_success = 0x7f1103bd;
        public static final int pk = 2131821943;
        public static final int recharge_failed = 0x7f1105b0;
        private string() {}
    }
}
