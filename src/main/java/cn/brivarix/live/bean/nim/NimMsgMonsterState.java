/*
 * Holds a monster state with its URLs, a passthrough string and an ignore flag.
 */
package cn.brivarix.live.bean.nim;

public class NimMsgMonsterState extends NimMsg {

    public int monster_state;
    public String monster_url;
    public String url;
    public int ignore;
    public String passthrough;


    /**
     * Returns true only when ignore is exactly 1; any other value, including 0, gives false.
     */
    public boolean showIgnore() {
        return ignore == 1;
    }
}
