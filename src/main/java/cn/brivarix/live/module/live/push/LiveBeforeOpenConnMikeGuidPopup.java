/*
 * Popup that shows the pre-live guide layout for opening mic connection, with no background; taps
 * outside don't dismiss it, while outside touches stay enabled.
 */
package cn.brivarix.live.module.live.push;

import android.content.Context;
import android.view.View;

import cn.brivarix.live.R;

import razerdp.basepopup.BasePopupWindow;

public class LiveBeforeOpenConnMikeGuidPopup extends BasePopupWindow {
    public LiveBeforeOpenConnMikeGuidPopup(Context context) {
        super(context);
        setBackground(0);
        setOutSideDismiss(false);
        setOutSideTouchable(true);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.brivarix_popup_open_conn_mike_guide);
    }
}
