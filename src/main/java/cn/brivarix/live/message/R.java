package cn.brivarix.live.message;

public final class R {
    private R() {

    }

    public static final class Id {
        private Id() {

        }
        public static final int btn_join_room = 2131296560;

    }

    public static final class layout {
        private layout() {

        }

        public static final int activity_message_demo = 2131492921;

    }

    public static final class string {
        private string() {

        }

        public static final int app_name = 2131820595;

    }
}
