/*
 * Keeps a local copy of every gift animation file the server lists, and hands out the on-disk
 * paths when a gift has to be played. The flow runs from initGiftInfo or requestGift, which
 * fetches the config, through doDownLogic and checkLocalData. Those compare each remote gift with
 * its DownMessage row and the files on disk, and collect the stale ones in needDownloadList.
 * checkDownload and downloadNeedList then start a download for each entry, and the callbacks from
 * getCallBack check the MD5, unzip and record the result. A row moves through states 0 (not
 * fetched), 1 (downloading), 2 (downloaded, not unpacked) and 3 (ready), and mFileCache holds
 * resolved GiftLocalConfig objects by gid so that loadGift can answer without touching disk.
 */
package cn.brivarix.live.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.LruCache;

import cn.brivarix.live.apm.ApmUtils;
import cn.brivarix.live.bean.FaceunityConfig;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.GiftConfigResp;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.constants.HttpConfig;
import cn.brivarix.live.database.DBHelper;
import cn.brivarix.live.database.DownMessage;
import cn.brivarix.live.database.DownMessageHelper;
import cn.brivarix.live.database.bean.GiftRemoteConfig;
import cn.brivarix.live.main.MainApplication;
import cn.brivarix.live.rx.ErrorHandlerObserver;
import cn.brivarix.live.service.bean.FileReportEventBean;
import cn.brivarix.live.util.BroadcastManager;
import cn.brivarix.live.util.FileUtil;
import cn.brivarix.live.util.FileUtils;
import cn.brivarix.live.util.JsonUtils;
import cn.brivarix.live.util.ListUtils;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.MD5Utils;
import cn.brivarix.live.util.network.HttpHandler;
import cn.brivarix.live.xlog.XLogUtils;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * A single shared instance, reached through getInstance, owns the DownMessage table helper, the
 * gid-keyed config cache and the pending download list, so every gift flow in the app sees the
 * same state.
 */
public class DownManager {
    private static int num = 0;
    private static DownManager mInstance;
    /**
     * Holds a number of milliseconds; nothing in this class reads it.
     */
    private static int DELAY_TIME = 10 * 1000;
    /**
     * Template for the per-file download event: id is the gid, type is always 1, dur is
     * milliseconds since the start time kept in field3, and status is 1 done, 2 transfer failed, 3
     * MD5 or post-processing error, or 4 unzip failed. desc is filled with an already JSON-quoted
     * string, which is why the template leaves %s unquoted.
     */
    public static final String DOWNLOAD_EVENT_REPORT_FORMAT = "{\"id\":%d,\"type\":%d,\"dur\":%d,\"status\":%d,\"desc\":%s,\"cgi_version\":1}";
    /**
     * Delay used by startTimerTaskCheck, which fires once after five minutes rather than
     * repeating.
     */
    private static final long RECHECK_DOWNLOAD_PERIOD_MINUTE = 5L;
    /**
     * Copied from the server config; a value of 1 makes needCheck true, which routes downloads
     * through DownLoadCheckManager and changes how start and end reports are sent. It is forced
     * back to 0 whenever the config fetch fails or comes back empty.
     */
    public int downloadMode = 0;
    /**
     * Set from the server's enableP2PYunYing2 flag and cleared by the PP2_INIT broadcast;
     * p2pEnable reports whether it equals 1.
     */
    public int enableP2P = 0;

    /**
     * 0 means noReport, 2 means intervalReport. A failed or empty config fetch sets it to 1.
     */
    public int reportMode = 0;

    public int reportInterval;

    /**
     * Because this LruCache does not override sizeOf, every entry counts as 1. The limit passed in
     * is therefore a count of roughly two million configs, not two megabytes of data.
     */
    private LruCache<Long, GiftLocalConfig> mFileCache = new LruCache<Long, GiftLocalConfig>(2 * 1024 * 1024); //2M
    private DownMessageHelper mDownMessageHelper;

    private GiftConfigResp mGiftConfigResp;

    private static final String TAG = "DownManager";

    /**
     * Created anew by each checkDownload run in check mode (needCheck true) and told when the
     * pending list drains, so it only refers to the latest batch.
     */
    private DownLoadCheckManager giftDownLoadCheckManager;


    private List<ComeInAnimConfig> comeInAnimList; // 入场动画的文件列表
    /**
     * Rebuilt on each checkLocalData pass and shrunk by downLoadFinishCheck as downloads end.
     * Writers and the snapshot in downloadNeedList synchronize on this instance, because callbacks
     * on worker threads remove entries while new ones are added.
     */
    private List<DownMessage> needDownloadList = new ArrayList<>(); // 需要重新下载的gift列表
    /**
     * The gid list reported at batch start, and reported again in the end event in non-check mode;
     * it stays null until the first checkDownload run finds work.
     */
    private List<FileReportEventBean> tempsFiles;

    /**
     * Guards initGiftInfo so that the move-and-fetch sequence runs only once until
     * reloadBigGiftInfo clears it.
     */
    private boolean hasInit;

    /**
     * Blocking download of urlStr into savedPath, missing parent directories included; it must not
     * run on the main thread. A reported content length of zero or less counts as failure, so a
     * response with an unknown length (-1) calls onError without writing anything. onSucces fires
     * only after the whole stream has been copied.
     */
    public static void downFile(final String urlStr, final String savedPath, final OnDownListener listener) {
        InputStream inStream = null;
        FileOutputStream fos = null;
        URLConnection urlConnection = null;
        try {
            long sTime = System.currentTimeMillis();
            URL url = new URL(urlStr);
            urlConnection = (URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            urlConnection.connect();
            inStream = urlConnection.getInputStream();
            // This check runs after getInputStream, so the connection is already open when an
            // empty or unsized body is rejected; the finally block closes it.
            if (urlConnection.getContentLength() <= 0) {
                listener.onError();
                return;
            }
            if (inStream == null) {
                listener.onError();
                return;
            }
            File file = new File(savedPath);
            if (!file.exists()) {
                // 目标文件所在的目录不存在时先创建目录
                File parent = file.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
            }
            fos = new FileOutputStream(file);
            // Copies in 1 KB chunks until read returns -1; a 10,240-byte body therefore takes ten
            // writes.
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = inStream.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            // The output is closed before onSucces so that the listener sees a complete file; the
            // finally block closes it a second time, which is harmless.
            fos.close();
            LogUtils.i("DOWNLOAD", "download success");
            LogUtils.i("DOWNLOAD", "totalTime=" + (System.currentTimeMillis() - sTime));
            listener.onSucces();
            if (inStream != null) {
                inStream.close();
            }
        } catch (MalformedURLException e) {
            listener.onError();
        } catch (FileNotFoundException e) {
            listener.onError();
        } catch (IOException e) {
            listener.onError();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException ignored) {
                }
            }
            if (urlConnection instanceof HttpURLConnection) {
                ((HttpURLConnection) urlConnection).disconnect();
            }
        }
    }

    /**
     * Building the instance binds to the shared database helper and registers the PP2_INIT
     * receiver, so the first getInstance call has those side effects.
     */
    private DownManager() {
        mDownMessageHelper = DBHelper.getInstance().getDownHelper();
        initBR();
    }

    /**
     * Lazy creation without a lock; the first caller builds the instance with the side effects of
     * the constructor.
     */
    public static DownManager getInstance() {
        if (mInstance == null) {
            mInstance = new DownManager();
        }
        return mInstance;
    }

    /**
     * Returns the merged entry-animation list from the most recent non-empty config, or null
     * before one arrives or when the response had no come_list.
     */
    public List<ComeInAnimConfig> getComeInAnimList() {
        return comeInAnimList;
    }

    /**
     * Looks for a finished download left on disk for a brand-new row. The expected file is the zip
     * folder plus the MD5 plus .zip or .webp. If that file exists and its MD5 matches, the row is
     * marked state 2 with that path. Otherwise the path is cleared and the row keeps the state it
     * was built with.
     */
    private DownMessage checkFromLocalFile(DownMessage downMessage) {
        String path = getDownloadOutFilePath(downMessage);
        if (!TextUtils.isEmpty(path)) {
            downMessage.setZippos(path);
            if (checkZipFileMd5(downMessage)) {
                downMessage.setState(2);
                LogUtils.i(TAG, "checkFromLocalFile 本地有未删除的要下载的文件  gid = " + downMessage.getGid());
            } else {
                downMessage.setZippos("");
            }
        }
        return downMessage;
    }

    /**
     * Compares every gift in the server list with its row on the io scheduler. New gids get a row,
     * checked against files on disk. Known gids go through messageChanged. Each resulting row then
     * either fills mFileCache, is re-unpacked, or is added to needDownloadList, and checkDownload
     * runs once at the end.
     */
    private void checkLocalData(GiftConfigResp giftConfigResp) {
        XLogUtils.e(TAG, "checkLocalData");
        LogUtils.i(TAG, "gift_list.size() = " + giftConfigResp.gift_list.size());
        XLogUtils.i(TAG, "gift_list.size() = " + giftConfigResp.gift_list.size());

        //TODO 每次重新初始化
        needDownloadList = new ArrayList<>();
        // 将从服务器端获取的礼物配置与本地进行对比  保存本地相关状态数据
        Observable.fromIterable(giftConfigResp.gift_list)
                .flatMap(new Function<GiftRemoteConfig, ObservableSource<DownMessage>>() {
                    @Override
                    public ObservableSource<DownMessage> apply(@io.reactivex.annotations.NonNull GiftRemoteConfig giftRemoteConfig) throws Exception {
                        // A missing row means this gid has never been seen; such a row is inserted
                        // right away so that later passes and loadGift find it.
                        DownMessage downMessage = mDownMessageHelper.getDownGiftMessage(giftRemoteConfig.gid);
                        DownMessage retMessage;
                        if (downMessage == null) {
                            downMessage = new DownMessage(giftRemoteConfig);
                            //检测本地是否有文件
                            downMessage = retMessage = checkFromLocalFile(downMessage);
                            mDownMessageHelper.addDownMessage(downMessage);
                            //本地不存在该文件
                        } else {
                            //存在文件，判断有无更改
                            downMessage = retMessage = messageChanged(downMessage, giftRemoteConfig);
                        }
                        return Observable.just(retMessage);
                    }
                }).subscribeOn(Schedulers.io()).subscribe(new ErrorHandlerObserver<DownMessage>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                checkDownload();
            }

            @Override
            public void onNext(final DownMessage message) {
                // State 3 is trusted only if fetchLocalConfig can rebuild the config from disk.
                // Unpackable types are unzipped again; other types keep the row only when the
                // stored file still exists and matches the MD5. Anything else is queued.
                if (message.getState() == 3) {//标识下载完成，判断本地文件情况， webp文件不需要解压
                    GiftLocalConfig config = fetchLocalConfig(message);
                    if (config == null) {//无法获取，说明文件夹不存在
                        if (needUnZip(message.getGiftType())) {
                            doUnZipFile(message, new IUnZipCallBack() {
                                @Override
                                public void onUnzipSuccess(String path) {

                                }

                                @Override
                                public void onUnzipFailed(String path) {
                                    addToDownload(message, false);
                                }
                            });
                        } else {

                            String zipPath = message.getZippos();
                            File zipFile = new File(zipPath);

                            try {
                                if (!zipFile.exists()) {
                                    addToDownload(message, false);
                                } else {
                                    // An exception thrown by the MD5 check is handled the same way
                                    // as a mismatch: the gift is queued again.
                                    boolean result = MD5Utils.check(zipFile, message.getMd5());
                                    if (!result) {
                                        addToDownload(message, false);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                addToDownload(message, false);
                            }


                        }

                    } else {
                        mFileCache.put(message.getGid(), config);
                    }
                } else if (message.getState() == 2) {//下载完成，未解压之类
                    if (TextUtils.isEmpty(message.getZippos())) {
                        addToDownload(message, false);
                    } else {
                        int type = message.getGiftType();
                        if (type == 1) {
                            GiftLocalConfig config = fetchLocalConfig(message);
                            if (config != null) {
                                mFileCache.put(message.getGid(), config);
                                message.setState(3);
                                mDownMessageHelper.updateDownMessage(message);
                            } else {
                                addToDownload(message, false);
                            }
                        } else {
                            doUnZipFile(message, new IUnZipCallBack() {
                                @Override
                                public void onUnzipSuccess(String path) {

                                }

                                @Override
                                public void onUnzipFailed(String path) {
                                    addToDownload(message, false);
                                }
                            });
                        }
                    }

                } else {//未下载
                    // States 0 and 1 both lead here; a download that was in flight earlier is
                    // simply started again. Only this branch passes true, a flag that is only
                    // logged.
                    addToDownload(message, true);
                }
            }


            // Runs after every gift has gone through onNext, so needDownloadList holds the full
            // batch when checkDownload takes its snapshot.
            @Override
            public void onComplete() {
                super.onComplete();

                checkDownload();
            }
        });
    }

    /**
     * Synchronized with downLoadFinishCheck and with the snapshot in downloadNeedList, because
     * onNext and the unzip failure callbacks call it from worker threads.
     */
    private synchronized void addToDownload(DownMessage message, boolean isStart){
        LogUtils.i(TAG, "addToDownload 是否是下载失败导致的: " + isStart);
        XLogUtils.i(TAG, "gid: " + message.getGid() + "  addToDownload 是否是下载失败导致的: " + isStart);
        needDownloadList.add(message);
    }

    /**
     * Moves any earlier zip and unzip folders into the current locations before the config is
     * requested, so that files fetched before can be reused instead of downloaded again.
     */
    private void checkVersionAndMoveBeforeFiles() {
        String zipBefore = FileCache.getBeforeGiftZipSavePath();
        if (!TextUtils.isEmpty(zipBefore)){
            FileUtils.moveDir(zipBefore, FileCache.getZipFolder());
        }
        String srcBefore = FileCache.getBeforeGiftUnZipSavePath();
        if(!TextUtils.isEmpty(srcBefore)){
            FileUtils.moveDir(srcBefore, FileCache.getUnZipFolder());
        }
    }

    /**
     * True only when the file at the row's zippos exists and its MD5 equals the expected one. A
     * missing file or an exception while hashing gives false.
     */
    private boolean checkZipFileMd5(DownMessage downMessage) {
        String path = downMessage.getZippos();
        File zipFile = new File(path);
        String fileMd5 = null;
        if (!zipFile.exists()) {
            return false;
        }
        try {
            fileMd5 = MD5Utils.getFileMD5String(zipFile);
            String url = downMessage.getUrl();
            String key = downMessage.getField1();
            if (TextUtils.equals(fileMd5, downMessage.getMd5())) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Sends the row back to state 0 with both paths cleared and stores it, so the next reconcile
     * pass or loadGift call downloads it again from scratch.
     */
    private void dealUnzipFailed(DownMessage downMessage) {
        downMessage.setState(0);
        downMessage.setZippos("");
        downMessage.setSrcpos("");
        mDownMessageHelper.updateDownMessage(downMessage);
        EventReport.onEvent(MainApplication.get(), "action_unzip_gift", "failure gid:" + downMessage.getGid());
    }

    /**
     * Applies one config response. Noble and nice-gift data are set up whenever a response exists,
     * even a synthesized empty one. Face, gesture, entry-animation and Lottie assets need a real
     * response. Gift files come from the local database when no usable gift list is present, and
     * otherwise go through checkLocalData.
     */
    private void doDownLogic(GiftConfigResp giftConfigResp) {
        if (giftConfigResp != null) {
            NobleManager.getManager().init(giftConfigResp.noble_data);
            NiceGiftConfig.init(giftConfigResp.effect_gift);
        }
        if (giftConfigResp != null && !giftConfigResp.isNull) {

            FaceunityConfig.getInstance().setFaceList(giftConfigResp.face_list);
            FaceunityConfig.getInstance().setGestureList(giftConfigResp.gesture_list);

            comeInAnimList = giftConfigResp.come_list != null ? new ArrayList<>(giftConfigResp.come_list) : null;
            // comeInAnimList is a copy of the response's come_list. The noble come/info webps are
            // appended into that copy, and then the whole list is handed to ComeAnimDownloader.
            if (giftConfigResp.noble_data != null && comeInAnimList != null) {
                for (int i = 0; i < giftConfigResp.noble_data.size(); i++) {
                    NobleAnimConfig data = giftConfigResp.noble_data.get(i);
                    if (data != null) {
                        comeInAnimList.add(data.getCome_webp());
                        comeInAnimList.add(data.getInfo_webp());
                    }
                }

            }
            // Called even when comeInAnimList is null, which happens when the response had no
            // come_list.
            ComeAnimDownloader.getInstance().downloadComeAnim(comeInAnimList);

            if (giftConfigResp.hasLottieConfigs()) {
                LottieAnimDownloader.getInstance().downLoadLottieAnim(giftConfigResp.lottie_list);
            } else {
                // With no Lottie entries in the config, the Lottie directory is removed instead of
                // kept.
                LottieAnimDownloader.getInstance().deleteLottieDirectory();
            }

        }
        if (giftConfigResp == null || giftConfigResp.isNull || !giftConfigResp.hasGifts()) {
            XLogUtils.e(TAG, "initDataFromLocal");
            // 直接从数据库中拿到礼物信息 绑定数据
            initDataFromLocal(null);
        } else {
            // The reversal happens in place on the shared response object, so getGiftConfigResp
            // callers and getGiftConfig also see the reversed order. Rows are then reconciled from
            // the end of the server list back to the start.
            Collections.reverse(giftConfigResp.gift_list);
            checkLocalData(giftConfigResp);
        }
    }

    /**
     * Unzips the stored archive, checked against the row's MD5. The caller's callback fires first.
     * The row update then runs as a separate io task: state 3, srcpos and a cache entry on
     * success, or dealUnzipFailed on failure. A callback therefore cannot assume the row has
     * already changed.
     */
    private void doUnZipFile(DownMessage downMessage, final IUnZipCallBack callBack) {
        String zipPath = downMessage.getZippos();
        // A missing path or file fails at once, with an empty path passed to the callback, so the
        // caller always gets exactly one outcome.
        if (TextUtils.isEmpty(zipPath)) {
            XLogUtils.i(TAG, "解压失败,zip路径为空");
            dealUnzipFailed(downMessage);
            if (callBack != null) {
                callBack.onUnzipFailed("");
            }
            return;
        }
        File file = new File(zipPath);
        if (!file.exists()) {
            XLogUtils.i(TAG, "解压失败,zip文件不存在");
            dealUnzipFailed(downMessage);
            if (callBack != null) {
                callBack.onUnzipFailed("");
            }
            return;
        }


        FileCache.extractFilesFromFile(zipPath, downMessage.getMd5(), new IUnZipCallBack() {
            @Override
            public void onUnzipSuccess(final String path) {
                LogUtils.i(TAG, "doUnZipFile onUnzipSuccess path = " + path);
                XLogUtils.i(TAG, "gid: " + downMessage.getGid() + "解压成功: " + path);
                if (callBack != null) {
                    callBack.onUnzipSuccess(path);
                }
                // The row update runs on the io scheduler, away from whatever thread FileCache
                // used for its callback.
                Observable.just(path).observeOn(Schedulers.io()).subscribe(new ErrorHandlerObserver<String>() {
                    @Override
                    public void onNext(@NonNull String s) {
                        downMessage.setState(3);
                        downMessage.setSrcpos(s);
                        mDownMessageHelper.updateDownMessage(downMessage);
                        GiftLocalConfig config = fetchLocalConfig(downMessage);
                        if (config != null) {
                            mFileCache.put(downMessage.getGid(), config);
                        }
                        EventReport.onEvent(MainApplication.get(), "action_unzip_gift", "success gid:" + downMessage.getGid());
                    }
                });
            }

            @Override
            public void onUnzipFailed(final String path) {
                LogUtils.e(TAG, "doUnZipFile onUnzipFailed path = " + path);
                XLogUtils.e(TAG, "doUnZipFile onUnzipFailed path = " + path);
                if (callBack != null) {
                    callBack.onUnzipFailed(path);
                }
                Observable.just("").observeOn(Schedulers.io()).subscribe(new ErrorHandlerObserver<String>() {
                    @Override
                    public void onNext(@NonNull String s) {
                        dealUnzipFailed(downMessage);
                    }
                });
            }
        });
    }

    /**
     * Starts a background download of the row's URL into the MD5-named output file. It does
     * nothing for a null row, an empty URL or an output path that could not be built. Everything
     * after that is handled by the callback from getCallBack.
     */
    private void downLoadFile(DownMessage message) {
        if (message == null || TextUtils.isEmpty(message.getUrl())) {
            return;
        }
        File outFile = getDownloadOutFile(message);
        if (outFile == null) {
            return;
        }
        String downloadPath = outFile.getAbsolutePath();

        GiftDownloadTask task = new GiftDownloadTask(message.getGid(), message.getUrl(), outFile);
        GiftDownloader.getInstance().start(task, getCallBack(message, downloadPath));
    }

    /**
     * Called once for each finished, failed or skipped download. It removes the row from the
     * pending list. In non-check mode it sends the end report with the whole tempsFiles list on
     * every call. In check mode it waits until the list is empty, then logs the folders and
     * notifies the check manager.
     */
    private synchronized void downLoadFinishCheck(final DownMessage message) {
        // Removal relies on DownMessage equality, so it only takes effect when the row instance or
        // an equal one is in the list.
        if (ListUtils.isNotEmpty(needDownloadList) && needDownloadList.contains(message)) {
            needDownloadList.remove(message);
        }
        if (!needCheck()) {
            if (tempsFiles != null) {
                NetWorkWarpper.giftChangeEvent("download_report_end", String.format("{\"files\":\"%s\"}", JsonUtils.toJSONString(tempsFiles)), "OK", "");
            }
            return;
        }
        LogUtils.e(TAG, "size: " + needDownloadList.size());
        if (ListUtils.isEmpty(needDownloadList)) {
            LogUtils.i(TAG, "全部下载完成 清除needDownloadList");
            XLogUtils.i(TAG, "全部下载完成 清除needDownloadList");

            logZipAndUnzipDir();

            if (giftDownLoadCheckManager != null) {
                giftDownLoadCheckManager.downloadReportEnd();
            }
        }
    }

    /**
     * Builds and sends one download_update event. Example: field3 "1000" and current time 4500
     * give dur 3500. An empty field3 counts as 0, so dur then equals the full current epoch time.
     * Only the success flag picks between OK and ERROR, which is why MD5 and unzip problems still
     * go out as OK with status 3 or 4.
     */
    private void downloadEventReport(boolean success, DownMessage downMessage, int downloadStatus, String errorMsg) {
        String downloadurl = downMessage.getUrl();

        String startTime = !TextUtils.isEmpty(downMessage.getField3()) ? downMessage.getField3() : "0";
        String data = String.format(DOWNLOAD_EVENT_REPORT_FORMAT, downMessage.getGid(), 1, System.currentTimeMillis() - Long.parseLong(startTime), downloadStatus, JsonUtils.toJSONString(errorMsg == null ? "" : errorMsg));
        LogUtils.i(TAG, "eventData: " + data);

        if (success) {
            LogUtils.i(TAG, "downloadEventReport  success = " + success + "  downloadurl = " + downloadurl);
            NetWorkWarpper.giftChangeEvent("download_update", data, "OK", "");
        } else {
            LogUtils.e(TAG, "downloadEventReport  success = " + success + "  downloadurl = " + downloadurl);
            NetWorkWarpper.giftChangeEvent("download_update", data, "ERROR", "下载失败");

        }
    }

    /**
     * Rebuilds a playable config from disk, or returns null when the files are incomplete. Type 1
     * must be an existing .webp file at zippos. Other types need a non-empty directory at srcpos
     * containing a .json file. The first .mp3 found is optional. Example: srcpos /u/ab with files
     * a.json and s.mp3 gives config /u/ab/a.json and soundPath /u/ab/s.mp3.
     */
    private GiftLocalConfig fetchLocalConfig(DownMessage downMessage) {
        if (downMessage == null) {
            return null;
        }
        int type = downMessage.getGiftType();
        GiftLocalConfig config = new GiftLocalConfig();
        config.giftEffectType = type;
        config.face = downMessage.getField2();
        config.gId = String.valueOf(downMessage.getGid());
        // For .webp gifts the downloaded file itself is the asset, so no unpacked directory is
        // involved.
        if (type == 1) {//对于一些webp格式的礼物，直接判断zip包就好了， 采取webppath
            String zipPath = downMessage.getZippos();
            File zipFile = new File(zipPath);
            if (!zipFile.exists()) {
                return null;
            }

            String zipName = zipFile.getName();
            if (TextUtils.isEmpty(zipName) || !zipName.endsWith(".webp")) {
                return null;
            }

            config.webpdirectory = zipPath;

            return config;

        } else {
            String path = downMessage.getSrcpos();
            File file = new File(path);
            if (!file.exists() || !file.isDirectory() || FileUtils.getDirLength(file) == 0) {
                LogUtils.i(TAG, "fetchLocalConfig file不存在或大小为0");
                XLogUtils.i(TAG, "fetchLocalConfig file不存在或大小为0");
                LogUtils.i(TAG, "fetchLocalConfig file大小为: " + FileUtils.getDirSize(file));
                XLogUtils.i(TAG, "fetchLocalConfig file大小为: " + FileUtils.getDirSize(file));
                return null;
            }
            config.directory = path;
            // File.list gives no fixed order, so when several .mp3 or .json files exist, which one
            // is picked is not defined.
            String[] mp3Dir = file.list();
            if (mp3Dir != null && mp3Dir.length > 0) {
                for (String mp3File : mp3Dir) {
                    if (mp3File.endsWith(".mp3")) {
                        config.soundPath = path + File.separator + mp3File;
                        break;
                    }
                }
            }
            String[] jsonDir = file.list();
            if (jsonDir != null && jsonDir.length > 0) {
                String realConfig = "";
                for (int i = 0; i < jsonDir.length; i++) {
                    if (jsonDir[i].endsWith(".json")) {
                        realConfig = jsonDir[i];
                        break;
                    }
                }
                // A directory with no .json file cannot be played and gives null even when it
                // holds sound files.
                if (TextUtils.isEmpty(realConfig)) {
                    return null;
                } else {
                    config.config = path + File.separator + realConfig;
                    return config;
                }
            }

        }
        return null;
    }

    /**
     * Callback for one row's download. It records the start time, moves the row through states 1,
     * 2 or 3, or back to 0, stores the row, reports the outcome and always ends in
     * downLoadFinishCheck, so the pending list drains whatever happens.
     */
    private IDownCallBack getCallBack(final DownMessage downMessage, final String path) {
        return new IDownCallBack() {
            @Override
            public void onDownLoadStart() {
                // Written synchronously so that downloadEventReport can measure the duration even
                // if the download ends before the state 1 write has run.
                downMessage.setField3(String.valueOf(System.currentTimeMillis()));
                Observable.just("").observeOn(Schedulers.io()).subscribe(new ErrorHandlerObserver<String>() {
                    @Override
                    public void onNext(String value) {
                        downMessage.setState(1);
                        mDownMessageHelper.updateDownMessage(downMessage);
                    }
                });
            }

            @Override
            public void onNeedNotDownload() {
                LogUtils.e("不需要下载");
                downLoadFinishCheck(downMessage);
            }

            @Override
            public void onDownLoadSuccess() {
                // Hashing can take time, so it runs on the computation scheduler and the state
                // changes follow on the io scheduler.
                Observable.just("")
                        .map(new Function<String, Boolean>() {
                            @Override
                            public Boolean apply(@NonNull String s) throws Exception {
                                downMessage.setZippos(path);
                                return checkZipFileMd5(downMessage);
                            }
                        })
                        .subscribeOn(Schedulers.computation())
                        .observeOn(Schedulers.io())
                        .subscribe(new ErrorHandlerObserver<Boolean>() {
                            @Override
                            public void onNext(Boolean result) {
                                if (result) {
                                    // Archives go to state 2 and are unpacked; the unzip result
                                    // picks report status 1 or 4. Non-archive types become 3 at
                                    // once and go into the cache.
                                    if (needUnZip(downMessage.getGiftType())) {
                                        //解压
                                        downMessage.setState(2);
                                        doUnZipFile(downMessage, new IUnZipCallBack() {
                                            @Override
                                            public void onUnzipSuccess(String unzipPath) {
                                                downloadEventReport(true, downMessage, 1, "");
                                            }

                                            @Override
                                            public void onUnzipFailed(String unzipPath) {
                                                downloadEventReport(true, downMessage, 4, "");
                                            }
                                        });
                                    } else {
                                        //不解压
                                        downMessage.setState(3);
                                        GiftLocalConfig localConfig = fetchLocalConfig(downMessage);
                                        if (localConfig != null) {
                                            mFileCache.put(downMessage.getGid(), localConfig);
                                        }
                                        downloadEventReport(true, downMessage, 1, "");
                                    }
                                } else {
                                    // A hash mismatch clears the path and resets to state 0, so
                                    // the next pass downloads the file again.
                                    downloadEventReport(true, downMessage, 3, "");
                                    downMessage.setZippos("");//md5校验失败，需要清除缓存
                                    downMessage.setState(0);
                                }
                                // Stores whichever branch ran above. For archives this can run
                                // before or after the separate io task in doUnZipFile that writes
                                // state 3.
                                mDownMessageHelper.updateDownMessage(downMessage);
                                // Sent for every completed transfer, whether or not the MD5 check
                                // passed.
                                EventReport.onEvent(MainApplication.get(), "action_download_gift", "success gid:" + downMessage.getGid());
                            }

                            @Override
                            public void onComplete() {
                                super.onComplete();
                                LogUtils.i(TAG, "downLoadFile  onDownLoadSuccess  onComplete");
                                downLoadFinishCheck(downMessage);
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                LogUtils.e(TAG, "downLoadFile  onDownLoadSuccess  onError");
                                // An exception in the hash or state steps counts as status 3 and
                                // still reaches downLoadFinishCheck, so the batch is not left
                                // waiting.
                                downloadEventReport(true, downMessage, 3, e.getMessage());
                                downLoadFinishCheck(downMessage);
                            }
                        });
            }

            @Override
            public void onDownLoadFailed(String errorMsg) {
                downloadEventReport(false, downMessage, 2, errorMsg);
                Observable.just("").observeOn(Schedulers.io()).subscribe(new ErrorHandlerObserver<String>() {
                    @Override
                    public void onNext(String value) {
                        downMessage.setState(0);
                        mDownMessageHelper.updateDownMessage(downMessage);
                        EventReport.onEvent(MainApplication.get(), "action_download_gift", "faikure gid:" + downMessage.getGid());
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        LogUtils.e(TAG, "downLoadFile  onDownLoadFailed  onComplete");
                        downLoadFinishCheck(downMessage);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LogUtils.e(TAG, "downLoadFile  onDownLoadFailed  onError");
                        downLoadFinishCheck(downMessage);
                    }
                });
            }
        };
    }

    /**
     * Cold source that reads every DownMessage row on subscription. A read error is printed and
     * the stream completes without a value, so subscribers see an empty result instead of onError.
     */
    private Observable<List<DownMessage>> getDbObservable() {
        return Observable.create(new ObservableOnSubscribe<List<DownMessage>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<DownMessage>> emitter) throws Exception {
                try {
                    List<DownMessage> list = mDownMessageHelper.getDownGiftMessageArrays();
                    emitter.onNext(list);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                emitter.onComplete();
            }
        });
    }

    /**
     * Output files are named by content MD5 inside the zip folder: a row with MD5 ab12 becomes
     * ab12.webp for type 1 and ab12.zip for any other type. Two gifts with the same MD5 therefore
     * share one file. Null is returned if building the path throws.
     */
    private File getDownloadOutFile(DownMessage message) {
        try {
            String saveName = FileCache.getZipFolder() + File.separator + message.getMd5();
            String suffix = ".zip"; // 默认后缀名
            if (message.getGiftType() == 1) {
                suffix = ".webp";
            }
            return new File(saveName + suffix);
        } catch (Exception e) {
            if (HttpConfig.DEV_MODEL) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Returns the absolute path only when that output file already exists, and an empty string
     * otherwise; callers treat empty as "not on disk".
     */
    private String getDownloadOutFilePath(DownMessage message) {
        File file = getDownloadOutFile(message);
        if (file != null && file.exists()) {
            return file.getAbsolutePath();
        }
        return "";
    }

    /**
     * Searches the latest server response without stopping at the first hit, so when a gid appears
     * more than once the last match in the current list order wins. Returns null before any
     * response or when the gid is absent.
     */
    private GiftRemoteConfig getGiftConfig(long gid) {
        GiftRemoteConfig config = null;
        if (mGiftConfigResp != null && ListUtils.isNotEmpty(mGiftConfigResp.gift_list)) {
            for (GiftRemoteConfig gc : mGiftConfigResp.gift_list) {
                if (gc.gid == gid) {
                    config = gc;
                }
            }
        }
        return config;
    }

    /**
     * Starts the download phase for the list collected by checkLocalData. Every pending gid goes
     * into tempsFiles with type 1. In non-check mode a start report is sent with wait_time 0 and
     * downloads begin at once. In check mode a fresh DownLoadCheckManager decides when
     * startDownload runs.
     */
    private void checkDownload() {
        LogUtils.i(TAG, "checkDownload  needCheck=" + needCheck());
        logZipAndUnzipDir();
        if (needDownloadList != null && needDownloadList.size() != 0) {
            LogUtils.i(TAG, "needDownloadList: " + needDownloadList.size());
            tempsFiles = new ArrayList<>();


            // Iterates over a copy so that concurrent removal by finishing downloads cannot change
            // the size during the loop.
            CopyOnWriteArrayList<DownMessage> arrayList = new CopyOnWriteArrayList<>(this.needDownloadList);
            for (int i = 0; i < arrayList.size(); i++) {

                try {
                    DownMessage downMessage = arrayList.get(i);
                    if (downMessage != null) {
                        tempsFiles.add(new FileReportEventBean(downMessage.getGid(), 1));
                    }

                } catch (ArrayIndexOutOfBoundsException e) {
                    LogUtils.e(TAG,"why ..?");
                }
            }

            if (!needCheck()) {
                NetWorkWarpper.giftChangeEvent("download_report_start", String.format("{\"files\":\"%s\",\"wait_time\":%d}", JsonUtils.toJSONString(tempsFiles), 0), "OK", "");
                downloadNeedList();
                return;
            }

            giftDownLoadCheckManager = new DownLoadCheckManager();
            giftDownLoadCheckManager.checkDownLoadFiles(tempsFiles, null, new DownLoadCheckManager.CheckCallBack() {
                @Override
                public void startDownload() {
                    LogUtils.i(TAG, "checkDownload  startDownload");
                    XLogUtils.i(TAG, "checkDownload  startDownload");
                    downloadNeedList();
                }
            });

        } else {
            LogUtils.i(TAG, "checkDownload  needDownloadList is empty");
            XLogUtils.i(TAG, "checkDownload  needDownloadList is empty");
        }
    }

    /**
     * Starts every queued download from a snapshot taken under the instance lock. The first loop
     * only logs the batch before any request starts.
     */
    private void downloadNeedList() {
        if (needDownloadList == null || needDownloadList.size() == 0) {
            XLogUtils.i(TAG, "downloadNeedList needDownloadList is empty");
            return;
        }
        // Downloads are started from a copy because finished downloads remove entries from
        // needDownloadList while this method runs.
        CopyOnWriteArrayList<DownMessage> arrayList;
        synchronized (this) {
            arrayList = new CopyOnWriteArrayList<>(this.needDownloadList);
        }
        for (DownMessage downMessage : arrayList) {
            if (downMessage != null) {
                LogUtils.e(TAG, "needDownload gid: " + downMessage.getGid() + " url: " + downMessage.getUrl());
                XLogUtils.i(TAG, "needDownload gid: %d url: %s", downMessage.getGid(), downMessage.getUrl());
            }
        }
        for (DownMessage dm : arrayList) {
            if (dm != null) {
                downLoadFile(dm);
            }
        }
    }

    /**
     * Call before entering a live room. With no config yet, or one built from a failed fetch, it
     * requests again. When GiftDownloader reports its tasks finished, it reloads local state and
     * fetches again only if the database still counts unfinished gifts. In any other case a
     * download is still running and nothing happens.
     */
    public void checkRequestGiftBeforeLive() {
        if (mGiftConfigResp != null) {
            //上一次请求礼物列表失败
            if (mGiftConfigResp.isNull) {
                XLogUtils.e(TAG, "进入app的时候没有网络");
                XLogUtils.e(TAG, "拉取礼物");
                requestGift();
                return;
            }
            if (GiftDownloader.getInstance().isTaskCompleted()) {
                XLogUtils.e(TAG, "整个下载流程已经结束");
                // The count is read in onComplete, after every local row has been processed;
                // unzips started from there may still be running.
                initDataFromLocal(new ErrorHandlerObserver() {
                    @Override
                    public void onComplete() {
                        long giftCount = DBHelper.getInstance().getDownHelper().getUnCompletedGiftCount();
                        XLogUtils.e(TAG, "整个下载流程已经结束且未完成的礼物数为：" + giftCount);
                        if (giftCount > 0) {//离线再拉取一下礼物
                            XLogUtils.e(TAG, "拉取礼物");
                            requestGift();
                        }
                    }
                });
            }
        } else { // 用户一进直播间 需要拉取礼物列表。
            XLogUtils.e(TAG, "mGiftConfigResp为null 拉取礼物");
            requestGift();
        }
    }

    /**
     * Unregisters the PP2_INIT receiver added in the constructor; later broadcasts no longer rerun
     * doDownLogic.
     */
    public void destory() {
        BroadcastManager.getInstance().unregister("PP2_INIT");
    }

    public GiftConfigResp getGiftConfigResp() {
        return mGiftConfigResp;
    }

    /**
     * Cold observable: each subscription makes one gift-config request. A failure, a null body or
     * a null gift_list all emit a synthesized response with isNull set and reset downloadMode to 0
     * and reportMode to 1. A real body copies its mode, P2P, report and interval fields. onFinish
     * completes the stream.
     */
    public Observable<GiftConfigResp> getRequestConfigObservable() {
        return Observable.create(new ObservableOnSubscribe<GiftConfigResp>() {
            @Override
            public void subscribe(@NonNull final ObservableEmitter<GiftConfigResp> subscriber) throws Exception {
                NetWorkWarpper.getGiftInfo(new HttpHandler<GiftConfigResp>() {

                    @Override
                    public void onFailure(ServerTip tip) {
                        // 网络错误
                        GiftConfigResp giftConfigResp = new GiftConfigResp();
                        giftConfigResp.isNull = true;
                        downloadMode = 0;
                        reportMode = 1;

                        subscriber.onNext(giftConfigResp);
                        // Only the network-failure path reports to APM; an empty success body does
                        // not.
                        ApmUtils.reportGiftFetchConfigFail(tip.desc);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        subscriber.onComplete();
                        LogUtils.i(TAG, "getRequestConfigObservable  onFinish  downloadMode =" + downloadMode);
                    }

                    @Override
                    public void onSuccess(ServerTip tip, GiftConfigResp giftConfigResp) {
                        if (giftConfigResp == null || giftConfigResp.gift_list == null) {
                            GiftConfigResp emptyResp = new GiftConfigResp();
                            emptyResp.isNull = true;
                            downloadMode = 0;
                            reportMode = 1;

                            subscriber.onNext(emptyResp);
                        } else {
                            downloadMode = giftConfigResp.downloadMode;
                            enableP2P = giftConfigResp.enableP2PYunYing2;
                            reportMode = giftConfigResp.eventReportMode;
                            reportInterval = giftConfigResp.reportInterval;
                            subscriber.onNext(giftConfigResp);

                        }
                        // Nameplate images are saved whenever the body carries them, even when
                        // gift_list is null and the rest of the body was replaced with the empty
                        // response.
                        if (giftConfigResp != null && giftConfigResp.nameplate != null) {
                            NobleManager.getManager().saveNamePlateImg(giftConfigResp.nameplate);
                        }

                    }
                });
            }
        });
    }

    /**
     * Entry point at startup. It runs once until reloadBigGiftInfo resets hasInit, sets up skins,
     * moves older gift folders on the io scheduler, then requests the config. The request comes
     * from both onComplete and onError, so it happens even when moving the folders fails.
     */
    public synchronized void initGiftInfo() {
        if (hasInit) {
            return;
        }
        // 初始化皮肤配置
        SkinManager.INSTANCE.init();

        // Set before the asynchronous work starts, so a second call made while the move is still
        // running returns at once.
        hasInit = true;
        Observable.just("")
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new ErrorHandlerObserver<Object>() {

                    @Override
                    public void onError(Throwable e) {
                        afterCheckVersionAndMoveFiles();
                    }

                    @Override
                    public void onComplete() {
                        afterCheckVersionAndMoveFiles();
                    }

                    @Override
                    public void onNext(Object o) {
                        checkVersionAndMoveBeforeFiles();
                    }
                });
    }

    /**
     * Diagnostic only: on the io scheduler it logs the total size and the entries of the zip
     * folder, and the size and child count of each unzip subfolder. Nothing here changes state.
     */
    private void logZipAndUnzipDir() {
        try {
            Observable.just("")
                    .observeOn(Schedulers.io())
                    .subscribe(new ErrorHandlerObserver<String>() {
                        @Override
                        public void onNext(@NonNull String s) {
                            String zip = FileCache.getZipFolder();
                            File zipFile = new File(zip);
                            if (zipFile.exists()) {
                                XLogUtils.i("scanZipAndUnzipDir", "--------------zip folders--------------------");
                                XLogUtils.i("scanZipAndUnzipDir", "zip folders 总大小: " + FileUtils.getDirSize(zipFile));
                                File[] files = zipFile.listFiles();
                                if (files != null) {
                                    for (File file : files) {
                                        XLogUtils.i("scanZipAndUnzipDir", "文件名称：%s 大小：%s", file.getName(), FileUtils.getFileSize(file));
                                    }
                                }
                            } else {
                                XLogUtils.i("scanZipAndUnzipDir", "zip folder不存在");
                            }
                            String unzip = FileCache.getUnZipFolder();
                            File unzipFile = new File(unzip);
                            if (unzipFile.exists()) {
                                XLogUtils.i("scanZipAndUnzipDir", "--------------unzip folders--------------------");
                                XLogUtils.i("scanZipAndUnzipDir", "unzip folders 总大小: " + FileUtils.getDirSize(unzipFile));
                                File[] files = unzipFile.listFiles();
                                if (files != null) {
                                    for (File file : files) {
                                        File[] subFiles = file.listFiles();
                                        int length = 0;
                                        if (subFiles != null && (subFiles = file.listFiles()) != null) {
                                            length = subFiles.length;
                                        }
                                        XLogUtils.i("scanZipAndUnzipDir", "文件夹名称：%s 大小：%s 子文件个数：%d", file.getName(), FileUtils.getDirSize(file), length);
                                    }
                                }
                            } else {
                                XLogUtils.i("scanZipAndUnzipDir", "unzip folder不存在");
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates a known row from the server config, then checks its state against disk. The zip path
     * counts only when the output file exists; the unzip path is the unzip folder plus the MD5.
     * The row is stored only if updateInfo or a state change asks for it.
     */
    private DownMessage messageChanged(DownMessage message, GiftRemoteConfig config) {
        boolean isNeedSave = false;
        isNeedSave = message.updateInfo(config);
        int state = message.getState();

        String path = getDownloadOutFilePath(message);
        String unzipPath = FileCache.getUnZipFolder() + File.separator + message.getMd5();

        File zipFile = new File(path);
        File unzipFile = new File(unzipPath);

        switch (state) {
            // A downloaded-but-not-unpacked row whose archive has gone is sent back to 0.
            case 2: //完成下载但未解压状态
                cn.brivarix.live.util.LogUtils.i(TAG, message.getGid() + "下载成功状态");
                if (!zipFile.exists()) {
                    cn.brivarix.live.util.LogUtils.i(TAG, "压缩文件不存在，更改状态为初始化状态");
                    message.setZippos("");
                    message.setSrcpos("");
                    message.setState(0);
                    isNeedSave = true;
                }
                break;
            case 3: //已解压成功
                cn.brivarix.live.util.LogUtils.i(TAG, message.getGid() + "已完成的状态");
                // For archive types, a missing unpacked folder drops the row to 2 when the archive
                // is still there, or to 0 when it is not. For other types only the downloaded file
                // matters.
                if (needUnZip(message.getGiftType())) {
                    if (!unzipFile.exists()) {
                        cn.brivarix.live.util.LogUtils.i(TAG, "解压文件不存在");
                        if (zipFile.exists()) {
                            cn.brivarix.live.util.LogUtils.i(TAG, "压缩文件存在，更改状态为下载成功");
                            message.setZippos(path);//防止上次解压失败，存储了错误路径
                            message.setSrcpos("");
                            message.setState(2);
                        } else {
                            cn.brivarix.live.util.LogUtils.i(TAG, "压缩文件不存在，更改状态为初始化状态");
                            message.setZippos("");
                            message.setSrcpos("");
                            message.setState(0);
                        }
                        isNeedSave = true;
                    }
                } else {
                    if (!zipFile.exists()) {
                        cn.brivarix.live.util.LogUtils.i(TAG, "压缩文件不存在，更改状态为初始化状态");
                        message.setZippos("");
                        message.setSrcpos("");
                        message.setState(0);
                        isNeedSave = true;
                    }
                }

                break;

            // States 0 and 1 are promoted when files already exist. Example: a state 0 row whose
            // MD5 folder is present in the unzip folder becomes 3 with both paths set. If only the
            // archive exists, the row becomes 2.
            default: //初始化或下载中状态
                cn.brivarix.live.util.LogUtils.i(TAG, message.getGid() + "初始化或下载中状态");
                if (unzipFile.exists()) {
                    cn.brivarix.live.util.LogUtils.i(TAG, "解压文件存在，更改状态为完成状态");
                    message.setZippos(path);
                    message.setSrcpos(unzipPath);
                    message.setState(3);
                    isNeedSave = true;
                } else if (zipFile.exists()) {
                    cn.brivarix.live.util.LogUtils.i(TAG, "压缩文件存在，更改状态为下载成功状态");
                    message.setZippos(path);//防止上次解压失败，存储了错误路径
                    message.setSrcpos("");
                    message.setState(2);
                    isNeedSave = true;
                }

                break;
        }
        if (isNeedSave) {
            mDownMessageHelper.updateDownMessage(message);
        }
        return message;
    }

    /**
     * True in mode 1, where downloads wait for DownLoadCheckManager and the end report is left to
     * it.
     */
    public boolean needCheck() {
        return downloadMode == 1;
    }

    /**
     * Types 0 and 3 are archives that must be unpacked. Type 1 is a .webp used directly, and every
     * other type is handled like it by this check.
     */
    boolean needUnZip(int type) {
        return (type == 0 || type == 3);
    }

    /**
     * Mode 0 means no reporting, mode 2 means reporting at an interval; a failed config fetch sets
     * mode 1, which neither method matches.
     */
    public boolean noReport() {
        return reportMode == 0;
    }

    public boolean intervalReport() {
        return reportMode == 2;
    }

    private void afterCheckVersionAndMoveFiles() {
        requestGift();
    }

    /**
     * One-shot timer: five minutes after the call it requests the config again on the main thread,
     * and it does not repeat on its own.
     */
    private void startTimerTaskCheck() {
        Observable.timer(RECHECK_DOWNLOAD_PERIOD_MINUTE, TimeUnit.MINUTES)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlerObserver<Object>() {

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        LogUtils.i(TAG, "礼物下载定时检查完成");
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LogUtils.e(TAG, "礼物下载定时检查 onError");
                    }

                    @Override
                    public void onNext(Object o) {
                        LogUtils.i(TAG, "礼物下载定时检查开始");
                        requestGift();
                    }
                });
    }

    /**
     * Makes sure the base folder exists, then fetches the config. The response is stored before
     * doDownLogic runs, so getGiftConfig and checkRequestGiftBeforeLive already see it during
     * processing. A synthesized empty response is stored the same way.
     */
    public void requestGift() {
        FileUtil.makeDir(FileCache.BASE_URL);
        getRequestConfigObservable().subscribe(new ErrorHandlerObserver<GiftConfigResp>() {

            @Override
            public void onNext(GiftConfigResp giftConfigResp) {
                mGiftConfigResp = giftConfigResp;
                doDownLogic(giftConfigResp);
            }
        });
    }

    /**
     * On a PP2_INIT broadcast carrying non-empty data, P2P is turned off, the failure is reported
     * and the last response is processed again. A null last response leads to the local database
     * path. A non-numeric value makes Integer.valueOf throw, and the catch then skips all of this.
     */
    private void initBR() {
        BroadcastManager.getInstance().register("PP2_INIT", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    String result = intent.getStringExtra("data");
                    if (!TextUtils.isEmpty(result)) {
                        LogUtils.e(TAG, "result: " + Integer.valueOf(result));
                        enableP2P = 0;

                        NetWorkWarpper.giftChangeEvent("download_p2p_init", "", "ERROR", "false");
                        doDownLogic(mGiftConfigResp);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Restores mFileCache from database rows without downloading anything. Ready rows are cached
     * or unpacked again, state 2 rows are promoted or unzipped, and every other row is reset to 0,
     * including state 1, since no transfer outlives the process. The optional callback gets
     * onComplete after the loop ends, while unzips it started may still be running.
     */
    private void initDataFromLocal(final ErrorHandlerObserver callback) {
        getDbObservable().subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io()).subscribe(new ErrorHandlerObserver<List<DownMessage>>() {

            @Override
            public void onComplete() {
                if (callback != null) {
                    callback.onComplete();
                }
            }

            @Override
            public void onNext(List<DownMessage> downMessageList) {
                // An empty or failed read returns without work, and the callback still fires from
                // onComplete.
                if (downMessageList == null || downMessageList.size() == 0) {
                    return;
                }
                for (DownMessage downMessage : downMessageList) {
                    if (downMessage.getState() == 3) {
                        //避免有些只下载完成但未解压的，没有解压
                        GiftLocalConfig config = fetchLocalConfig(downMessage);
                        if (config != null) {
                            mFileCache.put(downMessage.getGid(), config);
                        } else if (needUnZip(downMessage.getGiftType())) {
                            doUnZipFile(downMessage, null);
                        }
                    } else if (downMessage.getState() == 2) {
                        //避免有些只下载完成但未解压的，没有解压
                        if (TextUtils.isEmpty(downMessage.getZippos())) {
                            downMessage.setState(0);
                            mDownMessageHelper.updateDownMessage(downMessage);
                        } else {
                            int type = downMessage.getGiftType();
                            if (type == 1) {
                                GiftLocalConfig config = fetchLocalConfig(downMessage);
                                if (config != null) {
                                    mFileCache.put(downMessage.getGid(), config);
                                    downMessage.setState(3);
                                    mDownMessageHelper.updateDownMessage(downMessage);
                                }
                            } else {
                                doUnZipFile(downMessage, null);
                            }
                        }
                    } else {//初始化和下载中的状态：都重置为初始化状态
                        downMessage.setState(0);
                        mDownMessageHelper.updateDownMessage(downMessage);
                    }

                }
            }

        });
    }

    /**
     * True only while the server enables P2P and no PP2_INIT broadcast has turned it off.
     */
    public boolean p2pEnable() {
        return enableP2P == 1;
    }

    /**
     * Returns a playable config for a gid, or null while the files are not ready. In that case it
     * starts the missing work (download, re-download or unzip) so that a later call can succeed. A
     * gid with no row is looked up in the latest server config. Any exception is swallowed and
     * gives null.
     */
    public GiftLocalConfig loadGift(long gid) {
        try {
            GiftLocalConfig config = mFileCache.get(gid);
            if (config != null) {
                return config;
            }
            DownMessage downMessage = mDownMessageHelper.getDownGiftMessage(gid);
            if (downMessage == null) {
                LogUtils.e(TAG, "根据礼物id下载对应礼物");
                XLogUtils.e("PLAY_GIFT", "config:gid=" + gid, ",数据库配置为空");
                downloadGift(gid);
                return null;
            }
            XLogUtils.e("PLAY_GIFT", "config:gid=" + gid, ",state=" + downMessage.getState() + ",type=" + downMessage.getGiftType());
            LogUtils.e("PLAY_GIFT", "config:gid=" + gid, ",state=" + downMessage.getState() + ",type=" + downMessage.getGiftType());
            if (downMessage.getState() == 3) {
                //避免有些只下载完成但未解压的，没有解压
                GiftLocalConfig localConfig = fetchLocalConfig(downMessage);
                if (localConfig != null) {
                    mFileCache.put(downMessage.getGid(), localConfig);
                    return localConfig;
                } else {
                    // A ready .webp whose file is gone is downloaded again. Any other type is
                    // unzipped again, and doUnZipFile resets the row if the archive is missing
                    // too.
                    if (downMessage.getGiftType() == 1) {
                        downLoadFile(downMessage);
                    } else {
                        doUnZipFile(downMessage, null);
                    }
                }
            } else if (downMessage.getState() == 2) {
                //下载完成 --解压
                //避免有些只下载完成但未解压的，没有解压
                if (TextUtils.isEmpty(downMessage.getZippos())) {
                    //解压失败的话 删除引用，从头开始准备
                    downMessage.setState(0);
                    mDownMessageHelper.updateDownMessage(downMessage);
                    downLoadFile(downMessage);
                } else {
                    if (downMessage.getGiftType() == 1) {
                        GiftLocalConfig localConfig = fetchLocalConfig(downMessage);
                        if (localConfig != null) {
                            mFileCache.put(downMessage.getGid(), localConfig);
                            downMessage.setState(3);
                            mDownMessageHelper.updateDownMessage(downMessage);
                            return localConfig;
                        } else {
                            downLoadFile(downMessage);
                        }
                    } else {
                        doUnZipFile(downMessage, null);
                    }
                }
            } else {
                //下载初始化状态 重新下载
                downMessage.setState(0);
                mDownMessageHelper.updateDownMessage(downMessage);
                downLoadFile(downMessage);
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Forces the startup sequence again: folder move, config request and reconcile. initGiftInfo
     * is also synchronized, and Java locks are reentrant, so the nested call does not block.
     */
    public synchronized void reloadBigGiftInfo() {
        hasInit = false;
        initGiftInfo();
    }

    /**
     * 重置需要解压的礼物
     */
    public synchronized void resetBigGiftState() {
        // Only archive types at state 3 are moved back to 2, so that the next reconcile or
        // loadGift unpacks them again. Entries already in mFileCache are kept and loadGift keeps
        // returning them.
        List<DownMessage> downMessageList = mDownMessageHelper.getDownGiftMessageArrays();
        for (DownMessage downMessage : downMessageList) {
            if (needUnZip(downMessage.getGiftType()) && downMessage.getState() == 3) {
                downMessage.setState(2);
                mDownMessageHelper.updateDownMessage(downMessage);
            }
        }
    }

    /**
     * Needs the gid to be present in the latest server config, and does nothing otherwise. A row
     * is created and checked against disk when missing. The download starts even if that check
     * found a matching local file.
     */
    private void downloadGift(long gid) {
        LogUtils.e(TAG, "downloadGift: " + gid);
        GiftRemoteConfig remoteConfig = getGiftConfig(gid);
        if (remoteConfig == null) {
            return;
        }
        DownMessage message = mDownMessageHelper.getDownGiftMessage(gid);
        if (message == null) {
            message = new DownMessage(remoteConfig);
            message = checkFromLocalFile(message);
            mDownMessageHelper.addDownMessage(message);
        }
        downLoadFile(message);
    }

    /**
     * Callbacks from downFile: onSucces after the whole body is written, onError when the request,
     * length check or copy fails.
     */
    public interface OnDownListener {
        void onSucces();

        void onError();
    }

}
