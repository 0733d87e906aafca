package cn.brivarix.live.location;

public final class R {
    private R() {}

    public static final class string {
        public static final int app_name = 2131820595;
        public static final int notify_not_support_location = 2131821900;
        private string() {}
    }
}
