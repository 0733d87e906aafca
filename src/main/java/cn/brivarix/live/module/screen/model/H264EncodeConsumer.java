/*
 * Encodes whatever is drawn on its input surface into H.264 and hands the results out through a
 * listener. prepare must come first: it builds the format from EncoderParams, starts the codec and
 * returns the surface. drain is then called repeatedly to pull finished output, and once more with
 * true to close the stream. release frees the codec and the surface, and drain does nothing while
 * mCodec is null.
 */
package cn.brivarix.live.module.screen.model;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.view.Surface;

import cn.brivarix.live.module.screen.bean.EncoderParams;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * H.264 encoder over MediaCodec fed by a Surface (the screen's virtual display draws into it).
 * drain() hands each encoded frame, and the output format once, to the listener.
 */
public class H264EncodeConsumer {

    /** Bit rate per pixel per frame. */
    public enum Quality {
        LOW(0.1f), MIDDLE(0.2f), HIGH(0.3f);

        public final float bitsPerPixel;

        Quality(float bitsPerPixel) {
            this.bitsPerPixel = bitsPerPixel;
        }
    }

    public enum FrameRate {
        _15fps(15), _20fps(20), _25fps(25), _30fps(30);

        public final int fps;

        FrameRate(int fps) {
            this.fps = fps;
        }
    }

    public interface OnEncodedFrameListener {
        void onOutputFormat(MediaFormat format);

        void onEncodedFrame(ByteBuffer frame, MediaCodec.BufferInfo info);
    }

    /**
     * Key frame spacing in seconds, so a key frame comes about every 2 seconds.
     */
    private static final int I_FRAME_INTERVAL = 2;
    private MediaCodec mCodec;
    private Surface mInputSurface;
    private OnEncodedFrameListener mListener;

    public void setOnEncodedFrameListener(OnEncodedFrameListener listener) {
        mListener = listener;
    }

    /** Configures the encoder for the params' size and rates; returns the surface to draw into. */
    public Surface prepare(EncoderParams params) throws IOException {
        int width = params.getFrameWidth();
        int height = params.getFrameHeight();
        int fps = params.getFrameRateDegree().fps;
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
        // The surface color format is needed because frames arrive through createInputSurface, not
        // through input buffers.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, (int) (params.getBitRateQuality().bitsPerPixel * fps * width * height));
        format.setInteger(MediaFormat.KEY_FRAME_RATE, fps);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, I_FRAME_INTERVAL);
        // Order matters: configure comes before createInputSurface, and both come before start,
        // because MediaCodec allows an input surface only in the configured state.
        mCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        mCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        mInputSurface = mCodec.createInputSurface();
        mCodec.start();
        return mInputSurface;
    }

    /** Takes what the encoder has ready; at the end of stream, asks it to finish first. */
    public void drain(boolean endOfStream) {
        if (mCodec == null) {
            return;
        }
        if (endOfStream) {
            // For surface input this is how the end is marked; the codec then finishes the queued
            // frames and emits a buffer flagged end of stream.
            mCodec.signalEndOfInputStream();
        }
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        while (true) {
            // The timeout is in microseconds: 0 polls without waiting, and 10000 waits up to 10 ms
            // per try while finishing.
            int index = mCodec.dequeueOutputBuffer(info, endOfStream ? 10000 : 0);
            // When finishing, an empty try loops again, so the method returns only on the
            // end-of-stream buffer.
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!endOfStream) {
                    return;
                }
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                if (mListener != null) {
                    mListener.onOutputFormat(mCodec.getOutputFormat());
                }
            } else if (index >= 0) {
                ByteBuffer out = mCodec.getOutputBuffer(index);
                // The config buffer is emptied so it is not passed on as a frame.
                if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    info.size = 0;
                }
                if (info.size > 0 && out != null && mListener != null) {
                    // Position and limit bound the frame inside the codec's buffer; offset 0 and
                    // size 4096, for example, give limit 4096.
                    out.position(info.offset);
                    out.limit(info.offset + info.size);
                    mListener.onEncodedFrame(out, info);
                }
                // The buffer goes back to the codec right after the callback, so the listener must
                // use or copy its bytes before returning; false means nothing is rendered.
                mCodec.releaseOutputBuffer(index, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            }
        }
    }

    public void release() {
        if (mCodec != null) {
            try {
                // stop throws IllegalStateException when the codec is not running, for example
                // when prepare failed before start; release still follows.
                mCodec.stop();
            } catch (IllegalStateException ignored) {
                // never started
            }
            mCodec.release();
            mCodec = null;
        }
        if (mInputSurface != null) {
            mInputSurface.release();
            mInputSurface = null;
        }
    }
}
