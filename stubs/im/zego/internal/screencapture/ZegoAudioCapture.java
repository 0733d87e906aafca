// Stand-in for ZEGO Express SDK internals (im.zego.internal.screencapture.ZegoAudioCapture; the
// tree has the rest of this package, this class is missing and not served). It keeps the audio
// capture configuration of the screen share; with no native audio sink here, nothing is recorded.
package im.zego.internal.screencapture;

import android.content.Context;
import android.media.projection.MediaProjection;

public class ZegoAudioCapture {
    private final Context mContext;
    private MediaProjection mMediaProjection;
    private long mNativeHandle;
    private boolean mCapturing;
    private int mChannel;
    private int mSampleRate;
    private int mApplicationVolume;
    private int mAudioSourceHandle;

    public ZegoAudioCapture(Context context, int channel, int sampleRate, MediaProjection mediaProjection,
                            int applicationVolume, int audioSourceHandle) {
        mContext = context;
        mChannel = channel;
        mSampleRate = sampleRate;
        mMediaProjection = mediaProjection;
        mApplicationVolume = applicationVolume;
        mAudioSourceHandle = audioSourceHandle;
    }

    public void setThis(long handle) {
        mNativeHandle = handle;
    }

    /** Applies the settings; capture follows captureAudio. */
    public void updateAudioConfig(boolean captureAudio, int sampleRate, int channel, int applicationVolume,
                                  int audioSourceHandle) {
        mSampleRate = sampleRate;
        mChannel = channel;
        mApplicationVolume = applicationVolume;
        mAudioSourceHandle = audioSourceHandle;
        mCapturing = captureAudio && mMediaProjection != null;
    }

    public void stopCapture() {
        mCapturing = false;
        mMediaProjection = null;
    }
}
