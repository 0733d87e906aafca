package cn.brivarix.live.upload;

public final class R {
    private R() {}

    public static final class string {
        public static final int app_name = 0x7f110033;
        private string() {}
    }
}
