/*
 * Builds and sends OkHttp POST requests itself, either JSON from RequestParams2 with user, app and
 * device headers added or a form-encoded string. URLs are completed against the API base and
 * passed through backup-domain replacement, with no HTTP DNS step. post and tagPost build the
 * request first, then check connectivity, then hand request and shared client to a BaseHttpTask
 * and return it as an INetTask; offline failures reach the handler on the UI thread with errno -2,
 * or appear as a toast. The client is created once under double-checked locking.
 */
package cn.brivarix.live.util.network;

import android.text.TextUtils;

import cn.brivarix.live.R;
import cn.brivarix.live.api.LiveConfig;
import cn.brivarix.live.bean.LocalUser;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.constants.HttpConfig;
import cn.brivarix.live.main.MainApplication;
import cn.brivarix.live.manager.BackupDominManager;
import cn.brivarix.live.manager.BaseAppInfoManager;
import cn.brivarix.live.network.OkHttpClientFactory;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.NetworkUtil;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.SchedulerUtils;
import cn.brivarix.live.util.ToastUtils;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.IOException;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import app.network.RequestParams2;

public class HttpUtils {
	public static final String HTTP = "http";
	public static final String HTTP_TEST_HEAD = "http://";
	public static final String HTTPS = "https";
	public static final String TAG = "App/" + HttpUtils.class.getSimpleName();

	private static volatile OkHttpClient client;
	private static final long CONNECT_TIMEOUT_MILLIS = 15 * 1000;
	private static final long READ_TIMEOUT_MILLIS = 15 * 1000;
	private static final long WRITE_TIMEOUT_MILLIS = 15 * 1000;
	static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
	static final MediaType CHECKUPDATE = MediaType.parse("application/x-www-form-urlencoded; charset=UTF-8");

	private static final HttpHandler nullHttpHandler = new HttpHandler() {
		@Override
		public void onSuccess(ServerTip tip, Object data) {
		}
	};

	public static void cancelRequest(Object tagtest) {
	}

	/**
	 * 检查网络是否可用
	 */
	private static boolean checkNetWoek(final HttpHandler handler) {
		// When offline, MainApplication.type is reset to 0, the failure is posted to the UI
		// thread, and false stops the caller.
		if (!NetworkUtil.connected()) {
			MainApplication.type=0;
			if (handler != null) {
				SchedulerUtils.runOnUiThread(new Runnable() {
					@Override public void run() {
						ServerTip fail = new ServerTip();
						fail.desc = ResUtils.getStringRes(R.string.brivarix_net_not_connect);
						fail.errno = -2;
						handler.onFailure(fail);
					}
				});
			} else {
				SchedulerUtils.runOnUiThread(new Runnable() {
					@Override public void run() {
						ToastUtils.showShort(ResUtils.getStringRes(R.string.brivarix_net_not_connect));
					}
				});

			}
			return false;
		}
		return true;
	}

	public static void downLoadGif(Request request, Callback callback) {
		FirebasePerfOkHttpClient.enqueue(getClient().newCall(request), callback);
	}

	public static OkHttpClient getClient() {
		// The volatile field lets the unlocked check see a fully built client, and the lock
		// ensures only one is created.
		if (client == null) {
			synchronized (HttpUtils.class) {
				if (client == null) {
					client = OkHttpClientFactory.newClient(CONNECT_TIMEOUT_MILLIS, READ_TIMEOUT_MILLIS, WRITE_TIMEOUT_MILLIS);
				}
			}
		}
		return client;
	}

	public static String getCompleteUrl(String http) {
		return HttpConfig.getCompletedApiUrl(http);
	}

	/**
	 * Returns null on empty JSON or on any exception while building, such as a malformed url or a
	 * null header value.
	 */
	private static Request getPostRequest(String url, RequestParams2 params, Object tag) {
		long startTime = System.currentTimeMillis();
		url = handleurl(url);
		long endTime = System.currentTimeMillis();

		LogUtils.e("handle url "+url +" useTime:"+ (endTime - startTime));
		String postContent = params.toJson();
		if (TextUtils.isEmpty(postContent)) {
			return null;
		}
		RequestBody body = RequestBody.create(JSON, postContent);
		try {
			LocalUser localUser = User.getLocalUser();
			// A logged-out user sends uid 0 and an empty token; a null token becomes the text
			// "null" through String.valueOf.
			long uid = 0;
			String token = "";
			if (localUser != null) {
				uid = localUser.uid;
				token = localUser.token;
			}
			Request request = new Request.Builder()
					.url(url)
					.addHeader("x-auth-userId", String.valueOf(uid))
					.addHeader("x-auth-token", String.valueOf(token))
					.addHeader("channel", BaseAppInfoManager.get().channel)
					.addHeader("app", BaseAppInfoManager.get().app)
					.addHeader("appid", String.valueOf(LiveConfig.getInstance().getAppid()))
					.addHeader("version", String.valueOf(BaseAppInfoManager.get().version))
					.addHeader("term", "0")
					.addHeader("udid", String.valueOf(BaseAppInfoManager.get().udid))
					.post(body)
					.tag(tag)
					.build();

			return request;
		} catch (Exception e) {
			if (HttpConfig.DEV_MODEL) {
				e.printStackTrace();
			}
			return null;
		}
	}

	private static Request getPostStringRequest(String url, String string, Object tag) {
		url = handleurl(url);

		LogUtils.i("\n" + "url:" + url + "\n" + "param:" + string);
		RequestBody body = RequestBody.create(CHECKUPDATE, string);
		return new Request.Builder().url(url).post(body).tag(tag).build();
	}

	public static String handleurl(String url) {
		/*url处理*/
		String reallyUrl;
		if (!(url.startsWith(HTTP) || url.startsWith(HTTPS))) {
			reallyUrl = getCompleteUrl(url);
		} else {
			reallyUrl = url;
		}
		// Unlike HttpUtilNew.handleurl, no HTTP DNS resolution is applied.
		reallyUrl = BackupDominManager.getInstance().replaceUrl(reallyUrl);
		return reallyUrl;
	}

	public static boolean needSync() {
		// Value comes straight from the server config flag androidNewRequest.
		return ConfigFromServer.get().androidNewRequest;
	}

	static void notifyHandlerStart(final HttpHandler handler) {
		if (handler != null) {
			SchedulerUtils.runOnUiThread(new Runnable() {
				@Override public void run() {
					handler.onStart();
				}
			});

		}
	}

	/**
	 * 异步post请求
	 */
	public static INetTask post(String mCurrentUrl, RequestParams2 mCurrentParams, final HttpHandler handler) {
		Request request;

		// handler must not be null because its url and params fields are set before anything else.
		handler.mCurrentParams = mCurrentParams;
		handler.mCurrentUrl = mCurrentUrl;

		INetTask task = new BaseHttpTask();

		long start = System.currentTimeMillis();
		request = getPostRequest(mCurrentUrl, mCurrentParams, null);

		// The task is returned unstarted here; if the request is null, checkNetWoek is skipped, so
		// the handler hears nothing at all.
		if (request == null || !checkNetWoek(handler)) {
			return task;
		}
		// The task gets the request and shared client before toCallback starts delivery to the
		// handler.
		task.setRequest(request, getClient());
		task.toCallback(handler);
		return task;
	}

	/**
	 * 同步post请求方法
	 */
	public static String postSync(String url, RequestParams2 params) {
		Request request;
		Response response;
		// Blocks the calling thread and returns the body text even for non-2xx responses; null for
		// empty params, when offline (after a toast), or on IOException.
		request = getPostRequest(url, params, null);

		if (request == null || !checkNetWoek(null)) {

			return null;
		}
		try {
			response = FirebasePerfOkHttpClient.execute(getClient().newCall(request));
			// string() reads the whole body and closes it.
			return response.body().string();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}



	/**
	 * handler may be null here; the task then only holds the request and client, and an offline
	 * check shows a toast instead.
	 */
	public static INetTask tagPost(String url, RequestParams2 params, Object tag, HttpHandler handler) {
		Request request = getPostRequest(url, params, tag);
		INetTask  task = new BaseHttpTask();
		if (request == null || !checkNetWoek(handler)) {
			return task;
		}
		task.setRequest(request, getClient());
		if (handler != null) {
			task.toCallback(handler);
		}

		return task;
	}

	/**
	 * No connectivity check is made; the callback runs on an OkHttp dispatcher thread.
	 */
	public static void postString(String url, String string, Callback callback) {
		Request request = getPostStringRequest(url, string, null);
		FirebasePerfOkHttpClient.enqueue(getClient().newCall(request), callback);
	}

}
