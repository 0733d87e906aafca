/*
 * Display settings for a web view in the live room: position and size, a gravity that defaults to
 * HomeFloatViewGravity.BOTTOM, a target, and full-screen and transparent-background flags. A
 * separate set of img* values places a message. The img* size and margin getters scale their
 * stored values through getPxValue, while x, y, width and height are returned as stored.
 * getImgGravity turns the numeric imgGravity code into Android Gravity flags.
 */
package cn.brivarix.live.module.live.bean;

import android.view.Gravity;

import cn.brivarix.live.util.DensityUtil;

/**
 * 直播间WebView的显示属性
 */
public class LiveWebParams {

    /**
     * Returned by their getters without any pixel conversion.
     */
    public int x, y, width, height;

    /**
     * gravity默认为底部
     */
    public int gravity = HomeFloatViewGravity.BOTTOM;
    public String target;
    public boolean fullScreen; // 是否全屏

    /***********************消息的位置属性***********************/
    public int imgTopMargin, imgBottomMargin, imgLeftMargin, imgRightMargin;
    /**
     * topRadius has no getter and appears only in toString.
     */
    public int imgWidth, imgHeight, imgGravity, topRadius;
    public String url;
    public boolean transBackground;//是否使用透明背景
    public String iconUrl;//背景魔版图标URL

    public int getGravity() {
        return gravity;
    }

    public int getHeight() {
        return height;
    }

    /**
     * 返回底部边距
     */
    public int getImgBottomMargin() {
        return getPxValue(imgBottomMargin);
    }

    /**
     * 返回消息停靠位置
     */
    public int getImgGravity() {
        // Codes follow HomeFloatViewGravity numbering. For example, 6 gives
        // BOTTOM|CENTER_HORIZONTAL and 9 gives END|BOTTOM. Code 0 and any unknown code fall back
        // to START. Right-side codes use END, so they follow layout direction.
        switch (imgGravity) {
            case 1:
                return Gravity.TOP;
            case 2:
                return Gravity.END;
            case 3:
                return Gravity.BOTTOM;
            case 4:
                return Gravity.CENTER_VERTICAL;
            case 5:
                return Gravity.CENTER_HORIZONTAL;
            case 6:
                return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            case 7:
                return Gravity.CENTER_VERTICAL | Gravity.END;
            case 8:
                return Gravity.CENTER;
            case 9:
                return Gravity.END | Gravity.BOTTOM;
            case 0:
            default:
                return Gravity.START;
        }
    }


    /**
     * 返回高度
     */
    public int getImgHeight() {
        return getPxValue(imgHeight);
    }

    /**
     * 返回左部边距
     */
    public int getImgLeftMargin() {
        return getPxValue(imgLeftMargin);
    }

    /**
     * 返回右部边距
     */
    public int getImgRightMargin() {
        return getPxValue(imgRightMargin);
    }

    /**
     * 返回顶部边距
     */
    public int getImgTopMargin() {
        return getPxValue(imgTopMargin);
    }

    /**
     * 返回宽度
     */
    public int getImgWidth() {
        return getPxValue(imgWidth);
    }

    /**
     * Doubles the value before DensityUtil.getPxSize, so an imgWidth of 50 is passed in as 100.
     */
    public int getPxValue(int x) {
        return DensityUtil.getPxSize(2 * x);
    }

    public String getTarget() {
        return target;
    }

    public int getWidth() {
        return width;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    @Override
    public String toString() {
        // transBackground and iconUrl are left out of this text.
        return "LiveWebParams{" + "x=" + x + ", y=" + y + ", width=" + width + ", height=" + height + ", gravity=" + gravity + ", target='" + target + '\'' + ", fullScreen=" + fullScreen + ", imgTopMargin=" + imgTopMargin + ", imgBottomMargin=" + imgBottomMargin + ", imgLeftMargin=" + imgLeftMargin + ", imgRightMargin=" + imgRightMargin + ", imgWidth=" + imgWidth + ", imgHeight=" + imgHeight + ", imgGravity=" + imgGravity + ", topRadius=" + topRadius + ", url='" + url + '\'' + '}';
    }
}
