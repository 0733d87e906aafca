/*
 * Shows a full-screen, transparent dialog that holds an ExWebView and loads a captcha page, with
 * the scene added to the page's query string. The page talks to the dialog through the JS result
 * listener. It asks for its appkey and scene config, and it posts the verification result, which
 * is passed to VerifyCallback before the dialog closes. While the dialog is attached to a window
 * it is registered on RxBus, so a WebActivityHandleEvent with tag -1 can also close it.
 */
package cn.brivarix.live.util.network.verify

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import cn.brivarix.live.R
import cn.brivarix.live.bean.event.WebActivityHandleEvent
import cn.brivarix.live.ui.widget.ExWebView
import cn.brivarix.live.util.JsonUtils
import com.alibaba.fastjson2.JSONObject
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.thread.EventThread

/**
 * 阿里验证码加载对话框
 */
class AliCaptchaDialog(
        context: Context,
        val url: String,
        val appKey: String,
        val scene: String,
        val listener: VerifyCallback?) : Dialog(context) {


    /**
     * Registering here and unregistering in onDetachedFromWindow keeps the RxBus subscription
     * alive only while the dialog's window exists.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        RxBus.get().register(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.also {
            // Removes the dim and padding and stretches the window to fill the screen, so the web
            // page alone decides what is visible.
            it.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            it.decorView.setPadding(0, 0, 0, 0)
            it.setBackgroundDrawableResource(android.R.color.transparent)
            it.attributes = it.attributes.let { params ->
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                params.height = ViewGroup.LayoutParams.MATCH_PARENT
                params
            }
        }

        setContentView(R.layout.dialog_ali_captcha)
        // This local shadows the url property. For example, "page?a=1" becomes "page?a=1&scene=S"
        // and "page" becomes "page?scene=S".
        val url = if (url.contains("?")) {// 有参数,需添加scene参数

            "$url&scene=$scene"
        } else {

            "$url?scene=$scene"
        }

        //创建webview
        var webView = ExWebView(context, null)
        //JS 异步返回结果监听
        webView.setJsResultListener(object : ExWebView.OnJsResultListener {
            // The returned string is the answer handed back to the page. Every key other than
            // getAuthCodeData gets null.
            override fun onResult(key: String?, value: String): String? {
                if ("setCaptchaResult" == key) {// 验证回调成功

                    // The value is expected to be a JSON object holding sig, token and sessionId,
                    // which are passed to the callback in the order sessionId, sig, token.
                    val jsonObj = JsonUtils.parseObject(value)
                    val sig = jsonObj.getString("sig")
                    val token = jsonObj.getString("token")
                    val sessionId = jsonObj.getString("sessionId")

                    listener?.AliVerifySuccess(sessionId, sig, token)
                    dismiss()

                } else if ("getAuthCodeData" == key) {// 模拟H5配置
                    // Supplies the page with the appkey and scene given to the constructor, as a
                    // JSON string.
                    val obj = JSONObject()
                    obj.put("appkey", appKey)
                    obj.put("scene", scene)

                    return obj.toJSONString()
                }
                return null;
            }
        })

        webView.setBackgroundColor(Color.TRANSPARENT)
        webView.webView.setBackgroundColor(Color.TRANSPARENT)
        webView.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT)
        webView.webView.layoutParams = layoutParams
        // The layout must contain content_layout, or the !! throws.
        findViewById<FrameLayout>(R.id.content_layout)!!.apply {
            this.addView(webView)
        }

        webView.webView.loadUrl(url)
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        RxBus.get().unregister(this)
    }

    @Subscribe(thread = EventThread.MAIN_THREAD)
    fun onHandleEvent(event: WebActivityHandleEvent) {
        if (event.tag == -1 && isShowing) {
            // Here url is the constructor value without scene, so any event URL that contains it
            // matches. A null event URL closes the dialog unconditionally.
            if (event.url == null || event?.url!!.contains(url)) {
                dismiss()
            }
        }
    }
}
