/*
 * Receives the leave-mic reply and, on success, only shows a short toast. Any other outcome is
 * left to HttpHandler's own handling.
 */
package cn.brivarix.live.module.ktv.fragment;

import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.network.HttpHandler;

class KtvLeaveMicHandler extends HttpHandler<String> {
    final KtvFinishConfirmListener outer;


    KtvLeaveMicHandler(KtvFinishConfirmListener o) {
        outer = o;
    }

    @Override
    public void onSuccess(ServerTip tip, String resp) {
        ToastUtils.showShort("下麦成功");
    }
}
