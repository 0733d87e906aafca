/*
 * Carries a list position plus whichever of id, uid, text, reason and comments bean the caller
 * supplies. Each constructor sets a different subset and leaves the rest at 0 or null, and there
 * are no setters, so the values are fixed once built.
 */
package cn.brivarix.live.bean;

public class DynamicDeteleBean {
    private DynamicDetailPostCommentsBean commentsBean;
    private int id;
    private int position;
    private int reason;
    private String text;
    private long uid;

    public DynamicDeteleBean(int position) {
        this.position = position;
    }

    public DynamicDetailPostCommentsBean getCommentsBean() {
        return this.commentsBean;
    }

    public int getId() {
        return this.id;
    }

    public int getPosition() {
        return this.position;
    }

    public int getReason() {
        return this.reason;
    }

    public String getText() {
        return this.text;
    }

    public long getUid() {
        return this.uid;
    }

    public DynamicDeteleBean(long uid, int position, DynamicDetailPostCommentsBean commentsBean) {
        this.uid = uid;
        this.position = position;
        this.commentsBean = commentsBean;
    }

    public DynamicDeteleBean(long uid, int position) {
        this.uid = uid;
        this.position = position;
    }

    /**
     * The overload depends on the first argument's type: an int picks this id form and a long
     * picks the uid form above, so a uid held in an int variable ends up in id.
     */
    public DynamicDeteleBean(int id, int position) {
        this.id = id;
        this.position = position;
    }

    public DynamicDeteleBean(String text, int position) {
        this.text = text;
        this.position = position;
    }

    public DynamicDeteleBean(int reason, long uid, int position, String text) {
        this.reason = reason;
        this.uid = uid;
        this.position = position;
        this.text = text;
    }
}
