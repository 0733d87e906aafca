/*
 * Hosts one ExWebView and loads a URL into it, taken either from the arguments set by create or
 * from a later loadUrl call. A URL given before the views exist is kept in mUrl and loaded once
 * initViews has found the web view.
 */
package cn.brivarix.live.module.fans.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.brivarix.live.R;
import cn.brivarix.live.ui.widget.ExWebView;

import lib.evvovo.common.fragment.AbsBaseFragment;

public class WebViewFragment extends AbsBaseFragment {

    private ExWebView mWebView;
    private String mUrl;
    private static final String URL = "url";
    private static final String TAG = WebViewFragment.class.getName();

    @Override
    protected int obtainContentView() {
        return R.layout.brivarix_live_web_dialog;
    }

    @Override
    protected void initViews(View view) {
        mWebView = view.findViewById(R.id.live_web_view);
        // A URL already set through loadUrl takes priority over the one in the arguments.
        if (mUrl == null) {
            Bundle arguments = getArguments();
            if (arguments != null) {
                mUrl = arguments.getString(URL);
            }
        }
        innerLoadUrl();
    }

    private void innerLoadUrl() {
        // Does nothing until the view has been found or while the URL is null or empty, so an
        // early loadUrl is deferred rather than lost.
        if (mWebView != null && !TextUtils.isEmpty(mUrl)) {
            mWebView.getWebView().loadUrl(mUrl);
        }
    }

    public void loadUrl(String url) {
        mUrl = url;
        innerLoadUrl();
    }

    public static WebViewFragment create(String mHtmlUrl) {
        WebViewFragment webViewFragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString(URL, mHtmlUrl);
        webViewFragment.setArguments(bundle);
        return webViewFragment;
    }

    /**
     * Creates the fragment with no arguments, so nothing loads until loadUrl is called.
     */
    public static WebViewFragment create() {
        WebViewFragment webViewFragment = new WebViewFragment();
        return webViewFragment;
    }
}
