/*
 * Shows a transparent, full-size WebView over its parent FrameLayout and feeds it pass-through
 * strings as calls to the page's getData JavaScript function. Callers drive it through
 * updateMonsterState, which either loads a new URL or hands the data on. Data that arrives before
 * the current page reports 100% progress waits in initPassThrough and is sent when initFlag
 * becomes true. Later data goes into a concurrent queue that is drained one item every 250 ms
 * while the view is attached. The inner WebView passes touches through unless enableTouch(true) is
 * called, and RxBus subscriptions route float-view updates by unionId and toggle the close icon.
 */
package cn.brivarix.live.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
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

import cn.brivarix.live.R;
import cn.brivarix.live.apm.ApmUtils;
import cn.brivarix.live.bean.FloatViewUpdateBean;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.constants.HttpConfig;
import cn.brivarix.live.constants.HttpDnsResolveUtils;
import cn.brivarix.live.manager.JmpManager;
import cn.brivarix.live.rx.ErrorHandlerObserver;
import cn.brivarix.live.ui.dialog.ConfirmDialog;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.JSInterface;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.UrlUtils;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;

public class UntouchableWebViewX5 extends FrameLayout {

    private Context mContext;
    /**
     * Set to null by onRenderProcessGone and destory, so most uses check for null;
     * judgeIfNeedReset builds a new one.
     */
    private UnTouchWebView mWebView;
    /**
     * True once the current page has reached 100% progress; decides whether new pass-through data
     * is queued or parked in initPassThrough.
     */
    private boolean initFlag;
    /**
     * Set by allHostParty for a single load to skip the dev-mode cache-busting parameter; cleared
     * after each load and each upload.
     */
    private boolean isAllHostParty;
    /**
     * Fallback URL that updateMonsterState uses when the saveMonsterUrl config is on and the
     * caller passes an empty URL.
     */
    private String monsterUrl;
    /**
     * URL of the last load with its query string removed; emptied on main-frame errors,
     * clearShowInfo and enableTouch(false), so isSameUrl reports a change and the page reloads.
     */
    protected String loadedUrl;
    private boolean isSuccess = false;
    private boolean isError = false;
    /**
     * Matched against FloatViewUpdateBean.unionId; while it is empty, every float-view event is
     * ignored.
     */
    public String unionId = "";
    /**
     * Holds at most one pending string; a newer value overwrites an older one that has not yet
     * been sent.
     */
    private String initPassThrough = "";

    private JSInterface mJSInterface = null;
    private Disposable dataDisp;
    /**
     * FIFO queue: the interval timer polls the oldest item first, and the concurrent queue lets
     * RxBus callers add items while the timer thread removes them.
     */
    private Queue<String> dataStack = new ConcurrentLinkedQueue<>();
    private long lastUpdateTime = 0;

    private ImageView mIvCloseImage;


    public UntouchableWebViewX5(Context context) {
        this(context, null);
    }

    public UntouchableWebViewX5(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public UntouchableWebViewX5(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    /**
     * Resets the load state and builds a fresh inner WebView; also reused by judgeIfNeedReset
     * after the WebView has been destroyed.
     */
    private void init() {
        initFlag = false;
        isAllHostParty = false;
        monsterUrl = "";
        loadedUrl = "";

        initView();
    }

    private void initView() {
        mWebView = new UnTouchWebView(mContext);
        mJSInterface = new JSInterface(null);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mWebView.setLayoutParams(params);
        // Added before the close image, so the close image is drawn on top of the page.
        addView(mWebView);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // isError is cleared before each load, so only a load with no main-frame error
                // shows the view and counts as a success.
                if (!isError) {
                    isSuccess = true;
                    if (mWebView != null) {
                        mWebView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // This older overload also runs for main-frame errors, because the newer overload
                // below calls super, which forwards main-frame errors to it, so the failure is
                // reported to APM.
                ApmUtils.reportWebViewLoadFail(failingUrl, description);
                setWebViewGone();
                loadedUrl = "";
                isError = true;
                isSuccess = false;
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // The page stays hidden while the user decides; Cancel calls handler.cancel() and
                // OK calls handler.proceed(), and both buttons dismiss the dialog first.
                mWebView.setVisibility(View.GONE);
                final ConfirmDialog confirmDialog = new ConfirmDialog(getContext(), ResUtils.getStringRes(R.string.ssl_error)
                        , ResUtils.getStringRes(R.string.cancle), ResUtils.getStringRes(lib.evvovo.common.R.string.brivarix_ok_text));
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

            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                // Removes and destroys the dead WebView and nulls the field, so later calls become
                // no-ops until judgeIfNeedReset rebuilds it; returning true tells the system the
                // app handled the crash.
                if (Build.VERSION.SDK_INT >= 26) {
                    if (mWebView != null) {
                        removeView(mWebView);
                        mWebView.destroy();
                        mWebView = null;
                    }
                }
                return true;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Only when the server config turns on DNS parsing are GET requests for http/https
                // stylesheets and png/jpg/gif images fetched here.
                if (!ConfigFromServer.get().isNeedDnsParse) {
                    return super.shouldInterceptRequest(view, request);
                }

                if (request != null && request.getUrl() != null && request.getMethod().equalsIgnoreCase("get")) {
                    String scheme = request.getUrl().getScheme().trim();
                    String url = request.getUrl().toString();
                    if ((scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"))
                            && (url.contains(".css") || url.endsWith(".png") || url.endsWith(".jpg") || url.endsWith(".gif"))) {
                        try {
                            URL javaUrl = new URL(url);
                            URLConnection conn = (URLConnection) FirebasePerfUrlConnection.instrument(javaUrl.openConnection());

                            String[] ips = HttpDnsResolveUtils.WGGetHostByName(javaUrl.getHost());
                            // Only plain http is rewritten to an IP: a URL with host H becomes the
                            // same URL with H replaced by ips[0], and H is sent in the Host
                            // header; https keeps the connection opened on the original host.
                            if (ips.length > 0 && scheme.equalsIgnoreCase("http")) {
                                String ip = ips[0];
                                url = url.replaceFirst(javaUrl.getHost(), ip);
                                conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(url).openConnection());
                                conn.setRequestProperty("Host", javaUrl.getHost());
                            }
                            // The MIME type comes from ExWebView.interceptedMimeType for the
                            // possibly rewritten URL, and the charset is always reported as UTF-8.
                            String mimeType = ExWebView.interceptedMimeType(url);
                            return new WebResourceResponse(mimeType, "UTF-8", conn.getInputStream());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Returning null, which also happens after any exception above, lets the WebView
                // load the resource itself.
                return null;
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 部分通过 webview 跳转到 app 的地址是loveshow:开头,需要进行转发
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    // http and https links are loaded in this same view instead of being handed to
                    // another app.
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
                // Returning false lets the WebView handle any other scheme itself.
                return false;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Errors on sub-resources such as images are ignored; only a main-frame failure
                // hides the page and clears loadedUrl.
                if (!request.isForMainFrame()) {
                    return;
                }
                ToastUtils.showDebug("直播间全屏x5webview加载失败：" + loadedUrl);
                loadedUrl = "";
                setWebViewGone();
                isError = true;
                isSuccess = false;
                super.onReceivedError(view, request, error);
            }
        });
        WebSettings webSettings = mWebView.getSettings();
        // 让WebView能够执行javaScript
        webSettings.setJavaScriptEnabled(true);
        // 设置是否支持缩放
        webSettings.setSupportZoom(true);
        // 设置是否出现缩放工具
        webSettings.setBuiltInZoomControls(false);

        // Wide viewport together with overview mode scales the page to fit the view's width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // A fixed text zoom of 100 keeps the page layout independent of the system font scale.
        webSettings.setTextZoom(100);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

        // Exposes mJSInterface to page scripts under the name brivarix; destory removes the same
        // name.
        mWebView.addJavascriptInterface(mJSInterface, "brivarix");
        // Transparent background, so only the page's own content covers the views underneath.
        mWebView.setBackgroundColor(Color.TRANSPARENT);

        mIvCloseImage = new ImageView(getContext());
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        closeParams.gravity = Gravity.END;
        closeParams.topMargin = DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_340_w750);
        closeParams.rightMargin = DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_10_w750);
        mIvCloseImage.setLayoutParams(closeParams);
        addView(mIvCloseImage);
        mIvCloseImage.setVisibility(View.GONE);
        // Asks the page to hide itself through its hideWeb() function, then hides the icon.
        mIvCloseImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideWeb();
                mIvCloseImage.setVisibility(View.GONE);
            }
        });
    }


    /**
     * An empty URL hides the whole view unless the monsteremptyurl config is on, in which case the
     * current page stays as it is.
     */
    public void showWebViewWithPassThrough(final String url) {
        if (TextUtils.isEmpty(url)) {
          if (!ConfigFromServer.get().monsteremptyurl) {
            setVisibility(View.GONE);
          }
          return;
        }
        setVisibility(View.VISIBLE);
        // With no scheduler, subscribe runs right away on the calling thread and installs a new
        // WebChromeClient, replacing any earlier one; each time progress reaches 100 it sets
        // initFlag and sends the parked initPassThrough straight through uploadData, bypassing the
        // queue.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> e) throws Exception {
                mWebView.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        if (newProgress == 100) {
                            e.onNext("");
                        }
                        super.onProgressChanged(view, newProgress);
                    }
                });
            }
        }).subscribe(new ErrorHandlerObserver<String>() {
            @Override
            public void onNext(String s) {
                initFlag = true;
                if (!TextUtils.isEmpty(initPassThrough)) {
                    uploadData(initPassThrough);
                    initPassThrough = "";
                }
            }
        });
        String urlUse = url;
        if (HttpConfig.DEV_MODEL && !isAllHostParty) {
          // 开发环境上对加载链接进行处理，避免 webview 缓存
          urlUse = UrlUtils.getComUrlWithAddParam(url, "current", String.valueOf(System.currentTimeMillis()));
        }
        if (null != mWebView) {
            LogUtils.e(TAG, "加载的url: " + urlUse);
            isError = false;
            isSuccess = false;
            mWebView.loadUrl(urlUse);
            // The query is stripped before storing, so "page?a=1" is stored as "page"; isSameUrl
            // compares the same way.
            loadedUrl = urlUse.contains("?") ? urlUse.substring(0, urlUse.indexOf("?")) : urlUse;
        }
        // Cleared here so the allHostParty setting applies only to this one load.
        isAllHostParty = false;
    }

    private void hideWeb() {
        if (null != mWebView) {
            mWebView.loadUrl("javascript:hideWeb()");
        }
    }

    public WebView getWebView() {
        return mWebView;
    }

    public void putParam(String key, Object value) {
        if (mJSInterface != null) {
            mJSInterface.putParam(key, value);
        }
    }

    /**
     * Compares URLs without their query strings: with loadedUrl "page", the URL "page?t=2" counts
     * as the same. With monsteremptyurl on, an empty URL counts as the same, keeping the current
     * page; with it off, an empty loadedUrl or URL always counts as different.
     */
    private boolean isSameUrl(String url) {
        if (ConfigFromServer.get().monsteremptyurl) {
            if (TextUtils.isEmpty(url)) {
                return true;
            }
            if (TextUtils.isEmpty(loadedUrl) || !loadedUrl.equals(url.contains("?") ? url.substring(0, url.indexOf("?")) : url)) {
                return false;
            }
            return true;
        } else {
            if (TextUtils.isEmpty(loadedUrl) || TextUtils.isEmpty(url)) {
                return false;
            }
            return loadedUrl.equals(url.contains("?") ? url.substring(0, url.indexOf("?")) : url);
        }
    }


    /**
     * Hardware-layered WebView with no scrollbars; it consumes long clicks so the default
     * long-press behaviour never runs.
     */
    private class UnTouchWebView extends WebView {

        private boolean touchFlag = false;

        public UnTouchWebView(Context context) {
            super(context);
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
            setHorizontalScrollBarEnabled(false);
            setVerticalScrollBarEnabled(false);
            setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            // Hides itself when detached; onPageFinished shows it again after the next successful
            // load.
            setVisibility(View.GONE);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            Log.e("xxx", "onTouchEvent");
            // Short-circuits, so while touch is disabled super.onTouchEvent never runs.
            return touchFlag && super.onTouchEvent(event);
        }

        public void setTouchFlag(boolean touchable) {
            this.touchFlag = touchable;
            if (touchable) {
                setFocusable(true);
                setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
            } else {
                setFocusable(false);
                setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            }
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            boolean touch = super.onInterceptTouchEvent(event);
            Log.e("xxx", "onInterceptTouchEvent = " + touch);
            return touch;
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            // Non-short-circuit &: super.dispatchTouchEvent always runs, but with the flag off the
            // result is false, so the touch is reported as not consumed and the rest of the
            // gesture is not sent here; consumed touches tell the live room, over RxBus, to hide
            // the soft keyboard.
            boolean touch = touchFlag & super.dispatchTouchEvent(ev);
            Log.e("xxx", "dispatchTouchEvent = " + touch);
            if (touch) {
                RxBus.get().post("EVENT_LIVE_ROOM_HIDE_SOFT", "");
            }
            return touch;
        }
    }

    private void setWebViewGone() {
        if (mWebView == null) {
          return;
        }
        mWebView.setVisibility(View.GONE);
    }


    /**
     * True only after onPageFinished for a load that had no main-frame error.
     */
    public boolean loadSuccess() {
        return isSuccess;
    }

    /**
     * Rebuilds the inner WebView only when it has been destroyed; this also resets the URL fields
     * and isAllHostParty.
     */
    public void judgeIfNeedReset() {
        if (mWebView == null) {
            LogUtils.e(TAG, "webView已经销毁 则需要重新创建");
            init();
        }
    }


    /**
     * RxBus subscriber, active between onAttachedToWindow and onDetachedFromWindow; only events
     * whose unionId matches the one set here are queued.
     */
    @Subscribe(tags = {@Tag("EVENT_UPDATA_LIVEROOM_FLOAT_VIEW")})
    public void updateFloatView(FloatViewUpdateBean floatViewUpdateBean) {
        try {
            if (floatViewUpdateBean == null || TextUtils.isEmpty(unionId) || !unionId.equals(floatViewUpdateBean.unionId)) {
                return;
            }
            rxUploadData(floatViewUpdateBean.passThrough);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A state of -1 is ignored and 0 hides the view; any other value shows the page. If the view
     * is hidden, the URL is loaded and the data parked. If the view is visible with the same URL,
     * the data is queued once the page is ready, or parked until then. A different URL triggers a
     * reload.
     */
    public void updateMonsterState(final int monsterState, final String passThrough, String url) {
        if (monsterState == -1) {
            return;
        }
        if (monsterState == 0) {
            setVisibility(View.GONE);
            return;
        }
        if (ConfigFromServer.get().saveMonsterUrl && TextUtils.isEmpty(url) && !TextUtils.isEmpty(monsterUrl)) {
            url = monsterUrl;
        }
        // A hidden overlay always reloads, even when the URL matches loadedUrl.
        if (getVisibility() != View.VISIBLE) {
            initFlag = false;
            initPassThrough = passThrough;
            showWebViewWithPassThrough(url);
        } else {
            if (isSameUrl(url)) {
                if (initFlag) {
                    rxUploadData(passThrough);
                } else {
                    initPassThrough = passThrough;
                }
            } else {
                initFlag = false;
                initPassThrough = passThrough;
                showWebViewWithPassThrough(url);
            }
        }
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    private static final String TAG = "App/" + UntouchableWebViewX5.class.getSimpleName();

    /**
     * Only enqueues the data; the 250 ms timer sends it, so n queued items take about n × 250 ms
     * to reach the page.
     */
    private void rxUploadData(String passThrough) {
        dataStack.add(passThrough);
    }

    /**
     * Registers for RxBus events and starts the drain timer; the interval runs on RxJava's
     * computation scheduler by default, so uploadData posts its work to the WebView's thread.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        RxBus.get().register(this);
        // 每 250ms 从队列中取出一条数据传给网页
        dataDisp = Observable.interval(250, TimeUnit.MILLISECONDS)
                .subscribe(time -> {
                    if (dataStack.isEmpty()) {
                        return;
                    }
                    uploadData(dataStack.poll());
                }, error -> {
                });
    }

    /**
     * The queue is not cleared here, so items still queued are sent after the view is attached
     * again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (dataDisp != null) {
            dataDisp.dispose();
        }
        try {
            RxBus.get().unregister(this);
        } catch (IllegalArgumentException e) {
            LogUtils.e(TAG, TAG + " is not register -- RxBus");
        }
    }

    /**
     * Synchronized because it is called both from the timer thread and from the page-ready
     * callback. Trailing characters are dropped until the string ends with "}", so "{..}\n"
     * becomes "{..}"; a string with no "}" is trimmed to empty and nothing is sent.
     */
    private synchronized void uploadData(String passThrough) {
        LogUtils.d(TAG, "passthroughx5:" + passThrough);
        boolean flag = false;
        // 去掉末尾多余的字符，直到以 } 结尾
        while (!flag) {
            if (TextUtils.isEmpty(passThrough)) {
                break;
            }
            if (passThrough.endsWith("}")) {
                if (mWebView != null && !TextUtils.isEmpty(passThrough)) {
                    String finalPassThrough = passThrough;
                    mWebView.post(() -> {
                        // Checked again because the WebView can be destroyed between posting and
                        // running.
                        if (mWebView == null) {
                            return;
                        }
                        mWebView.evaluateJavascript(String.format("javascript:getData('%s')", escapeJsString(finalPassThrough)), null);
                    });
                }
                flag = true;
            } else {
                passThrough = passThrough.substring(0, passThrough.length() - 1);
                flag = false;
            }
        }
        isAllHostParty = false;
    }

    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\'':
                    sb.append("\\'");
                    break;
                case '"':
                    sb.append("\\\"");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                default:
                    if (c < 0x20 || c == 0x2028 || c == 0x2029) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
                    break;
            }
        }
        return sb.toString();
    }

    public void setMonsterUrl(String monsterUrl) {
        this.monsterUrl = monsterUrl;
    }



    /**
     * Blanks the page, hides the view and clears initFlag and loadedUrl, so the next
     * updateMonsterState reloads; a destroyed (null) WebView ends up in the catch.
     */
    public void clearShowInfo() {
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
     * Marks the next load so it skips the dev-mode cache-busting parameter, then shows the page
     * with state 2.
     */
    public void allHostParty(String bottomUrl, String real_msg) {
        isAllHostParty = true;
        updateMonsterState(2, real_msg, bottomUrl);
    }

    public void setInitFlag(boolean initFlag) {
        this.initFlag = initFlag;
    }

    /**
     * Disabling touch also clears loadedUrl, so the next updateMonsterState on a visible overlay
     * treats the URL as new and reloads it.
     */
    public void enableTouch(boolean enabled) {
        if (!enabled) {
          loadedUrl = "";
        }
        if (mWebView != null) {
            mWebView.setTouchFlag(enabled);
        }
    }

    @Subscribe(tags = {@Tag("EVENT_LIVE_HIDE_CLOSE_BUTTON")})
    public void hideCloseIcon(Boolean hideClose) {
        // A null event value is ignored; true hides the close icon and false shows it.
        if (hideClose == null) {
          return;
        }
        mIvCloseImage.setVisibility(hideClose ? View.GONE : View.VISIBLE);
    }

    public void hideCloseButton(){
        mIvCloseImage.setVisibility(View.GONE);
    }

    /**
     * Detaches and stops the page, removes the brivarix bridge and turns off JavaScript before
     * destroying the WebView; the null field then lets judgeIfNeedReset rebuild it.
     */
    public void destory() {
        if (null != mWebView) {
            removeView(mWebView);
            mWebView.setVisibility(View.GONE);
            mWebView.stopLoading();
            mWebView.removeJavascriptInterface("brivarix");
            WebSettings webSettings = mWebView.getSettings();
            webSettings.setJavaScriptEnabled(false);
            mWebView.destroyDrawingCache();
            mWebView.clearHistory();
            mWebView.removeAllViews();
            mWebView.setWebChromeClient(null);
            mWebView.destroy();
            mWebView = null;
        }
    }
}
