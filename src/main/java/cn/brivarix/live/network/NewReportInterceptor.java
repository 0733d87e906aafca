/*
 * Times every HTTP call that passes through the OkHttp chain and reports the results in batches to
 * the probe host's monitor endpoint. intercept fills a LogRequest with start and end times, path,
 * city, network type, HTTP status, operator key and an application code read from the body. It
 * then pushes the entry into a static serialized subject. Each constructed instance adds its own
 * subscription to that subject, and every subscription receives every entry, groups entries forty
 * at a time and posts each group as a JSON array.
 */
package cn.brivarix.live.network;

import android.text.TextUtils;

import cn.brivarix.live.bean.req.LogRequest;
import cn.brivarix.live.constants.HttpConfig;
import cn.brivarix.live.rx.DisposeErrorHandlerSubscriber;
import cn.brivarix.live.util.LocationUtils;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.SPConfigUtil;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Objects;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSource;

import app.network.BizErrorObserver;
import app.network.HttpApi;
import app.network.RequestParams2;
import app.util.NetworkTypeHelper;

import io.reactivex.schedulers.Schedulers;

public class NewReportInterceptor implements Interceptor {

    private static final String TAG = "App/" + NewReportInterceptor.class.getSimpleName();
    //定义常量 网络类型--> wifi网络
    public static int NET_WIFI = 0;
    //定义常量 网络类型--> 4G网络
    public static int NET_4G = 1;
    //定义常量 网络类型--> 3G网络
    public static int NET_3G = 2;
    //定义常量 网络类型--> 2G网络
    public static int NET_2G = 3;

    /**
     * Serialized so that intercept calls from several OkHttp threads can push into it at the same
     * time.
     */
    public static Subject<LogRequest> reportObservable = PublishSubject.<LogRequest>create().toSerialized();

    /**
     * Batch size. A batch is sent only once this many entries have arrived, so any smaller number
     * of pending entries waits.
     */
    private static int CACHE_COUNT = 40;

    private LogListener listener;

    public NewReportInterceptor() {
        initReport();
    }

    private String getApi(HttpUrl httpUrl) {
        String s = httpUrl.encodedPath();
        toast(s);
        return s;
    }

    private void toast(String api) {
    }

    /**
     * buffer collects entries into lists of CACHE_COUNT. For example, the 40th logged call
     * triggers one POST that carries all 40 entries, and the size check skips an empty list.
     */
    private void initReport() {
        reportObservable.subscribeOn(Schedulers.io())
                .buffer(CACHE_COUNT)
                .subscribeWith(new DisposeErrorHandlerSubscriber<List<LogRequest>>() {
                    @Override
                    public void onNext(List<LogRequest> logRequests) {
                        super.onNext(logRequests);
                        if (logRequests.size() <= 0) {
                            return;
                        }
                        int logNum = logRequests.size();
                        LogUtils.e(TAG, "reportObservable  got log size --> " + logNum);
                        logReport(logRequests);
                    }
                });
    }

    /**
     * Each entry becomes one JSON object with the nine fields below, and the whole array is the
     * request entity. The plain BizErrorObserver means the result is not used here.
     */
    private void logReport(List<LogRequest> logRequests) {
        String requestUrl = HttpConfig.getProbeDomainUrl() + "api/monitor";
        RequestParams2 requestParams = new RequestParams2();

        JSONArray jsonArray = new JSONArray();
        for (LogRequest logRequest : logRequests) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("api", logRequest.getApi());
            jsonObject.put("start_time", logRequest.getStart_time());
            jsonObject.put("end_time", logRequest.getEnd_time());
            jsonObject.put("net", logRequest.getNet());
            jsonObject.put("code", logRequest.getCode());
            jsonObject.put("platform", logRequest.getPlatform());
            jsonObject.put("area", logRequest.getArea());
            jsonObject.put("operator", logRequest.getOperator());
            jsonObject.put("http_status", logRequest.getHttp_status());
            jsonArray.add(jsonObject);
        }
        requestParams.setEntity(jsonArray);
        HttpApi.doPost(requestUrl, requestParams, String.class)
                .subscribe(new BizErrorObserver<String>());
    }

    private void saveReportLog(LogRequest logRequest) {
        reportObservable.onNext(logRequest);
    }

    /**
     * Reads the business code from the errno field of the JSON body. The code is -2 when the
     * status is not 200 or the body is missing or empty, and -3 when the body is not JSON or has
     * no integer errno.
     */
    private void setAppCode(LogRequest request, Response response) throws IOException {
        if (response == null || response.code() != 200 || response.body() == null || response.body().source() == null) {
            request.setCode(-2);
            return;
        }

        BufferedSource source = response.body().source();
        // Loading the whole body into the buffer and reading from a clone leaves the stream
        // unread, so callers further up still get the full body.
        source.request(Long.MAX_VALUE); // Buffer the entire body.
        Buffer buffer = source.buffer();
        try {
            String body = buffer.clone().readString(Charset.forName("UTF-8"));
            if (!TextUtils.isEmpty(body)) {
                org.json.JSONObject jsonObject = new org.json.JSONObject(body);
                request.setCode(jsonObject.getInt("errno"));
            } else {
                request.setCode(-2);
            }
        } catch (Exception e) {
            e.printStackTrace();
            request.setCode(-3);
        }
    }

    /**
     * The start time is taken before proceeding and the end time after, so the pair spans the
     * network exchange. An IOException while reading the body is printed and the response is still
     * returned, but one thrown by proceed propagates.
     */
    @Override
    public Response intercept(Chain chain) throws IOException {
        //设置request 开始时间
        Request request = chain.request();
        LogRequest logRequest = new LogRequest();
        logRequest.setStart_time(System.currentTimeMillis());
        logRequest.setApi(getApi(request.url()));
        logRequest.setArea(LocationUtils.getLocationCity());
        logRequest.setNet(NetworkTypeHelper.getNewNetType());

        Headers headers = request.headers();
        headers.toString();

        Response response = chain.proceed(request);
        if (response != null) {
            try {
                //设置结束时间
                logRequest.setEnd_time(System.currentTimeMillis());
                logRequest.setHttp_status(response.code());
                String isp_key = SPConfigUtil.load("SP_ISP");
                logRequest.setOperator(isp_key);
                setAppCode(logRequest, response);
                saveReportLog(logRequest);
            } catch (IOException e) {
                Objects.toString(request.url());
                e.printStackTrace();
            }
        }
        return response;
    }

    public void setListener(LogListener logListener) {
        listener = logListener;
    }

    interface LogListener {
        void onLogback(LogRequest logRequest);
    }
}
