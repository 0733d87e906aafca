/*
 * Sends POST requests by two routes: JSON bodies from RequestParams2 are wrapped as RequestParams
 * and executed by NetGo, either asynchronously with an HttpCallBack or blocking, while
 * form-encoded string bodies go straight to an OkHttpClient through Firebase Performance tracing.
 * Every URL first passes through handleurl, which completes relative paths against the API base,
 * lets BackupDominManager swap the domain and, when server config asks, applies HTTP DNS
 * resolution. getClient prefers the client held by OkHttpExecutor and otherwise lazily builds its
 * own with 15-second timeouts.
 */
package cn.brivarix.live.util.network;

import android.accounts.NetworkErrorException;
import android.text.TextUtils;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.constants.HttpConfig;
import cn.brivarix.live.constants.HttpDnsResolveUtils;
import cn.brivarix.live.main.MainApplication;
import cn.brivarix.live.manager.BackupDominManager;
import cn.brivarix.live.network.NetGo;
import cn.brivarix.live.network.call.HttpCallBack;
import cn.brivarix.live.network.request.RequestMethod;
import cn.brivarix.live.network.request.RequestParams;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.NetworkUtil;
import cn.brivarix.live.util.SchedulerUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.network.okhttp.OkHttpExecutor;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import app.network.RequestParams2;

public class HttpUtilNew {
	public static final String HTTP = "http";
	public static final String HTTPS = "https";
	public static final String TAG = "App/" + HttpUtilNew.class.getSimpleName();
	private static volatile OkHttpClient client;
	private static final long CONNECT_TIMEOUT_MILLIS = 15 * 1000;
	private static final long READ_TIMEOUT_MILLIS = 15 * 1000;
	private static final long WRITE_TIMEOUT_MILLIS = 15 * 1000;
	static final MediaType JSON = MediaType
			.parse("application/json; charset=utf-8");
	static final MediaType CHECKUPDATE = MediaType
			.parse("application/x-www-form-urlencoded; charset=UTF-8");
	private static boolean Test = true;

	/**
	 * Makes the first call, then retries while the response is not 2xx, so there are at most three
	 * attempts; for example 500, 500, 200 returns the 200 with tryCount at 2, while three failures
	 * return the last failing response. Exceptions are printed in dev mode and rethrown unchanged.
	 */
	public static class RetryInterceptor implements Interceptor {

		@Override
		public Response intercept(Chain chain) throws IOException {
			try {
				Request request = chain.request();
				Response response = chain.proceed(request);

				// retry up to two more times while the response is unsuccessful
				int tryCount = 0;
				while (!response.isSuccessful() && tryCount < 2) {
					// The failed response is closed before another proceed so its body and
					// connection are released.
					response.close();
					response = chain.proceed(request);
					tryCount++;
				}

				return response;
			} catch (Exception e) {
				if (HttpConfig.DEV_MODEL) {
					e.printStackTrace();
				}
				throw e;
			}
		}

	}

	/**
	 * Handler whose onSuccess ignores its arguments.
	 */
	private static HttpHandler nullHttpHandler = new HttpHandler() {

		@Override
		public void onSuccess(ServerTip tip, Object data) {

		}
	};

	public static void cancelRequest(Object tagtest) {
	}

	/**
	 * Sends the caller's request asynchronously on the client from getClient; the callback runs on
	 * an OkHttp dispatcher thread, not the UI thread.
	 */
	public static void downLoadGif(Request request, Callback callback) {
		FirebasePerfOkHttpClient.enqueue(getClient().newCall(request), callback);
	}

	public static OkHttpClient getClient() {
		// While Test is set and OkHttpExecutor already has a client, that shared client is used
		// and the local one is never built.
		if (Test) {
			if (OkHttpExecutor.getClient() != null){
				return OkHttpExecutor.getClient();
			}
		}

		if (client == null) {
			OkHttpClient.Builder builder = new OkHttpClient.Builder();
			builder.connectTimeout(CONNECT_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
			builder.readTimeout(READ_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
			builder.writeTimeout(WRITE_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
			client = builder.build();
		}
		return client;
	}

	public static String getCompleteUrl(String http) {
		return HttpConfig.getCompletedApiUrl(http);
	}

	/**
	 * Returns null when the params serialize to an empty JSON string or the builder throws, and
	 * callers treat null as nothing to send; url resolution time is logged.
	 */
	private static RequestParams getPostRequestParams(String url,
													  RequestParams2 params, Object tag) {
		long startTime = System.currentTimeMillis();

		url = handleurl(url);

		long endTime = System.currentTimeMillis();

		LogUtils.i("handle url  "+(endTime-startTime));

		String postContent = params.toJson();
		if (TextUtils.isEmpty(postContent)) {
			return null;
		}
		try {
			RequestParams request = new RequestParams.Builder()
					.method(RequestMethod.POST)
					.url(url)
					.body(postContent)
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

	/**
	 * The string is sent unchanged under the form-urlencoded type, so it must already be encoded
	 * as key=value pairs.
	 */
	private static Request getPostStringRequest(String url, String string,Object tag) {

		url = handleurl(url);
		LogUtils.i("\n" + "url:" + url + "\n" + "param:" + string);

		RequestBody body = RequestBody.create(CHECKUPDATE, string);

		Request request = new Request.Builder().url(url).post(body).tag(tag).build();


		return request;
	}

	public static String handleurl(String url) {
		String reallyUrl;
		// The url must not be null; a path such as "user/info" is completed against the API base,
		// while anything starting with "http", including "https", is kept.
		if (!(url.startsWith(HTTP)||url.startsWith(HTTPS))) {
			reallyUrl = getCompleteUrl(url);
		} else {
			reallyUrl = url;
		}
		reallyUrl=BackupDominManager.getInstance().replaceUrl(reallyUrl);
		// DNS resolution runs last so it acts on the host chosen after the backup-domain swap.
		if (ConfigFromServer.get().isNeedDnsParse) {
			reallyUrl = HttpDnsResolveUtils.getResolvedUrl(reallyUrl);
		}
		return reallyUrl;
	}

	/**
	 * Posts onStart to the UI thread; a null handler is ignored.
	 */
	static void notifyHandlerStart(final HttpHandler handler) {
		if (handler != null) {
			SchedulerUtils.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					handler.onStart();
				}
			});
		}
	}


	public static void post(String url, RequestParams2 params, HttpCallBack callBack) {
		// When offline, the callback gets a NetworkErrorException carrying the localized message
		// and the tip's errno; without a callback only a toast is shown, and nothing is sent
		// either way.
		if (!NetworkUtil.connected()) {
			if (callBack != null) {
				ServerTip fail = new ServerTip();
				fail.desc = MainApplication.get().getString(R.string.brivarix_net_not_connect);
				callBack.onFailure(new NetworkErrorException(fail.desc), fail.errno);
			}else {
				ToastUtils.showShort(MainApplication.get().getString(R.string.brivarix_net_not_connect));
			}
			return;
		}
		RequestParams request = getPostRequestParams(url, params, null);
		// An empty body returns here without any callback being told.
		if (request == null) {
			return;
		}

		NetGo.getInstance().execute(request, callBack);

	}

	/**
	 * Adapts an HttpHandler to NetGo through CompatibleCallBack and attaches the tag; no
	 * connectivity check is made.
	 */
	public static void postCompatible(String url, RequestParams2 params, Object tag, HttpHandler handler) {
		CompatibleCallBack callBack = new CompatibleCallBack<>(handler);
		RequestParams request = getPostRequestParams(url, params, tag);
		NetGo.getInstance().execute(request, callBack);
	}
	/**
	 * Like post but attaches a tag and skips the connectivity check.
	 */
	public static void tagPost(String url, RequestParams2 params, Object tag, HttpCallBack callBack) {
		RequestParams request = getPostRequestParams(url, params, tag);
		if (request == null) {
			return;
		}
		NetGo.getInstance().execute(request, callBack);

	}

	public static void postStringNew(String url, String string,Callback callback) {
		Request request = getPostStringRequest(url, string,null);
		FirebasePerfOkHttpClient.enqueue(getClient().newCall(request), callback);

	}

	/**
	 * Blocks the calling thread; returns the response content, or null for empty params or any
	 * exception thrown by NetGo.
	 */
	public static String postSync(String url, RequestParams2 params) {
		RequestParams request = getPostRequestParams(url, params, null);
		if (request == null) {
			return null;
		}
		try {
			return NetGo.getInstance().executeSync(request).content;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
