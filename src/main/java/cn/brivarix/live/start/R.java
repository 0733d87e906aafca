package cn.brivarix.live.start;

public final class R {
    private R() {
    }
}
