package com.evvovo.brivarix.zego;

public final class R {
    private R() {}

    public static final class string {
        public static final int block_tip = 0x7f110663;
        private string() {}
    }
}
