/*
 * An abstract RelativeLayout base for panels whose height is set from outside: subclasses
 * implement resizeHeight and refreshPurchasedState. The one- and two-argument constructors chain
 * to the three-argument one, which loads parentTabHeight from a dimension resource.
 */
package cn.brivarix.live.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import cn.brivarix.live.util.DensityUtil;

import lib.evvovo.common.R;

public abstract class LiveBaseFixFragment extends RelativeLayout {
    protected int                       parentTabHeight;
    /**
     * Resolved once when the class is initialised, so it keeps the dimension value read at that
     * moment.
     */
    public static final int DEFAULT_HEIGHT = DensityUtil.getSize(R.dimen.brivarix_px_270_w750);

    public LiveBaseFixFragment(Context context) {
        this(context, null);
    }

    public LiveBaseFixFragment(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveBaseFixFragment(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        parentTabHeight = DensityUtil.getSize(R.dimen.brivarix_px_70_w750);
    }

    protected abstract void resizeHeight(final int height);

    /**
     * @param type 购买类型
     */
    protected abstract void refreshPurchasedState(int type);

}
