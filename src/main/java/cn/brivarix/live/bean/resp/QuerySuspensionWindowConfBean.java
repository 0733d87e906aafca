/*
 * Describes one configured floating window, with its time range, uid lists, link type and image,
 * and turns a tap on it into navigation plus a click report. dispatchClick branches on linkType.
 * Type 2 opens a half-screen web dialog and type 3 hands the target to the event dispatcher. Any
 * other value opens WebActivity in a new task with click and tuid parameters added. The jobName
 * report runs after navigation, and also when target is empty. It does not run when the tap is
 * suppressed.
 */
package cn.brivarix.live.bean.resp;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.brivarix.live.activity.WebActivity;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.constants.HttpConfig;
import cn.brivarix.live.manager.CacheActivityManager;
import cn.brivarix.live.manager.JmpManager;
import cn.brivarix.live.manager.LiveroomFloatViewManager;
import cn.brivarix.live.module.live.bean.LiveWebParams;
import cn.brivarix.live.module.live.bean.WebCommonBean;
import cn.brivarix.live.module.live.manage.HalfBottomWebDialogManager;
import cn.brivarix.live.module.live.push.LivePushActivity;
import cn.brivarix.live.sdk.core.LiveCore;
import cn.brivarix.live.util.AppUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.UrlUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QuerySuspensionWindowConfBean extends LiveWebParams {
    public int anchorClickable;
    public String jobName;
    public long startTime;
    public long endTime;
    /**
     * Both uid lists start empty rather than null.
     */
    public List<Long> excludedUids = new ArrayList<>();
    public List<Long> includedUids = new ArrayList<>();
    public int isShowInSideBar;  // 1 是 其他 否; only for 上星
    public int isOnlyForAnchor;
    public int linkType;  //1: 应用内链接  2: h5弹层  3:内交事件;only for 上星
    public boolean enableH5Click;
    public String imageH5;
    public String positionAndSize;


    public boolean clickable() {
        return anchorClickable == 1;
    }

    public void dispatchClick(Context context) {
        if (!TextUtils.isEmpty(this.target)) {
            // When anchorClickable is not 1 and the activity manager finds LivePushActivity, the
            // tap does nothing: it skips navigation and also the report below.
            if (!clickable() && CacheActivityManager.getAppManager().findActivityExist(LivePushActivity.class)) {
                return;
            } else {
                if (linkType == 2) {
                    HalfBottomWebDialogManager.getInstance().showDialog(context, WebCommonBean.create(this));
                } else if (linkType == 3) {
                    JmpManager.tryDispatchEvent(context, getTarget());
                } else {
                    // The click parameter carries the raw anchorClickable value, such as "1" or
                    // "0". tuid is appended only when this first step produced a non-empty URL.
                    String url = UrlUtils.getComUrlWithAddParam(this.target,  "click", String.valueOf(anchorClickable));
                    if (!TextUtils.isEmpty(url)) {
                        url = UrlUtils.getComUrlWithAddParam(url, "tuid", String.valueOf(LiveroomFloatViewManager.uid));
                        // In dev mode the final URL is shown in a long toast.
                        if (HttpConfig.DEV_MODEL) {
                            ToastUtils.showLong(url);
                        }
                    }
                    Intent intent = WebActivity.getStartIntent(context, url);
                    // The intent is started through LiveCore.getContext() rather than the passed
                    // context. Android needs NEW_TASK when the starting context is not an
                    // Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppUtils.launchApp(LiveCore.getContext(), intent);
                }
            }
        } else {
            // An empty target only shows a debug toast, but the report below still runs.
            ToastUtils.showDebug("数据错误 或者 配置为不能点击");
        }
        // The report is sent only when jobName is non-empty, tagged click_live_float_window.
        if (!TextUtils.isEmpty(jobName)) {
            HashMap<String, String> paramsMap = new HashMap<>();
            paramsMap.put("tag", "click_live_float_window");
            paramsMap.put("jobName", jobName);
            NetWorkWarpper.commonReport(paramsMap);
        }
    }
}
