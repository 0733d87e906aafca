/*
 * An event with an int tag, compared against FINISH (-1) or SHARE (1), plus an optional URL and
 * ShareBean that are set after construction. Of the setters, only setUrl returns this for
 * chaining.
 */
package cn.brivarix.live.bean.event;

public class WebActivityHandleEvent {

    public final static int FINISH = -1;
    public final static int SHARE = 1;

    private String url;
    private ShareBean mShareBean;
    private int tag;

    /**
     * The URL and ShareBean stay null until their setters run.
     */
    public WebActivityHandleEvent(int tag) {
        this.tag = tag;
    }

    public ShareBean getShareBean() {
        return mShareBean;
    }

    public int getTag() {
        return tag;
    }

    public String getUrl() {
        return url;
    }

    public void setShareBean(ShareBean mShareBean) {
        this.mShareBean = mShareBean;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public WebActivityHandleEvent setUrl(String url) {
        this.url = url;
        return this;
    }
}
