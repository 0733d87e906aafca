/*
 * Hosts a WebView that ignores touches unless enabled, with a close icon drawn over it, and pushes
 * pass-through strings into the page it loads. Callers drive it through updateMonsterState: a
 * hidden view or a changed URL triggers a load, and a matching URL reuses the current page. The
 * pass-through string is held in initPassThrough until the page reaches 100% progress (initFlag)
 * and setSelectVisible(true) has been called, and then uploadData hands it to the page's getData.
 * A main-frame load error hides the page and clears loadedUrl, so the next update reloads. RxBus
 * events, received only while the view is attached, toggle the close icon and deliver float-view
 * updates matched by unionId. onDestroy or a lost render process nulls the WebView, and
 * judgeIfNeedReset rebuilds it.
 */
package cn.brivarix.live.ui.widget;

import android.content.Context;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.FloatViewUpdateBean;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.constants.HttpConfig;
import cn.brivarix.live.constants.HttpDnsResolveUtils;
import cn.brivarix.live.manager.JmpManager;
import cn.brivarix.live.ui.dialog.ConfirmDialog;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.JSInterface;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.UrlUtils;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * 不接收touch事件的webView
 * 主要处理监听webView的加载结果、注册/反注册RxBus的关闭icon事件、使用已缓存的URL可以直接显示等
 */
public class UntouchableWebView extends FrameLayout {

    private static final String TAG = "App/" + UntouchableWebView.class.getSimpleName();

    private Context mContext;
    private UnTouchWebView mWebView;
    private ImageView mIvCloseImage;

    /**
     * Set to true only by onPageFinished when no error was recorded. Reset to false, together with
     * isError, just before each load in showWebViewWithPassThrough.
     */
    private boolean isSuccess = false;
    private boolean isError = false;
    /**
     * True once the current load reports 100% progress. Each new load and clearShowInfo set it
     * back to false, and uploadData sends nothing while it is false.
     */
    private boolean initFlag;
    /**
     * Set by allHostParty for a single update. While it is true, showWebViewWithPassThrough does
     * not add the dev-mode timestamp parameter. showWebViewWithPassThrough clears it only when it
     * is given a non-empty URL, and uploadData clears it after sending.
     */
    private boolean isAllHostParty;
    /**
     * Fallback URL supplied through setMonsterUrl. updateMonsterState uses it when the incoming
     * URL is empty and saveMonsterUrl is on.
     */
    private String monsterUrl;

    private String loadedUrl;

    public String unionId = "";
    /**
     * Pass-through string waiting to be delivered. uploadData empties it once it actually sends
     * something.
     */
    private String initPassThrough = "";
    private boolean detachedGone = true;//webView从窗口移除时，是否需要置为gone的标志

    /**
     * uploadData sends nothing while this is false.
     */
    private boolean selectVisible = false;

    /**
     * Time of the last send. Calls that arrive less than 1000 ms after it are dropped. The start
     * value of 1000 is far below the current time in millis, so the first call is never throttled.
     */
    private long lastUpdateTime = 1000;

    public UntouchableWebView(Context context) {
        this(context, null);
    }

    public UntouchableWebView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public UntouchableWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    /**
     * Also runs from judgeIfNeedReset after the WebView has been destroyed. It resets the load
     * state and builds a new WebView and a new close icon.
     */
    private void init() {
        initFlag = false;
        isAllHostParty = false;
        monsterUrl = "";
        loadedUrl = "";
        initView();
    }

    private void initView() {
        LogUtils.e(TAG, "initView");
        // The WebView is added before the close icon, so the icon is drawn on top of it.
        mWebView = new UnTouchWebView(mContext);
        LayoutParams lp = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mWebView.setLayoutParams(lp);
        addView(mWebView);

        mWebView.setWebViewClient(new WebViewClient() {

            // A page that recorded an error stays gone even though onPageFinished still fires
            // after the failure.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!isError) {
                    isSuccess = true;
                    if (mWebView != null) {
                        mWebView.setVisibility(VISIBLE);
                    }
                }
            }

            // The older callback treats every error as a failed load. It hides the page and clears
            // loadedUrl, so isSameUrl returns false and the next update reloads the page.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                setWebViewGone();
                loadedUrl = "";
                isError = true;
                isSuccess = false;
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            // Only a main-frame failure counts. A failing subresource leaves the page visible and
            // the state unchanged.
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (!request.isForMainFrame()) {
                    return;
                }
                LogUtils.e(TAG, "webview加载失败：" + loadedUrl);
                loadedUrl = "";
                setWebViewGone();
                isError = true;
                isSuccess = false;
                super.onReceivedError(view, request, error);
            }

            // Every SSL error opens a ConfirmDialog. The load waits until the user picks cancel
            // (handler.cancel) or OK (handler.proceed).
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                ConfirmDialog confirmDialog = new ConfirmDialog(getContext(), ResUtils.getStringRes(R.string.ssl_error), ResUtils.getStringRes(R.string.cancle), ResUtils.getStringRes(lib.evvovo.common.R.string.brivarix_ok_text));
                confirmDialog.setDialogOperateListener(new ConfirmDialog.DialogOperateListener() {
                    @Override
                    public void onNegativeClick() {
                        confirmDialog.dismiss();
                        handler.cancel();
                    }

                    @Override
                    public void onPositiveClick() {
                        confirmDialog.dismiss();
                        handler.proceed();
                    }
                });
                confirmDialog.show();
            }

            // http and https links load inside this same WebView. "brivarix:" links go to
            // JmpManager.dispatchEvent and are consumed even if dispatch throws. Any other scheme
            // returns false, so the WebView handles it itself.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    view.loadUrl(url);
                    return true;
                } else if (url.startsWith("brivarix:")) {
                    try {
                        JmpManager.dispatchEvent(getContext(), Uri.parse(url));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                return false;
            }

            // With isNeedDnsParse off, every request loads normally. With it on, only GET requests
            // over http or https for CSS and for png, jpg or gif images are fetched here.
            // Returning null leaves every other request to the WebView.
            @Override
            @Nullable
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                if (!ConfigFromServer.get().isNeedDnsParse) {
                    return super.shouldInterceptRequest(view, request);
                }
                // A missing request or URL, or any method other than GET, is left to the WebView's
                // own loader.
                if (request == null || request.getUrl() == null
                        || !request.getMethod().equalsIgnoreCase("get")) {
                    return null;
                }
                String scheme = request.getUrl().getScheme().trim();
                String url = request.getUrl().toString();
                if (!(scheme.equalsIgnoreCase("http")
                        || scheme.equalsIgnoreCase("https"))) {
                    return null;
                }

                // ".css" may appear anywhere in the URL, so "/a.css?v=2" is intercepted. Image
                // URLs must end with their extension, so "/a.png?v=2" is not.
                if (url.contains(".css")
                        || url.endsWith(".png")
                        || url.endsWith(".jpg")
                        || url.endsWith(".gif")) {
                    try {
                        URL urlNet = new URL(url);
                        URLConnection connection = (URLConnection) FirebasePerfUrlConnection.instrument(urlNet.openConnection());
                        // For plain http with at least one resolved address, the host in the URL
                        // is replaced by the first IP, and the Host header carries the original
                        // name. For https, the connection opened on the original URL is kept.
                        String[] hostIP = HttpDnsResolveUtils.WGGetHostByName(urlNet.getHost());
                        if (hostIP.length > 0 && scheme.equalsIgnoreCase("http")) {
                            String ip = hostIP[0];
                            String newUrl = url.replaceFirst(urlNet.getHost(), ip);
                            URL newNetUrl = new URL(newUrl);
                            HttpURLConnection conn =
                                    (HttpURLConnection) FirebasePerfUrlConnection.instrument(newNetUrl.openConnection());
                            conn.setRequestProperty("Host", urlNet.getHost());
                            connection = conn;
                        }

                        // The charset is UTF-8 only for text/css and null for everything else. Any
                        // exception falls through to return null, so the WebView then loads the
                        // resource itself.
                        String mimeType = ExWebView.interceptedMimeType(url);
                        WebResourceResponse response = new WebResourceResponse(mimeType, "text/css".equals(mimeType) ? "UTF-8" : null,
                                connection.getInputStream());
                        return response;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }

            // On O and above, the dead WebView is removed, destroyed and nulled, and every later
            // use checks for null. Returning true reports the crash as handled. judgeIfNeedReset
            // can then build a new WebView.
            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                //webview进程被杀主动回收
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                    if (mWebView != null) {
                        removeView(mWebView);
                        mWebView.destroy();
                        mWebView = null;
                    }
                }
                return true;
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            // At 100% the page counts as ready, and any pending pass-through is sent. If
            // uploadData still refuses (not selectVisible, or within 1000 ms of the last send),
            // initPassThrough stays pending.
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    initFlag = true;
                    if (!TextUtils.isEmpty(initPassThrough)) {
                        uploadData(initPassThrough);
                    }
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        // JavaScript must stay enabled, because the page is driven through hideWeb(), getData()
        // and the "brivarix" interface. Text zoom is fixed at 100, so system font scaling does not
        // resize the page.
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);// 打开javascript
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setTextZoom(100);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

        mWebView.addJavascriptInterface(new JSInterface(mWebView), "brivarix");
        // A zero colour is fully transparent, so whatever lies behind the view shows through the
        // page.
        mWebView.setBackgroundColor(0);

        // The close icon sits at the top end with margins taken from dimension resources, and
        // starts hidden until an EVENT_LIVE_HIDE_CLOSE_BUTTON event shows it. A click asks the
        // page to hide through hideWeb() and hides the icon, but leaves this layout's visibility
        // as it is.
        mIvCloseImage = new ImageView(getContext());
        LayoutParams closeIvLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        closeIvLp.gravity = Gravity.END;
        closeIvLp.topMargin = DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_340_w750);
        closeIvLp.rightMargin = DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_10_w750);
        mIvCloseImage.setLayoutParams(closeIvLp);
        addView(mIvCloseImage);
        mIvCloseImage.setVisibility(GONE);
        mIvCloseImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideWeb();
                mIvCloseImage.setVisibility(GONE);
            }
        });
    }

    private boolean isSameUrl(String url) {
        if (ConfigFromServer.get().monsteremptyurl) {
            if (TextUtils.isEmpty(url)) {
                return true;
            } else if (TextUtils.isEmpty(loadedUrl)) {
                return false;
            } else {
                // 去掉url尾部的参数
                String tempUrl = url.contains("?") ? url.substring(0, url.indexOf("?")) : url;
                return loadedUrl.equals(tempUrl);
            }
        } else {
            if (TextUtils.isEmpty(loadedUrl) || TextUtils.isEmpty(url)) {
                return false;
            } else {
                // 去掉url尾部的参数
                String tempUrl = url.contains("?") ? url.substring(0, url.indexOf("?")) : url;
                return loadedUrl.equals(tempUrl);
            }
        }
    }

    /**
     * 设置是否需要控住隐藏的标识，
     *
     * @param detachedGone 隐藏控制
     */
    public void setDetachedGone(boolean detachedGone) {
        // When this is true, the inner WebView goes GONE on detach from the window and VISIBLE
        // again on reattach. When it is false, attaching and detaching leave its visibility alone.
        this.detachedGone = detachedGone;
    }

    /**
     * Calls a page-side hideWeb function through a javascript: URL. Does nothing once the WebView
     * is destroyed.
     */
    private void hideWeb() {
        if (mWebView != null) {
            mWebView.loadUrl("javascript:hideWeb()");
        }
    }

    public void setInitFlag(boolean flag) {
        initFlag = flag;
    }

    /**
     * 判断如果当前webView完全销毁了，说明从窗口上面被移走了，则重新再走初始化创建一次
     */
    public void judgeIfNeedReset() {
        // mWebView is null after onRenderProcessGone or onDestroy. After the rebuild, a URL must
        // be loaded again before anything shows.
        if (mWebView == null) {
            LogUtils.e(TAG, "webView已经销毁 则需要重新创建");
            init();
        }
    }


    /**
     * 纯粹不接受touch事件的webview
     */
    private class UnTouchWebView extends WebView {
        /**
         * False by default, so touches fall through to the views behind this one.
         */
        private boolean touchFlag = false;

        public UnTouchWebView(Context context) {
            super(context);
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            setHorizontalScrollBarEnabled(false);
            setVerticalScrollBarEnabled(false);
            // Content debugging is a process-wide static switch and is turned on only in dev
            // builds.
            if (HttpConfig.DEV_MODEL) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            // With detachedGone set, visibility follows attachment to the window.
            if (detachedGone) {
                setVisibility(VISIBLE);
            }
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            if (detachedGone) {
                setVisibility(GONE);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Returning false declines the event, so it goes to the views underneath.
            if (touchFlag) {
                return super.onTouchEvent(event);
            } else {
                return false;
            }
        }

        /**
         * Focusability follows touchFlag, so the page can take focus only while it accepts
         * touches.
         */
        public void setTouchFlag(boolean touchFlag) {
            this.touchFlag = touchFlag;
            if (touchFlag) {
                setFocusable(true);
                setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
            } else {
                setFocusable(false);
                setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            }
        }
    }

    /**
     * Loads a blank page, then hides, removes the children and destroys the WebView before taking
     * it off the layout. loadUrl and enableTouch become no-ops afterwards, and judgeIfNeedReset
     * rebuilds the WebView.
     */
    public void onDestroy() {
        if (mWebView != null) {
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.setVisibility(GONE);
            mWebView.removeAllViews();
            mWebView.destroy();
            // 和initView中的addView对应
            removeView(mWebView);
            mWebView = null;
        }
        LogUtils.e(TAG, "onDestroy");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration lasts only while the view is attached to a window, so the @Subscribe
        // methods fire only then. Unregistering a view that was never registered throws
        // IllegalArgumentException, which is caught and logged.
        RxBus.get().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            RxBus.get().unregister(this);
        } catch (IllegalArgumentException e) {
            LogUtils.e(TAG, TAG + " is not register -- RxBus");
        }
    }

    @Subscribe(tags = {@Tag("EVENT_LIVE_HIDE_CLOSE_BUTTON")})
    public void hideCloseIcon(Boolean show) {
        if (show == null) {
            return;
        }
        int visible = show ? GONE : VISIBLE;
        mIvCloseImage.setVisibility(visible);
    }

    public void loadUrl(String url) {
        if (mWebView != null) {
            mWebView.loadUrl(url);
        }
    }

    public void setMonsterUrl(String monsterUrl) {
        this.monsterUrl = monsterUrl;
    }

    public WebView getWebView() {
        return mWebView;
    }

    /**
     * Turning this on sends any pending pass-through right away, subject to the readiness and 1000
     * ms checks in uploadData.
     */
    public void setSelectVisible(boolean visible) {
        this.selectVisible = visible;
        if (visible && !TextUtils.isEmpty(initPassThrough)) {
            uploadData(initPassThrough);
        }
    }

    public void hideCloseButton() {
        mIvCloseImage.setVisibility(View.GONE);
    }

    /**
     * A state of -1 is ignored. A state of 0 hides the whole view and keeps the page loaded. Any
     * other value shows the view. If it was not visible, the URL loads and passThrough waits for
     * the load. If it was visible with the same URL, passThrough is sent now when ready or kept
     * pending. If the URL changed, the page reloads and passThrough waits again.
     */
    public void updateMonsterState(int monsterstate, String passThrough, String monsterUrl) {
        if (monsterstate == -1) {
            return;
        }
        if (monsterstate == 0) {
            setVisibility(View.GONE);
            return;
        }

        // With saveMonsterUrl on, an empty incoming URL is replaced by the one given to
        // setMonsterUrl.
        if (ConfigFromServer.get().saveMonsterUrl && (TextUtils.isEmpty(monsterUrl) && !TextUtils.isEmpty(this.monsterUrl))) {
            monsterUrl = this.monsterUrl;
        }

        if (getVisibility() != View.VISIBLE) {
            initFlag = false;
            initPassThrough = passThrough;
            showWebViewWithPassThrough(monsterUrl);
        } else {
            // 相同地址&&重新load过的webview - return
            if (isSameUrl(monsterUrl)) {
                // The page is already ready, so the data is sent at once. Otherwise it waits for
                // onProgressChanged to reach 100.
                if (initFlag) {
                    uploadData(passThrough);
                } else {
                    initPassThrough = passThrough;
                }
                return;
            }
            // 走到loadurl步骤时，说明webview重新load过或url变化，而且initFlag为fasle
            // 这时候要更新passThrough
            initFlag = false;
            // initFlag is cleared first, so nothing is sent to the old page before the new one
            // finishes loading.
            initPassThrough = passThrough;
            // 需要更新webview
            showWebViewWithPassThrough(monsterUrl);
        }
    }

    /**
     * Passes state 2 so the call always reaches the load or upload path. The flag keeps the
     * dev-mode timestamp off this load's URL.
     */
    public void allHostParty(String monsterUrl, String passThrough) {
        isAllHostParty = true;
        updateMonsterState(2, passThrough, monsterUrl);
    }


    /**
     * 清除webView 里面内容
     */
    public void clearShowInfo() {
        // If the WebView has been destroyed, this call throws, the exception is caught, and the
        // state below is still reset.
        try {
            mWebView.loadUrl("about:blank");
        } catch (Exception e) {
            e.printStackTrace();
        }
        setVisibility(View.GONE);
        setInitFlag(false);
        loadedUrl = "";
    }

    /**
     * Does nothing while the WebView is destroyed.
     */
    public void enableTouch(boolean flag) {
        if (mWebView != null) {
            mWebView.setTouchFlag(flag);
        }
    }

    /**
     * 在webview中显示url, 如果url为空且未开启monsteremptyurl, 隐藏webview
     *
     * @param url the url want to show
     */
    private void showWebViewWithPassThrough(String url) {
        // An empty URL with monsteremptyurl on keeps the current page and visibility. That early
        // return also leaves isAllHostParty set.
        if (TextUtils.isEmpty(url)) {
            if (!ConfigFromServer.get().monsteremptyurl) {
                setVisibility(View.GONE);
            }
            return;
        } else {
            setVisibility(View.VISIBLE);
            // In dev builds, the current time is added as a "current" parameter so every load URL
            // differs. loadedUrl keeps only the text before the first "?".
            if (HttpConfig.DEV_MODEL) {
                if (!isAllHostParty) {
                    url = UrlUtils.getComUrlWithAddParam(url, "current", String.valueOf(System.currentTimeMillis()));
                }
            }
            if (mWebView != null) {
                LogUtils.e(TAG, "加载的url: " + url);
                // Flags are reset before the load, so this load's own callbacks decide whether the
                // page shows.
                isError = false;
                isSuccess = false;
                mWebView.loadUrl(url);
                loadedUrl = url.contains("?") ? url.substring(0, url.indexOf("?")) : url;
            }
        }
        isAllHostParty = false;
    }

    private void setWebViewGone() {
        if (mWebView == null) {
            return;
        }
        mWebView.setVisibility(View.GONE);
    }

    /**
     * Only a bean whose unionId equals this view's non-empty unionId is passed on, and
     * uploadData's own checks still apply.
     */
    @Subscribe(tags = {@Tag("EVENT_UPDATA_LIVEROOM_FLOAT_VIEW")})
    public void updateFloatView(FloatViewUpdateBean floatViewUpdateBean) {
        try {
            if (floatViewUpdateBean != null && !TextUtils.isEmpty(unionId) && unionId.equals(floatViewUpdateBean.unionId)) {
                uploadData(floatViewUpdateBean.passThrough);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops the call if it comes within 1000 ms of the last send, before the page is ready, or
     * while selectVisible is false. A dropped call does not store its argument, and only an
     * already pending initPassThrough survives.
     */
    private synchronized void uploadData(String passThrough) {
        if (System.currentTimeMillis() - lastUpdateTime < 1000) {
            return;
        }
        if (!initFlag) {
            return;
        }

        if (!selectVisible) {
            return;
        }
        // The pending value is cleared and the time stamped before sending, so a second call
        // within the next 1000 ms is throttled.
        initPassThrough = "";
        lastUpdateTime = System.currentTimeMillis();
        LogUtils.d(TAG, "passthrough:" + unionId + ":" + passThrough);

        // 去掉末尾"}"之后的字符再传给h5
        boolean isContinue = true;
        // Removes trailing characters until the string ends with "}". For example, "{\"a\":1}\n"
        // becomes "{\"a\":1}". A string with no "}" shrinks to empty, and nothing is sent.
        while (isContinue && !TextUtils.isEmpty(passThrough)) {
            if (!passThrough.endsWith("}")) {
                passThrough = passThrough.substring(0, passThrough.length() - 1);
            } else {
                isContinue = false;
                if (mWebView != null && !TextUtils.isEmpty(passThrough)) {
                    // JSONObject.quote wraps the text as a JavaScript string literal, so getData
                    // receives a string, not an object.
                    mWebView.evaluateJavascript(String.format("javascript:getData(%s)", org.json.JSONObject.quote(passThrough)), null);
                }
            }
        }
        isAllHostParty = false;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }
}
