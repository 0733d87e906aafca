/*
 * Hosts a CornerWebView under a 3 px horizontal progress bar in a vertical layout, configures it,
 * and routes its callbacks to listeners the host sets. Page start shows the bar. Progress 100
 * marks the page loaded and hides the bar 500 ms later. Page finish, title, main-frame errors and
 * file requests go to the InitPageImpl; load errors and close requests go to the
 * OnJsActionListener. A file request's callback is held until the host answers through
 * backPicture. Page script reaches the app through a JSInterface named "brivarix", and custom
 * schemes and some static resources are handled by the inner WebViewClient.
 */
package cn.brivarix.live.ui.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.WebActivity;
import cn.brivarix.live.apm.ApmUtils;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.constants.HttpConfig;
import cn.brivarix.live.constants.HttpDnsResolveUtils;
import cn.brivarix.live.manager.JmpManager;
import cn.brivarix.live.ui.dialog.ConfirmDialog;
import cn.brivarix.live.util.JSInterface;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.UpdateDetectionUtils;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;

public class ExWebView extends LinearLayout {
    public static final String TAG = "ExWebView";
    private ProgressBar mProgressBar;
    /**
     * Becomes true once progress reaches 100, and nothing in this class sets it back to false.
     * Until then, every touch on the web view calls onClosePage.
     */
    public boolean isLoadSuccessed = false;
    /**
     * When true, onPageStarted leaves the bar hidden. Nothing here writes it, so it is set from
     * outside.
     */
    public boolean progressHide = false;
    /**
     * Tied to the main looper, so the delayed hide of the progress bar runs on the UI thread.
     */
    private Handler handler;
    private JSInterface jsInterface;
    private CornerWebView mRootWebView;

    /**
     * onPageError is reached only from the request-based error callback, and only for main-frame
     * failures. uploadPictureFinish follows every backPicture call, even when no chooser callback
     * was pending.
     */
    public interface InitPageImpl {
        void uploadPicture();

        void uploadPictureFinish();

        void OnPageStart();

        void OnPageFinished(WebView view, String url);

        void onTitleUpdate(String pageTitle);

        void OnPageError();

    }

    /**
     * These are the pending file-chooser answers, one for each callback style. Each is answered
     * once by backPicture and then cleared, so a second call cannot answer it again.
     */
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessageAboveL;

    private InitPageImpl mInitPageImpl;


    public ExWebView(Context context) {
        this(context, null);
    }

    public ExWebView(Context context, AttributeSet attrs) {
        this(context, attrs, null);
    }

    /**
     * The two shorter constructors delegate here, so every instance builds its children through
     * InitView.
     */
    public ExWebView(Context context, AttributeSet attrs, OnJsResultListener resultListener) {
        super(context, attrs);
        InitView(resultListener);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void InitView(OnJsResultListener resultListener) {
        handler = new Handler(Looper.getMainLooper());
        setOrientation(VERTICAL);
        // 进度条初始化
        mProgressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        // The bar spans the full width and is 3 px tall. It is added before the web view, so in
        // the vertical layout it sits above the page.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, 3);
        mProgressBar.setLayoutParams(layoutParams);
        addView(mProgressBar);
        mProgressBar.setProgressDrawable(ContextCompat.getDrawable(getContext(), R.drawable.brivarix_webview_progress));
        mProgressBar.setVisibility(GONE);

        mRootWebView = new CornerWebView(getContext());
        LayoutParams rootLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mRootWebView.setLayoutParams(rootLayoutParams);
        addView(mRootWebView);

        mRootWebView.setDownloadListener(new ExWebViewDownLoadListener());

        // Returning false lets the WebView still scroll and click with the same touch, even when
        // onClosePage has fired for it.
        mRootWebView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!isLoadSuccessed) {
                    if (jsActionListener != null) {
                        jsActionListener.onClosePage();
                    }
                }
                return false;
            }
        });
        //设置webClient，解决界面跳转，怕遮罩问题等
        mRootWebView.setWebViewClient(new ExWebViewClient());
        //设置ChromeClient，解决加载进度问题，H5交互等
        mRootWebView.setWebChromeClient(new ExWebChromeClient());

        // 启用支持JavaScript

        WebSettings webSettings = mRootWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        // 设置是否支持文件访问
        webSettings.setAllowFileAccess(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setTextZoom(100);


        // setWebContentsDebuggingEnabled is static, so in dev builds it opens remote debugging for
        // every WebView in the process.
        if (HttpConfig.DEV_MODEL) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // 不允许混合内容
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);


        jsInterface = new JSInterface(mRootWebView);
        // Both JSInterface listeners read this view's fields at call time. setJsResultListener and
        // setJsActionListener therefore take effect even when called after construction.
        jsInterface.resultListener = new OnJsResultListener() {
            @Override
            public String onResult(String name, String content) {
                // The page gets null when no result listener is set.
                return jsResultListener != null ? jsResultListener.onResult(name, content) : null;
            }
        };
        jsInterface.actionListener = new OnJsActionListener() {
            @Override
            public void onClosePage() {
                super.onClosePage();
                if (ExWebView.this.jsActionListener != null) {
                    ExWebView.this.jsActionListener.onClosePage();
                }
            }
        };
        // Page script reaches the interface as the global object "brivarix".
        mRootWebView.addJavascriptInterface(jsInterface, "brivarix");
    }

    /**
     * The single-Uri callback receives the Uri as given, null included. The array callback
     * receives a one-element array, or null when the Uri is null, which the WebView treats as a
     * cancelled choice.
     */
    public void backPicture(Uri uri) {
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(uri);
            uploadMessage = null;
        }
        if (uploadMessageAboveL != null) {
            if (uri != null) {
                uploadMessageAboveL.onReceiveValue(new Uri[]{uri});
            } else {
                uploadMessageAboveL.onReceiveValue(null);
            }
            uploadMessageAboveL = null;
        }
        if (mInitPageImpl != null) {
            mInitPageImpl.uploadPictureFinish();
        }
    }

    /**
     * This removes the view from the layout before destroying it. The field keeps the destroyed
     * instance, so getWebView still returns it; only onRenderProcessGone sets the field to null.
     */
    public void destroyWebView() {
        if (mRootWebView != null) {
            removeView(mRootWebView);
        }
        if (mRootWebView != null) {
            mRootWebView.destroy();
        }
    }

    public void reload() {
        if (mRootWebView != null) {
            mRootWebView.reload();
        }
    }

    /**
     * This returns null after the renderer process has gone and onRenderProcessGone has dropped
     * the view.
     */
    public CornerWebView getWebView() {
        return mRootWebView;
    }


    public void SetOnPageInitListener(InitPageImpl mInitPageImpl) {
        this.mInitPageImpl = mInitPageImpl;
    }


    private class ExWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // Every download, whatever its MIME type, goes to UpdateDetectionUtils.downAPK under
            // the current time in milliseconds as its file name. The name and type the server sent
            // are not used.
            String fileName = String.valueOf(System.currentTimeMillis());
            UpdateDetectionUtils.downAPK(getContext(), url, fileName);
        }
    }

    public OnJsActionListener jsActionListener;
    public OnJsResultListener jsResultListener;

    public void setJsActionListener(OnJsActionListener jsActionListener) {
        this.jsActionListener = jsActionListener;
    }

    public void setJsResultListener(OnJsResultListener jsResultListener) {
        this.jsResultListener = jsResultListener;
    }

    /**
     * The report carries the already rewritten URL under the key "taobaoUrl".
     */
    private void commonReport(String jumpUrl) {
        HashMap<String, String> stringHashMap = new HashMap<>();
        stringHashMap.put("tag", "click_buy_item");
        stringHashMap.put("taobaoUrl", jumpUrl);
        NetWorkWarpper.commonReport(stringHashMap);
    }

    /**
     * 开始调用原生淘宝app
     */
    private void jumpTaobao(String jumpUrl) {

        try {
            String taobaoUrl = jumpUrl.replace("loveshowtaobao://", "taobao://");
            commonReport(taobaoUrl);
            //打开app
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(taobaoUrl));
            // NEW_TASK is needed because getContext() may not be an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            String jumpUrlHttp = jumpUrl.replace("loveshowtaobao://", "http://");
            //打开网页
            Context context = getContext();
            if (context != null) {
                context.startActivity(WebActivity.getStartIntent(context, jumpUrlHttp));
            }

        }

    }

    public void bindActivity(Activity context) {
        // jsInterface is assigned during construction, so this guard only matters if the field is
        // later cleared.
        if (jsInterface == null) {
            return;
        }
        jsInterface.bindActivity(context);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * This is a class with empty defaults, so a listener overrides only the events it needs.
     */
    public static class OnJsActionListener {
        public void onClosePage() {

        }

        public void onLoadError() {

        }

    }

    public interface OnJsResultListener {
        String onResult(String name, String content);

    }


    public class ExWebViewClient extends WebViewClient {


        /**
         * Every failing request, subresources included, triggers onLoadError and an APM report.
         * onPageError fires only for the main frame.
         */
        @TargetApi(21)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            if (jsActionListener != null) {
                jsActionListener.onLoadError();
            }
            // A null error is reported with an empty description.
            ApmUtils.reportWebViewLoadFail(request.getUrl().toString(), error == null ? "" : error.getDescription().toString());
            if (request.isForMainFrame() && mInitPageImpl != null) {
                mInitPageImpl.OnPageError();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // From M onward, the request-based overload's super call forwards main-frame errors to
            // this overload. Returning early keeps them from being reported twice. Below M, only
            // this path reports errors, and it never calls onPageError.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return;
            }
            ApmUtils.reportWebViewLoadFail(failingUrl, description);
            if (jsActionListener != null) {
                jsActionListener.onLoadError();
            }
        }


        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            // The title is read after onPageFinished, so the host sees the title of the page that
            // just finished loading.
            if (mInitPageImpl != null) {
                mInitPageImpl.OnPageFinished(view, url);
                mInitPageImpl.onTitleUpdate(view.getTitle());
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (mInitPageImpl != null) {
                mInitPageImpl.OnPageStart();
            }
            if (!progressHide) {
                mProgressBar.setVisibility(View.VISIBLE);
            }
            super.onPageStarted(view, url, favicon);
        }

        @SuppressLint("NewApi")
        @Nullable
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // When server config turns DNS parsing off, the default loading is used.
            if (!ConfigFromServer.get().isNeedDnsParse) {
                return super.shouldInterceptRequest(view, request);
            }
            // Only GET requests with an http or https scheme are candidates; all other requests
            // return null so the WebView loads them itself.
            if (request != null && request.getUrl() != null && request.getMethod().equalsIgnoreCase("get")) {
                String scheme = request.getUrl().getScheme().trim();
                String url = request.getUrl().toString();
                // The stylesheet test looks anywhere in the URL, while the image tests look only
                // at the end. So a.css?v=2 is intercepted, but a.png?v=2 is not.
                if ((scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https")) && (url.contains(".css") || url.endsWith(".png") || url.endsWith(".jpg") || url.endsWith(".gif"))) {

                    URLConnection connection = null;
                    try {
                        URL url1 = new URL(url);
                        URLConnection urlConnection = (URLConnection) FirebasePerfUrlConnection.instrument(url1
                                .openConnection());
                        connection = urlConnection;
                        String[] hostIpArrays = HttpDnsResolveUtils.WGGetHostByName(url1.getHost());
                        // Only plain http URLs are rewritten to the first resolved IP, with the
                        // Host header carrying the original host name. https requests and empty
                        // lookups keep the host-name connection opened above.
                        if (hostIpArrays.length > 0 && scheme.equalsIgnoreCase("http")) {
                            String hostIp = hostIpArrays[0];
                            url = url.replaceFirst(url1.getHost(), hostIp);
                            URL url2 = new URL(url);
                            HttpURLConnection urlConnection2 = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url2
                                    .openConnection());
                            connection = urlConnection2;
                            connection.setRequestProperty("Host", url1.getHost());
                        }
                        // The MIME type comes from the possibly rewritten URL. Swapping the host
                        // does not change the file ending, so the type is the same either way.
                        String mimeType = interceptedMimeType(url);
                        return new WebResourceResponse(mimeType, "text/css".equals(mimeType) ? "UTF-8" : null, connection.getInputStream());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }
            }
            return null;
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // http and https links load in this same view, and returning true tells the WebView
            // the URL is handled.
            if (url.startsWith("http:") || url.startsWith("https:")) {
                view.loadUrl(url);
                return true;
            }

            if (url.startsWith("brivarix:")) {
                try {
                    LogUtils.e(TAG, "url: " + url);
                    // brivarix: links go to JmpManager with the value 10. Any exception is only
                    // logged, and the URL is still consumed.
                    JmpManager.dispatchEvent(getContext(), Uri.parse(url), 10);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
            if (url.startsWith("loveshowtaobao:")) {
                jumpTaobao(url);
                return true;
            }
            // Every other scheme returns false, so the WebView handles it with its default
            // behaviour.
            return false;
        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // Returning true keeps the app process alive. The dead WebView is dropped and the
            // field set to null, which reload and destroyWebView check before use.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // 渲染进程 crash 或被系统回收后，WebView 对象均不可再用
                // we need remove or destroy the WebView, then app will alive
                if (mRootWebView != null) {
                    removeView(mRootWebView);
                    mRootWebView.destroy();
                    mRootWebView = null;
                }
                return true;
            }
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            final ConfirmDialog confirmDialog = new ConfirmDialog(getContext(),
                    ResUtils.getStringRes(R.string.ssl_error),
                    ResUtils.getStringRes(R.string.cancle),
                    ResUtils.getStringRes(lib.evvovo.common.R.string.brivarix_ok_text));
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
    }

    private class ExWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            mProgressBar.setProgress(newProgress);//设置进度值
            // At 100 the page counts as loaded. The full bar stays visible for 500 ms before it is
            // hidden.
            if (newProgress == 100) {
                isLoadSuccessed = true;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mProgressBar.setVisibility(View.GONE);//loading消失
                    }
                }, 500);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            uploadMessageAboveL = filePathCallback;
            if (mInitPageImpl != null) {
                mInitPageImpl.uploadPicture();
            }
            return true;
        }

        /**
         * WebChromeClient's public API declares no such method; only older WebView versions call a
         * method with this signature. It stores the callback and then takes the same path as
         * onShowFileChooser.
         */
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            uploadMessage = valueCallback;
            if (mInitPageImpl != null) {
                mInitPageImpl.uploadPicture();
            }
        }
    }

    /**
     * The type an intercepted resource is handed over with: png, jpg and gif images by their
     * ending, anything else as css.
     */
    static String interceptedMimeType(String url) {
        // For example, b.png gives image/png and a.css?v=2 gives text/css. An intercepted URL that
        // does not end in one of the image endings is treated as a stylesheet.
        return url.endsWith(".png") ? "image/png" : url.endsWith(".jpg") ? "image/jpeg" : url.endsWith(".gif") ? "image/gif" : "text/css";
    }

}
