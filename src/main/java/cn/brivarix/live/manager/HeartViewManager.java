/*
 * Static state shared by all heart drawing: a heart bitmap, a HeartView pool head with its size
 * and lock object, one anti-aliased, bitmap-filtering Paint, and a lazily made Canvas. onDestroy
 * resets everything but the Paint and lock.
 */
package cn.brivarix.live.manager;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import cn.brivarix.live.ui.widget.HeartView;

/**
 * 爱心对象池
 */
public class HeartViewManager {
    public static int sPoolSize;

    public static Bitmap sHeart;
    public static HeartView sPool;
    public static final Paint PAINT = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public static final Object sPoolSync = new Object();

    private static Canvas sCanvas;

    public static final int MAX_POOL_SIZE = 20;

    public static int testCnt;

    public static Canvas getCanvas() {
        // Double-checked creation, so every caller reuses one Canvas.
        if (sCanvas == null) {
            synchronized (HeartViewManager.class) {
                if (sCanvas == null) {
                    sCanvas = new Canvas();
                }
            }
        }
        return sCanvas;
    }

    public static void onDestroy() {
        sHeart = null;
        sPool = null;
        sPoolSize = 0;
        testCnt = 0;

        if (sCanvas != null) {
            sCanvas = null;
        }
    }

}
