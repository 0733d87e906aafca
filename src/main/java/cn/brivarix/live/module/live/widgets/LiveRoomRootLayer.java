/*
 * Root container of a live room; it lazily inflates its loading cover and landscape button from
 * view stubs and builds screenshots of the room. Each screenshot combines the video frames, this
 * layer's own drawing cache and any video mic windows into one bitmap. takeLiveCapture repeats
 * this five times on a timer and reports each bitmap, and the end of the series, through
 * OnLiveRoomLayerListener. The loading layer exists only after showPauseCover or enableLoading,
 * and the cover and animation calls do nothing before that.
 */
package cn.brivarix.live.module.live.widgets;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.IdRes;

import cn.brivarix.live.R;
import cn.brivarix.live.module.live.bean.BitmapCapture;
import cn.brivarix.live.module.multimike.widget.DraggableConnMicView;
import cn.brivarix.live.rx.DisposeErrorHandlerSubscriber;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.ViewUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;


import io.reactivex.Observable;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.disposables.Disposable;

public class LiveRoomRootLayer extends RelativeLayout implements View.OnClickListener {

    private static final String TAG = "LiveRoom.RootLayer";
    private LiveRoomLoadingLayer mLoadingLayer;
    private ImageView mLandScape;
    /**
     * Set on each configuration change; true while the screen is landscape.
     */
    private boolean landScreen;
    /**
     * Running capture timer; while it is non-null a capture series is in progress and a new one
     * cannot start.
     */
    private Disposable mSubTakeCapture;
    private LiveRoomVideoLayer mLiveRoomVideoLayer;
    private OnLiveRoomLayerListener mOnLiveRoomLayerListener;

    public void setOnLiveRoomLayerListener(OnLiveRoomLayerListener l) {
        mOnLiveRoomLayerListener = l;
    }

    /**
     * Receives each composed screenshot in onTakeCapture, and one onTakeCaptureComplete when a
     * series ends by completion or by error.
     */
    public interface OnLiveRoomLayerListener {
        void onTakeCapture(Bitmap capture);

        void onTakeCaptureComplete();
    }

    public LiveRoomRootLayer(Context context) {
        super(context);
    }

    @SuppressWarnings("unused")
    public LiveRoomRootLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unused")
    public LiveRoomRootLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showOfficialWait(String reason) {

    }

    public void hideOfficialWait() {

    }

    /**
     * 显示loading
     */
    public void showPauseCover(String url) {
        // The stub is inflated at most once and the saved layer is reused after that; a layout
        // without the stub leaves the cover unshown.
        if (mLoadingLayer == null) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.live_room_stub_loading);
            if (viewStub == null) return;
            mLoadingLayer = (LiveRoomLoadingLayer) viewStub.inflate();
        }
        ViewUtils.showOrGoneView(mLoadingLayer, true);
        mLoadingLayer.loadPauseCover(url);
    }

    public void hidePauseCover() {
        if (mLoadingLayer == null) return;
        ViewUtils.showOrGoneView(mLoadingLayer, false);
    }

    /**
     * Forwards only when showPauseCover or enableLoading has already inflated the loading layer;
     * the same holds for the next two methods, and earlier calls are dropped.
     */
    public void loadCover(String cover, String url, @IdRes int resId) {
        if (mLoadingLayer != null) mLoadingLayer.loadCover(cover, url, resId);
    }

    public void loadCover(String url) {
        if (mLoadingLayer != null) mLoadingLayer.loadCover(url);
    }

    public void startLoadingAnim() {
        if (mLoadingLayer != null) mLoadingLayer.startLoadingAnim();
    }

    /**
     * Inflates the stub if needed. Enabling then shows the layer and makes this view its click
     * listener; disabling clears the listener, stops the animation and hides the layer.
     */
    public void enableLoading(boolean enable) {
        if (mLoadingLayer == null) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.live_room_stub_loading);
            if (viewStub != null) {
                mLoadingLayer = (LiveRoomLoadingLayer) viewStub.inflate();
            }
        }
        if (mLoadingLayer == null) return;
        mLoadingLayer.setOnClickListener(enable ? this : null);
        if (!enable)
            mLoadingLayer.stopLoadingAnim();
        ViewUtils.showOrGoneView(mLoadingLayer, enable);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // updateVivoPadding returns false, so the padding always reaches the superclass.
        if (!updateVivoPadding()) super.setPadding(left, top, right, bottom);
    }

    private boolean updateVivoPadding() {
        return false;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        landScreen = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        updateVivoPadding();
    }

    public ImageView getLandScape() {
        if (mLandScape == null) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.change_to_landscape);
            if (viewStub == null) return mLandScape;
            mLandScape = (ImageView) viewStub.inflate();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLandScape.getLayoutParams();
            // Bottom margin for a button aligned to the parent's bottom. When the parent spans the
            // height below the status bar, the button's bottom edge sits bigScreenTopMargin plus
            // the px_76 size from the top. With 1800, 300 and 100 px, the margin is 1800 − 300 −
            // 100 = 1400, which leaves the bottom edge 400 px down.
            int margin = DensityUtil.heightWithoutStatusBar() - LiveRoomVideoLayer.bigScreenTopMargin - DensityUtil.getSize(R.dimen.brivarix_px_76_w750);
            params.setMargins(0, 0, DensityUtil.getSize(R.dimen.brivarix_px_16_w750), margin);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mLandScape.setLayoutParams(params);
        }
        return mLandScape;
    }

    /**
     * Ends a capture series: it notifies the listener, then disposes the timer so that
     * takeLiveCapture can start a new series.
     */
    private void onFrameAddDone() {
        if (mOnLiveRoomLayerListener != null) {
            mOnLiveRoomLayerListener.onTakeCaptureComplete();
        }
        stopLiveCapture();
    }

    /**
     * Builds one screenshot on an opaque black ARGB_4444 canvas the size of this layer's drawing
     * cache; it returns without a callback if the cache cannot be produced.
     */
    private void takeLiveCaptures(boolean isNeedScreenTopMargin, List<DraggableConnMicView> list) {
        setDrawingCacheEnabled(true);
        Bitmap layerBitmap = getDrawingCache();
        if (null == layerBitmap) return;
        mLiveRoomVideoLayer = (LiveRoomVideoLayer) findViewById(R.id.live_container);
        Bitmap emptyBitmap = Bitmap.createBitmap(layerBitmap.getWidth(), layerBitmap.getHeight(), Bitmap.Config.ARGB_4444);
        emptyBitmap.eraseColor(0xff000000);
        Canvas mCanvas = new Canvas(emptyBitmap);
        Paint mPaint = new Paint();
        // With a top margin, only the TextureView frame of video view 1 is drawn. It is shifted
        // down by the status bar height plus bigScreenTopMargin to match its place on screen.
        if (isNeedScreenTopMargin) {
            int topMargin = DensityUtil.getStatusBarHeight() + LiveRoomVideoLayer.bigScreenTopMargin;
            TextureView textureView = (TextureView) mLiveRoomVideoLayer.getVideoView(1);
            mCanvas.drawBitmap(textureView.getBitmap(), 0f, topMargin, mPaint);
        } else {
            // Otherwise up to two captures are placed at their own bounds. Missing or invalid
            // captures are skipped, and each drawn bitmap is recycled right after drawing, so it
            // cannot be reused.
            int videoViewCount = 2;
            BitmapCapture[] bitmapCaptures = new BitmapCapture[videoViewCount];
            mLiveRoomVideoLayer.takeVideoCapture(bitmapCaptures);
            for (int i = 0; i < videoViewCount; i++) {
                BitmapCapture capture = bitmapCaptures[i];
                if (capture == null || !capture.isValidBitmap()) continue;
                Rect rect = new Rect(bitmapCaptures[i].getLeft(), bitmapCaptures[i].getTop(), bitmapCaptures[i].getRight(),
                        bitmapCaptures[i].getBottom());
                mCanvas.drawBitmap(bitmapCaptures[i].getBitmap(), null, rect, mPaint);
                bitmapCaptures[i].getBitmap().recycle();
            }
        }
        // The drawing cache is drawn after the video frames, so this layer's views land on top of
        // them.
        mCanvas.drawBitmap(layerBitmap, 0f, 0f, mPaint);
        if (list != null) {
            for (DraggableConnMicView view : list) {
                // Only mic windows of type 0 that have a video frame are drawn. Each is clipped to
                // a rounded rectangle with a px_16 radius at the window's bounds, and its frame
                // bitmap is recycled after drawing.
                if (view != null && view.getMicData() != null && view.getMicData().type == 0 && view.getVideoView() != null &&
                        view.getVideoView().getBitmap() != null) {
                    Rect rect = new Rect(view.getLeft(), view.getTop(), view.getRight(),
                            view.getBottom());
                    Path mPath = new Path();
                    int radius = getResources().getDimensionPixelOffset(R.dimen.brivarix_px_16_w750);
                    mPath.addRoundRect(new RectF(rect), radius, radius, Path.Direction.CW);
                    mCanvas.save();
                    mCanvas.clipPath(mPath);
                    mCanvas.drawBitmap(view.getVideoView().getBitmap(), null, rect, mPaint);
                    mCanvas.restore();
                    view.getVideoView().getBitmap().recycle();
                }
            }

        }
        mCanvas.save();
        mCanvas.restore();
        // The listener gets a newly created bitmap on every call.
        if (mOnLiveRoomLayerListener != null) mOnLiveRoomLayerListener.onTakeCapture(emptyBitmap);
    }

    /**
     * Nulling the field lets a later takeLiveCapture start again.
     */
    public void stopLiveCapture() {
        if (mSubTakeCapture != null && !mSubTakeCapture.isDisposed()) {
            mSubTakeCapture.dispose();
            mSubTakeCapture = null;
        }
    }

    /**
     * Ignored while a series is running. interval(0, 400).take(5) emits at 0, 400, 800, 1200 and
     * 1600 ms, so five screenshots are taken, each handled on the main thread, where views may be
     * read.
     */
    public void takeLiveCapture(final boolean isNeedScreenTopMargin, final List<DraggableConnMicView> list) {
        if (mSubTakeCapture == null) {
            mSubTakeCapture = Observable.interval(0, 400, TimeUnit.MILLISECONDS).take(5)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.newThread())
                    .subscribeWith(new DisposeErrorHandlerSubscriber<Long>() {
                        @Override
                        public void onNext(Long aLong) {
                            takeLiveCaptures(isNeedScreenTopMargin, list);
                        }

                        @Override
                        public void onError(Throwable t) {
                            super.onError(t);
                            // On error the drawing cache is switched off, and on completion it is
                            // destroyed; both paths then notify the listener and stop the timer.
                            setDrawingCacheEnabled(false);
                            onFrameAddDone();
                            System.gc();
                        }

                        @Override
                        public void onComplete() {
                            destroyDrawingCache();
                            onFrameAddDone();
                            System.gc();
                        }
                    });
        }
    }
}
