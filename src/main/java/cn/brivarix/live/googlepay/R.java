package cn.brivarix.live.googlepay;

public final class R {
    private R() { }

    public static final class string {
        private string() { }
        public static final int app_name=2131820595;
        public static final int pk = 2131821943;
        public static final int brivarix_pay_result_success;
        public static final int recharge_failed;

        static {
            brivarix_pay_result_success = 2131821501;
            recharge_failed = 2131822000;
        }
    }
}
