/*
 * Asks the server whether a batch of files may be downloaded now. If allowed, it starts the
 * download after the server's wait; if not, it checks again after that wait. checkDownLoadFiles
 * sends the request. Its success handler chooses startDownload or downloadRecheck, and its failure
 * handler passes to retry, which calls checkDownLoadFiles again. The latest list and flag live in
 * fields, so the start report, the end report and the callback all use the most recent batch.
 * waitTime marks the first check, so the start report carries the whole time spent across rechecks
 * and retries.
 */
package cn.brivarix.live.service;

import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.module.base.ILifeCycle;
import cn.brivarix.live.rx.DisposeErrorHandlerSubscriber;
import cn.brivarix.live.rx.ErrorHandlerObserver;
import cn.brivarix.live.sdk.core.LiveCore;
import cn.brivarix.live.service.bean.FileReportEventBean;
import cn.brivarix.live.service.bean.GiftDownloadCheckBean;
import cn.brivarix.live.service.control.DownloadReportEndControl;
import cn.brivarix.live.service.control.DownloadReportStartControl;
import cn.brivarix.live.util.JsonUtils;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.network.HttpHandler;

import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class DownLoadCheckManager implements ILifeCycle {
    private final static String TAG = "DownLoadCheckManager";

    /**
     * Pending start timer; startDownload disposes an older one before storing a new one, so only
     * the newest start can fire the callback.
     */
    private Disposable downLoadDisposable;
    private Disposable recheckDisposable;
    /**
     * Together with retryCount, which only ever grows here, this allows at most three failure
     * retries over the life of this instance.
     */
    private final int RETRY_MAX = 3;
    private final int RETRY_TIME = 5;//seconds

    private int retryCount = 0;

    /**
     * Flag passed to the server and replaced by the one each successful check returns. The start
     * and end reports send whatever value it holds when they run.
     */
    public String downloadFlag;
    public List<FileReportEventBean> gids;

    public DownLoadCheckManager() {

    }
    /**
     * Time in milliseconds of the first check, -1 until then. It is set only while still -1, so
     * rechecks and retries never move it.
     */
    private long waitTime = -1L;
    /**
     * Runs on the main thread once the server allows the download and its wait has passed.
     */
    public interface CheckCallBack{
        void startDownload();
    }

    /**
     * A null or empty list only logs and returns, with no request and no callback. Otherwise the
     * list and flag are stored before the request, so the fields describe the batch being checked.
     */
    public void checkDownLoadFiles(List<FileReportEventBean> gids, String downloadFlag, CheckCallBack callBack) {
        if (gids != null && gids.size() != 0) {
            this.gids = gids;
            if (waitTime == -1) {
                waitTime = System.currentTimeMillis();
            }
            this.downloadFlag = downloadFlag;
            NetWorkWarpper.downloadCheck(gids, downloadFlag, new HttpHandler<GiftDownloadCheckBean>() {
                @Override
                public void onSuccess(ServerTip tip, GiftDownloadCheckBean downloadCheckBean) {
                    LogUtils.i(TAG, "downloadCheck onSuccess  " +downloadCheckBean.toString());
                    // The server's flag replaces the stored one before any branch, so both a
                    // recheck and the start report use the new flag.
                    DownLoadCheckManager.this.downloadFlag = downloadCheckBean.flag;
                    // Only the first entry's type goes into the event. A null first entry stops
                    // here: no start, no recheck and no event.
                    if (gids.get(0) == null) {
                        return;
                    }
                    // In debug mode the server's answer and wait are ignored and the download
                    // starts at once, with no event sent.
                    if (LiveCore.isDebugModel()) {
                        startDownload(0, callBack);
                        return;
                    }
                    String event_string = null;
                    // Status is 1 when downloadable and 0 otherwise; for example, a downloadable
                    // entry of type 2 gives {"status":1,"type":2}.
                    if (downloadCheckBean.downloadable()) {
                        event_string = String.format(CHECK_EVENT_FORMAT, 1, gids.get(0).type);
                        startDownload(downloadCheckBean.waitSeconds, callBack);
                    } else {
                        event_string = String.format(CHECK_EVENT_FORMAT, 0, gids.get(0).type);
                        // Waits the server's waitSeconds, then runs a full new check with the flag
                        // just received.
                        downloadRecheck(downloadCheckBean, gids, downloadCheckBean.flag, callBack);
                    }
                    // The event is sent right after the timer is scheduled, not when it fires.
                    NetWorkWarpper.giftChangeEvent("download_check", event_string, "OK", "");
                }

                @Override
                public void onFailure(ServerTip tip) {
                    super.onFailure(tip);
                    LogUtils.e(TAG, "downloadCheck onFailure");
                    NetWorkWarpper.giftChangeEvent("download_check", "", "ERROR", JsonUtils.toJSONString(tip));
                    retry(gids, downloadFlag, callBack);
                }
            });
        } else {
            LogUtils.e(TAG, "gids is empty");
        }

    }

    /**
     * Two integer placeholders: the check status first, then the file type.
     */
    private String CHECK_EVENT_FORMAT = "{\"status\":%d,\"type\":%d}";

    /**
     * A wait of 0 seconds fires the timer at once. The call back into checkDownLoadFiles always
     * runs on the main thread.
     */
    private void downloadRecheck(GiftDownloadCheckBean giftDownloadCheckBean, List<FileReportEventBean> gids, String downloadFlag, CheckCallBack callBack) {
        // This timer is stored, so onDestroy cancels a pending recheck.
        recheckDisposable = Observable.timer(giftDownloadCheckBean.waitSeconds, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposeErrorHandlerSubscriber<Object>() {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        LogUtils.i(TAG, "downloadRecheck  onComplete");
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LogUtils.e(TAG, "downloadRecheck  onError");
                    }

                    @Override
                    public void onNext(Object o) {
                        LogUtils.i(TAG, "downloadRecheck  onNext");
                        // This is a full new check, so if it fails it also goes through retry and
                        // uses up the same retry count.
                        checkDownLoadFiles(gids, downloadFlag, callBack);
                    }
                });
    }

    /**
     * Once three retries have been used, further failures end here silently, with no callback and
     * no further check.
     */
    private void retry(List<FileReportEventBean> gids, String downloadFlag, CheckCallBack callBack) {
        if (retryCount >= RETRY_MAX) {
            return;
        }
        LogUtils.e(TAG, "invokeRetry  retryCount = " + retryCount);
        // Example: on the first failure the count goes from 0 to 1 and a new check runs after 5 s.
        // The fourth failure finds 3 and stops.
        retryCount++;
        Observable.timer(RETRY_TIME, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlerObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        // The retry runs on the main thread and reuses the flag of the failed
                        // attempt.
                        checkDownLoadFiles(gids, downloadFlag, callBack);
                    }
                });
    }

    /**
     * waitSeconds comes from the server, or is 0 in debug mode. The callback runs on the main
     * thread after that many seconds.
     */
    private void startDownload(int waitSeconds, CheckCallBack callBack) {
        // If a second check succeeds while an earlier start is still waiting, the earlier start is
        // dropped, so the callback fires once.
        if (downLoadDisposable != null && !downLoadDisposable.isDisposed()) {
            downLoadDisposable.dispose();
        }
        downLoadDisposable = Observable.timer(waitSeconds, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposeErrorHandlerSubscriber<Object>() {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        LogUtils.i(TAG, "startDownload  onComplete");
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LogUtils.e(TAG, "startDownload  onError");
                    }

                    @Override
                    public void onNext(Object o) {
                        LogUtils.i(TAG, "startDownload  onNext");
                        // Elapsed milliseconds since the first check. For example, 3000 means
                        // 3 s. It is -1 if waitTime was never set.
                        long waitMillis = waitTime != -1L ? System.currentTimeMillis() - waitTime : -1L;
                        DownloadReportStartControl control = new DownloadReportStartControl();
                        control.reportStart(gids, downloadFlag, waitMillis);
                        callBack.startDownload();
                    }
                });
    }

    /**
     * 下载完成上报
     */
    public void downloadReportEnd() {
        // Sends the list and flag from the most recent check. If no check has stored a list yet,
        // gids is still null.
        new DownloadReportEndControl().downloadReportEnd(gids, downloadFlag);
    }

    /**
     * The pending start and recheck timers are cancelled. Retry timers keep running.
     */
    @Override
    public void onDestroy() {
        if (recheckDisposable != null && !recheckDisposable.isDisposed()) {
            recheckDisposable.dispose();
            recheckDisposable = null;
        }
        if (downLoadDisposable != null && !downLoadDisposable.isDisposed()) {
            downLoadDisposable.dispose();
            downLoadDisposable = null;
        }
    }
}
