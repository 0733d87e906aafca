/*
 * Keeps the entrance-animation archives listed by a set of configs on local storage and records
 * where their unpacked files are. A filter drops configs whose archive on disk already matches the
 * checksum and whose unpacked files exist. It also re-unpacks a matching local archive instead of
 * downloading it. The rest are downloaded in one of two ways, chosen by DownManager.needCheck().
 * One downloads each config at once. The other gathers them in needDownloadAnims, runs a
 * DownLoadCheckManager check, then downloads them and calls downloadReportEnd once the list
 * drains. Each download is MD5-verified, saved to the database through comeHelper, unzipped
 * through FileCache, reported through NetWorkWarpper.giftChangeEvent, and its record is pointed at
 * the JSON config inside the unpacked folder.
 */
package cn.brivarix.live.service;

import android.text.TextUtils;

import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.database.ComeInAnimHelper;
import cn.brivarix.live.database.ComeInAnimMessage;
import cn.brivarix.live.rx.ErrorHandlerSubscribe;
import cn.brivarix.live.service.bean.FileReportEventBean;
import cn.brivarix.live.specialgift.pag.bean.PAGConfigEntity;
import cn.brivarix.live.util.JsonUtils;
import cn.brivarix.live.util.ListUtils;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.MD5Utils;
import cn.brivarix.live.util.StringUtils;
import cn.brivarix.live.util.comeanim.ComeInConfigBean;
import cn.brivarix.live.util.network.HttpUtils;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

public class ComeAnimDownloader {

    private static final String TAG = "App/" + ComeAnimDownloader.class.getSimpleName();
    /**
     * Compared with a stored record's field1 to choose the WebP file ending over the GIF one;
     * getConfigJsonPath writes this same "1" into field1 when it sees a WebP file.
     */
    public static String ISWEBP = "1";

    /**
     * Created eagerly when the class loads, so every caller shares the one downloader and its
     * pending-list state.
     */
    private static ComeAnimDownloader INSTANCE = new ComeAnimDownloader();
    private ComeInAnimHelper comeHelper =  new ComeInAnimHelper();
    /**
     * Null until the first checkDownload with pending items, and replaced on each such call;
     * afterCheckDownloadFinish uses the latest one to send the end report.
     */
    private DownLoadCheckManager comeAnimDownloadCheckManager;

    /**
     * Configs still waiting on the checked path. downloadWithNewLogic replaces it with a new list
     * and fills it on the main thread, and afterCheckDownloadFinish removes each one when its
     * download callback ends.
     */
    private List<ComeInAnimConfig> needDownloadAnims;

    private ComeAnimDownloader() {
    }

    /**
     * Synchronized on the instance so removals from download callbacks are serialized.
     * ComeInAnimConfig does not override equals, so contains/remove match by identity; that works
     * because startDownloadAfterCheck iterates a copy that holds the same objects.
     */
    private synchronized void afterCheckDownloadFinish(ComeInAnimConfig cid) {
        if (ListUtils.isNotEmpty(needDownloadAnims)) {
            if (needDownloadAnims.contains(cid)) {
                needDownloadAnims.remove(cid);
            }
        }

        // Fires on every callback that finds the list empty. With three pending configs, only the
        // third callback to finish sends downloadReportEnd.
        if (ListUtils.isEmpty(needDownloadAnims)) {
            LogUtils.i(TAG, "afterCheckDownloadFinish (comeAnimDownloadCheckManager == null) = " + (comeAnimDownloadCheckManager == null));
            if (comeAnimDownloadCheckManager != null) {
                comeAnimDownloadCheckManager.downloadReportEnd();
            }
        }
    }

    /**
     * Runs once filtering ends, either on completion or on error. With nothing pending it returns
     * before creating a check manager, so no end report is sent for that round.
     */
    private void checkDownload() {
        LogUtils.i(TAG, "checkDownload");
        if (needDownloadAnims == null || needDownloadAnims.size() == 0) {
            LogUtils.i(TAG, "checkDownload  needDownloadAnims is empty");
            return;
        }
        comeAnimDownloadCheckManager = new DownLoadCheckManager();
        List<FileReportEventBean> needCheckFiles = new ArrayList<>();
        for (ComeInAnimConfig config : needDownloadAnims) {
            // Type 2 is the same file type that both download paths write as "type" in their event
            // JSON.
            needCheckFiles.add(new FileReportEventBean(config.getCid(), 2));
        }
        comeAnimDownloadCheckManager.checkDownLoadFiles(needCheckFiles, null,
                new DownLoadCheckManager.CheckCallBack() {
                    @Override
                    public void startDownload() {
                        startDownloadAfterCheck();
                    }
                });
    }

    /**
     * Only acts if the archive exists. On success the stored record for the cid is repointed at
     * the extraction path and then at the JSON inside it. If no record exists for the cid, the
     * unpacked files are not recorded, which is why callers save to the database before unzipping.
     */
    private void doUnZipFile(String fullFilePath, ComeInAnimConfig comeInAnimConfig) {
        File tmpFile = new File(fullFilePath);
        if (tmpFile.exists()) {
            FileCache.extractFilesFromFile(fullFilePath, comeInAnimConfig.getChecksum(), true, new IUnZipCallBack() {
                @Override
                public void onUnzipSuccess(String path) {
                    LogUtils.e(TAG, "解压成功");
                    ComeInAnimMessage comeInAnimMessage = comeHelper.queryFromCid(comeInAnimConfig.getCid());

                    if (comeInAnimMessage != null) {
                        comeInAnimMessage.setFileName(path);

                        // For a non-null record this returns the same object, with fileName
                        // changed to the folder's .json file when one is found.
                        comeInAnimMessage = getConfigJsonPath(comeInAnimMessage);
                        if (comeInAnimMessage != null) {
                            comeHelper.update(comeInAnimMessage);
                        }
                    }
                }

                @Override
                public void onUnzipFailed(String path) {
                    LogUtils.e(TAG, "进场动画解压失败！！！ path = " + path);
                }
            });

        } else {
            LogUtils.e(TAG, "文件不存在");
        }
    }

    /**
     * Blocking OkHttp download. Status codes in the report: 0 if an IOException was thrown, 1 for
     * a 200 whose MD5 matched, 2 for a non-200 reply, 3 for a 200 whose MD5 did not match. okSatus
     * becomes 1 for any 200 response.
     */
    private void downloadAndSaveFile(final ComeInAnimConfig comeInAnimConfig) {
        int requestStatus = 0;
        long requestTime = 0;
        String res = "";
        int okSatus = 0;
        try {
            String url = comeInAnimConfig.getUrl();
            LogUtils.i(TAG, "downloadAndSaveFile  url = " + url);

            Request request = new Request.Builder()
                    .url(url).build();   //创建Request 对象
            long start = System.currentTimeMillis();
            // Runs the call on the current thread, wrapped for Firebase performance monitoring;
            // requestTime covers only this call, not the file write.
            Response response = FirebasePerfOkHttpClient.execute(HttpUtils.getClient().newCall(request));//得到Response 对象
            requestTime = System.currentTimeMillis() - start;
            LogUtils.i(TAG, "downloadAndSaveFile  response.code() = " + response.code());
            if (response.code() == 200) {
                okSatus = 1;
                requestStatus = 1;
                // saveToFile writes to getPath(checksum) plus the URL's last segment, so the path
                // rebuilt just below must use the same two inputs.
                saveToFile(response, comeInAnimConfig);
                String path = getPath(comeInAnimConfig.getChecksum());
                String fullFilePath = path + getFileNameFromUrl(comeInAnimConfig.getUrl());
                // 文件md5校验
                boolean isSuccess = checkZipFileMd5(comeInAnimConfig.getChecksum(),
                        fullFilePath);
                if (isSuccess) {
                    LogUtils.i(TAG, "downloadAndSaveFile  checkZipFileMd5 = true");
                    saveToDB(comeInAnimConfig);
                } else {
                    LogUtils.i(TAG, "downloadAndSaveFile  checkZipFileMd5 = false");
                    requestStatus = 3;
                }
            }else{
                requestStatus = 2;
            }

        } catch (IOException e) {
            e.printStackTrace();
            res = e.getMessage();
        }finally {
            // Built in finally, so an event is sent whichever way the try block ends, including
            // after a caught IOException with its message as desc.
            String eventData = String.format("{\"id\":%d,\"type\":%d,\"dur\":%d,\"status\":%d,\"desc\":%s,\"cgi_version\":1}"
                    , comeInAnimConfig.getCid(),
                    2,
                    requestTime,
                    requestStatus,
                    TextUtils.isEmpty(res)?"":res);
            LogUtils.i(TAG, "eventData: " + eventData);
            NetWorkWarpper.giftChangeEvent("download_update", eventData, okSatus == 1?"OK":"ERROR", "");
        }
    }

    private void downloadAndUnzipFile(final ComeInAnimConfig comeInAnimConfigs) {
        // Archives go to a folder named by checksum. A checksum "abc" with a URL ending
        // "/x/anim.zip" gives <come-in folder>/abc/anim.zip, the same path filter, saveToFile and
        // the MD5 check use.
        String fullFilePath = getPath(comeInAnimConfigs.getChecksum()) + getFileNameFromUrl(comeInAnimConfigs.getUrl());
        GiftDownloadTask task = new GiftDownloadTask(comeInAnimConfigs.getCid(), comeInAnimConfigs.getUrl(), new File(fullFilePath));
        GiftDownloader.getInstance().start(task, new IDownCallBack() {

            // Per-download state held by this callback: start time, success flag, report status (1
            // verified, 2 failed, 3 checksum mismatch) and failure text.
            long time = 0;
            boolean requestSuccess = false;
            int status = 0;
            String desc = "";
            // desc passes through Gson.toJson, so it lands in the event as a quoted, escaped JSON
            // string; an empty desc becomes "".
            private void giftReport(long timeUsed) {
                String eventData = String.format("{\"id\":%d,\"type\":%d,\"dur\":%d,\"status\":%d,\"desc\":%s,\"cgi_version\":1}"
                        , comeInAnimConfigs.getCid()
                        , 2
                        , timeUsed
                        , status
                        , new Gson().toJson(TextUtils.isEmpty(desc)?"":desc));
                LogUtils.i(TAG, "eventData: " + eventData);
                NetWorkWarpper.giftChangeEvent("download_update", eventData, requestSuccess ? "OK" : "ERROR", "");
            }

            @Override
            public void onDownLoadStart() {
                time = System.currentTimeMillis();
            }

            @Override
            public void onDownLoadSuccess() {
                // Elapsed time is taken before hashing and unzipping, so dur covers only the
                // transfer.
                long timeUsed = System.currentTimeMillis() - time;
                status = 1;
                requestSuccess = true;
                // 文件md5校验
                boolean isSuccess = checkZipFileMd5(comeInAnimConfigs.getChecksum(), fullFilePath);
                if (isSuccess) {
                    LogUtils.i(TAG, "downloadAndUnzipFile  checkZipFileMd5 = true");
                    // Must run before doUnZipFile: its success handler looks the record up by cid
                    // and stores nothing if none exists.
                    saveToDB(comeInAnimConfigs);
                } else {
                    status = 3;
                    LogUtils.i(TAG, "downloadAndUnzipFile  checkZipFileMd5 = false");
                }
                giftReport(timeUsed);
                if (isSuccess) {
                    doUnZipFile(fullFilePath, comeInAnimConfigs);
                }
                // Called on success, failure and onNeedNotDownload alike, so every config leaves
                // the pending list and the end report can fire.
                afterCheckDownloadFinish(comeInAnimConfigs);
            }

            @Override
            public void onDownLoadFailed(String desc) {
                this.desc = desc;
                long timeUsed = System.currentTimeMillis() - time;
                status = 2;
                giftReport(timeUsed);
                afterCheckDownloadFinish(comeInAnimConfigs);
            }

            @Override
            public void onNeedNotDownload() {
                afterCheckDownloadFinish(comeInAnimConfigs);
            }
        });
    }

    /**
     * Path without the pre-download check. Each config that passes filter is downloaded right away
     * on an io thread, with no pending list and no end report. The filter runs on a new thread and
     * may query the database, hash files and unzip.
     */
    private void downloadComeAnimInBeforeLogic(List<ComeInAnimConfig> messages) {
        Flowable.fromIterable(messages)
                .onBackpressureBuffer()
                .subscribeOn(Schedulers.newThread())
                .filter(new Predicate<ComeInAnimConfig>() {
                    @Override
                    public boolean test(ComeInAnimConfig comeInAnimConfig) throws Exception {
                        return filter(comeInAnimConfig);
                    }
                })
                .observeOn(Schedulers.io())
                .subscribe(new ErrorHandlerSubscribe<ComeInAnimConfig>() {
                    @Override
                    public void onNext(ComeInAnimConfig comeInAnimConfig) {
                        super.onNext(comeInAnimConfig);
                        try {
                            downloadAndUnzipFile(comeInAnimConfig);

                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // In finally so it is still called when downloadAndUnzipFile throws.
                            reqeust(1);
                        }
                    }
                });
    }

    // 新的下载逻辑，检测完成之后
    private void downloadWithNewLogic(List<ComeInAnimConfig> messages) {
        // Filtered configs are appended on the main thread. onComplete and onError both call
        // checkDownload, so the check runs once with whatever was collected, even if filtering
        // failed partway.
        needDownloadAnims = new ArrayList<>();

        Flowable.fromIterable(messages)
                .onBackpressureBuffer()
                .subscribeOn(Schedulers.newThread())
                .filter(new Predicate<ComeInAnimConfig>() {
                    @Override
                    public boolean test(ComeInAnimConfig comeInAnimConfig) throws Exception {
                        return filter(comeInAnimConfig);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlerSubscribe<ComeInAnimConfig>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LogUtils.e(TAG, "downloadWithNewLogic onError");
                        checkDownload();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        LogUtils.i(TAG, "downloadWithNewLogic onComplete");
                        checkDownload();
                    }

                    @Override
                    public void onNext(ComeInAnimConfig comeInAnimConfig) {
                        super.onNext(comeInAnimConfig);
                        needDownloadAnims.add(comeInAnimConfig);
                        reqeust(1);
                    }
                });


    }

    /**
     * 判断文件是否存在
     *
     * @param comeInAnimMessage
     * @return
     */
    private boolean fileExist(final ComeInAnimMessage comeInAnimMessage) {
        // Expects fileName to point at an unpacked JSON config; WebP or GIF endings are chosen
        // from field1.
        String end=FileCache.COME_GIF_FILE_END;
        if(ComeAnimDownloader.ISWEBP.equals(comeInAnimMessage.getField1())){
            end=FileCache.COME_WEBP_FILE_END;
        }
        File file = new File(comeInAnimMessage.getFileName());
        String path = file.getParent();
        BufferedSource source = null;
        ComeInConfigBean comeInAnimBean = null;
        try {
            source = Okio.buffer(Okio.source(file));

            // A read or parse failure is caught, leaving comeInAnimBean null, so the method
            // returns false.
            comeInAnimBean = JsonUtils.parseObject(source.readUtf8(), ComeInConfigBean.class);
            if (comeInAnimBean != null) {
                comeInAnimBean.path = file.getParent();
            }
            source.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (source != null) {
                try {
                    source.close();
                } catch (IOException ignored) {
                }
            }
        }
        if (comeInAnimBean == null) return false;

        // pagConfig is itself a JSON string. An existing PAG file is enough on its own; if it is
        // missing, the frame checks below decide.
        if (comeInAnimBean.pagConfig != null && !comeInAnimBean.pagConfig.isEmpty()) {
            Gson gson = new Gson();
            PAGConfigEntity pagConfigEntity = gson.fromJson(comeInAnimBean.pagConfig, PAGConfigEntity.class);
            if(pagConfigEntity!=null){
                file = new File(path, pagConfigEntity.getPagName());
                if (file.exists()) {
                    return true;
                }
            }
        }

        boolean isFileAllExist = false;

        // Each of background, foreground and main must exist as name plus ending when set; empty
        // ones count as present. With background "bg", main "m", no foreground and WebP, bg and m
        // with the WebP ending must both exist.
        if (StringUtils.isNotEmpty(comeInAnimBean.background)) {
            file = new File(path, comeInAnimBean.background + end);
            isFileAllExist = file.exists();
        } else {
            isFileAllExist = true;
        }
        if (StringUtils.isNotEmpty(comeInAnimBean.foreground)) {
            file = new File(path, comeInAnimBean.foreground + end);
            isFileAllExist = isFileAllExist && file.exists();
        } else {
            isFileAllExist = isFileAllExist && true;
        }
        if (StringUtils.isNotEmpty(comeInAnimBean.main)) {
            file = new File(path, comeInAnimBean.main + end);
            isFileAllExist = isFileAllExist && file.exists();
        } else {
            isFileAllExist = isFileAllExist && true;
        }
        return isFileAllExist;
    }

    /**
     * 过滤文件,下载
     *
     * @param comeInAnim
     * @return false 不下载
     */
    private boolean filter(final ComeInAnimConfig comeInAnim) {
        // Returns true when the config should be downloaded. Configs missing a URL or checksum are
        // dropped here.
        if (!comeInAnim.legal()) {
            return false;
        }
        ComeInAnimMessage comeInAnimMessage = comeHelper.queryFromCid(comeInAnim.getCid());


        if (comeInAnimMessage == null) {
            // A new record points at the archive path and takes the current checksum as its md5.
            // The md5 test below then passes, so fileExist decides for new entries.
            comeInAnimMessage =new ComeInAnimMessage();
            comeInAnimMessage.setCid(comeInAnim.getCid());
            comeInAnimMessage.setFileName(getInstance().getPath(comeInAnim.getChecksum()) + getInstance().getFileNameFromUrl(comeInAnim.getUrl()));
            comeInAnimMessage.setMd5(comeInAnim.getChecksum());
            comeInAnimMessage.setField6(comeInAnim.getStyle());
            comeHelper.insert(comeInAnimMessage);
        }

        File file = new File(comeInAnimMessage.getFileName());
        boolean principal = false;
        // An archive already on disk whose hash matches both the stored and the current checksum is
        // unpacked again here instead of being downloaded. This runs on the filtering thread.
        if (file.exists() && !file.isDirectory()) {
            try {
                String fileMd5 = MD5Utils.getFileMD5String(file);
                if (comeInAnimMessage.getMd5().equals(fileMd5) && fileMd5.equals(comeInAnim.getChecksum())) {
                    LogUtils.i(TAG,"filter  本地已存在下载好的进场动画 cid ="+comeInAnimMessage.getCid());
                    doUnZipFile(comeInAnimMessage.getFileName(), comeInAnim);
                    principal = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A stored md5 that is null or differs from the current checksum always forces a download.
        // Missing unpacked files force one only if the archive was not just re-unpacked. Stored
        // "a" against current "b" fails the hash test above and returns true here.
        if (comeInAnimMessage.getMd5() == null||!comeInAnimMessage.getMd5().equals(comeInAnim.getChecksum())
                || (!fileExist(comeInAnimMessage) && !principal)) {
            return true;
        }

        return false;
    }

    /**
     * 获取配置文件
     *
     * @param comeInAnimMessage
     * @return
     */
    private ComeInAnimMessage getConfigJsonPath(ComeInAnimMessage comeInAnimMessage) {
        // Only a directory is rewritten, and only its top-level names are scanned. Any WebP-ending
        // entry sets field1 to "1". The .json name kept is the last one met in File.list order. A
        // non-directory record is returned unchanged.
        if (comeInAnimMessage != null) {
            String path = comeInAnimMessage.getFileName();
            File file = new File(path);
            if (file.exists() && file.isDirectory()) {
                String jsonName = "";
                String[] names = file.list();
                if (names != null && names.length > 0) {
                    for (String name : names) {
                        if (name.endsWith(FileCache.COME_WEBP_FILE_END)) {
                            comeInAnimMessage.setField1("1");
                        }
                        if (name.endsWith(".json")) {
                            jsonName = name;
                        }
                    }
                }

                if (!TextUtils.isEmpty(jsonName)) {
                    comeInAnimMessage.setFileName(path + File.separator + jsonName);
                }
            }
        }
        return comeInAnimMessage;
    }

    public static ComeAnimDownloader getInstance() {
        return INSTANCE;
    }

    /**
     * Stores the unzip-folder path plus the archive name, the current checksum and the style;
     * doUnZipFile later overwrites fileName with the real extraction path. An existing record for
     * the cid is updated, otherwise a new one is inserted.
     */
    private void saveToDB(ComeInAnimConfig comeInAnimConfig) {
        ComeInAnimMessage savedMessage = comeHelper.queryFromCid(comeInAnimConfig.getCid());
        ComeInAnimMessage comeInAnimMessage = savedMessage;
        if (comeInAnimMessage == null) {
            comeInAnimMessage = new ComeInAnimMessage();
        }
        comeInAnimMessage.setCid(comeInAnimConfig.getCid());
        comeInAnimMessage.setFileName(getUnzipPath(comeInAnimConfig.getChecksum()) + getFileNameFromUrl(comeInAnimConfig.getUrl()));
        comeInAnimMessage.setMd5(comeInAnimConfig.getChecksum());
        comeInAnimMessage.setField6(comeInAnimConfig.getStyle());
        if (savedMessage == null) {
            comeHelper.deleteFromCid(comeInAnimMessage.getCid());
            comeHelper.insert(comeInAnimMessage);
        } else {
            comeHelper.update(comeInAnimMessage);
        }
    }

    /**
     * Deletes any earlier file at the target path, then writes the whole body, read into memory
     * with bytes(). Exceptions are only printed, so the caller's MD5 check is what catches a
     * failed write.
     */
    private void saveToFile(Response response, ComeInAnimConfig comeInAnimConfig) {

        String path = getPath(comeInAnimConfig.getChecksum());
        File locfile = null;
        BufferedSink sink = null;
        File outFile = new File(path);
        if (!outFile.exists()) {
            outFile.mkdirs();
        }
        String tmpStr = getFileNameFromUrl(comeInAnimConfig.getUrl());
        String fullFilePath = path + tmpStr;
        LogUtils.i(TAG, "saveToFile  file path = " + fullFilePath);
        locfile = new File(fullFilePath);
        if (locfile.exists()) {
            locfile.delete();
        }

        try {
            sink = Okio.buffer(Okio.sink(locfile));
            sink.write(response.body().bytes());
            sink.close();
            LogUtils.e(TAG, "下载成功");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startDownloadAfterCheck() {
        // Downloads every collected config on io threads, iterating a copy. Each one removes itself
        // from needDownloadAnims when done.
        Flowable.fromIterable(new ArrayList<>(needDownloadAnims))
                .onBackpressureBuffer()
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .subscribe(new ErrorHandlerSubscribe<ComeInAnimConfig>() {
                    // Completion only means each config was handed to downloadAndUnzipFile; the
                    // end report comes from afterCheckDownloadFinish as the download callbacks
                    // drain the list.
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        LogUtils.e(TAG, "startDownloadAfterCheck onComplete");
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LogUtils.e(TAG, "startDownloadAfterCheck onError");
                    }

                    @Override
                    public void onNext(ComeInAnimConfig comeInAnimConfig) {
                        super.onNext(comeInAnimConfig);
                        try {
                            downloadAndUnzipFile(comeInAnimConfig);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            reqeust(1);
                        }
                    }
                });
    }

    /**
     * False when the file is missing or hashing throws. TextUtils.equals compares exactly, so the
     * checksum must have the same case and format as MD5Utils' output.
     */
    public boolean checkZipFileMd5(String veriCode, String strFilePath) {
        File file = new File(strFilePath);
        if (!file.exists())
            return false;
        try {
            String md5 = MD5Utils.getFileMD5String(file);
            return TextUtils.equals(md5, veriCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * A null or empty list does nothing; DownManager.needCheck() picks the checked path or the
     * direct one.
     */
    public void downloadComeAnim(List<ComeInAnimConfig> messages) {
        if (messages == null || messages.size() == 0) return;
        boolean isNeedCheck =  DownManager.getInstance().needCheck();
        if (isNeedCheck) {
            downloadWithNewLogic(messages);
        } else {
            downloadComeAnimInBeforeLogic(messages);
        }
    }

    /**
     * 获取comein动画的配置
     *
     * @param cid
     * @return
     */
    public ComeInAnimMessage getConfigFromCid(long cid) {
        // On a miss this starts an asynchronous download of DownManager's full list and still
        // returns null, so the record only shows up on a later call. A hit can be a record filter
        // created before its files were downloaded.
        ComeInAnimMessage comeInAnimMessage = comeHelper.queryFromCid(cid);
        if (comeInAnimMessage == null) {
            downloadComeAnim(DownManager.getInstance().getComeInAnimList());
        }
        return comeInAnimMessage;
    }

    /**
     * 获取comein动画的配置
     *
     * @param style
     * @return
     */
    public ComeInAnimMessage getConfigFromStyle(long style) {
        // Same lookup-then-download pattern as getConfigFromCid, keyed by style instead of cid.
        ComeInAnimMessage comeInAnimMessage = comeHelper.queryFromStyle(style);
        if (comeInAnimMessage == null) {
            downloadComeAnim(DownManager.getInstance().getComeInAnimList());
        }
        return comeInAnimMessage;
    }

    public String getFileNameFromUrl(String url) {
        if (StringUtils.isEmpty(url)) return null;
        // Keeps everything after the last slash, query string included: "a/b.zip?x=1" gives
        // "b.zip?x=1". With no slash, lastIndexOf is -1, so the whole URL is returned.
        return url.substring(url.lastIndexOf("/") + 1, url.length());
    }

    public String getPath(String md5) {
        // The trailing separator lets callers append the file name directly; keying the folder by
        // checksum keeps archives with different checksums apart.
        return FileCache.getComeInFolderPath() + File.separator + md5 + File.separator;
    }

    public String getUnzipPath(String md5) {
        // Same layout as getPath, but under the unzip root; saveToDB builds its provisional
        // fileName from it.
        return FileCache.getComeInUnzipFolderPath() + File.separator + md5 + File.separator;
    }
}
