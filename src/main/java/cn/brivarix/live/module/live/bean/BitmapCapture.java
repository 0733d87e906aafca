package cn.brivarix.live.module.live.bean;

import android.graphics.Bitmap;

/**
 * One frame of a video view taken for a room screenshot, with the rectangle (in the room layer's
 * coordinates) where it is drawn.
 */
public class BitmapCapture {

    private Bitmap bitmap;
    private int left;
    private int top;
    private int right;
    private int bottom;

    /**
     * A capture can be drawn only while its bitmap exists and has not been recycled.
     */
    public boolean isValidBitmap() {
        return bitmap != null && !bitmap.isRecycled();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getRight() {
        return right;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public int getBottom() {
        return bottom;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }
}
