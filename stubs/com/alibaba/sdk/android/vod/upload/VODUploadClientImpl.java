// Stand-in for Aliyun VOD upload SDK (com.alibaba.sdk.android.vod.upload, not served). Uploads
// each queued file, one after the other, by HTTP PUT to the upload address set for it (an http or
// https URL), sending the upload credentials in the "X-Upload-Auth" header. Progress, success and
// failure go to the callback on the main thread; onUploadStarted comes first, so the caller can
// set the file's credentials and address there. pause stops the running request and resume sends
// that file again from the start.
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.aliyun.vod.common.httpfinal.QupaiHttpFinal;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

/**
 * Each file goes out in one plain HTTP PUT of the whole file. The SDK instead uploads through the
 * Aliyun OSS client using the credentials and address set in onUploadStarted, and splits large
 * files into parts.
 */
public class VODUploadClientImpl implements VODUploadClient {

    private enum State { IDLE, UPLOADING, PAUSED, STOPPED }

    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");
    private static final int CHUNK = 64 * 1024;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final List<UploadFileInfo> files = new ArrayList<>();

    private VODUploadCallback callback;
    private State state = State.IDLE;
    private int current;
    private Call runningCall;
    private int generation;

    public VODUploadClientImpl(Context context) {
        this.context = context;
    }

    @Override
    public synchronized void init(VODUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public synchronized void addFile(String filePath, VodInfo vodInfo) {
        files.add(new UploadFileInfo(filePath, vodInfo));
    }

    @Override
    public synchronized void clearFiles() {
        cancelRunning();
        files.clear();
        current = 0;
        state = State.IDLE;
    }

    @Override
    public synchronized void start() {
        if (state == State.UPLOADING) {
            return;
        }
        if (state == State.STOPPED || current >= files.size()) {
            current = 0;
        }
        launch();
    }

    @Override
    public synchronized void stop() {
        cancelRunning();
        state = State.STOPPED;
    }

    @Override
    public synchronized void pause() {
        if (state == State.UPLOADING) {
            cancelRunning();
            state = State.PAUSED;
        }
    }

    @Override
    public synchronized void resume() {
        if (state == State.PAUSED) {
            // The whole file is sent again from its first byte. The SDK continues a paused file
            // from the parts it has already uploaded.
            launch();
        }
    }

    @Override
    public void setUploadAuthAndAddress(UploadFileInfo uploadFileInfo, String uploadAuth, String uploadAddress) {
        uploadFileInfo.setUploadAuthAndAddress(uploadAuth, uploadAddress);
    }

    private void cancelRunning() {
        generation++;
        if (runningCall != null) {
            runningCall.cancel();
            runningCall = null;
        }
    }

    private void launch() {
        state = State.UPLOADING;
        final int myGeneration = ++generation;
        worker.execute(new Runnable() {
            @Override
            public void run() {
                uploadQueue(myGeneration);
            }
        });
    }

    private synchronized boolean isCurrent(int myGeneration) {
        return generation == myGeneration && state == State.UPLOADING;
    }

    private void uploadQueue(int myGeneration) {
        while (true) {
            final UploadFileInfo info;
            synchronized (this) {
                if (!isCurrent(myGeneration)) {
                    return;
                }
                if (current >= files.size()) {
                    state = State.IDLE;
                    return;
                }
                info = files.get(current);
            }
            final VODUploadCallback cb = callback;
            // the caller sets the credentials and address in onUploadStarted: wait for it
            final CountDownLatch started = new CountDownLatch(1);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (cb != null) {
                            cb.onUploadStarted(info);
                        }
                    } finally {
                        started.countDown();
                    }
                }
            });
            try {
                started.await();
            } catch (InterruptedException e) {
                return;
            }
            boolean done = uploadOne(info, cb, myGeneration);
            synchronized (this) {
                if (!isCurrent(myGeneration)) {
                    return;
                }
                if (!done) {
                    // a failed file stays current: start() sends it again
                    state = State.IDLE;
                    return;
                }
                current++;
            }
        }
    }

    /**
     * Sends one file; true when it was accepted, false when it failed (already reported) or was
     * cancelled.
     */
    private boolean uploadOne(final UploadFileInfo info, final VODUploadCallback cb, int myGeneration) {
        final File file = new File(info.getFilePath());
        String address = info.getUploadAddress();
        if (!file.isFile()) {
            postFailed(cb, info, "FileNotExist", "no file at " + info.getFilePath());
            return false;
        }
        if (address == null || !(address.startsWith("http://") || address.startsWith("https://"))) {
            postFailed(cb, info, "InvalidArgument", "no upload address (http or https URL) set for " + file.getName());
            return false;
        }
        final long total = file.length();
        RequestBody body = new RequestBody() {
            @Override
            public MediaType contentType() {
                return OCTET_STREAM;
            }

            @Override
            public long contentLength() {
                return total;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                byte[] buffer = new byte[CHUNK];
                long sent = 0;
                try (InputStream in = new FileInputStream(file)) {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        sink.write(buffer, 0, n);
                        sent += n;
                        postProgress(cb, info, sent, total);
                    }
                }
            }
        };
        Request.Builder builder = new Request.Builder().url(address).put(body);
        if (info.getUploadAuth() != null) {
            builder.header("X-Upload-Auth", info.getUploadAuth());
        }
        Call call = QupaiHttpFinal.getInstance().getOkHttpClient().newCall(builder.build());
        synchronized (this) {
            if (!isCurrent(myGeneration)) {
                return false;
            }
            runningCall = call;
        }
        try (Response response = call.execute()) {
            if (response.isSuccessful()) {
                if (total == 0) {
                    postProgress(cb, info, 0, 0);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (cb != null) {
                            cb.onUploadSucceed(info);
                        }
                    }
                });
                return true;
            }
            if (response.code() == 401 || response.code() == 403) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (cb != null) {
                            cb.onUploadTokenExpired();
                        }
                    }
                });
            }
            postFailed(cb, info, String.valueOf(response.code()), response.message());
            return false;
        } catch (IOException e) {
            // A network error fails the file at once, and onUploadRetry and onUploadRetryResume
            // are never called here. The SDK retries on network errors and reports those retries
            // through these two callbacks.
            if (!call.isCanceled()) {
                postFailed(cb, info, "NetworkError", String.valueOf(e.getMessage()));
            }
            return false;
        } finally {
            synchronized (this) {
                if (runningCall == call) {
                    runningCall = null;
                }
            }
        }
    }

    private void postProgress(final VODUploadCallback cb, final UploadFileInfo info, final long sent, final long total) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (cb != null) {
                    cb.onUploadProgress(info, sent, total);
                }
            }
        });
    }

    private void postFailed(final VODUploadCallback cb, final UploadFileInfo info, final String code, final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (cb != null) {
                    cb.onUploadFailed(info, code, message);
                }
            }
        });
    }
}
