/*
 * Funnels logging through the static mIsDebug flag. The tag/log methods pass the object to
 * wrapLog, which prepends a per-thread "[TID n] " header held in a reused StringBuilder; of these,
 * only the e variants hand the text to android.util.Log. The vararg forms take the first element
 * as the tag and join the rest with packageLog. Both depend on getThreadLocalBuilder resetting the
 * builder to its header before anything is appended.
 */
package cn.brivarix.live.util;

import android.os.Process;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 统一日志管理，可以选择性的关闭日志功能，定义统一的前缀等。
 */
public class LogUtils {

	private static final int CHUNK_SIZE = 4000; // 日志单段的最大字节数

	private static final int LEAST_LENGTH = 1;

	private static final String TAG = "LogUtils";
	
	/**
	 * Public flag; most entry points return early while it is false.
	 */
	public static boolean mIsDebug;

	/**
	 * Length of each thread's "[TID n] " header, stored when that thread's builder is first
	 * created.
	 */
	private static ThreadLocal<Integer> TID_STR_LENGTH = new ThreadLocal<>();

	public static void d(String tag, Object log) {
		if (!mIsDebug) {
			return;
		}
		String logStr = wrapLog(log);
	}

	public static void e(String tag, Object log) {
		if (!mIsDebug) {
			return;
		}
		String str = wrapLog(log);
		Log.e(tag, str);
		
	}

	public static void i(String tag, Object log) {
		if (!mIsDebug) {
			return;
		}
		String logStr = wrapLog(log);
	}

	/**
	 * Needs at least two elements, a tag plus one message; e.g. a single-element array is
	 * rejected.
	 */
	private static boolean isLogValid(Object[] objs) {
		if (null == objs || objs.length <= LEAST_LENGTH) {
			return false;
		}
		return true;
	}

	/**
	 * Text starting with "{" or "[" is parsed and re-serialized, and other text is passed through
	 * unchanged; a parse failure is logged through e with the error message and the raw input.
	 */
	public static void json(String json) {
		if (mIsDebug) {
			String message;
			try {
				if (json != null && !json.isEmpty()) {
					if (json.startsWith("{")) {
						JSONObject jsonObject = new JSONObject(json);
						message = jsonObject.toString();
					} else if (json.startsWith("[")) {
						JSONArray jsonArray = new JSONArray(json);
						message = jsonArray.toString();
					} else {
						message = json;
					}
				} else {
					message = "";
				}
				i(TAG, message);
			} catch (Throwable e) {
				e(TAG, e.getMessage() + "\n" + json);
			}
		}
	}


	/**
	 * @return content of user message
	 */
	private static String packageLog(Object... message) {
		// Skips index 0, the tag, and null elements, and puts a space after each item: ("T", "a",
		// null, 3) gives "[TID n] a 3 ".
		StringBuilder sb = getThreadLocalBuilder();
		int length = message.length;
		for (int i = LEAST_LENGTH; i < length; i++) {
			Object msg = message[i];
			if (null != msg) {
				sb.append(msg).append(" ");
			}
		}
		return sb.toString();
	}

	public static void setDebug(boolean isDebug) {
		if (isDebug) {
			LogUtils.i(TAG, "log is open");
		} else {
			LogUtils.i(TAG, "log is close");
		}
		mIsDebug = isDebug;
	}

	public static void w(String tag, Object log) {
		if (!mIsDebug) {
			return;
		}
		wrapLog(log);
	}

	private static String wrapLog(Object log) {
		if (log == null) {
			return "null";
		}
		// The loop ends with ss holding the whole decoded text; for an empty string it never runs,
		// and StringBuilder appends null as "null".
		String ss = null;
		byte[] buf = log
				.toString()
				.getBytes();
		int total = buf.length;
		int index;
		for (index = 0; index < total;) {
			int len = Math.min(total - index, CHUNK_SIZE);
			ss = new String(buf, 0, index + len);
			index += CHUNK_SIZE;
		}
		return getThreadLocalBuilder()
				.append(LogDefine.getPreFix())
				.append(ss)
				.toString();
	}

	public static void d(Object... message) {
		if (!isLogValid(message)) {
			return;
		}
		String tag = message[0].toString();
		String content = packageLog(message);
		d(tag, content);
	}

	public static void e(Object... message) {
		if (!mIsDebug) {
			return;
		}
		String tag = message[0].toString();
		String content = packageLog(message);
		e(tag, content);
	}

	public static void i(Object... message) {
		if (!isLogValid(message)) {
			return;
		}
		String tag = message[0].toString();
		String content = packageLog(message);
		i(tag, content);
	}

	public static void w(Object... message) {
		if (!mIsDebug) {
			return;
		}
		if (!isLogValid(message)) {
			return;
		}
		String tag = message[0].toString();
		String content = packageLog(message);
		w(tag, content);
	}

	private static class LogDefine {
		
		public static String getPreFix() {
			return "";
		}
	}

	/**
	 * One builder per thread avoids sharing mutable state across threads; its initialValue also
	 * records the header length in TID_STR_LENGTH.
	 */
	private static ThreadLocal<StringBuilder> logBuilder = new ThreadLocal<StringBuilder>() {
		
		@Override
		protected StringBuilder initialValue() {
			StringBuilder sb = new StringBuilder(250);
			sb.append("[TID ").append(Process.myTid()).append("] ");
			TID_STR_LENGTH.set(sb.length());
			return sb;
		}
	};

	/**
	 * logBuilder.get() must run first, because it creates the builder and sets TID_STR_LENGTH for
	 * a new thread; the delete then keeps only the header.
	 */
	private static StringBuilder getThreadLocalBuilder() {
		StringBuilder sb = logBuilder.get();
		sb.delete(TID_STR_LENGTH.get(), sb.length());
		return sb;
	}

	public static void d(String tag, Object log, Throwable tr) {
		if (!mIsDebug) {
			return;
		}
		wrapLog(log.toString());
	}

	public static void e(String tag, Object log, Throwable tr) {
		if (!mIsDebug) {
			return;
		}
		String str = wrapLog(log);
		Log.e(tag, str, tr);
	}

	public static void i(String tag, Object log, Throwable tr) {
		String str = wrapLog(log);
	}

	public static void w(String tag, Object log, Throwable tr) {
		if (!mIsDebug) {
			return;
		}
		wrapLog(log);
	}
}
