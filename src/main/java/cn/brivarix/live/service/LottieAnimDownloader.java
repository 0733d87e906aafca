/*
 * Downloads the lottie animation files named in a list of configs, skipping any whose database
 * record already has the same md5 and whose file still exists. Each file is saved into the lottie
 * folder, its md5 is checked, and it is recorded in the database; every attempt is reported as a
 * "download_update" event. downLoadLottieAnim picks one of two paths. The default path filters and
 * downloads in one stream. The check path first collects the filtered configs into
 * needDownloadAnims, passes their ids to a DownLoadCheckManager, and downloads only when that
 * manager's callback fires, ending with downloadReportEnd. needDownloadAnims and
 * lottieCheckManager are replaced on each check run.
 */
package cn.brivarix.live.service;

import android.text.TextUtils;

import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.database.LottieAnimHelper;
import cn.brivarix.live.database.LottieAnimMessage;
import cn.brivarix.live.rx.ErrorHandlerSubscribe;
import cn.brivarix.live.service.bean.FileReportEventBean;
import cn.brivarix.live.util.FileUtil;
import cn.brivarix.live.util.JsonUtils;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.MD5Utils;
import cn.brivarix.live.util.network.HttpUtils;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Flowable;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

/**
 * lottie动画下载器
 */

public class LottieAnimDownloader {

    private static final String TAG = "LottieAnimDownloader";
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static LottieAnimDownloader INSTANCE = new LottieAnimDownloader();
    /**
     * Database access keyed by config id; read by filter and written by saveToDB.
     */
    private LottieAnimHelper lottieAnimHelper;
    /**
     * Filled by downLoadLottieAnimWithCheck on the main thread, then read by checkDownload and
     * startDownloadAfterCheck.
     */
    private List<LottieAnimConfig> needDownloadAnims;
    /**
     * Assigned only in checkDownload, so it stays null until a check-mode run finds something to
     * download.
     */
    private DownLoadCheckManager lottieCheckManager;

    private LottieAnimDownloader() {
        lottieAnimHelper = new LottieAnimHelper();
    }

    /**
     * 检查后的下载结束，上报结束
     */
    private void afterCheckDownloadFinish() {
        // Called after both success and error of startDownloadAfterCheck, so the end report is
        // sent even when a download stream fails.
        LogUtils.e(TAG, "afterCheckDownloadFinish (lottieCheckManager == null) = " + (lottieCheckManager == null));
        if (lottieCheckManager != null) {
            lottieCheckManager.downloadReportEnd();
        }
    }

    private void checkDownload() {
        LogUtils.e(TAG, "checkDownload");
        // When every config passed the filter as up to date, no check manager is created and
        // nothing is downloaded or reported.
        if (needDownloadAnims == null || needDownloadAnims.size() == 0) {
            LogUtils.e(TAG, "checkDownload  needDownloadAnims is empty");
            return;
        }
        // A new manager per run replaces the previous one, which afterCheckDownloadFinish then no
        // longer sees.
        lottieCheckManager = new DownLoadCheckManager();
        List<FileReportEventBean> lottieBeanList = new ArrayList<>();
        for (LottieAnimConfig s : needDownloadAnims) {
            // 5 is the same type value that downloadAndSaveFile writes into each event.
            lottieBeanList.add(new FileReportEventBean(s.id, 5));
        }
        // Downloading starts only when the manager calls startDownload; if it never does, nothing
        // is downloaded.
        lottieCheckManager.checkDownLoadFiles(lottieBeanList, null, new DownLoadCheckManager.CheckCallBack() {
            @Override
            public void startDownload() {
                startDownloadAfterCheck();
            }
        });
    }

    /**
     * 下载礼物动画
     *
     * @param needAnims 待下载礼物动画配置列表
     */
    private void downLoadLottieAnimDefault(List<LottieAnimConfig> needAnims) {
        // Filtering, which queries the database and the file system, runs on a new thread;
        // downloads run one at a time on the io scheduler.
        Flowable.fromIterable(needAnims)
                .onBackpressureBuffer()
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .filter(new Predicate<LottieAnimConfig>() {
                    @Override
                    public boolean test(LottieAnimConfig lottieAnimConfig) throws Exception {
                        return LottieAnimDownloader.this.filter(lottieAnimConfig);
                    }
                })
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .map(new Function<LottieAnimConfig, LottieAnimConfig>() {
                    @Override
                    public LottieAnimConfig apply(LottieAnimConfig s) {
                        // downloadAndSaveFile catches its own exceptions, so one failed file does
                        // not end the stream for the rest.
                        downloadAndSaveFile(s);
                        return s;
                    }
                })
                .subscribe(new ErrorHandlerSubscribe<LottieAnimConfig>() {
                    @Override
                    public void onNext(LottieAnimConfig t) {
                        super.onNext(t);
                        reqeust(1);
                    }
                });
    }

    private void downLoadLottieAnimWithCheck(List<LottieAnimConfig> needAnims) {
        // Reset before each run so configs from an earlier call are not downloaded again.
        needDownloadAnims = new ArrayList<>();
        // No download happens here; configs that pass the filter are only collected, on the main
        // thread, for checkDownload.
        Flowable.fromIterable(needAnims)
                .onBackpressureBuffer()
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .filter(new Predicate<LottieAnimConfig>() {
                    @Override
                    public boolean test(LottieAnimConfig lottieAnimConfig) throws Exception {
                        return LottieAnimDownloader.this.filter(lottieAnimConfig);
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlerSubscribe<LottieAnimConfig>() {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        LogUtils.e(TAG, "downLoadLottieAnimWithCheck onComplete");
                        checkDownload();
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        LogUtils.e(TAG, "downLoadLottieAnimWithCheck onError");
                        // A failed filter still leads to a check of whatever was collected before
                        // the error.
                        checkDownload();
                    }

                    @Override
                    public void onNext(LottieAnimConfig t) {
                        super.onNext(t);
                        needDownloadAnims.add(t);
                        reqeust(1);
                    }
                });

    }

    /**
     * 下载动画文件并存储
     *
     * @param s 要下载的动画配置
     */
    private void downloadAndSaveFile(LottieAnimConfig s) {
        // downloadStatus ends as 1 when saved and verified, 2 for a non-200 reply, 3 for an md5
        // mismatch, and 0 when an exception is thrown.
        String eventStatus = "ERROR";
        String desc = "";
        int downloadStatus = 0;
        Integer type = 5;
        Long dur = 0L;
        int eventDownLoadRes = 0;
        try {
            String url = s.url;
            long start = System.currentTimeMillis();
            OkHttpClient client = HttpUtils.getClient();
            Request request = new Request.Builder().url(url).build();
            Call call = client.newCall(request);
            Response resResult = FirebasePerfOkHttpClient.execute(call);
            dur = System.currentTimeMillis() - start;
            // Any code other than 200, including other 2xx codes, counts as a failure with status
            // 2.
            if (resResult.code() == 200) {
                downloadStatus = 1;
                // eventDownLoadRes tracks only the HTTP result, so a 200 reply whose md5 check
                // fails is still reported as "OK" with status 3.
                eventDownLoadRes = 1;
                saveToFile(resResult, s);
                String path = getComPath(s.fileName);
                // The md5 is taken from the file just written, not from the response, so only a
                // verified file gets a database record.
                if (checkZipFileMd5(s.md5, path)) {
                    saveToDB(s);
                    downloadStatus = 1;
                } else {
                    desc = "";
                    downloadStatus = 3;
                }
            } else {
                eventDownLoadRes = 0;
                desc = "";
                downloadStatus = 2;
            }
        } catch (Exception e) {
            downloadStatus = 0;
            e.printStackTrace();
            desc = e.getMessage();
        } finally {
            // desc is JSON-encoded, which quotes and escapes it, so %s gets no extra quotes; an
            // empty desc becomes an empty JSON string.
            String eventData = String.format("{\"id\":%d,\"type\":%d,\"dur\":%d,\"status\":%d,\"desc\":%s,\"cgi_version\":1}", s.id, type, dur, downloadStatus, JsonUtils.toJSONString(TextUtils.isEmpty(desc) ? "" : desc));
            LogUtils.i(TAG, "eventData: " + eventData);
            NetWorkWarpper.giftChangeEvent("download_update", eventData, eventDownLoadRes == 1 ? "OK" : eventStatus, "");
        }
    }

    /**
     * Returns true when the config needs downloading: no record for its id, a null or different
     * stored md5, or a missing file; false only when the md5 matches and the file exists.
     */
    private boolean filter(LottieAnimConfig lottieAnimConfig) {
        LottieAnimMessage local = lottieAnimHelper.queryFromId(lottieAnimConfig.id);
        if (null == local) {
            return true;
        }
        if (null == local.getMd5() || !local.getMd5().equals(lottieAnimConfig.md5)) {
            return true;
        }
        // saveToDB stores the full path from getComPath, so the stored name can be checked
        // directly.
        String path = local.getFileName();
        boolean exist = fileExist(path);
        if (!exist) {
            return true;
        }
        return false;
    }

    public static LottieAnimDownloader getInstance() {
        return INSTANCE;
    }

    /**
     * 存储下载下来的动画
     *
     * @param lottieAnimConfig 动画配置
     */

    private void saveToDB(LottieAnimConfig lottieAnimConfig) {
        boolean needInsert = false;
        // Looked up again rather than taken from filter, so the choice between insert and update
        // uses the record as it is now.
        LottieAnimMessage message = lottieAnimHelper.queryFromId(lottieAnimConfig.id);
        if (null == message) {
            message = new LottieAnimMessage();
            needInsert = true;
        }

        message.setId(lottieAnimConfig.id);
        // The full path is stored, not the bare file name from the config.
        message.setFileName(getComPath(lottieAnimConfig.fileName));
        message.setMd5(lottieAnimConfig.md5);

        if (needInsert) {
            lottieAnimHelper.insert(message);
        } else {
            lottieAnimHelper.update(message);
        }
    }

    private void saveToFile(Response responeResult, LottieAnimConfig s) throws Exception {
        File f = new File(getComPath(s.fileName));
        // A name such as "../x.json" resolves outside the lottie folder, and the download is then
        // aborted with an IOException before anything is written.
        if (!isInsideLottieFolder(f)) {
            throw new IOException("invalid file name: " + s.fileName);
        }
        // An older file with the same name is removed first, so the new bytes replace it
        // completely.
        if (f.exists()) {
            f.delete();
        }
        BufferedSink sink = Okio.buffer(Okio.sink(f));
        // The whole body is read into memory before being written.
        sink.write(responeResult.body().bytes());
        sink.close();
    }

    private boolean isInsideLottieFolder(File f) throws IOException {
        // getComPath("") is the folder path plus a separator; canonicalising it removes the
        // separator and any "." or ".." parts.
        String basePath = new File(getComPath("")).getCanonicalPath();
        // The trailing separator keeps a sibling such as "/x/lottie2/a" from matching the base
        // "/x/lottie".
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return f.getCanonicalPath().startsWith(basePath);
    }

    private void startDownloadAfterCheck() {
        // No filter here, because needDownloadAnims already holds only configs that passed filter.
        Flowable.fromIterable(needDownloadAnims)
                .onBackpressureBuffer()
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .map(new Function<LottieAnimConfig, LottieAnimConfig>() {
                    @Override
                    public LottieAnimConfig apply(LottieAnimConfig s) {
                        downloadAndSaveFile(s);
                        return s;
                    }
                })
                .subscribe(new ErrorHandlerSubscribe<LottieAnimConfig>() {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        LogUtils.e(TAG, "startDownloadAfterCheck onComplete");
                        afterCheckDownloadFinish();
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        LogUtils.e(TAG, "startDownloadAfterCheck onError");
                        afterCheckDownloadFinish();
                    }

                    @Override
                    public void onNext(LottieAnimConfig t) {
                        super.onNext(t);
                        reqeust(1);
                    }
                });
    }

    /**
     * Returns false for a missing file, a hash that differs, or any exception thrown while
     * hashing; an exact string match is needed, so letter case matters.
     */
    public boolean checkZipFileMd5(String md5, String path) {
        File imgDir = new File(path);
        if (!imgDir.exists()) {
            return false;
        }
        String timeMd5;
        try {
            timeMd5 = MD5Utils.getFileMD5String(imgDir);
            if (TextUtils.equals(timeMd5, md5)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void deleteLottieDirectory() {
        File dir = new File(FileCache.getLottieFolderPath());
        FileUtil.deleteDirRecursive(dir);
    }

    /**
     * @param allAnim 所有lottie动画
     */
    public void downLoadLottieAnim(List<LottieAnimConfig> allAnim) {
        // A null or empty list removes the whole lottie folder instead of downloading.
        if (allAnim == null || allAnim.size() == 0) {
            deleteLottieDirectory();
            return;
        }
        // DownManager decides whether downloads must wait for the check manager.
        if (DownManager.getInstance().needCheck()) {
            downLoadLottieAnimWithCheck(allAnim);
        } else {
            downLoadLottieAnimDefault(allAnim);
        }
    }

    public boolean fileExist(String fileName) {
        File file = new File(fileName);
        return file.exists();
    }

    public String getComPath(String name) {
        // For example, the name "a.json" becomes the lottie folder path, a separator, and
        // "a.json"; an empty name gives the folder path with a trailing separator.
        return FileCache.getLottieFolderPath() + File.separator + name;
    }
}
