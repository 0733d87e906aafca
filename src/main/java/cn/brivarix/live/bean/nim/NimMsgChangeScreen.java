package cn.brivarix.live.bean.nim;

/**
 * mode is 1 for landscape or speaking, and 0 for portrait or listening.
 */
public class NimMsgChangeScreen extends NimMsg {
    /**
     * 横/竖屏
     * 1-横屏/发言 0-竖屏/听麦
     */
    public int mode;
    /**
     * 连禁音
     */
    public int mic_ignored;

}
