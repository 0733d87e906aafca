/*
 * Span for a tapped link in formatted text: onClick reports a click event, logs the url and
 * dispatches it, and updateDrawState draws the link text in one fixed color.
 */
package cn.brivarix.live.ui.widget;

import android.content.Context;
import android.net.Uri;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.WebActivity;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.manager.JmpManager;
import cn.brivarix.live.util.AppUtils;
import cn.brivarix.live.util.LogUtils;

/**
 * Routes a tapped link by prefix. "brivarix:" goes to JmpManager, http and https open WebActivity.
 * Empty urls and any other scheme do nothing.
 */
public class MyClickableSpan extends ClickableSpan {
    private String url;
    private Context mContext;
    private int authFlag;

    private static final String TAG = "MyClickableSpan";

    public MyClickableSpan(Context context, String url, int authFlag) {
        this.url = url;
        mContext = context;
        this.authFlag = authFlag;
    }

    /**
     * Appends the click flag as a query parameter, choosing '&' when the url already has a '?'.
     * With authFlag 2, a url with no '?' gets '?click=2', and one ending in '?a=1' gets '&click=2'
     * after it.
     */
    public String getResultString(String resultUrl) {
        if (resultUrl.contains("?")) {
            return resultUrl + "&click=" + authFlag;
        } else {
            return resultUrl + "?click=" + authFlag;
        }
    }

    @Override
    public void onClick(View widget) {
        // The event is reported for every non-empty url, even one that matches neither prefix
        // below.
        if (!TextUtils.isEmpty(url)) {
            EventReport.onEvent(mContext, "live_click_systemnotify");
            LogUtils.e(TAG, "url = " + url);
            if (url.startsWith("brivarix:")) {
                // Parse or dispatch failures are only printed, so a bad link does nothing rather
                // than crash the tap.
                try {
                    JmpManager.dispatchEvent(mContext, Uri.parse(url));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (url.startsWith("http:") || url.startsWith("https:")) {
                try {
                    String resultUrl = getResultString(url); // 将AuthFlag连接到字符串中
                    AppUtils.launchApp(mContext, WebActivity.getStartIntent(mContext, resultUrl));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    // 链接文字使用固定颜色
    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // ClickableSpan.updateDrawState sets the link color and the underline; only the color is
        // replaced here, so the underline stays.
        ds.setColor(mContext.getResources().getColor(R.color.color_A680FF));
    }

}
