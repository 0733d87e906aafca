/*
 * Keeps the share information the app was launched with. A scheme URI is stored in preferences
 * under SP_EXTERNAL_OPEN_URI. getShareInfo reads that URI's shareInfo query parameter and falls
 * back to clipboard text that starts with "brivarixShareInfo=". clear empties both sources, so
 * later reads find nothing until new data arrives.
 */
package cn.brivarix.live.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import cn.brivarix.live.sdk.core.LiveCore;

public class AppUriUtils {

    private final static String TAG = "AppUriUtils";

    /**
     * 更新外部启动方式
     *
     * @param uri 通过scheme打开app，传递进来的数据
     */
    public static void updateExternalOpenUri(Uri uri) {
        // A null uri stores an empty string, and getShareInfo treats that as no URI.
        if (uri != null) {
            LogUtils.i(TAG, "uri不为空，通过外部scheme打开app：" + uri.toString());
            SPConfigUtil.save("SP_EXTERNAL_OPEN_URI", uri.toString());
        } else {
            LogUtils.i(TAG, "uri为空，清空sp中保存的外部uri");
            SPConfigUtil.save("SP_EXTERNAL_OPEN_URI", "");
        }
    }

    /**
     * 获取分享信息
     */
    public static String getShareInfo() {
        String shareInfo = "";
        String uriStr = SPConfigUtil.load("SP_EXTERNAL_OPEN_URI");
        if (!TextUtils.isEmpty(uriStr)) {
            try {
                Uri uri = Uri.parse(uriStr);
                // getQueryParameter returns null when the parameter is absent. In that case, if
                // the clipboard has no match either, the method returns null instead of "".
                shareInfo = uri.getQueryParameter("shareInfo");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(shareInfo)) {
            //从剪贴板中获取
            ClipboardManager manager = (ClipboardManager) LiveCore.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = manager.getPrimaryClip();
            String content = "";
            if (clip != null) {
                // Only the first clip item is read.
                ClipData.Item item = clip.getItemAt(0);
                if (item != null && !TextUtils.isEmpty(item.getText())) {
                    content = item.getText().toString().trim();
                }
            }
            LogUtils.i(TAG, "剪贴板内容" + content);
            // For example, the clipboard text " brivarixShareInfo=abc " is trimmed and yields
            // "abc".
            if (!TextUtils.isEmpty(content) && content.startsWith("brivarixShareInfo=")) {
                LogUtils.i(TAG, "剪贴板内容为免填邀请码格式");
                // The first '=' is always the one ending the prefix, so "brivarixShareInfo=a=b"
                // yields "a=b".
                int with = content.indexOf("=");
                if (with != -1) {
                    shareInfo = content.substring(with + 1);
                }
            }
        }
        LogUtils.i(TAG, "shareInfo: " + shareInfo);
        return shareInfo;
    }

    /**
     * 清除外部启动scheme的信息，或者粘贴板信息
     */
    public static void clear() {
        //清除保存的scheme信息
        SPConfigUtil.save("SP_EXTERNAL_OPEN_URI", "");
        // The preference is emptied before this try, so a clipboard failure still leaves it
        // cleared. The clipboard is overwritten with empty plain text.
        try {
            // 清空剪贴板
            ClipboardManager manager = (ClipboardManager) LiveCore.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            if (manager != null) {
                ClipData data = ClipData.newPlainText(null, "");
                manager.setPrimaryClip(data);
            }
        } catch (Exception ignored) {

        }

    }
}
