/*
 * Container whose height follows orientation. The base height comes from the brivarix_px_300_w750
 * dimen in landscape and from brivarix_px_445_w750 otherwise, and it is reapplied on every
 * configuration change. resizeHeight adds an extra amount on top of that base.
 */
package cn.brivarix.live.module.live.widgets;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.brivarix.live.util.DensityUtil;

import lib.evvovo.common.R;

public class LiveMessageReplaceLayer extends FrameLayout {

    public LiveMessageReplaceLayer(@NonNull Context context) {
        super(context);
    }

    public LiveMessageReplaceLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveMessageReplaceLayer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateViewLayout(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    protected void updateViewLayout(boolean landScreen) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        // Resets the height to the base, so any extra added by resizeHeight is dropped on the next
        // configuration change.
        layoutParams.height = DensityUtil.getSize(landScreen?R.dimen.brivarix_px_300_w750:R.dimen.brivarix_px_445_w750);
        setLayoutParams(layoutParams);
    }

    /**
     * Height becomes base plus calHeight: 0 gives the base alone, and a negative value shrinks it.
     * Unlike updateViewLayout, this works with any parent's LayoutParams.
     */
    public void resizeHeight(boolean landScreen,int calHeight){
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        int allheight = DensityUtil.getSize(landScreen?R.dimen.brivarix_px_300_w750:R.dimen.brivarix_px_445_w750);
        if(0 == calHeight){
            layoutParams.height = allheight;
        }else{
            layoutParams.height = allheight + calHeight;
        }
        setLayoutParams(layoutParams);
    }
}
