/*
 * Holds a quality title with its bitrate value, filled through the no-argument constructor and
 * setters.
 */
package cn.brivarix.live.bean;

public class bitrateBean {

    private String title;//"标清",高清,超清
    private int bitrate;
    public bitrateBean() {
    }

    public int getBitrate() {
        return bitrate;
    }

    public String getTitle() {
        return title;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
