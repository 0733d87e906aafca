/*
 * A web theme dialog that rounds its web view's top corners in onCreate from the params'
 * topRadius, in 750-wide design px. Subclasses can call setRadius again later to apply a different
 * size.
 */
package cn.brivarix.live.module.live.dialog;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import cn.brivarix.live.module.live.bean.LiveWebParams;
import cn.brivarix.live.util.ResUtils;

import lib.evvovo.common.R;

public class WebCornerThemeDialog extends WebThemeDialog {

    public WebCornerThemeDialog(@NonNull Context context, LiveWebParams liveWebParams) {
        super(context, liveWebParams);
    }

    public WebCornerThemeDialog(@NonNull Context context, LiveWebParams liveWebParams, int themeResId) {
        super(context, liveWebParams, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRadius(mLiveWebParams.topRadius);
    }

    /**
     * cornerSize is in 750-wide design px, e.g. 20 resolves "brivarix_px_20_w750". Non-positive
     * results leave the corners as they were. Only the top corners are set.
     */
    protected void setRadius(int cornerSize) {
        // The cast drops the fraction, for example 12.7 becomes 12, so anything under 1 px becomes
        // 0 and is skipped.
        int radius = (int) ResUtils.getDimenFloatPixRes("brivarix_px_" + cornerSize + "_w750");
        if (radius > 0) {
            mWebView.getWebView().setRadius(radius, radius, ResUtils.getDimenFloatPixRes(R.dimen.brivarix_px_0_w750), ResUtils.getDimenFloatPixRes(R.dimen.brivarix_px_0_w750));
        }
    }
}
