/*
 * Buffers event strings in numbered text files and uploads each file as one batch.
 * writeEventString appends an event and a comma to event<fileCount>.txt in the gift event folder,
 * and starts an interval timer on the first write. On each tick the timer advances fileCount under
 * the same lock, so new writes go to a fresh file, then uploads the file just closed off. report
 * removes the last comma, wraps the text as a files array and posts it, deleting the file on
 * success. onDestroy stops the timer, reseeds the file number from the clock, and tries to upload
 * every file left in the folder.
 */
package cn.brivarix.live.service;

import android.text.TextUtils;

import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.module.base.ILifeCycle;
import cn.brivarix.live.rx.DisposeErrorHandlerSubscriber;
import cn.brivarix.live.rx.ErrorHandlerObserver;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.network.HttpHandler;

import java.io.File;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.Disposable;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import okio.Sink;

public class DownloadReportManger implements ILifeCycle {
    private final static String TAG = "DownloadReportManger";
    /**
     * Example: the stored text {"a":1},{"b":2} becomes {"files":[{"a":1},{"b":2}]}.
     */
    public  final static String EVENTARRAYFORMAT = "{\"files\":[%s]}";
    private static DownloadReportManger instance;
    private Disposable intervalReportDisposable;
    /**
     * True once a write has started the timer. onDestroy clears it, so the next write starts a new
     * timer.
     */
    private boolean running = false;
    /**
     * File number, seeded from the clock in seconds and raised by one on each tick; a value of
     * 1000 names the file event1000.txt.
     */
    private long fileCount = System.currentTimeMillis()/1000;

    private DownloadReportManger() {

    }

    /**
     * Joins lines until the first empty line or the end of the file. Writes add no newlines, so a
     * file normally holds a single line. A read error keeps what was read so far.
     */
    private String getEventString(File file) {
        StringBuilder builder = new StringBuilder();
        try (BufferedSource buffer = Okio.buffer(Okio.source(file))) {
            String ea = buffer.readUtf8Line();
            while (!TextUtils.isEmpty(ea)) {
                builder.append(ea);
                ea = buffer.readUtf8Line();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String res = builder.toString();
        // drop the trailing comma separator
        if (!TextUtils.isEmpty(res) && res.length() > 1) {
            // Example: {"a":1},{"b":2}, becomes {"a":1},{"b":2}. A single-character result is left
            // as it is.
            res = res.substring(0, res.length()-1);
        }
        LogUtils.e(TAG, "getEventString(File file)  res = " + res);
        return res;
    }

    public static DownloadReportManger getInstance() {
        if (instance == null) {
            instance = new DownloadReportManger();
        }
        return instance;
    }

    /**
     * A tick with no writes since the previous one finds no file, which calls onDestroy. That
     * stops the timer until the next write starts it again.
     */
    private void report(File file) {
        if (!file.exists()) {
            onDestroy();
            return;
        }
        // Reading and uploading happen on a new thread for each file, off the interval thread.
        Observable.just("")
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .subscribe(new ErrorHandlerObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        // The path is kept so the success handler can reopen the file and delete
                        // it.
                        final String tempFileName = file.getAbsolutePath();
                        LogUtils.e(TAG, "report(final File file)   tempFileName = " + tempFileName);
                        String eventData = getEventString(file);
                        // An empty file is neither uploaded nor deleted.
                        if (TextUtils.isEmpty(eventData)) {
                            LogUtils.e(TAG, "report(final File file)  eventData is empty");
                            return;
                        }
                        NetWorkWarpper.giftChangeEventInterval(String.format(EVENTARRAYFORMAT, eventData), new HttpHandler() {
                            @Override
                            public void onSuccess(ServerTip serverTip, Object o) {
                                // The file is deleted only here, on success. A failed upload
                                // leaves it on disk.
                                File tempFile = new File(tempFileName);
                                if (tempFile.exists()) {
                                    LogUtils.e(TAG,"tempFile.delete()  res = "+tempFile.delete());
                                }
                            }

                            @Override
                            public void onFailure(ServerTip serverTip) {
                                super.onFailure(serverTip);
                            }
                        });
                    }
                });
    }

    private void startIntervalReport() {
        // The period is read from DownManager once, when the timer starts. The first tick comes
        // one full period after the start.
        intervalReportDisposable = Observable.interval(DownManager.getInstance().reportInterval, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribeWith(new DisposeErrorHandlerSubscriber<Long>(){
                    @Override
                    public void onNext(Long aLong) {
                        super.onNext(aLong);
                        final File file;
                        // This is the same monitor as the synchronized writeEventString, so no
                        // write can land in the middle of switching file numbers. The file taken
                        // is the one writes went to until now.
                        synchronized (DownloadReportManger.this) {
                            file = new File(FileCache.getGiftEventFolderPath() +File.separator+"event"+ fileCount +".txt");
                            LogUtils.e(TAG, "startIntervalReport()    file.getAbsolutePath() = "+file.getAbsolutePath());
                            fileCount++;
                        }
                        // The upload happens outside the lock, while new writes already go to the
                        // next number.
                        report(file);
                    }
                });
    }

    @Override
    public void onDestroy() {
        LogUtils.e(TAG, "onDestroy()");
        if (intervalReportDisposable != null && !intervalReportDisposable.isDisposed()) {
            intervalReportDisposable.dispose();
        }
        running = false;
        // Reseeded so the next session names its files from the current second.
        fileCount = System.currentTimeMillis()/1000;
        File file = new File(FileCache.getGiftEventFolderPath());
        if (file.exists() && file.isDirectory()) {
            File[] files = file.listFiles();
            for (File file1 : files) {
                // Each leftover file is uploaded separately and deleted only if its upload
                // succeeds.
                report(file1);
            }
        }
    }

    /**
     * Each eventData should be JSON value text, because the file contents are later joined by
     * commas inside an array.
     */
    public synchronized void writeEventString(String eventData) {
        LogUtils.e(TAG,"writeEventString  running= "+running+",  fileCount = " + fileCount);
        if (!running) {
            running = true;
            startIntervalReport();
        }
        try {
            LogUtils.e(TAG, "writeEventString   eventData= " + eventData);
            // The appending sink creates the file if it does not exist yet, or adds to its end.
            Sink sink = Okio.appendingSink(new File(FileCache.getGiftEventFolderPath() + File.separator + "event" + fileCount + ".txt"));
            BufferedSink buffer = Okio.buffer(sink);
            buffer.writeUtf8(eventData);
            buffer.writeUtf8(",");//这里我们需要每隔一次，都必须写上逗号分隔符
            buffer.close();
            sink.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
