/*
 * Interceptor that times each request and records its path, city, network type, status code and
 * the operator read from SPConfigUtil in a LogRequest. Each record is pushed onto a static
 * subject. The constructor subscribes to that subject, which groups records into batches of 40 and
 * only logs each batch's size.
 */
package cn.brivarix.live.util.network.okhttp;

import cn.brivarix.live.bean.req.LogRequest;
import cn.brivarix.live.constants.NetworkStatus;
import cn.brivarix.live.main.MainApplication;
import cn.brivarix.live.rx.DisposeErrorHandlerSubscriber;
import cn.brivarix.live.util.LocationUtils;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.NetworkUtil;
import cn.brivarix.live.util.SPConfigUtil;

import java.io.IOException;
import java.util.List;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

@Deprecated
public class ReportInterceptor implements Interceptor {
    private static final String TAG = "App/" + ReportInterceptor.class.getSimpleName();
    public static int NET_WIFI = 0;
    public static int NET_4G = 1;
    public static int NET_3G = 2;
    /**
     * toSerialized lets interceptors on several OkHttp threads call onNext concurrently. The
     * subject is shared by all instances, so each constructed interceptor adds another subscriber
     * that sees every record.
     */
    public static Subject<LogRequest> reportObservable = PublishSubject.<LogRequest>create().toSerialized();
    private static int CACHE_COUNT = 40;
    private LogListener listener;

    public ReportInterceptor() {
        initReport();
    }

    interface LogListener {
        void onLogback(LogRequest logRequest);
    }

    /**
     * Does nothing, so the network and path messages passed to it are discarded.
     */
    private void toast(String str) {}

    private String getApi(HttpUrl httpUrl) {
        String path = httpUrl.encodedPath();
        toast(path);
        return path;
    }

    /**
     * Maps wifi to 0, 4G to 1 and every other state to 2, using a fresh lookup of the detailed
     * network state.
     */
    private int getNetType(NetworkStatus networkStatus) {
        NetworkStatus networkStatus2 = NetworkUtil.getNetworkStateDetial(MainApplication.get());
        int i;
        if (networkStatus2 == NetworkStatus.wifi) {
            toast("wifi onLine");
            i = NET_WIFI;
        } else if (networkStatus2 == NetworkStatus.NET_4G) {
            toast("4g onLine");
            i = NET_4G;
        } else {
            toast("3g/2g onLine");
            i = NET_3G;
        }
        return i;
    }

    private void initReport() {
        // buffer emits only full lists of 40. With 85 records, two lists go out and five wait for
        // later records.
        reportObservable.subscribeOn(io.reactivex.schedulers.Schedulers.io()).buffer(CACHE_COUNT).subscribeWith(new DisposeErrorHandlerSubscriber<List<LogRequest>>() {

            @Override
            public void onNext(List<LogRequest> list) {
                super.onNext(list);

                if (list.size() <= 0) {
                    return;
                }

                int logcount = list.size();
                LogUtils.e(TAG, "reportObservable  got log size --> " + logcount);
            }
        });
    }

    private void saveReportLog(LogRequest logRequest) {
        this.reportObservable.onNext(logRequest);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        LogRequest logRequest = new LogRequest();
        // The start time is taken before proceed, so the span from start to end covers the rest of
        // the chain and the network exchange.
        logRequest.setStart_time(System.currentTimeMillis());

        logRequest.setApi(getApi(request.url()));
        logRequest.setArea(LocationUtils.getLocationCity());
        logRequest.setNet(getNetType(NetworkUtil.getNetworkState(MainApplication.get())));

        try {
            Response response = chain.proceed(request);//拿到原始请求的结果
            logRequest.setEnd_time(System.currentTimeMillis());

            logRequest.setCode(response.code());

            logRequest.setOperator(SPConfigUtil.load("SP_ISP"));

            //保存记录
            saveReportLog(logRequest);

            return response;
        } catch (IOException e) {
            // If proceed throws, the exception propagates and nothing is reported for this
            // request.
            throw e;
        }
    }

    public void setListener(LogListener listener) {
        this.listener = listener;
    }
}
