/*
 * Describes one banner. Border, image and target strings sit behind accessors, while a jump type
 * code and a title are public fields read directly. Nothing is validated, so any field may be null
 * or zero when the data omits it.
 */
package cn.brivarix.live.bean.resp;

import java.io.Serializable;

public class Banner implements Serializable {
    private String border;
    private String img;
    private String target;

    public String getBorder() {
        return border;
    }

    public String getImg() {
        return img;
    }

    public String getTarget() {
        return target;
    }

    public void setBorder(String border) {
        this.border = border;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    /**
     * 跳转类型
     */
    public int jump;
    /**标签名**/
    public String title;

}
