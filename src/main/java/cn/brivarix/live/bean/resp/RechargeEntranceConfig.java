/*
 * Carries the placement and look of a recharge entrance: a show flag, image, offsets, size,
 * transparency and target. It uses plain getters and setters with no checks or conversion.
 */
package cn.brivarix.live.bean.resp;

public class RechargeEntranceConfig {
    private int show;//0:不展示,1:展示
    private String image;//入口图片
    private int top;//距离顶部的距离
    private int right;//距离右边的距离
    /**
     * Width and height pass through unchanged; no unit or range is enforced here.
     */
    private int width;
    private int height;
    /**
     * Defaults to 0 when never set; no range is checked.
     */
    private float transparency;//透明度
    private String target;

    public int getHeight() {
        return height;
    }

    public String getImage() {
        return image;
    }

    public int getRight() {
        return right;
    }

    public int getShow() {
        return show;
    }

    public String getTarget() {
        return target;
    }

    public int getTop() {
        return top;
    }

    public float getTransparency() {
        return transparency;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public void setShow(int show) {
        this.show = show;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public void setTransparency(float transparency) {
        this.transparency = transparency;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public RechargeEntranceConfig() {
    }
}
