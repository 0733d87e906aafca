/*
 * Runs once as its own thread. run builds the encoder and its input surface, points a virtual
 * display of the projection at that surface, then pulls output until stopScreen sets the quit
 * flag. Last, it releases the codec, the display, the surface and the projection. Bitrate and
 * frame rate are read only inside run, so their setters must be called before start. Each chunk
 * handed to the callback is a fresh byte array.
 */
package cn.brivarix.live.module.record.coder;

import android.annotation.TargetApi;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.view.Surface;

import java.nio.ByteBuffer;

/**
 * Encodes the screen of a MediaProjection to H.264 on its own thread: a virtual display draws into
 * the encoder's input surface, and every encoded chunk (the codec config first, then the frames)
 * is handed to onScreenCallBack.onScreenInfo. stopScreen ends the loop and releases everything.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class MediaEncoder extends Thread {

    private static final String MIME_TYPE = MediaFormat.MIMETYPE_VIDEO_AVC;
    private static final int I_FRAME_INTERVAL = 1;
    /**
     * 10,000 µs, so while the codec has no output the loop rechecks the quit flag about every 10
     * ms.
     */
    private static final long TIMEOUT_US = 10_000;

    public interface onScreenCallBack {
        void onScreenInfo(byte[] info);
    }

    private final MediaProjection mMediaProjection;
    private final int mWidth;
    private final int mHeight;
    private final int mDpi;
    /**
     * The defaults give 1,500,000 bit/s at 15 fps; with a one-second I-frame interval, a key frame
     * comes about every 15 frames.
     */
    private int mVideoBit = 1500_000;
    private int mVideoFPS = 15;

    /**
     * stopScreen writes this on the caller's thread and the loop reads it on the encoder thread,
     * hence volatile.
     */
    private volatile boolean mQuit;
    private onScreenCallBack mOnScreenCallBack;

    private MediaCodec mEncoder;
    private Surface mSurface;
    private VirtualDisplay mVirtualDisplay;

    public MediaEncoder(MediaProjection mediaProjection, int width, int height, int dpi) {
        super("MediaEncoder");
        mMediaProjection = mediaProjection;
        mWidth = width;
        mHeight = height;
        mDpi = dpi;
    }

    public MediaEncoder setVideoBit(int videoBit) {
        mVideoBit = videoBit;
        return this;
    }

    public MediaEncoder setVideoFPS(int videoFPS) {
        mVideoFPS = videoFPS;
        return this;
    }

    public void setOnScreenCallBack(onScreenCallBack callBack) {
        mOnScreenCallBack = callBack;
    }

    public void stopScreen() {
        mQuit = true;
    }

    @Override
    public void run() {
        try {
            prepareEncoder();
            // The display draws into mSurface, which prepareEncoder creates, so the encoder has to
            // be prepared first.
            mVirtualDisplay = mMediaProjection.createVirtualDisplay("MediaEncoder-display", mWidth, mHeight, mDpi,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC, mSurface, null, null);
            drainEncoder();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs after the loop ends and also after any exception in preparing or looping.
            release();
        }
    }

    private void prepareEncoder() throws java.io.IOException {
        MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, mWidth, mHeight);
        // Input comes from a Surface rather than from queued buffers, so no input-buffer handling
        // appears below.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, mVideoBit);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, mVideoFPS);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, I_FRAME_INTERVAL);
        mEncoder = MediaCodec.createEncoderByType(MIME_TYPE);
        mEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        mSurface = mEncoder.createInputSurface();
        mEncoder.start();
    }

    private void drainEncoder() {
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        while (!mQuit) {
            int index = mEncoder.dequeueOutputBuffer(bufferInfo, TIMEOUT_US);
            // Negative results, such as a timeout or a format change, carry no buffer and are
            // skipped.
            if (index < 0) {
                continue;
            }
            ByteBuffer encoded = mEncoder.getOutputBuffer(index);
            if (encoded != null && bufferInfo.size > 0) {
                // Only offset to offset+size holds the chunk; with offset 0 and size 4096, the
                // callback receives a 4096-byte array.
                encoded.position(bufferInfo.offset);
                encoded.limit(bufferInfo.offset + bufferInfo.size);
                byte[] data = new byte[bufferInfo.size];
                encoded.get(data);
                if (mOnScreenCallBack != null) {
                    mOnScreenCallBack.onScreenInfo(data);
                }
            }
            // The array is filled before the buffer goes back to the codec, which may then reuse
            // it.
            mEncoder.releaseOutputBuffer(index, false);
            if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                break;
            }
        }
    }

    private void release() {
        if (mEncoder != null) {
            mEncoder.stop();
            mEncoder.release();
            mEncoder = null;
        }
        if (mVirtualDisplay != null) {
            mVirtualDisplay.release();
            mVirtualDisplay = null;
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        if (mMediaProjection != null) {
            // Stops the projection that was passed in, so it cannot feed another encoder
            // afterwards.
            mMediaProjection.stop();
        }
    }
}
