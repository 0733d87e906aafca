/*
 * Turns clicked push notifications into in-app navigation. A click parses the JSON content as
 * PushMsg, extracts the href target from its msg and jumps there. The jump goes through RxBus when
 * the main activity is running; otherwise the app is relaunched with the target as an extra. The
 * same content is also parsed as a one-to-one call, which opens the answer screen. Third-party
 * notifications skip the relaunch logic and go straight to JmpManager.
 */
package cn.brivarix.live.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import cn.brivarix.live.bean.PushMsg;
import cn.brivarix.live.manager.JmpManager;
import cn.brivarix.live.module.onebyone.activity.OneByOneChatActivity;
import cn.brivarix.live.module.onebyone.bean.OnebyoneCallPushBean;
import cn.brivarix.live.push.ILivePush;
import cn.brivarix.live.util.IntentCacheData;
import cn.brivarix.live.util.JsonUtils;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.SPConfigUtil;
import cn.brivarix.live.util.StringUtils;

import com.hwangjr.rxbus.RxBus;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 推送
 */
public class LivePush implements ILivePush {

    private static final String TAG = "LivePush";

    @Override
    public void onNotifyMessageClicked(Context context, String msg) {
        LogUtils.d(TAG, "on notify message clicked " + msg);
        onNotificationMessageClicked(context, msg);
    }

    /**
     * 用户点击通知消息
     *
     * @param content
     */
    public static void onNotificationMessageClicked(Context context, String content) {
        LogUtils.i(TAG, "onNotificationMessageClicked() content: " + content);
        String teenagerModePwd = SPConfigUtil.load("SP_TEENAGER_MODE_PWD");
        // A saved teenager-mode password stops all click handling, including the call branch
        // below.
        if (!TextUtils.isEmpty(teenagerModePwd)) {
            LogUtils.e(TAG, "青少年模式下，不处理");
            return;
        }
        PushMsg pushMsg = JsonUtils.parseObject(content, PushMsg.class);
        if (pushMsg != null && pushMsg.msg != null) {
            Pattern p = Pattern.compile(".*href='(.*)'", java.util.regex.Pattern.DOTALL);
            Matcher matcher = p.matcher(pushMsg.msg);
            if (matcher.find()) {
                // Community messages replace every "userinfo" in the target with
                // "userinfodynamictab".
                if (pushMsg.community()) {
                    startJmp(context, matcher.group(1).replace("userinfo", "userinfodynamictab"));
                } else {
                    startJmp(context, matcher.group(1));
                }
            } else {
                LogUtils.e(TAG, "推送通知解析失败");
            }
        }
        // This parse does not depend on the PushMsg branch, so if both parses yield objects, one
        // click both jumps and opens the call screen.
        OnebyoneCallPushBean oneToOneBean = JsonUtils.parseObject(content, OnebyoneCallPushBean.class);
        if (oneToOneBean != null) {
            OneByOneChatActivity.getAnswerStartIntent(context, oneToOneBean.toImCallBean());
        }
    }

    /**
     * @param content
     */
    public static void onNotificationMessageForThirdParty(Context context, String content) {
        String param = parseNotificationMessage(content);
        if (StringUtils.isNotEmpty(param)) {
            JmpManager.dispatchEvent(context, Uri.parse(param), 11);
        } else {
            LogUtils.e(TAG, "推送通知解析失败");
        }
    }

    /**
     * Returns the href target, or null when the content doesn't parse, has no msg or has no href;
     * the community rewrite is not applied on this path.
     */
    private static String parseNotificationMessage(String content) {
        LogUtils.i(TAG, "parseNotificationMessage() content: " + content);
        PushMsg pushMsg = JsonUtils.parseObject(content, PushMsg.class);
        if (pushMsg != null && pushMsg.msg != null) {
            Pattern p = Pattern.compile(".*href='(.*)'", java.util.regex.Pattern.DOTALL);
            Matcher matcher = p.matcher(pushMsg.msg);
            if (matcher.find()) {
                return matcher.group(1);
            }
        }
        return null;
    }


    /**
     * 主页面运行时通过 RxBus 跳转，否则启动应用并携带跳转参数
     */
    private static void startJmp(Context context, String param) {
        if (IntentCacheData.isMainActivityRunning) {
            RxBus.get().post("EVENT_JMP_MESSAGE", Uri.parse(param));
        } else {
            Intent i;
            PackageManager packageManager = context.getPackageManager();
            i = packageManager.getLaunchIntentForPackage(context.getPackageName());
            // On relaunch these flags start the app's task, or bring it forward if one exists, and
            // the target is carried in the EVENT_JMP_MESSAGE extra as a string rather than a Uri.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            i.putExtra("EVENT_JMP_MESSAGE", param);
            context.startActivity(i);
        }
    }
}
