/*
 * Carries a uid and nickname, plus a flag saying whether the Ait should be inserted into the text.
 */
package cn.brivarix.live.module.fans.entity;

public class AitEvent {
    public String uid;
    public String nickname;
    public boolean needInsertAitInText;

    /**
     * This constructor leaves needInsertAitInText at its default false.
     */
    public AitEvent( String uid, String nickname ) {
        this.uid = uid;
        this.nickname = nickname;
    }

    public AitEvent( String uid, String nickname, boolean needInsertAitInText ) {
        this.uid = uid;
        this.nickname = nickname;
        this.needInsertAitInText = needInsertAitInText;
    }
}
