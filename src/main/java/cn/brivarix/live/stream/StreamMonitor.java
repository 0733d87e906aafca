/*
 * Sends monitoring data to the probe domain for one room. A play event is a PlayMonitorReq posted
 * to play_event, carrying the room id, the static headSet flag, and the location and ISP loaded
 * from shared preferences. enableStreamUpload(true) sends a HEART_BEAT play event at once and then
 * every 30 seconds, until it is disabled or onDestroy runs. A publish sample is packed into a
 * HeartbeatReq, flattened by reflection into parameters and posted to heartbeat, and its response
 * is ignored.
 */
package cn.brivarix.live.stream;

import cn.brivarix.live.bean.PlayMonitorReq;
import cn.brivarix.live.constants.HttpConfig;
import cn.brivarix.live.module.base.CommonObserver;
import cn.brivarix.live.module.base.ILifeCycle;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.SPConfigUtil;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import app.network.BizErrorObserver;
import app.network.HttpApi;
import app.network.RequestParams2;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class StreamMonitor implements IStreamMonitor, ILifeCycle {
    private final static String TAG = "StreamMonitor";
    private Disposable streamDisposable;
    /**
     * Seconds between heartbeat play events, read only when the timer subscription is created.
     */
    private static int TIME_INTERVAL_HEARTBEAT = 30;
    /**
     * Static, so one value is shared by every instance and copied into each play event as heatSet.
     */
    public static boolean headSet;
    private long mRoomId;

    public StreamMonitor(long mRoomId) {
        this.mRoomId = mRoomId;
    }

    public void enableStreamUpload(boolean enable) {
        if (enable) {
            // Keeps only one timer at a time; enabling again while one runs does nothing.
            if (streamDisposable == null) {
                // An initial delay of 0 sends the first heartbeat immediately, followed by one
                // every 30 seconds.
                streamDisposable = Observable.interval(0, TIME_INTERVAL_HEARTBEAT, TimeUnit.SECONDS)
                        .subscribeWith(new CommonObserver<Long>() {
                            @Override
                            public void onNext(Long value) {
                                uploadPlayEvent(PlayMonitorReq.PLAY_MONITOR_TYPE.HEART_BEAT);
                            }
                        });
            }
        } else {
            // Clearing the handle lets a later enable start a fresh timer.
            if (streamDisposable != null && !streamDisposable.isDisposed()) {
                streamDisposable.dispose();
                streamDisposable = null;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Stops the heartbeat timer so it does not keep firing after the owner is destroyed.
        enableStreamUpload(false);
    }

    private void invokeUpload(PlayMonitorReq playMonitorReq) {
        String url = HttpConfig.getProbeDomainUrl() + "play_event";
        RequestParams2 requestParams = new RequestParams2();
        requestParams.setEntity(playMonitorReq);
        // The response is not passed back to the caller.
        HttpApi.doPost(url, requestParams, String.class)
                .subscribeWith(new BizErrorObserver<String>());
    }

    @Override
    public void uploadPlayEvent(PlayMonitorReq.PLAY_MONITOR_TYPE type) {
        // Uses 0 as the subtype when none is given.
        uploadPlayEvent(type, 0);
    }

    @Override
    public void uploadPublishEvent(String stream_url, String location, String isp, long rid,
                                   double cfps, double vencFps, double fps, double bps,
                                   double cpuAppUsage, double cpuTotalUsage) {
        HeartbeatReq heartbeatReq = new HeartbeatReq();
        heartbeatReq.stream_url = stream_url;
        heartbeatReq.location = location;
        heartbeatReq.isp = isp;
        heartbeatReq.rid = rid;
        heartbeatReq.cfps = cfps;
        heartbeatReq.vencFps = vencFps;
        heartbeatReq.fps = fps;
        // Truncates the bitrate to an int, so 1500.9 becomes 1500.
        heartbeatReq.bps = (int) bps;
        heartbeatReq.cpuAppUsage = cpuAppUsage;
        heartbeatReq.cpuTotalUsage = cpuTotalUsage;

        RequestParams2 entity = new RequestParams2();
        try {
            // 通过反射把 HeartbeatReq 的字段逐个放入请求参数
            Field[] fields = HeartbeatReq.class.getDeclaredFields();
            for (Field f : fields) {
                entity.add(f.getName(), f.get(heartbeatReq));
            }
        } catch (IllegalAccessException e) {
            // An access failure ends the loop, and the fields already added are still sent.
            LogUtils.e(TAG, e);
        }

        String url = HttpConfig.getProbeDomainUrl() + "heartbeat";
        // The request runs on the io scheduler and is observed on the main thread; the observer
        // does nothing with either the result or an error.
        HttpApi.doPost(url, entity, String.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String value) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void uploadPlayEvent(PlayMonitorReq.PLAY_MONITOR_TYPE type, int subtype) {
        // Any throwable from building or sending the event is logged rather than passed to the
        // caller, such as the heartbeat timer.
        try {
            PlayMonitorReq playMonitorReq = new PlayMonitorReq();
            playMonitorReq.type = type;
            playMonitorReq.subtype = subtype;
            playMonitorReq.location = SPConfigUtil.load("SP_LOCATION");
            playMonitorReq.isp = SPConfigUtil.load("SP_ISP");
            playMonitorReq.rid = mRoomId;
            playMonitorReq.heatSet = headSet;
            invokeUpload(playMonitorReq);
            // Logged once the upload has been started, not once it has finished.
            LogUtils.i(TAG, "play monitor: " + type + "," + subtype);
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
        }
    }
}
