/*
 * Click listener that only reports the finishsing_popup_cancel event through the owning
 * KtvFragment's context. It closes nothing and makes no server call.
 */
package cn.brivarix.live.module.ktv.fragment;

import android.view.View;

import cn.brivarix.live.constants.EventReport;

class KtvFinishCancelListener implements View.OnClickListener {
    final KtvFragment fragment;

    KtvFinishCancelListener(KtvFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        EventReport.onEvent(fragment.mContext, "finishsing_popup_cancel");
    }
}
