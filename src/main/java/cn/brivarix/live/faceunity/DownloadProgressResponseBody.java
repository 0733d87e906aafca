/*
 * Wraps an OkHttp ResponseBody so that reading it also reports download progress. Content type and
 * length are passed through from the wrapped body. source() lazily wraps the wrapped body's source
 * in a counting ForwardingSource and caches the buffered result. After each read, the running
 * total and contentLength are posted to the UI thread through the listener.
 */
package cn.brivarix.live.faceunity;

import cn.brivarix.live.util.SchedulerUtils;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class DownloadProgressResponseBody extends ResponseBody {
    private ResponseBody responseBody;
    private BufferedSource bufferedSource;
    private DownloadProgressListener listener;

    public DownloadProgressResponseBody(ResponseBody responseBody, DownloadProgressListener listener) {
        this.responseBody = responseBody;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        if (bufferedSource == null) {
            // Built once and cached, so every caller shares one byte counter over the single
            // underlying stream.
            bufferedSource = Okio.buffer(source(responseBody.source()));
        }
        return bufferedSource;
    }

    private Source source(BufferedSource source) {
        return new ForwardingSource(source) {
            long allReaded = 0;
            // A float, to match the listener's count parameter. contentLength is -1 when the
            // length is unknown, and the listener then receives -1.
            float allBytes = 0;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                final long bytesRead = super.read(sink, byteCount);
                if (listener != null) {
                    // At end of stream super.read returns -1, and adding 0 keeps the total.
                    // Example: reads of 8192, 8192 and -1 on a 16384-byte body report 8192, 16384
                    // and 16384.
                    allReaded += (bytesRead == -1 ? 0 : bytesRead);
                    allBytes = contentLength();
                    // The runnable reads the two fields when it runs on the UI thread, so each
                    // update shows the totals at that moment rather than at posting time.
                    SchedulerUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.update(allReaded, allBytes);
                        }
                    });
                }
                return bytesRead;
            }
        };
    }
}
