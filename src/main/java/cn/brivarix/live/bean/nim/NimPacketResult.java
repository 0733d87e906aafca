package cn.brivarix.live.bean.nim;

public class NimPacketResult extends NimMsg {

    /**
     * Interface fields are implicitly static final ints, so they work as switch labels.
     */
    public interface Type {
        int SILENCE = 1, LUCKY_RED_PACKET = 2;
    }

    /**
      字段名	值	含义
     SILENCE	1	中禁言
     LUCKY_RED_PACKET	2	搖福袋
     */
    public int exttype;
    public long tuid;
    public int total_dur;
    public int pending_cnt;
}
