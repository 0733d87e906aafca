package cn.brivarix.live.qrcode;

public final class R {
    private R() {}

    public static final class id {
        public static final int iv_main = 2131297464;
        public static final int iv_show = 2131297551;
        public static final int main_frame = 2131298027;
        private id() {}
    }

    public static final class layout {
        public static final int activity_test_qrcode = 2131492935;
        private layout() {}
    }

    public static final class string {
        public static final int app_name = 2131820595;
        private string() {}
    }
}
