/*
 * Holds one process-wide ClipboardManager wrapper that reads the first plain-text item of the
 * primary clip and can overwrite the clip. getText yields an empty string when there is no
 * clipboard, no clip or no plain-text type, and on any exception.
 */
package cn.brivarix.live.manager.clipboard;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;

import cn.brivarix.live.util.LogUtils;

/**
 * 剪贴板util工具类
 */
public class ClipboardHelper {

	private static final String TAG = ClipboardHelper.class.getSimpleName();
	private ClipboardManager clipboard;
	private volatile static ClipboardHelper sClipboardHelper;

	/**
	 * Double-checked locking with the volatile field builds one instance. Only the first caller's
	 * context is kept; later context arguments are ignored.
	 */
	public static ClipboardHelper getInstance(Context context) {
		if (sClipboardHelper == null) {
			synchronized (ClipboardHelper.class) {
				if (sClipboardHelper == null) {
					sClipboardHelper = new ClipboardHelper(context);
				}
			}
		}
		return sClipboardHelper;
	}

	private ClipboardHelper(Context context) {
        clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
	}

	/**
	 * 清空剪贴板文本内容
	 */
	public void clear() {
		try {
			// Replaces the clip with the text "1" and drops any exception. Afterwards getText
			// returns "1", which ClipboardJump rejects because it does not start with '['.
			ClipData clipData = ClipData.newPlainText(null, "1");
			clipboard.setPrimaryClip(clipData);
		} catch (Exception e) {
		}
	}

	public String getText() {
		String result = "";
		try {
			if(clipboard == null || !clipboard.hasPrimaryClip()) {
				return result;
			}
			ClipDescription clipDescription = clipboard.getPrimaryClipDescription();
			if(clipDescription.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)){  //判断剪贴板中有无文本数据 , 参数表示数据
				ClipData cdp = clipboard.getPrimaryClip();  //取出剪贴板中的数据
				int count = cdp.getItemCount();
				ClipData.Item item = cdp.getItemAt(0);
				if (item.getText() != null) {
					result = item.getText().toString();
					LogUtils.d(TAG, "str = " + result + "," + count);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
