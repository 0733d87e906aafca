/*
 * Collects this app's log files and uploads them, reporting the outcome through UploadLogCallBack.
 * pickupLog flushes buffered log output to disk first, then scans FileCache.XLOG_PATH and keeps
 * only files whose names begin with the package name and an underscore. The matching absolute
 * paths go to uploadLogs, which hands them to a MultiFileUploadManager and, once that upload
 * succeeds, sends the returned paths to NetWorkWarpper.reportLogUrl. Every early exit and every
 * failure reaches the callback through onFailed, and a null callback is accepted on every path.
 */
package cn.brivarix.live.manager;

import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.sdk.core.LiveCore;
import cn.brivarix.live.service.FileCache;
import cn.brivarix.live.util.ListUtils;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.network.HttpHandler;
import cn.brivarix.live.xlog.XLogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 打捞日志
 */

public class PickLogManager {
    public static final String TAG = "PickLogManager";

    /**
     * 提供对外调用方法
     */
    public static void pickupLog(UploadLogCallBack back) {
        // The flush comes before the directory scan so that entries still buffered in memory end
        // up in the files collected below.
        LogUtils.e(TAG, "刷新日志 将当前内存中的日志写到文件");

        //先刷新日志到日志文件夹
        XLogUtils.appenderFlush(true);

        //日志文件夹是否存在
        File file = new File(FileCache.XLOG_PATH);
        if (file.exists()) {
            LogUtils.e(TAG, "log文件夹存在");
            XLogUtils.i(TAG, "log文件夹存在");

            //日志文件夹中的所有文件
            File[] files = file.listFiles();

            // listFiles returns null when the path is not a directory or cannot be read; that case
            // reports the same message as finding no matching file.
            if (files != null) {
                List<String> uploadList = new ArrayList<>();
                for (File file1 : files) {
                    String currentProcessName = LiveCore.getContext().getPackageName();//当前包名
                    String fileName = file1.getName();
                    LogUtils.e(TAG, "文件名：" + fileName);
                    // The prefix test keeps only this package's files: for package a.b, the name
                    // a.b_1.xlog matches, but a.bc_1.xlog and a.b.xlog do not.
                    if (fileName.startsWith(currentProcessName + "_")) {
                        LogUtils.e(TAG, "文件名匹配");
                        uploadList.add(FileCache.XLOG_PATH + File.separator + fileName);
                    }
                }

                if (ListUtils.isNotEmpty(uploadList)) {
                    for (String value : uploadList) {
                        LogUtils.e(TAG, "需要上传的日志文件路径：" + value);
                        XLogUtils.i(TAG, "需要上传的日志文件路径：" + value);
                    }
                    //执行上传
                    uploadLogs(uploadList, back);
                } else if (back != null) {
                    back.onFailed("日志已上传");
                }
            } else {
                XLogUtils.i(TAG, "log文件夹中没有日志文件");
                if(back!=null)
                {
                    back.onFailed("日志已上传");
                }
            }
        } else {
            LogUtils.e(TAG, "log文件夹不存在");
            XLogUtils.i(TAG, "log文件夹不存在");

            if (back != null) {
                back.onFailed("log文件夹不存在");
            }
        }
    }

    /**
     * Holds the most recently created manager; each uploadLogs call replaces it, so the static
     * field keeps a reference to the latest upload only.
     */
    private static MultiFileUploadManager uploadManager;

    /**
     * A new upload manager is created for each call, so uploads never share state. onSuccess fires only after
     * both the file upload and the report request succeed.
     */
    private static void uploadLogs(List<String> uploadList, final UploadLogCallBack callBack) {
        final MultiFileUploadManager manager = new MultiFileUploadManager();
        uploadManager = manager;
        manager.uploadFile(uploadList, new MultiFileUploadManager.UploadCallBack() {
            @Override
            public void onUploadFailed(String resion) {
                if (callBack != null)
                    callBack.onFailed(resion);
            }

            // pathList comes from the upload manager and is forwarded as is; the second argument
            // to reportLogUrl is true exactly when a callback was given.
            @Override
            public void onUploadSuccess(List<String> pathList) {
                //上传接口
                NetWorkWarpper.reportLogUrl(pathList, callBack != null, new HttpHandler() {
                    @Override
                    public void onFailure(ServerTip tip) {
                        if (callBack != null)
                            callBack.onFailed(tip.desc);
                    }

                    @Override
                    public void onSuccess(ServerTip tip, Object obj) {
                        if (callBack != null)
                            callBack.onSuccess();
                    }
                });


            }
        });

    }

    /**
     * Receives the outcome of pickupLog; onFailed carries a readable reason, either a fixed
     * message or the text from the upload or from the server tip.
     */
    public interface UploadLogCallBack {
        void onSuccess();
        void onFailed(String info);
    }

}
