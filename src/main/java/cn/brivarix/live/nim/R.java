package cn.brivarix.live.nim;

public final class R {
    private R() {}

    public static final class layout {
        public static final int test_nim_activity = 2131493822;
        private layout() {}
    }

    public static final class string {
        public static final int app_name = 2131820595;
        private string() {}
    }
}
