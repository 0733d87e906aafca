/*
 * Once the stored privacy flag is true, reads clipboard text through ClipboardHelper. If the text
 * starts with '[' and contains "brivarix:", it cuts out the part between that '[' and the first
 * ']', clears the clipboard and passes the part as a Uri to JmpManager.
 */
package cn.brivarix.live.manager.clipboard;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import cn.brivarix.live.bean.LocalUser;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.manager.JmpManager;
import cn.brivarix.live.sdk.core.LiveCore;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.SPConfigUtil;

public class ClipboardJump {
	private static final String TAG = ClipboardJump.class.getSimpleName();
	public static void checkClipboard(Context ctx) {
		boolean showPrivacy = SPConfigUtil.loadBoolean("SP_SHOWED_PRIVACY_INFO", false);
		if(!showPrivacy){
			return;
		}
		try {
			String clipboardText = ClipboardHelper.getInstance(LiveCore.getApplication()).getText();
			LogUtils.d(TAG, "ClipboardJump>" + clipboardText);
			String regStr = "brivarix:";
			if(!TextUtils.isEmpty(clipboardText) && clipboardText.startsWith("[") && clipboardText.contains(regStr)) { //以 [ 开头
				int index = clipboardText.indexOf("]");
				String regxStr = clipboardText.substring(1,index);
				LogUtils.d(TAG, "regxStr=" + regxStr);

				if (LocalUser.isYuntuLogin() && (User.getLocalUser() == null || User.getLocalUser().uid == 0)) {
					LogUtils.d(TAG, "当前是是没有登录状态regxStr=" + regxStr);
					// Returning before clear keeps the text on the clipboard for a later check.
					return;
				}

				ClipboardHelper.getInstance(ctx).clear();
				JmpManager.dispatchEvent(ctx, Uri.parse(regxStr), 12);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
