/*
 * Downloads gift files with FileDownloader through one shared instance, keeping a key of URL plus
 * output path for each running download so the same pair is not started twice. start passes a task
 * to executeDownLoadTask, whose listener calls removeDownLoadTask on success or error; failed
 * tasks are stored with their callbacks. When no download is running, either everything succeeded
 * and an RxBus completion event is posted, or the failed batch is scheduled for a delayed retry
 * whose wait grows by one minute each round. Once the round limit is passed, the remaining
 * failures get a final failure callback and all counters reset.
 */
package cn.brivarix.live.service;

import android.text.TextUtils;

import cn.brivarix.live.main.MainApplication;
import cn.brivarix.live.rx.ErrorHandlerObserver;
import cn.brivarix.live.util.ListUtils;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.xlog.XLogUtils;

import com.hwangjr.rxbus.RxBus;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class GiftDownloader {

    private static final String TAG = "GiftDownloader";
    /**
     * retryDownload gives up when mRetryCount exceeds this, so with 3 the retries wait 1, 2 and 3
     * minutes, and the fourth call gives up.
     */
    private int mMaxRetryCount = 3;//最多重试三次
    private static volatile GiftDownloader mInstance;

    /**
     * Holds getTaskId keys of running downloads; when it becomes empty, the current batch has
     * settled and removeDownLoadTask decides between completion and retry.
     */
    private List<String> mDownloadingIdList = new ArrayList<>();
    /**
     * Filled by removeDownLoadTask on each failure and emptied when a retry round starts or the
     * retry limit is reached.
     */
    private List<GiftDownloadTask> mDownloadFailedList = new ArrayList<>();
    private int mRetryCount;//重试次数
    /**
     * True while a retry timer is waiting, so failures that settle during the wait do not schedule
     * a second timer.
     */
    private volatile boolean mRetryPending;
    /**
     * Snapshot of the failed list taken when a retry round starts, so the failed list can be
     * cleared and refilled by the re-run tasks while this copy is iterated.
     */
    private List<GiftDownloadTask> mDownloadReadyList = new ArrayList<>();
    /**
     * Keyed like mDownloadingIdList; it is not cleared between rounds, so a re-run task finds its
     * callback again.
     */
    private Map<String, IDownCallBack> mDownloadFailedCallBackMap = new HashMap<>();
    private int mDelayRetryPeriod = 1; //延时重试时间，以分钟为单位

    /**
     * Double-checked locking; the volatile field makes sure other threads see a fully built
     * instance.
     */
    public static GiftDownloader getInstance() {
        if (mInstance == null) {
            synchronized (GiftDownloader.class) {
                if (mInstance == null) {
                    mInstance = new GiftDownloader();
                }
            }
        }
        return mInstance;
    }

    /**
     * Rejects a null task, an empty URL or a missing output file with onDownLoadFailed and changes
     * no state; a key that is already running gets onNeedNotDownload instead.
     */
    private synchronized void executeDownLoadTask(final GiftDownloadTask entity, final IDownCallBack callBack) {
        if (entity == null || TextUtils.isEmpty(entity.url)) {
            if(null != callBack){
                callBack.onDownLoadFailed("任务为空或url为空");
            }
            return;
        }

        final File outputFile = entity.outputFile;
        if(null == outputFile){
            if(null != callBack){
                callBack.onDownLoadFailed("输入路径为空");
            }
            return;
        }

        String taskId = getTaskId(entity);
        if (mDownloadingIdList.contains(taskId)) {
            LogUtils.e(TAG,"任务已经存在 不用下载: "+ taskId);
            if(null != callBack){
                callBack.onNeedNotDownload();
            }
            //如果已经在下载队列中已存在，则不用重复下载
            return;
        }

        LogUtils.e(TAG,"添加礼物任务: "+ entity.gid);
        XLogUtils.i(TAG,"添加礼物任务: "+entity.gid);

        // The key is registered before the download starts so that repeated calls during the
        // download are rejected; removeDownLoadTask removes it on every outcome.
        mDownloadingIdList.add(taskId);
        String url = entity.url;
        XLogUtils.i(TAG, "download gift url: "+entity.url);
        LogUtils.i(TAG, "download gift url: "+entity.url);
        FileDownloader.setup(MainApplication.get());
        try {
            // setForceReDownload(true) fetches the file again even if it already exists at the
            // path.
            FileDownloader.getImpl().create(url)
                    .setPath(outputFile.getAbsolutePath())
                    .setForceReDownload(true)
                    .setListener(new FileDownloadListener() {
                        @Override
                        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                            LogUtils.d(TAG, "pending>>" + task.getUrl());
                        }

                        @Override
                        protected void started(BaseDownloadTask task) {
                            LogUtils.d(TAG, "started>>" + task.getUrl());
                            XLogUtils.i(TAG, "started>>" + task.getUrl());
                            if (null != callBack) {
                                callBack.onDownLoadStart();
                            }
                        }

                        @Override
                        protected void completed(BaseDownloadTask task) {
                            LogUtils.d(TAG, "completed>>" + task.getUrl());
                            XLogUtils.i(TAG, "completed>>" + task.getUrl());
                            // Runs before onDownLoadSuccess, so when this was the last running
                            // task the RxBus completion event is posted before this callback
                            // fires.
                            removeDownLoadTask(entity, true, callBack);
                            //下载完成
                            if (null != callBack) {
                                callBack.onDownLoadSuccess();
                            }
                        }

                        @Override
                        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                            LogUtils.d(TAG, "paused>>" + task.getUrl() + ">>" + soFarBytes + "：" + totalBytes);
                        }

                        @Override
                        protected void error(BaseDownloadTask task, Throwable e) {
                            // Records the failure for a later retry before the caller hears of it;
                            // the caller gets onDownLoadFailed on each failed attempt.
                            removeDownLoadTask(entity, false, callBack);
                            if (null != e) {
                                LogUtils.d(TAG, "error>>" + task.getUrl() + ">>" + e.getMessage());
                                XLogUtils.e(TAG, "error>>" + task.getUrl() + ">>" + e.getMessage());
                            }
                            if (null != callBack) {
                                callBack.onDownLoadFailed(null!=e?e.getLocalizedMessage():"下载失败");
                            }
                        }

                        @Override
                        protected void warn(BaseDownloadTask task) {
                            LogUtils.d(TAG, "warn>>" + task.getUrl() + ">>在下载队列中(正在等待/正在下载)已经存在相同下载连接与相同存储路径的任务");
                            XLogUtils.w(TAG, "warn>>" + task.getUrl() + ">>在下载队列中(正在等待/正在下载)已经存在相同下载连接与相同存储路径的任务");
                        }

                        @Override
                        protected void retry(BaseDownloadTask task, Throwable ex, int retryingTimes, int soFarBytes) {
                            //下载重试
                            LogUtils.d(TAG, "retry>>" + task.getUrl() + ">>重试>>" + retryingTimes + ">>最大的重试次数：" + mMaxRetryCount);
                            XLogUtils.i(TAG, "retry>>" + task.getUrl() + ">>重试>>" + retryingTimes + ">>最大的重试次数：" + mMaxRetryCount);

                        }

                        @Override
                        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                            //下载进度回调
                        }
                    })
                    .start();
        }catch (Exception e){
            e.printStackTrace();
            // A failure while creating or starting the download is handled like a download error,
            // so the task also enters the failed list and the retry rounds.
            removeDownLoadTask(entity, false, callBack);
            if(null != callBack){
                callBack.onDownLoadFailed(e.getLocalizedMessage());
            }
        }

    }

    /**
     * The key is the URL followed directly by the absolute path, with no separator: URL "x" and
     * path "/g/1" give "x/g/1".
     */
    private String getTaskId(GiftDownloadTask entity) {
        return entity.url + entity.outputFile.getAbsolutePath();
    }

    /**
     * Stores a failed task and its callback only if the callback is non-null, then drops the key
     * from the running list; once that list is empty, it resets state on full success or starts a
     * retry round unless one is already waiting.
     */
    private synchronized void removeDownLoadTask(GiftDownloadTask entity, boolean isSuccess, IDownCallBack callBack) {

        String taskId = getTaskId(entity);
        if (!isSuccess) {
            LogUtils.e(TAG, "下载失败，添加到失败集合中 gid: "+ entity.gid+" url: "+ entity.url);
            mDownloadFailedList.add(entity);
            if (null != callBack) {
                mDownloadFailedCallBackMap.put(taskId, callBack);
            }
        }

        long id = entity.gid;
        //从正在下载的队列中移除
        if (ListUtils.isNotEmpty(mDownloadingIdList)) {
            if (mDownloadingIdList.contains(taskId)) {
                String flag = isSuccess?"下载成功":"下载失败";
                LogUtils.e(TAG, flag+"，移除下载礼物id："+ id);

                mDownloadingIdList.remove(taskId);
            }
        }

        // A retry round starts only after every running download has settled, so failures from the
        // same batch are retried together.
        if (ListUtils.isEmpty(mDownloadingIdList)) {
            //所有的任务都已经下载
            if (ListUtils.isEmpty(mDownloadFailedList)) {
                //全部下载成功
                LogUtils.e(TAG, "全部礼物下载成功，重置已重试数为0");
                mRetryCount = 0;
                mDelayRetryPeriod = 1;
                mDownloadFailedCallBackMap.clear();
                RxBus.get().post("EVENT_GIFT_TASK_COMPLETED", "");
            } else if (!mRetryPending) {
                //有下载失败的任务需要再次下载
                retryDownload();
            }
        }

    }

    /**
     * Counts one round per call; for example, a task that keeps failing raises the count to 1, 2,
     * 3 with waits of 1, 2 and 3 minutes, and the fourth failure gives up.
     */
    private void retryDownload() {
        mRetryCount++;
        LogUtils.e(TAG, "已下载重试次数:"+ mRetryCount);
        if (mRetryCount > mMaxRetryCount) {
            // Give-up path: callbacks of tasks still in the failed list get a final failure,
            // then the counters reset.
            LogUtils.e(TAG, "重试次数已经达到最大重试次数，不继续执行 size: "+ mDownloadFailedList.size());

            //所有下载任务都已全部完成
            for (GiftDownloadTask task : mDownloadFailedList) {
                final String taskId = getTaskId(task);
                IDownCallBack callBack = mDownloadFailedCallBackMap.get(taskId);
                if (null != callBack) {
                    callBack.onDownLoadFailed("下载失败，重试次数已达最大");
                }
            }
            mDownloadFailedList.clear();
            mDownloadFailedCallBackMap.clear();

            mRetryCount = 0;
            mDelayRetryPeriod = 1;
            RxBus.get().post("EVENT_GIFT_TASK_COMPLETED", "");
            return;
        }
        LogUtils.e(TAG, mDelayRetryPeriod + "分钟后执行失败列表的重试下载操作 size: "+ mDownloadFailedList.size());
        mRetryPending = true;
        // The timer emits once after the wait on an io thread; onNext then runs on the Android
        // main thread.
        Observable.timer(mDelayRetryPeriod, TimeUnit.MINUTES)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlerObserver<Object>() {

                    @Override
                    public void onNext(Object aLong) {
                        // The flag is cleared before the tasks re-run, so if they fail and the
                        // running list empties, the next round can be scheduled.
                        mRetryPending = false;
                        LogUtils.i(TAG, "礼物下载延迟重试开始 " + "mDelayRetryPeriod："+ getDelayRetryPeriod());
                        XLogUtils.i(TAG, "礼物下载延迟重试开始 " + "mDelayRetryPeriod："+ getDelayRetryPeriod());
                        //每次重试后延时时间增加一分钟
                        setDelayRetryPeriod(getDelayRetryPeriod() + 1);
                        //先将失败的缓存到准备重试的集合
                        mDownloadReadyList.clear();
                        // The failed list is copied before it is cleared, since re-run failures
                        // add to it again while this loop is still running.
                        mDownloadReadyList.addAll(getDownloadFailedList());
                        //再清空现在的失败缓存
                        getDownloadFailedList().clear();

                        for (GiftDownloadTask task : getDownloadReadyList()) {

                            // Only tasks with a stored callback are re-run; a task that failed
                            // without a callback is dropped here because the failed list has
                            // already been cleared.
                            IDownCallBack callBack = getDownloadFailedCallBackMap().get(getTaskIdOf(GiftDownloader.this, task));
                            if (null != callBack) {
                                runDownLoadTask(GiftDownloader.this, task, callBack);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // The failed list is kept, so a retry starts again only when a later
                        // download settles with the running list empty.
                        mRetryPending = false;
                        LogUtils.e(TAG, "礼物下载延迟重试 onError");
                        XLogUtils.e(TAG, "礼物下载延迟重试 onError");
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.i(TAG, "礼物下载延迟重试完成");
                        XLogUtils.i(TAG, "礼物下载延迟重试完成");
                    }
                });
    }

    /**
     * 添加下载任务
     */
    public void start(GiftDownloadTask task, IDownCallBack callBack) {
        executeDownLoadTask(task, callBack);
    }

    /**
     * Ignores running downloads, so it returns true while first-attempt downloads are still
     * running and none has failed yet.
     */
    public boolean isTaskCompleted() {
        LogUtils.e(TAG, "mRetryCount: " + mRetryCount);
        LogUtils.e(TAG, "mDownloadFailedList size: " + mDownloadFailedList.size());
        return mRetryCount == 0 && ListUtils.isEmpty(mDownloadFailedList);
    }


    private int getDelayRetryPeriod() {
        return mDelayRetryPeriod;
    }

    private void setDelayRetryPeriod(int delayRetryPeriod) {
        this.mDelayRetryPeriod = delayRetryPeriod;
    }

    private List<GiftDownloadTask> getDownloadFailedList() {
        return mDownloadFailedList;
    }

    /**
     * Static forwarders used from the anonymous timer observer to reach the instance's private
     * methods.
     */
    private static String getTaskIdOf(GiftDownloader downloader, GiftDownloadTask task) {
        return downloader.getTaskId(task);
    }

    private static void runDownLoadTask(GiftDownloader downloader, GiftDownloadTask task, IDownCallBack callBack) {
        downloader.executeDownLoadTask(task, callBack);
    }

    private Map<String, IDownCallBack> getDownloadFailedCallBackMap() {
        return mDownloadFailedCallBackMap;
    }

    private List<GiftDownloadTask> getDownloadReadyList() {
        return mDownloadReadyList;
    }
}
