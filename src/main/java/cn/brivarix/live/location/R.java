package cn.brivarix.live.location;

public final class R {

    public static final class string {
        private string() {
        }

        public static final int notify_not_support_location = 2131821900;
        public static final int app_name = 2131820595;
    }

    private R() {
    }
}
