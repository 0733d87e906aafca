/*
 * Hosts a party ranking page in a web dialog that uses the same transparent style in both
 * orientations. Because initRxBus returns true, it subscribes to the RxBus tag
 * "DISMISS_CONFIG_DIALOG", and any post on that tag closes it. After the base onCreate, it rounds
 * the web view's corners using a radius looked up from LiveWebParams.topRadius.
 */
package cn.brivarix.live.module.party.dialog;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import cn.brivarix.live.module.live.bean.LiveWebParams;
import cn.brivarix.live.module.live.dialog.WebThemeDialog;
import cn.brivarix.live.ui.widget.CornerWebView;
import cn.brivarix.live.util.ResUtils;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;

import lib.evvovo.common.R;

public class PartyRankWebDialog extends WebThemeDialog {
    private static final String TAG = "PartyRankWebDialog";

    public PartyRankWebDialog(@NonNull Context context, LiveWebParams liveWebParams) {
        super(context, liveWebParams);
    }

    /**
     * The message payload is ignored, so any object posted on this tag dismisses the dialog.
     */
    @Subscribe(tags = {@Tag("DISMISS_CONFIG_DIALOG")})
    public void dismissDialog(Object message) {
        dismiss();
    }

    @Override
    public int getLandscapeTheme() {
        return R.style.brivarix_dialog_transparent;
    }

    @Override
    public int getPortraitTheme() {
        return R.style.brivarix_dialog_transparent;
    }

    @Override
    protected boolean initRxBus() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dimension name is built from topRadius, so 30 looks up "brivarix_px_30_w750". A
        // non-positive result falls back to px_25.
        float topRadius = ResUtils.getDimenFloatPixRes("brivarix_px_" + mLiveWebParams.topRadius + "_w750");
        if (topRadius <= 0) {
            topRadius = ResUtils.getDimenFloatPixRes(R.dimen.brivarix_px_25_w750);
        }
        // Only the first two radius arguments get topRadius, and the last two use the px_0
        // dimension.
        CornerWebView webView = mWebView.getWebView();
        webView.setRadius(topRadius, topRadius, ResUtils.getDimenFloatPixRes(R.dimen.brivarix_px_0_w750), ResUtils.getDimenFloatPixRes(R.dimen.brivarix_px_0_w750));
    }
}
