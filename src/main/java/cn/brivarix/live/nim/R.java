package cn.brivarix.live.nim;

public final class R {
    private R() {
    }

    public static final class layout {

        private layout() {
        }

        public static final int test_nim_activity = 2131493822;

    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131820595;
    }
}
