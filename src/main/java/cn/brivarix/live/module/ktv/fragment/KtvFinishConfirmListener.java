/*
 * Click listener that reports the confirm event, then sends a leave-mic request for the fragment's
 * room using the mic id of the static KtvFragment.mCurrentMic, which must be non-null at click
 * time. KtvLeaveMicHandler receives the reply.
 */
package cn.brivarix.live.module.ktv.fragment;

import android.view.View;

import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.constants.EventReport;

class KtvFinishConfirmListener implements View.OnClickListener {
    final KtvFragment fragment;

    KtvFinishConfirmListener(KtvFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        EventReport.onEvent(fragment.mContext, "finishsing_popup_confirm");
        NetWorkWarpper.ktvLeaveMic(fragment.mRid, KtvFragment.mCurrentMic.getMicId(), new KtvLeaveMicHandler(this));
    }
}
