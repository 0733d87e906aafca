/*
 * Turns callback-based HTTP requests into suspend functions. Each function starts one request,
 * either through NetWorkWarpper or directly with HttpUtils.post, and passes an HttpHandler. That
 * handler's onSuccess resumes the suspended caller with the response body. Its onFailure resumes
 * the caller with an Exception whose message is serverTip.desc. The functions share no state, and
 * each caller stays suspended until one of those callbacks runs.
 */
package cn.brivarix.live.bean.request

import app.network.RequestParams2
import cn.brivarix.live.bean.PhoneToken
import cn.brivarix.live.bean.resp.ServerTip
import cn.brivarix.live.constants.HttpConfig
import cn.brivarix.live.constants.PhoneCodeType
import cn.brivarix.live.module.highlight.bean.HighLightDetailBean
import cn.brivarix.live.module.highlight.bean.HighLightMsgListBean
import cn.brivarix.live.util.network.HttpHandler
import cn.brivarix.live.util.network.HttpUtils
import cn.brivarix.live.util.rsa.RC4Utils
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.suspendCancellableCoroutine

object NetWokWarpperCoroutine {

    /**
     * Suspends until the detail request answers; a server failure is thrown to the caller as an
     * Exception, so the caller must catch it to handle the error.
     */
    suspend fun getHighLightDetail(id: Int) = suspendCoroutine<HighLightDetailBean> {
        NetWorkWarpper.getHighLightDetail(
            id,
            object : HttpHandler<HighLightDetailBean>() {


                override fun onFailure(serverTip: ServerTip) {
                    super.onFailure(serverTip)
                    // A continuation may be resumed only once; resuming it a second time throws
                    // IllegalStateException.
                    it.resumeWithException(Exception(serverTip.desc))
                }

                override fun onSuccess(
                    serverTip: ServerTip,
                    t: HighLightDetailBean
                ) {
                    it.resume(t)
                }
            })
    }

    suspend fun getHightLightMsgs(id: Int) = suspendCoroutine<HighLightMsgListBean> {
        NetWorkWarpper.getHightLightMsgs(id, object : HttpHandler<HighLightMsgListBean>() {
            // Unlike the other handlers, this override does not call super.onFailure before
            // resuming.
            override fun onFailure(serverTip: ServerTip) {
                it.resumeWithException(Exception(serverTip.desc))
            }

            override fun onSuccess(
                serverTip: ServerTip?,
                resp: HighLightMsgListBean
            ) {
                it.resume(resp)
            }

        })
    }

    /**
     * Uses a cancellable continuation, so cancelling the calling coroutine ends the wait with a
     * CancellationException. If the request answers after that, the resume is ignored; the result
     * may be null.
     */
    suspend fun getPhoneCode(codeType : PhoneCodeType , textPhone: String, area_code: String, name_en: String) = suspendCancellableCoroutine<Any?> {
        NetWorkWarpper.getPhoneCode(codeType, textPhone, area_code, name_en, object : HttpHandler<Any>() {
            override fun onFailure(serverTip: ServerTip) {
                super.onFailure(serverTip)
                it.resumeWithException(Exception(serverTip.desc))
            }

            override fun onSuccess(serverTip: ServerTip, o: Any?) {
                it.resume(o)
            }

        })
    }

    suspend fun phoneCodeLogin(phone: String, code: String, area_code: String, name_en: String) = suspendCancellableCoroutine<PhoneToken> {
        val url = HttpConfig.getPostMsgUrl()
        // The path is appended straight to the base URL from HttpConfig.getPostMsgUrl, so that
        // base must end with a slash.
        val postUrl = url + "v1/user/code_login"
        val params2 = RequestParams2()
        // The phone is sent encrypted by RC4Utils.encryptPhone, and the encrypt field is sent as 1
        // with it.
        params2.add("phone", RC4Utils.encryptPhone(phone))
        params2.add("area_code", area_code)
        params2.add("name_en", name_en)
        params2.add("encrypt", 1)
        // A code that is not a plain integer, such as "12a4", becomes null, and "0123" is sent as
        // 123.
        params2.add("code", code.toIntOrNull())
        HttpUtils.post(postUrl, params2, object : HttpHandler<PhoneToken>() {
            override fun onFailure(serverTip: ServerTip) {
                super.onFailure(serverTip)
                it.resumeWithException(Exception(serverTip.desc))
            }

            override fun onSuccess(serverTip: ServerTip, o: PhoneToken) {
                it.resume(o)
            }
        })
    }

    /**
     * The code arrives here already as an Int, so this layer parses nothing, and the phone is
     * handed to NetWorkWarpper.resetPass as given.
     */
    suspend fun resetPass(phone: String, code: Int, pass: String, area_code: String, name_en: String) = suspendCancellableCoroutine<String> {
        NetWorkWarpper.resetPass(phone, code, pass, area_code, name_en, object : HttpHandler<String>() {
            override fun onFailure(serverTip: ServerTip) {
                super.onFailure(serverTip)
                it.resumeWithException(Exception(serverTip.desc))
            }

            override fun onSuccess(serverTip: ServerTip, o: String) {
                it.resume(o)
            }
        })    }
}
