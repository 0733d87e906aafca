/*
 * A general web dialog driven by a WebCommonBean, which supplies the web params and a tag. show()
 * calls the page's onResume() after the dialog appears. cancel() first asks the page
 * isNeedCacheWebVC(). If a dispatch listener is set, it gets the answer and the dialog stays open.
 * Otherwise superCancel destroys the web view and closes. A private helper with bus subscriptions
 * closes the dialog when a matching tag or URL event arrives, unless its Activity is finishing.
 */
package cn.brivarix.live.module.live.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import cn.brivarix.live.bean.event.WebActivityHandleEvent;
import cn.brivarix.live.module.live.bean.WebCommonBean;
import cn.brivarix.live.util.LogUtils;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;

public class WebCommonDialog extends WebCornerThemeDialog {

    private WebCommonBean mWebCommonBean;

    private OnDispatchCloseListener dispatchCloseListener;
    /**
     * Records the page's last cache answer when a listener handled the close; outside code can
     * read or reset it.
     */
    private boolean needDispatchCache = false;

    public WebCommonDialog(@NonNull Context context, WebCommonBean webCommonBean) {
        super(context, webCommonBean.getLiveWebParams());
        mWebCommonBean = webCommonBean;
    }

    @Override
    protected boolean initRxBus() {
        return true;
    }

    @Override
    protected Object registerCustomObject() {
        // The returned helper carries the @Subscribe methods below, which drive event-based
        // closing.
        return new WebCommonEventHelp();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public WebCommonBean getWebCommonBean() {
        return mWebCommonBean;
    }

    @Override
    public void show() {
        super.show();
        if (mWebView != null && mWebView.getWebView() != null) {
            // The page's onResume result is not used.
            mWebView.getWebView().evaluateJavascript("javascript:onResume()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                }
            });
        }
    }

    /**
     * When a web view exists, closing is asynchronous: the decision waits for the page's answer in
     * the callback.
     */
    @Override
    public void cancel() {
        if (mWebView != null && mWebView.getWebView() != null) {
            mWebView.getWebView().evaluateJavascript("javascript:isNeedCacheWebVC()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    // evaluateJavascript returns a JSON-encoded result, so only a boolean true
                    // (text "true") counts; a string "true" arrives quoted and reads as false.
                    boolean isNeedCache = "true".equals(value);
                    if (dispatchCloseListener != null) {
                        // With a listener, cancel does not close the dialog; the listener gets
                        // this dialog and the flag, and superCancel is public for it to finish the
                        // close.
                        needDispatchCache = isNeedCache;
                        dispatchCloseListener.onDispatch(WebCommonDialog.this, isNeedCache);
                    } else {
                        superCancel();
                    }
                }
            });
        } else {
            // With no web view there is nothing to ask, so the dialog closes at once.
            superCancel();
        }
    }

    public void superCancel() {
        // The web view is torn down before the base cancel runs.
        destroyWebView();
        super.cancel();
    }

    public void setDispatchCloseListener(OnDispatchCloseListener listener) {
        this.dispatchCloseListener = listener;
    }

    public boolean isNeedDispatchCache() {
        return needDispatchCache;
    }

    public void setNeedDispatchCache(boolean needDispatchCache) {
        this.needDispatchCache = needDispatchCache;
    }

    /**
     * 事件处理
     */
    private class WebCommonEventHelp {
        /**
         * 关闭弹窗
         */
        @Subscribe(tags = {@Tag("DISMISS_WEB_COMMON_DIALOG")})
        public void dismissDialog(String tag) {
            // Null or empty tags are ignored. Only a dialog whose bean tag equals the posted tag
            // reacts, so one post can target one of several open dialogs.
            if (!TextUtils.isEmpty(tag)) {
                if (tag.equals(mWebCommonBean.getTag())) {
                    checkToDismiss();
                }
            }
        }

        private void checkToDismiss() {
            // The dismissal is skipped only when the context's base context is an Activity that is
            // finishing or destroyed; any other context goes straight to cancel.
            if (getContext() != null) {
                if ((getContext() instanceof ContextWrapper)) {
                    Context context = ((ContextWrapper) getContext()).getBaseContext();
                    if (context instanceof Activity) {
                        Activity activity = (Activity) context;
                        if (activity.isFinishing() || activity.isDestroyed()) {
                            return;
                        }
                    }
                }
                tryToDismiss();
            }
        }

        private void tryToDismiss() {
            try {
                // This calls this dialog's cancel override, so the page cache query and the
                // listener still apply. Any exception is swallowed.
                cancel();
            } catch (Exception e) {

            }
        }

        @Subscribe(thread = EventThread.MAIN_THREAD)
        public void onHandleEvent(WebActivityHandleEvent event) {
            // Only events tagged -1 are handled, and only while showing. The dialog closes when
            // the hook URL is null or contains the params url or target. For example, a url of
            // "task/list" matches a hook URL ending in "task/list?a=1". Checks stop at the first
            // match.
            if (event.getTag() == -1) {
                LogUtils.e("onHandleEvent", event.getUrl() + "-----" + mWebCommonBean.getLiveWebParams().url);
                String hookUrl = event.getUrl();
                if (isShowing()) {
                    if (hookUrl == null) {
                        checkToDismiss();
                        return;
                    }
                    if (mWebCommonBean.getLiveWebParams().url != null && hookUrl.contains(mWebCommonBean.getLiveWebParams().url)) {
                        checkToDismiss();
                        return;
                    }
                    if (mWebCommonBean.getLiveWebParams().target != null && hookUrl.contains(mWebCommonBean.getLiveWebParams().target)) {
                        checkToDismiss();
                        return;
                    }
                }
            }
        }
    }

    /**
     * Receives the close decision in place of an immediate close; the listener decides whether and
     * how to finish it.
     */
    public interface OnDispatchCloseListener {
        void onDispatch(WebCommonDialog dialog, boolean isNeedCache);
    }
}
