/*
 * Message layer that, on each configuration change, swaps its width between DensityUtil.height()
 * and DensityUtil.width() by orientation and reapplies its bottom margin.
 */
package cn.brivarix.live.module.live.widgets;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import cn.brivarix.live.util.DensityUtil;

import lib.evvovo.common.R;

public class LiveMessageLayer extends LinearLayout {



    public LiveMessageLayer(Context context) {
        this(context,null);
    }

    public LiveMessageLayer(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public LiveMessageLayer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){

    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateViewLayout(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    /**
     * Width comes from DensityUtil.height() in landscape and from DensityUtil.width() otherwise.
     * The bottom margin is the same dimen in both branches, and the other margins become 0. The
     * cast requires the parent to be a RelativeLayout; any other parent throws a
     * ClassCastException.
     */
    protected void updateViewLayout(boolean landScreen) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        if(landScreen){
            layoutParams.width = DensityUtil.height();
            layoutParams.setMargins(0, 0, 0, DensityUtil.getSize(R.dimen.brivarix_px_16_w750));
        }else {
            layoutParams.width = DensityUtil.width();
            layoutParams.setMargins(0, 0, 0, DensityUtil.getSize(R.dimen.brivarix_px_16_w750));
        }
        setLayoutParams(layoutParams);
    }
}
