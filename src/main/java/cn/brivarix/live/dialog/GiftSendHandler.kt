/*
 * HTTP callback for a gift send from AiPagPreviewDialog. It clears the dialog's in-flight flag in
 * both onFinish and onSuccess so the check button works again. On success it shows a toast, posts
 * WebActivityHandleEvent(-1) on RxBus and dismisses the dialog.
 */
package cn.brivarix.live.dialog

import cn.brivarix.live.bean.event.WebActivityHandleEvent
import cn.brivarix.live.bean.resp.GiftResp
import cn.brivarix.live.bean.resp.ServerTip
import cn.brivarix.live.util.ToastUtils
import cn.brivarix.live.util.network.HttpHandler

import com.hwangjr.rxbus.RxBus

class GiftSendHandler(private val dialog: AiPagPreviewDialog) : HttpHandler<GiftResp>() {
    override fun onFinish() {
        super.onFinish()
        dialog.isSendGiftRequest = false
    }

    override fun onSuccess(serverTip: ServerTip?, resp: GiftResp?) {
        dialog.isSendGiftRequest = false
        ToastUtils.showShort("赠送成功")
        RxBus.get().post(WebActivityHandleEvent(-1))
        dialog.dismiss()
    }
}
