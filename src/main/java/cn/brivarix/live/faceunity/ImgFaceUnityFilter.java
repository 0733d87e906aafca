/*
 * Loads face-sticker packages for live video and hands them to the IFaceunityManager service, both
 * for the broadcaster's current item and for short-lived gift and gesture items. getFaceUnity and
 * playGiftFaceUnity push requests into a PublishSubject. The pipeline that init subscribes
 * resolves each request from the local file and database or from the network, trying local first
 * unless a download was asked for, and passes the result to a subscriber that takes one item at a
 * time. That subscriber writes the package to the face folder and applies it, records it in the
 * database on an IO worker, and sleeps for a gift's play time. It then restores the broadcaster's
 * item, or the punish effect, and asks for the next item. init must run before any request, and it
 * also schedules a delayed download of the remote gift and gesture packages.
 */
package cn.brivarix.live.faceunity;

import android.content.Context;
import android.os.ConditionVariable;
import android.os.SystemClock;
import android.text.TextUtils;

import cn.brivarix.live.bean.FaceUnityData;
import cn.brivarix.live.bean.FaceUnityDataResp;
import cn.brivarix.live.bean.FaceunityConfig;
import cn.brivarix.live.bean.GestureFaceUnityRemoteConfig;
import cn.brivarix.live.bean.GiftFaceUnityRemoteConfig;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.constants.HttpConfig;
import cn.brivarix.live.database.DBHelper;
import cn.brivarix.live.database.FaceUnityMessage;
import cn.brivarix.live.database.FaceunityHelper;
import cn.brivarix.live.sdk.core.LivePluginProxy;
import cn.brivarix.live.service.FileCache;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.MD5Utils;
import cn.brivarix.live.util.SPConfigUtil;
import cn.brivarix.live.util.SchedulerUtils;
import cn.brivarix.live.util.StringUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.xlog.XLogUtils;

import com.faceunity.wrapper.faceunity;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.network.HttpApi;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

import io.reactivex.Flowable;

import io.reactivex.subjects.PublishSubject;

import app.util.NetworkTypeHelper;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

public class ImgFaceUnityFilter implements IFaceunityFilter {

    private static final String TAG = "App/" + ImgFaceUnityFilter.class.getSimpleName();

    private static final int SINK_NUM = 2;
    /**
     * Static, so all instances share it; set true when getFaceUnity receives an empty URL and
     * false for any other broadcaster request.
     */
    private static boolean isNoneFace = false;


    private Context mContext;
    private float[] mTexMatrix;

    private ConditionVariable mBufferReady;

    private byte[] mInputBufArray = null;
    private Object BUF_LOCK = new Object();

    private VideoDataListener dataListener;

    private int mOutFrameBuffer = -1;
    private int[] mViewPort = new int[4];


    /**
     * Static counter, read under the class lock by getFrameCount.
     */
    private static long thisFrameCount = 0;

    //是否允许sdk跑道贴图
    private boolean lanchFaceUnity = true;

    private List<GiftFaceUnityRemoteConfig> faceUnityList;
    private List<GestureFaceUnityRemoteConfig> gestureFaceUnityList;
    private FaceunityHelper faceunityHelper = new FaceunityHelper();

    private boolean hasToast = false;
    /**
     * The broadcaster's latest item, which loadAnchorProperty restores after each gift or empty
     * item and playCurrent reapplies; it starts with an empty URL and empty bytes.
     */
    private FaceUnityData thisfaceunityDataFromBroadcaster = new FaceUnityData("", new byte[0]);
    /**
     * Request queue consumed by faceUnitySubscriber once init turns it into a buffered Flowable; a
     * PublishSubject only emits to subscribers already attached, so anything pushed before init is
     * lost.
     */
    private PublishSubject<FaceUnityData> observableFormSpectators = PublishSubject.create();
    /**
     * Holds the subscriptions from getPropItem and from the gift and gesture downloads.
     */
    private CompositeDisposable mCompositeSubscription = new CompositeDisposable();
    private FaceUnitySubscriber faceUnitySubscriber = new FaceUnitySubscriber();
    /**
     * Last applied item; changeFaceUnityFromSpectators replaces it only when the URL differs.
     */
    private FaceUnityData thisFaceUnityDataFromSpectators = new FaceUnityData("", new byte[0]);
    private byte[] mFaceUnityBufArray = null;

    @Override
    public void setMirror(boolean isMirror) {

    }

    public interface VideoDataListener {
        void dataCapture(int texId, int width, int height, long timeStamp);
    }

    public void setVideoDataListener(VideoDataListener listener) {
        this.dataListener = listener;
    }


    /**
     * Consumes resolved items one at a time: demand starts at one and grows mainly through
     * loadAnchorProperty, so while a gift sleeps in onNext, later requests wait in the subject's
     * buffer. getFaceUnity and playGiftFaceUnity also add one to the demand after each push.
     */
    private class FaceUnitySubscriber extends io.reactivex.subscribers.DisposableSubscriber<FaceUnityData> {
        @Override
        protected void onStart() {
            request(1);
        }

        @Override
        public void onNext(final FaceUnityData faceUnityData) {
            if (faceUnityData.bytes != null)
                XLogUtils.i(TAG, "faceunity bytes length :  " + faceUnityData.bytes.length);
            // Empty bytes mean neither lookup found a package, so the broadcaster's item is
            // restored and the next item requested; null bytes skip this branch and the item is
            // applied without saving.
            if (faceUnityData.bytes != null && faceUnityData.bytes.length <= 0) {
                //保持连续的贴图
                loadAnchorProperty();
                return;
            }
            // The file is written before changeFaceUnityFromSpectators, which builds the same
            // face-folder path from the URL's file name when no gift path is set. saveToFile needs
            // a non-null faceunityMessage; that holds whenever bytes are non-empty here, because
            // both lookups keep or build a message before they fill bytes.
            final FaceUnityData savedData = faceUnityData.bytes != null && faceUnityData.bytes.length > 0 ? saveToFile(faceUnityData) : null;
            changeFaceUnityFromSpectators(faceUnityData);
            //在io线程保存faceunityData到数据库中
            final io.reactivex.Scheduler.Worker worker = io.reactivex.schedulers.Schedulers.io().createWorker();
            worker.schedule(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (savedData != null) {
                            //储存faceunityData到数据库中
                            saveToDB(savedData);
                            if (null != faceUnityData.saveListener)
                                faceUnityData.saveListener.onSuccess();
                        }
                    } finally {
                        worker.dispose();
                    }
                }
            });
            if (StringUtils.isEmpty(faceUnityData.url)) {
                LogUtils.i(TAG, "now the queue is empty !!! ");
            }
            // Only gift items carry a time. lastTime is the gift's play time in seconds when a
            // message and a giftFace exist and the time is positive, otherwise 0. With time 5 the
            // delivering thread sleeps 5000 ms while the gift shows, then loadAnchorProperty swaps
            // back.
            long lastTime = faceUnityData.faceunityMessage != null && null != faceUnityData.giftFace && faceUnityData.giftFace.time > 0 ? faceUnityData.giftFace.time : 0;
            XLogUtils.i(TAG, "lastTime: " + lastTime);
            //增加等待时间
            if (lastTime > 0)
                SystemClock.sleep(lastTime * 1000);

            loadAnchorProperty();

        }

        /**
         * Restores what shows between items: the punish effect when the stored SP_IS_PK_PUNISH
         * flag is true, otherwise the broadcaster's latest item. It then requests one more item;
         * every onNext path ends here, which keeps the one-at-a-time demand going.
         */
        private void loadAnchorProperty() {
            boolean isPunish = SPConfigUtil.loadBoolean("SP_IS_PK_PUNISH");
            XLogUtils.i(TAG, "loadAnchorProperty isPunish: " + isPunish);
            if (isPunish) {
                LivePluginProxy.getService(IFaceunityManager.class).playPunish();
            } else {
                changeFaceUnityFromSpectators(thisfaceunityDataFromBroadcaster);
            }
            requestData(1);
        }

        private void requestData(int number) {
            request(number);
        }


        @Override
        public void onError(Throwable e) {
            if (HttpConfig.DEV_MODEL)
                e.printStackTrace();
        }

        @Override
        public void onComplete() {
        }
    }

    @Override
    public void getFaceUnity(FaceUnityDataResp message, DownloadProgressListener listener, OnSaveSpeciaListener saveListener) {
        // With no network (state -1), only requests that carry a listener are refused with a
        // toast; requests without a listener go on and may still be served from local storage.
        if (NetworkTypeHelper.getNetworkState() == -1 && null != listener) {
            ToastUtils.showShort(mContext, "暂无网络，请稍后再试");
            return;
        }
        FaceUnityData faceUnityData = new FaceUnityData(message.url, new byte[0]);
        faceUnityData.isFrombroadCaster = true;
        isNoneFace = false;

        // An empty URL clears the sticker at once without using the queue. The item is applied
        // directly with URL "" and, being marked as from the broadcaster, becomes the item
        // restored after gifts.
        if (StringUtils.isEmpty(message.url)) {
            faceUnityData.url = "";
            isNoneFace = true;
            changeFaceUnityFromSpectators(faceUnityData);
            return;
        }
        //正常情况下的贴图
        hasToast = false;
        faceUnityData.faceunityMessage = new FaceUnityMessage(message.fid, message.checksum, getFileNameFromUrl(message.url), message.url);
        // A listener means the caller wants a download with progress: needDownload puts the remote
        // lookup first, and DownloadApi reports progress to that listener.
        faceUnityData.needDownload = (null != listener);
        faceUnityData.listener = listener;
        faceUnityData.saveListener = saveListener;
        // Pushed into the queue, then the subscriber's demand is raised by one so it can take the
        // item.
        observableFormSpectators.onNext(faceUnityData);
        faceUnitySubscriber.requestData(1);
    }

    /**
     * 更换&加载faceUnity
     */
    private void changeFaceUnityFromSpectators(FaceUnityData faceUnityDataFromSpectators) {
        // A null URL becomes "" so that the equals check and the manager call always receive a
        // string.
        if (faceUnityDataFromSpectators.url == null) {
            faceUnityDataFromSpectators.url = "";
        }
        //url相同，表示前后两次相同的贴图
        if (thisFaceUnityDataFromSpectators.url != null &&
                !thisFaceUnityDataFromSpectators.url.equals(faceUnityDataFromSpectators.url)) {
            thisFaceUnityDataFromSpectators = faceUnityDataFromSpectators;
        }
        //表示是从当前播放的主播拿的数据
        if (faceUnityDataFromSpectators.isFrombroadCaster) {
            // Broadcaster items become the item that loadAnchorProperty and playCurrent reapply;
            // gift items never replace it.
            thisfaceunityDataFromBroadcaster = faceUnityDataFromSpectators;
        }
        String giftFacePath = faceUnityDataFromSpectators.getGiftFacelocaPath();
        // A gift's own unpacked path takes precedence. Otherwise the path is the face folder plus
        // the URL's last segment, which is where saveToFile writes downloads: a URL ending in
        // /p/abc.bundle gives <face folder>/abc.bundle.
        giftFacePath = TextUtils.isEmpty(giftFacePath) ? FileCache.getFaceFolderPath() + File.separator + getFileNameFromUrl(faceUnityDataFromSpectators.url) : giftFacePath;
        // Type stays 0 unless the item carries a GiftFace, and in this class only
        // playGiftFaceUnity attaches one.
        int giftFaceType = 0;
        FaceUnityData.GiftFace faceUnityData = faceUnityDataFromSpectators.giftFace;
        if (null != faceUnityData) {
            giftFaceType = faceUnityData.type;
        }
        LivePluginProxy.getService(IFaceunityManager.class).setPropItemFromSpectators(lanchFaceUnity, faceUnityDataFromSpectators.url, giftFacePath, giftFaceType);
    }


    private void onGLContextReady() {
        LivePluginProxy.getService(IFaceunityManager.class).onGLContextReady(mContext);
    }


    /**
     * True as soon as any entry is non-zero; an all-zero or empty array gives false.
     */
    private boolean checkItems(int[] items) {
        for (int item : items)
            if (item != 0)
                return true;
        return false;
    }

    /**
     * Writes the bytes to a temporary file in the face folder, named by the current millis and thread, then
     * checks its MD5 and deletes the file on every path. It returns false when there is no data or
     * no message, or when the write fails.
     */
    private boolean checkMd5(FaceUnityData data) {
        boolean valid = false;
        if (data == null || data.faceunityMessage == null) return valid;
        String md5 = data.faceunityMessage.getMd5();
        File tmp = new File(FileCache.getFaceFolderPath() + File.separator + System.currentTimeMillis() + "_" + Thread.currentThread().getId() + ".zip");
        if (tmp.exists()) tmp.delete();
        try {
            BufferedSink bufferedSink = Okio.buffer(Okio.sink(tmp));
            try {
                bufferedSink.write(data.bytes);
            } finally {
                bufferedSink.close();
            }
            valid = MD5Utils.check(tmp, md5);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (tmp.exists()) {
            tmp.delete();
        }
        return valid;
    }

    /**
     * 保存图片到磁盘上
     */
    private FaceUnityData saveToFile(FaceUnityData faceunityData) {
        LogUtils.i(TAG, "Schedulers createWorker saveToFile");
        // The file name is reset from the URL so it matches the path changeFaceUnityFromSpectators
        // builds; a null faceunityMessage makes this line throw NullPointerException.
        faceunityData.faceunityMessage.setFileName(getFileNameFromUrl(faceunityData.url));
        //保存图片
        File file = new File(FileCache.getFaceFolderPath() + File.separator + faceunityData.faceunityMessage.getFileName());
        if (file.exists()) {
            file.delete();
        }
        try {
            BufferedSink bufferedSink = Okio.buffer(Okio.sink(file));
            bufferedSink.write(faceunityData.bytes);
            bufferedSink.close();
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
            return null;
        }
        return faceunityData;
    }

    private void createGestureItem(FaceUnityData faceunityData) {
        // Skips when the server's gesture switch is 0 or when there are no bytes. The package
        // becomes a native item through faceunity.fuCreateItemFromPackage and goes into the first
        // empty sticker slot; an index of null or -1 means there is no free slot, and the package
        // is dropped.
        if (ConfigFromServer.get().gesture == 0 || faceunityData == null || null == faceunityData.bytes || faceunityData.bytes.length <= 0)
            return;
        Integer index = LivePluginProxy.getService(IFaceunityManager.class).findFirstEmptyIndex();
        if (index == null || index == -1)
            return;
        LivePluginProxy.getService(IFaceunityManager.class).setSticker(index, faceunity.fuCreateItemFromPackage(faceunityData.bytes));
    }

    @Override
    public String getFileNameFromUrl(String url) {
        if (StringUtils.isEmpty(url)) return null;
        // Returns the text after the last '/', or the whole string when there is none: "a/b/c.zip"
        // gives "c.zip", "c.zip" gives itself and "a/b/" gives "". Returns null when
        // StringUtils.isEmpty(url) is true.
        return url.substring(url.lastIndexOf("/") + 1, url.length());
    }

    private void saveToDB(FaceUnityData faceunityData) {
        // A null item or message is ignored, so callers can pass saveToFile's null result straight
        // in.
        if (faceunityData == null || faceunityData.faceunityMessage == null) return;
        LogUtils.i(TAG, "Schedulers createWorker saveToDB");
        faceunityData.faceunityMessage.setUrl(faceunityData.url);
        //如果数据库中已有相同md5的记录则只更新url和文件名
        FaceUnityMessage faceUnityMessage = faceunityHelper.queryFromMd5(faceunityData.faceunityMessage.getMd5());
        if (faceUnityMessage != null) {
            faceUnityMessage.setUrl(faceunityData.url);
            faceUnityMessage.setFileName(faceunityData.faceunityMessage.getFileName());
            faceunityHelper.update(faceUnityMessage);
        } else {
            // Otherwise, inside one transaction, any record with the same cid is removed before
            // the insert, so each cid keeps a single record.
            faceunityHelper.runInTx(new Runnable() {
                @Override
                public void run() {
                    faceunityHelper.deleteFromCid(faceunityData.faceunityMessage.getCid());
                    faceunityHelper.insert(faceunityData.faceunityMessage);
                }
            });
        }
    }

    /**
     * Local lookup: it finds the record by md5 when the item has a message, otherwise by cid using
     * the URL as the cid, then reads the named file from the face folder. Every miss leaves the
     * item with empty bytes, so takeUntil in getFaceUnityObservable moves on to the other source.
     */
    private Flowable getDataFromLocal(final FaceUnityData thisFaceUnityData) {
        // Kept so that a database miss can put back the requested message, which the first map
        // overwrote with the null query result.
        final FaceUnityMessage requestedMessage = thisFaceUnityData.faceunityMessage;
        return Flowable.just(thisFaceUnityData).map(new Function<FaceUnityData, FaceUnityData>
                () {
            @Override
            public FaceUnityData apply(FaceUnityData faceunityData) {
                //从本地数据库中取出message
                LogUtils.i(TAG, "observableFormSpectators call from local");

                FaceunityHelper faceunityHelper = new FaceunityHelper();
                if (faceunityData.faceunityMessage != null) {
                    faceunityData.faceunityMessage = faceunityHelper.queryFromMd5(faceunityData.faceunityMessage.getMd5());
                } else {
                    faceunityData.faceunityMessage = faceunityHelper.queryFromCid(faceunityData.url);
                }
                return faceunityData;
            }
        }).map(new Function<FaceUnityData, FaceUnityData>() {
            @Override
            public FaceUnityData apply(FaceUnityData faceunityData) {
                //从本地取出图片内容
                if (faceunityData.faceunityMessage == null) {
                    LogUtils.i(TAG, "DB is null !!");
                    faceunityData.faceunityMessage = requestedMessage;
                    return clearFaceUnityBytes(faceunityData);
                }
                // Without a face folder at FileCache.FACEPATH nothing can be on disk.
                if (!new File(FileCache.FACEPATH).exists()) {
                    return clearFaceUnityBytes(faceunityData);
                }
                File localFile = new File(FileCache.getFaceFolderPath() + File.separator + faceunityData.faceunityMessage.getFileName());
                LogUtils.i(TAG, "read localFile Path=" + FileCache.getFaceFolderPath() + File.separator + faceunityData.faceunityMessage.getFileName());
                if (!localFile.exists()) {
                    return clearFaceUnityBytes(faceunityData);
                }
                try {
                    LogUtils.i(TAG, "observableFormSpectators read from File");
                    BufferedSource bufferedSource = Okio.buffer(Okio.source(localFile));
                    try {
                        faceunityData.bytes = bufferedSource.readByteArray();
                    } finally {
                        bufferedSource.close();
                    }
                } catch (Exception e) {
                    // A read error is only printed; bytes keep their previous value, so an item
                    // that was still empty counts as not found.
                    e.printStackTrace();
                }
                return faceunityData;
            }
        });
    }

    /**
     * Remote lookup that downloads the URL synchronously on subscription. It uses the shared
     * HttpApi client when there is no listener and a DownloadApi client that reports progress
     * otherwise. checkMd5 then verifies the bytes; a failed check clears them and, when there is a
     * listener, posts fail to it on the UI thread.
     */
    private Flowable getDataFromRemote(final FaceUnityData data) {
        return Flowable.just(data).distinct(new Function<FaceUnityData, String>() {
            @Override
            public String apply(FaceUnityData faceunityData) {
                return faceunityData.url;
            }
        }).map(new Function<FaceUnityData, FaceUnityData>() {
            @Override
            public FaceUnityData apply(FaceUnityData faceunityData) {
                //从服务器上拉取图片
                LogUtils.i(TAG, "observableFormSpectators call from http ");
                DownloadApi downloadApi = null;
                // valid starts true, so an IOException during the call lets the item through with
                // whatever bytes it held.
                boolean valid = true;
                try {
                    if (faceunityData.listener == null) {
                        Request request = new Request.Builder().url(faceunityData.url).build();
                        Response response = FirebasePerfOkHttpClient.execute(HttpApi.getClient().newCall(request));
                        faceunityData.bytes = response.body().bytes();
                    } else {
                        downloadApi = new DownloadApi(faceunityData.listener);
                        Request request = new Request.Builder().url(faceunityData.url).build();
                        Response response = FirebasePerfOkHttpClient.execute(downloadApi.getokHttpClient().newCall(request));
                        faceunityData.bytes = response.body().bytes();
                    }
                    if (faceunityData.faceunityMessage == null) {
                        // Built with the same argument order as in getFaceUnity: the current
                        // millis as cid, the URL's file name in both the checksum and the
                        // file-name positions, and the URL; checkMd5 then compares against that
                        // file name.
                        faceunityData.faceunityMessage = new FaceUnityMessage("" + System.currentTimeMillis(), getFileNameFromUrl(faceunityData.url), getFileNameFromUrl(faceunityData.url), faceunityData.url);
                    }
                    valid = checkMd5(faceunityData);
                    //回调
                    final DownloadProgressListener listener = faceunityData.listener;
                    if (!valid && null != listener) {
                        SchedulerUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.fail("文件校验失败");
                            }
                        });
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // The progress interceptor is removed on every exit from the try, including
                    // exceptions.
                    if (downloadApi != null) {
                        downloadApi.removeInterceptor();
                    }
                }
                return valid ? faceunityData : clearFaceUnityBytes(faceunityData);
            }
        });
    }

    /**
     * Marks an item as not found; takeUntil and the subscriber both treat empty bytes as a miss.
     */
    private FaceUnityData clearFaceUnityBytes(FaceUnityData faceUnityData) {
        faceUnityData.bytes = new byte[0];
        return faceUnityData;
    }

    /**
     * needDownload sets the order: true tries remote then local, false tries local then remote.
     * Both sources work on the same FaceUnityData. concat subscribes to the second source only
     * after the first completes, and takeUntil completes after the first item with non-empty
     * bytes, so a hit in the first source skips the second. A miss from the first source is still
     * emitted downstream, so the subscriber can see an empty item before the second source's
     * result.
     */
    private Flowable<FaceUnityData> getFaceUnityObservable(FaceUnityData faceunityData) {
        Flowable data = getDataFromRemote(faceunityData);
        Flowable data1 = getDataFromLocal(faceunityData);
        return (faceunityData.needDownload ?
                Flowable.concat(data, data1) :
                Flowable.concat(data1, data))
                .takeUntil(new Predicate<FaceUnityData>() {
                    @Override
                    public boolean test(FaceUnityData faceUnityData) {
                        LogUtils.i(TAG, "observableFormSpectators  takeUntil  " + (faceUnityData != null));
                        return faceUnityData != null && faceUnityData.bytes != null && faceUnityData.bytes.length > 0;
                    }
                });
    }

    /**
     * Pipeline from the request queue: it moves work to the IO scheduler, resolves each request
     * with getFaceUnityObservable and delivers results to faceUnitySubscriber, whose request(1)
     * calls pace delivery.
     */
    private void getPropItem(Flowable<FaceUnityData> flowable) {

        Disposable subscribe = flowable
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .filter(new Predicate<FaceUnityData>() {
                    @Override
                    public boolean test(FaceUnityData faceunityData) {
                        return faceunityData != null;
                    }
                })
                .flatMap(new Function<FaceUnityData, org.reactivestreams.Publisher<FaceUnityData>>() {
                    @Override
                    public org.reactivestreams.Publisher<FaceUnityData> apply(FaceUnityData faceunityData) {
                        LogUtils.i(TAG, "flatMap  getFaceUnityObservable");
                        return getFaceUnityObservable(faceunityData);
                    }
                })
                .filter(new Predicate<FaceUnityData>() {
                    @Override
                    public boolean test(FaceUnityData faceunityData) {
                        LogUtils.i(TAG, "filter  faceunityData is null  " + (faceunityData != null));
                        return faceunityData != null;
                    }
                })
                .subscribeWith(faceUnitySubscriber);
        mCompositeSubscription.add(subscribe);
    }

    /**
     * 加载手势
     */
    public void downloadGestureData(List<GestureFaceUnityRemoteConfig> configs) {
        // A null or empty list does nothing.
        if (configs == null || configs.size() == 0) return;
        // Each gesture config with a URL is downloaded, checked against its checksum and turned
        // into a native item. Gesture packages are not written to disk or to the database here,
        // and the subscriber takes them one at a time.
        Disposable subscribe = Flowable
                .fromIterable(configs)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .filter(new Predicate<GestureFaceUnityRemoteConfig>() {
                    @Override
                    public boolean test(GestureFaceUnityRemoteConfig remoteConfig) throws Exception {
                        return StringUtils.isNotEmpty(remoteConfig.getUrl());
                    }
                })
                .flatMap(new Function<GestureFaceUnityRemoteConfig, org.reactivestreams.Publisher<FaceUnityData>>() {
                    @Override
                    public org.reactivestreams.Publisher<FaceUnityData> apply(GestureFaceUnityRemoteConfig remoteConfig) throws Exception {
                        FaceUnityData data = new FaceUnityData(remoteConfig.getUrl(), new byte[0]);
                        data.needDownload = true;
                        data.faceunityMessage = new FaceUnityMessage("" + System.currentTimeMillis(), remoteConfig.getChecksum(), getFileNameFromUrl(remoteConfig.getUrl()), remoteConfig.getUrl());
                        return getDataFromRemote(data);
                    }
                })
                .subscribeWith(new io.reactivex.subscribers.DisposableSubscriber<FaceUnityData>() {
                    @Override
                    protected void onStart() {
                        request(1);
                    }

                    @Override
                    public void onNext(FaceUnityData faceunityData) {
                        createGestureItem(faceunityData);
                        request(1);
                    }

                    @Override
                    public void onError(Throwable t) {
                    }


                    @Override
                    public void onComplete() {
                    }
                });
        mCompositeSubscription.add(subscribe);
    }

    public void toast(final String alertMessage) {
        // Posts to the UI thread, so callers on IO threads can use it.
        SchedulerUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showShort(mContext, alertMessage);
            }
        });
    }

    @Override
    public void playGiftFaceUnity(String gid) {
        // Does nothing when init turned stickers off.
        if (!lanchFaceUnity) return;
        // A stored record for this gid is used as it is; otherwise the gift is looked up in the
        // remote list.
        FaceUnityMessage faceunityMessage = faceunityHelper.queryFromGid(String.valueOf(gid));
        // Reads delay, time, type and the unpacked path from the gift's config.json; gid must
        // parse as a long, or Long.valueOf throws NumberFormatException.
        final FaceUnityData.GiftFace giftFace = getGiftFacePath(Long.valueOf(gid));
        final FaceUnityData faceUnityData = new FaceUnityData();
        faceUnityData.giftFace = giftFace;
        if (faceunityMessage == null) {
            faceunityMessage = new FaceUnityMessage();
            faceunityMessage.setField1(String.valueOf(gid));
            faceunityMessage.setField2(String.valueOf(giftFace.delay));
            faceunityMessage.setField3(String.valueOf(giftFace.time));
            // Without the remote list, the list is loaded and its downloads started, and this gift
            // is not shown this time.
            if (faceUnityList == null || faceUnityList.size() == 0) {
                getFaceUnityGift();
                return;
            }
            // Every config with a matching gid overwrites the item, so the last match wins; with
            // no match the message stays null and nothing plays.
            for (GiftFaceUnityRemoteConfig faceunity : faceUnityList) {
                if (Long.valueOf(gid).longValue() == faceunity.gid) {
                    faceUnityData.url = faceunity.url;
                    faceUnityData.faceunityMessage = new FaceUnityMessage(faceunity.cid, faceunity.checksum, getFileNameFromUrl(faceunity.url), faceunity.url);
                    faceUnityData.faceunityMessage.setField1(String.valueOf(faceunity.gid));
                    faceUnityData.faceunityMessage.setField2(faceunity.delaytime);
                    faceUnityData.faceunityMessage.setField3(faceunity.lasttime);
                    faceUnityData.needDownload = true;
                }
            }
        } else {
            faceUnityData.faceunityMessage = faceunityMessage;
            faceUnityData.url = faceunityMessage.getUrl();
        }

        if (faceUnityData.faceunityMessage != null) {
            //加载faceUnity
            long time = (giftFace.delay != StringUtils.BADNUMBER ? giftFace.delay : 0);
            // Values above 1 start 500 ms early: a delay of 3 gives 2500 ms, while 1 or 0 give 0
            // ms.
            long delay = time > 1 ? time * 1000 - 500 : 0;

            XLogUtils.i(TAG, "face gift: gid: " + gid);
            XLogUtils.i(TAG, "face gift: delay: " + delay);
            XLogUtils.i(TAG, "face gift: time: " + giftFace.time);
            // The push happens on the UI thread after the delay; the subscriber then applies the
            // gift and holds it for giftFace.time seconds before restoring.
            SchedulerUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 更新faceUnity
                    if (observableFormSpectators != null)
                        observableFormSpectators.onNext(faceUnityData);
                    if (faceUnitySubscriber != null)
                        faceUnitySubscriber.requestData(1);
                }
            }, delay);
        }
    }

    /**
     * Reads <srcpos>/config.json of the downloaded gift. type is taken whenever it is present, but
     * path, time and delay only when the named face file exists. Any exception inside the try is
     * logged, and the partly filled GiftFace is returned with its default values.
     */
    private FaceUnityData.GiftFace getGiftFacePath(long gid) {
        FaceUnityData.GiftFace inFace = new FaceUnityData.GiftFace();
        String pos = DBHelper.getInstance().getDownHelper().getDownGiftMessage(gid).getSrcpos();
        String configPath = pos + "/config.json";
        try {
            FileReader reader = new FileReader(configPath);
            Object obj;
            try {
                obj = new JsonParser().parse(reader);
            } finally {
                reader.close();
            }

            JsonObject jo = (JsonObject) obj;
            JsonObject faceObj = jo.getAsJsonObject("face");
            String name = faceObj.get("name").getAsString();
            if (faceObj.has("type")) {
                inFace.type = faceObj.get("type").getAsInt();
            }
            String finalPath = pos + "/" + name;

            if (new File(finalPath).exists()) {
                inFace.giftFacelocaPath = finalPath;
                // time is stored as text in the JSON and parsed, while delay is read as a number.
                inFace.time = Integer.parseInt(faceObj.get("time").getAsString());
                inFace.delay = faceObj.get("delay").getAsInt();
            }
        } catch (Exception e) {
            e.printStackTrace();
            XLogUtils.e(TAG, "getGiftFacePath error: " + e.getLocalizedMessage() + " gid: " + gid);
        }
        return inFace;
    }

    @Override
    public void getFaceUnity(FaceUnityDataResp message, DownloadProgressListener listener) {
        getFaceUnity(message, listener, null);
    }

    public void release() {
        mInputBufArray = null;
    }

    @Override
    public void init(Context context, boolean sendSdk) {
        mContext = context;
        lanchFaceUnity = sendSdk;
        mBufferReady = new ConditionVariable(true);
        getPropItem(observableFormSpectators.toFlowable(io.reactivex.BackpressureStrategy.BUFFER));
        SchedulerUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getFaceUnityGift();
            }
        }, GET_FACE_UNTIY_GIFT_DELAY);
    }

    /**
     * Delay in milliseconds, 2000; as an instance field it is set at construction, before init
     * reads it.
     */
    private int GET_FACE_UNTIY_GIFT_DELAY = 2 * 1000;

    /**
     * Both lists must be non-null, or nothing is downloaded. Sticker slots are resized to the
     * gesture count before createGestureItem fills them.
     */
    private void getFaceUnityGift() {
        faceUnityList = FaceunityConfig.getInstance().getFaceList();
        gestureFaceUnityList = FaceunityConfig.getInstance().getGestureList();
        if (faceUnityList == null || gestureFaceUnityList == null) {
            LogUtils.e(TAG, "get face unity gift error");
            return;
        }
        LivePluginProxy.getService(IFaceunityManager.class).resizeItemLength(gestureFaceUnityList.size());
        downloadFaceunityGift(faceUnityList);
        downloadGestureData(gestureFaceUnityList);
    }

    /**
     * Downloads only gifts whose checksum has no database record, then writes each verified
     * package to the face folder and the database. subscribeOn runs the database filter, the
     * downloads and the saves on the IO scheduler.
     */
    private void downloadFaceunityGift(List<GiftFaceUnityRemoteConfig> list) {
        if (list == null) return;
        Disposable subscribe = Flowable
                .fromIterable(list)
                .onBackpressureBuffer()
                .filter(new Predicate<GiftFaceUnityRemoteConfig>() {
                    @Override
                    public boolean test(GiftFaceUnityRemoteConfig remoteConfig) {
                        //需不需要去服务器上下载
                        return faceunityHelper.queryFromMd5(remoteConfig.checksum) == null;
                    }
                })
                .flatMap(new Function<GiftFaceUnityRemoteConfig, org.reactivestreams.Publisher<FaceUnityData>>() {
                    @Override
                    public org.reactivestreams.Publisher<FaceUnityData> apply(GiftFaceUnityRemoteConfig faceUnity) {
                        FaceUnityData faceUnityData = new FaceUnityData();
                        faceUnityData.url = faceUnity.url;
                        faceUnityData.needDownload = true;
                        faceUnityData.faceunityMessage =
                                new FaceUnityMessage(faceUnity.cid, faceUnity.checksum, getFileNameFromUrl(faceUnity.url), faceUnity.url);
                        faceUnityData.faceunityMessage.setField1(String.valueOf(faceUnity.gid));
                        faceUnityData.faceunityMessage.setField2(faceUnity.delaytime);
                        faceUnityData.faceunityMessage.setField3(faceUnity.lasttime);
                        //清除本地的数据库
                        faceunityHelper.deleteFromGid(String.valueOf(faceUnity.gid));
                        return getDataFromRemote(faceUnityData);
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .filter(new Predicate<FaceUnityData>() {
                    @Override
                    public boolean test(FaceUnityData faceUnityData) {
                        return faceUnityData != null;
                    }
                })
                .subscribeWith(new io.reactivex.subscribers.DisposableSubscriber<FaceUnityData>() {
                    @Override
                    protected void onStart() {
                        request(1);
                    }

                    @Override
                    public void onNext(FaceUnityData faceUnityData) {
                        // Empty bytes mean the download or the checksum failed, so nothing is
                        // saved.
                        if (faceUnityData.bytes != null && faceUnityData.bytes.length > 0) {
                            //储存faceunityData到本地和数据库中
                            saveToDB(saveToFile(faceUnityData));
                        }
                        request(1);
                    }

                    @Override
                    public void onError(Throwable t) {
                        LogUtils.i(TAG, "onError");
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.i(TAG, "onComplete");
                    }
                });
        mCompositeSubscription.add(subscribe);
    }

    public long getFrameCount() {
        // The lock is the class object, shared by all instances, matching the static counter.
        synchronized (ImgFaceUnityFilter.class) {
            return thisFrameCount;
        }
    }

    @Override
    public void playCurrent() {
        //更换&加载当前播放主播的faceUnity
        changeFaceUnityFromSpectators(thisfaceunityDataFromBroadcaster);
    }

    @Override
    public void cleanCurrent() {
        // Later restores then apply an item with an empty URL until getFaceUnity sets a new one.
        thisfaceunityDataFromBroadcaster = new FaceUnityData("", new byte[0]);
    }
}
