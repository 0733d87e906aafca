/*
 * startRecord builds the muxer, the video consumer with its virtual display and the AAC encoder,
 * then drains video every 20 ms on a handler thread; PCM arrives through setAudioBuffer. Encoded
 * samples from both encoders meet in write, under this object's monitor. Before the muxer starts,
 * video from the latest key frame on is copied aside and audio is dropped. Once both format
 * callbacks have added tracks, the held video is written and later samples go straight to the
 * muxer.
 */
package cn.brivarix.live.module.screen;

import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.projection.MediaProjection;
import android.os.Handler;
import android.os.HandlerThread;

import cn.brivarix.live.module.screen.bean.EncoderParams;
import cn.brivarix.live.module.screen.model.H264EncodeConsumer;
import cn.brivarix.live.util.LogUtils;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * One screen recording into an mp4: the projection draws into an H.264 encoder through a virtual
 * display, PCM given to setAudioBuffer goes through the AAC encoder, and both tracks are muxed
 * once each has its format. setEncodeParams comes before startRecord.
 */
public class Record {
    private static final String TAG = "Record";
    private static final long DRAIN_INTERVAL_MS = 20;

    private EncoderParams mParams;
    private final H264EncodeConsumer mVideo = new H264EncodeConsumer();
    private AACEncoder mAudio;
    private MediaMuxer mMuxer;
    private VirtualDisplay mDisplay;
    private HandlerThread mThread;
    private Handler mHandler;
    /**
     * Stays -1 until the format callback adds the track; write treats a negative track as not yet
     * known.
     */
    private int mVideoTrack = -1;
    private int mAudioTrack = -1;
    /**
     * Read and written only under this object's monitor, like the pending lists.
     */
    private boolean mMuxing;
    private volatile boolean mRunning;
    /**
     * Parallel lists: entry i of mPendingInfo describes the copied video sample i of mPendingData.
     */
    private final List<ByteBuffer> mPendingData = new ArrayList<>();
    private final List<MediaCodec.BufferInfo> mPendingInfo = new ArrayList<>();

    public void setEncodeParams(EncoderParams params) {
        mParams = params;
    }

    public void startRecord(MediaProjection projection) throws IOException {
        mMuxer = new MediaMuxer(mParams.getVideoPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        mVideo.setOnEncodedFrameListener(new H264EncodeConsumer.OnEncodedFrameListener() {
            @Override
            public void onOutputFormat(MediaFormat format) {
                synchronized (Record.this) {
                    mVideoTrack = mMuxer.addTrack(format);
                    startMuxerIfReady();
                }
            }

            @Override
            public void onEncodedFrame(ByteBuffer frame, MediaCodec.BufferInfo info) {
                write(mVideoTrack, frame, info);
            }
        });
        // mVideo.prepare supplies the surface the display draws into; the dpi passed is 1.
        mDisplay = projection.createVirtualDisplay(TAG, mParams.getFrameWidth(), mParams.getFrameHeight(), 1,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC, mVideo.prepare(mParams), null, null);
        mAudio = AACEncoder.create();
        mAudio.init(mParams);
        mAudio.setOnEncodedVideoFrameListener(new AudioEncoder.OnEncodedAudioFrameListener() {
            @Override
            public void onEncodedAudioFrameListener(ByteBuffer byteBuffer, MediaCodec.BufferInfo bufferInfo) {
                write(mAudioTrack, byteBuffer, bufferInfo);
            }

            @Override
            public void onInputFormatChange(MediaFormat mediaFormat) {
                synchronized (Record.this) {
                    mAudioTrack = mMuxer.addTrack(mediaFormat);
                    startMuxerIfReady();
                }
            }
        });
        mAudio.startEncode();
        mRunning = true;
        mThread = new HandlerThread(TAG);
        mThread.start();
        mHandler = new Handler(mThread.getLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mRunning) {
                    mVideo.drain(false);
                    mHandler.postDelayed(this, DRAIN_INTERVAL_MS);
                }
            }
        });
    }

    /** PCM in the params' audio format. */
    public void setAudioBuffer(byte[] buffer, int size) {
        if (mRunning && mAudio != null) {
            mAudio.inputData(buffer, size);
        }
    }

    public void stopRecord() {
        mRunning = false;
        if (mThread != null) {
            // quitSafely lets messages already due finish, and join waits up to one second for the
            // thread.
            mThread.quitSafely();
            try {
                mThread.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            mThread = null;
        }
        if (mDisplay != null) {
            mDisplay.release();
            mDisplay = null;
        }
        // The display is released first so that no new frames are drawn; then a final drain runs
        // on the calling thread.
        mVideo.drain(true);
        mVideo.release();
        if (mAudio != null) {
            mAudio.exit();
            mAudio = null;
        }
        synchronized (this) {
            if (mMuxer != null) {
                // MediaMuxer.stop throws if start was never called, which happens when a track
                // never received its format.
                if (mMuxing) {
                    mMuxer.stop();
                }
                mMuxer.release();
                mMuxer = null;
                mMuxing = false;
                mPendingData.clear();
                mPendingInfo.clear();
            }
        }
    }

    private void startMuxerIfReady() {
        // MediaMuxer needs every track added before start, so this waits for both formats; held
        // video is then written in arrival order.
        if (!mMuxing && mVideoTrack >= 0 && mAudioTrack >= 0) {
            mMuxer.start();
            mMuxing = true;
            for (int i = 0; i < mPendingData.size(); i++) {
                mMuxer.writeSampleData(mVideoTrack, mPendingData.get(i), mPendingInfo.get(i));
            }
            mPendingData.clear();
            mPendingInfo.clear();
        }
    }

    private void hold(ByteBuffer data, MediaCodec.BufferInfo info) {
        // duplicate leaves the caller's position and limit untouched. For offset 16 and size 100,
        // bytes 16 to 115 are copied into a new 100-byte buffer, and the held info gets offset 0
        // and size 100.
        ByteBuffer src = data.duplicate();
        src.limit(info.offset + info.size);
        src.position(info.offset);
        ByteBuffer copy = ByteBuffer.allocate(info.size);
        copy.put(src);
        copy.flip();
        MediaCodec.BufferInfo held = new MediaCodec.BufferInfo();
        held.set(0, info.size, info.presentationTimeUs, info.flags);
        mPendingData.add(copy);
        mPendingInfo.add(held);
    }

    private synchronized void write(int track, ByteBuffer data, MediaCodec.BufferInfo info) {
        if (mMuxing && track >= 0) {
            mMuxer.writeSampleData(track, data, info);
        } else if (track >= 0 && track == mVideoTrack
                && ((info.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0 || !mPendingData.isEmpty())) {
            if ((info.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0) {
                // A newer key frame discards what is held, so only frames from the latest key
                // frame on are kept: key frame, two frames, then a key frame leaves one held
                // entry.
                mPendingData.clear();
                mPendingInfo.clear();
            }
            hold(data, info);
        } else {
            // Before muxing starts, audio always lands here, and so does video before its first
            // key frame; held video therefore always begins with a key frame.
            LogUtils.d(TAG, "frame before both tracks are known: dropped");
        }
    }
}
