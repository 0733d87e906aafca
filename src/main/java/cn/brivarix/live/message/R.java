package cn.brivarix.live.message;

public final class R {
    private R() {}

    public static final class id {
        public static final int btn_join_room = 2131296560;
        private id() {}
    }

    public static final class layout {
        public static final int activity_message_demo = 2131492921;
        private layout() {}
    }

    public static final class string {
        public static final int app_name = 2131820595;
        private string() {}
    }
}
