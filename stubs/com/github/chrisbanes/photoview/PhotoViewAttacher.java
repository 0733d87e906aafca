// Stand-in for PhotoView 2 (com.github.chrisbanes.photoview, not served): zoom and pan of an ImageView
// through its image matrix: pinch, double tap (min → medium → max), drag, photo tap and long press.
// Besides fit scale types it has this project's "fill width, top aligned" base (custom scale type 1).
package com.github.chrisbanes.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

    public static final int VERTICAL_EDGE_NONE = -1;
    public static final int VERTICAL_EDGE_TOP = 0;
    public static final int VERTICAL_EDGE_BOTTOM = 1;
    public static final int VERTICAL_EDGE_BOTH = 2;

    static final int CUSTOM_SCALE_NONE = 0;
    static final int CUSTOM_SCALE_FILL_WIDTH_TOP = 1;

    private final ImageView mImageView;
    private final Matrix mBaseMatrix = new Matrix();
    private final Matrix mSuppMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    private final float[] mValues = new float[9];
    private final GestureDetector mGestures;
    private final ScaleGestureDetector mScaleGestures;
    private float mMinScale = 1f;
    private float mMidScale = 1.75f;
    private float mMaxScale = 3f;
    private boolean mZoomEnabled = true;
    private ImageView.ScaleType mScaleType = ImageView.ScaleType.FIT_CENTER;
    private int mCustomScaleType = CUSTOM_SCALE_NONE;
    private OnPhotoTapListener mPhotoTapListener;
    private View.OnClickListener mOnClickListener;
    private View.OnLongClickListener mLongClickListener;

    public PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        mScaleGestures = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float scale = getScale();
                if ((scale < mMaxScale || factor < 1f) && (scale > mMinScale || factor > 1f)) {
                    float target = Math.max(mMinScale, Math.min(mMaxScale, scale * factor));
                    float applied = target / scale;
                    mSuppMatrix.postScale(applied, applied, detector.getFocusX(), detector.getFocusY());
                    applyMatrix();
                }
                return true;
            }
        });
        mGestures = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (mScaleGestures.isInProgress()) {
                    return false;
                }
                mSuppMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                ViewParent parent = mImageView.getParent();
                if (parent != null) {
                    RectF rect = getDisplayRect();
                    boolean atEdge = rect != null && ((distanceX < 0 && rect.left >= 0)
                            || (distanceX > 0 && rect.right <= mImageView.getWidth()));
                    parent.requestDisallowInterceptTouchEvent(!atEdge && getScale() > mMinScale);
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(mImageView);
                }
                RectF rect = getDisplayRect();
                if (mPhotoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
                    float x = (e.getX() - rect.left) / rect.width();
                    float y = (e.getY() - rect.top) / rect.height();
                    mPhotoTapListener.onPhotoTap(mImageView, x, y);
                    return true;
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                if (scale < mMidScale) {
                    setScale(mMidScale, e.getX(), e.getY());
                } else if (scale < mMaxScale) {
                    setScale(mMaxScale, e.getX(), e.getY());
                } else {
                    setScale(mMinScale, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (mLongClickListener != null) {
                    mLongClickListener.onLongClick(mImageView);
                }
            }
        });
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!mZoomEnabled || mImageView.getDrawable() == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && v.getParent() != null) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
        }
        boolean handled = mScaleGestures.onTouchEvent(event);
        handled |= mGestures.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && getScale() < mMinScale) {
            setScale(mMinScale);
        }
        return handled;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
            update();
        }
    }

    /** Recomputes the base matrix for the current drawable and resets the zoom. */
    public void update() {
        updateBaseMatrix(mImageView.getDrawable());
        mSuppMatrix.reset();
        applyMatrix();
    }

    private void updateBaseMatrix(Drawable drawable) {
        mBaseMatrix.reset();
        if (drawable == null) {
            return;
        }
        float viewWidth = mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
        float viewHeight = mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
        int drawableWidth = drawable.getIntrinsicWidth();
        int drawableHeight = drawable.getIntrinsicHeight();
        if (viewWidth <= 0 || viewHeight <= 0 || drawableWidth <= 0 || drawableHeight <= 0) {
            return;
        }
        RectF source = new RectF(0, 0, drawableWidth, drawableHeight);
        RectF dest = new RectF(0, 0, viewWidth, viewHeight);
        if (mCustomScaleType == CUSTOM_SCALE_FILL_WIDTH_TOP) {
            float scale = viewWidth / drawableWidth;
            mBaseMatrix.postScale(scale, scale);
            float scaledHeight = drawableHeight * scale;
            if (scaledHeight < viewHeight) {
                mBaseMatrix.postTranslate(0, (viewHeight - scaledHeight) / 2);
            }
            return;
        }
        switch (mScaleType) {
            case CENTER: {
                mBaseMatrix.postTranslate((viewWidth - drawableWidth) / 2, (viewHeight - drawableHeight) / 2);
                break;
            }
            case CENTER_CROP: {
                float scale = Math.max(viewWidth / drawableWidth, viewHeight / drawableHeight);
                mBaseMatrix.postScale(scale, scale);
                mBaseMatrix.postTranslate((viewWidth - drawableWidth * scale) / 2, (viewHeight - drawableHeight * scale) / 2);
                break;
            }
            case CENTER_INSIDE: {
                float scale = Math.min(1f, Math.min(viewWidth / drawableWidth, viewHeight / drawableHeight));
                mBaseMatrix.postScale(scale, scale);
                mBaseMatrix.postTranslate((viewWidth - drawableWidth * scale) / 2, (viewHeight - drawableHeight * scale) / 2);
                break;
            }
            case FIT_START:
                mBaseMatrix.setRectToRect(source, dest, Matrix.ScaleToFit.START);
                break;
            case FIT_END:
                mBaseMatrix.setRectToRect(source, dest, Matrix.ScaleToFit.END);
                break;
            case FIT_XY:
                mBaseMatrix.setRectToRect(source, dest, Matrix.ScaleToFit.FILL);
                break;
            default:
                mBaseMatrix.setRectToRect(source, dest, Matrix.ScaleToFit.CENTER);
                break;
        }
    }

    private void applyMatrix() {
        keepInBounds();
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        mImageView.setImageMatrix(mDrawMatrix);
    }

    /** Keeps the image from leaving gaps: centred when smaller than the view, edges held otherwise. */
    private void keepInBounds() {
        RectF rect = displayRect(matrixNow());
        if (rect == null) {
            return;
        }
        float viewWidth = mImageView.getWidth();
        float viewHeight = mImageView.getHeight();
        float dx = 0;
        float dy = 0;
        if (rect.height() <= viewHeight) {
            if (mCustomScaleType != CUSTOM_SCALE_FILL_WIDTH_TOP || getScale() != 1f) {
                dy = (viewHeight - rect.height()) / 2 - rect.top;
            }
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < viewHeight) {
            dy = viewHeight - rect.bottom;
        }
        if (rect.width() <= viewWidth) {
            dx = (viewWidth - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < viewWidth) {
            dx = viewWidth - rect.right;
        }
        mSuppMatrix.postTranslate(dx, dy);
    }

    private Matrix matrixNow() {
        Matrix matrix = new Matrix(mBaseMatrix);
        matrix.postConcat(mSuppMatrix);
        return matrix;
    }

    private RectF displayRect(Matrix matrix) {
        Drawable drawable = mImageView.getDrawable();
        if (drawable == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(rect);
        return rect;
    }

    public RectF getDisplayRect() {
        return displayRect(matrixNow());
    }

    /** Which vertical edges of the image are on screen: top, bottom, both, or none. */
    public int getVerticalScrollEdge() {
        RectF rect = getDisplayRect();
        if (rect == null) {
            return VERTICAL_EDGE_BOTH;
        }
        float height = mImageView.getHeight();
        boolean top = rect.top >= -0.5f;
        boolean bottom = rect.bottom <= height + 0.5f;
        if (top && bottom) {
            return VERTICAL_EDGE_BOTH;
        }
        if (top) {
            return VERTICAL_EDGE_TOP;
        }
        if (bottom) {
            return VERTICAL_EDGE_BOTTOM;
        }
        return VERTICAL_EDGE_NONE;
    }

    public float getScale() {
        mSuppMatrix.getValues(mValues);
        return (float) Math.sqrt(mValues[Matrix.MSCALE_X] * mValues[Matrix.MSCALE_X] + mValues[Matrix.MSKEW_Y] * mValues[Matrix.MSKEW_Y]);
    }

    public void setScale(float scale) {
        setScale(scale, mImageView.getWidth() / 2f, mImageView.getHeight() / 2f);
    }

    public void setScale(float scale, boolean animate) {
        setScale(scale);
    }

    public void setScale(float scale, float focalX, float focalY) {
        if (scale < mMinScale || scale > mMaxScale) {
            throw new IllegalArgumentException("Scale must be within the minimum and maximum scale values");
        }
        float applied = scale / getScale();
        mSuppMatrix.postScale(applied, applied, focalX, focalY);
        applyMatrix();
    }

    public float getMinimumScale() {
        return mMinScale;
    }

    public float getMediumScale() {
        return mMidScale;
    }

    public float getMaximumScale() {
        return mMaxScale;
    }

    public void setMinimumScale(float minimumScale) {
        checkZoomLevels(minimumScale, mMidScale, mMaxScale);
        mMinScale = minimumScale;
    }

    public void setMediumScale(float mediumScale) {
        checkZoomLevels(mMinScale, mediumScale, mMaxScale);
        mMidScale = mediumScale;
    }

    public void setMaximumScale(float maximumScale) {
        checkZoomLevels(mMinScale, mMidScale, maximumScale);
        mMaxScale = maximumScale;
    }

    private static void checkZoomLevels(float min, float mid, float max) {
        if (min >= mid) {
            throw new IllegalArgumentException("Minimum zoom has to be less than Medium zoom");
        }
        if (mid >= max) {
            throw new IllegalArgumentException("Medium zoom has to be less than Maximum zoom");
        }
    }

    public void setZoomable(boolean zoomable) {
        mZoomEnabled = zoomable;
        update();
    }

    public boolean isZoomable() {
        return mZoomEnabled;
    }

    public ImageView.ScaleType getScaleType() {
        return mScaleType;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        if (scaleType == null || scaleType == ImageView.ScaleType.MATRIX) {
            return;
        }
        mScaleType = scaleType;
        mCustomScaleType = CUSTOM_SCALE_NONE;
        update();
    }

    public void setCustomScaleFillWidthTop() {
        mCustomScaleType = CUSTOM_SCALE_FILL_WIDTH_TOP;
        update();
    }

    public int getCustomScaleType() {
        return mCustomScaleType;
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mPhotoTapListener = listener;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        mOnClickListener = listener;
    }

    public void setOnLongClickListener(View.OnLongClickListener listener) {
        mLongClickListener = listener;
    }
}
