/*
 * Holds live-stop figures, a text and rid (default 0) as a system message with type code 3.
 */
package cn.brivarix.live.bean.nim;

public class NimMsgLiveStop extends NimMsgSys {

    public int exp;
    public int fans;
    public int cnt;
    public String msg;
    public long rid = 0;

    public NimMsgLiveStop() {
        super(3);
    }
}
