/*
 * Encodes PCM audio to AAC with a MediaCodec. AudioEncoder.init stores the params and calls
 * getEncoder and then config, which configures the codec from getMediaFormat and notifies the
 * setup listener. init must run before startEncode, because getEncoder only reuses the stored
 * codec and otherwise creates a new unconfigured one. inputData turns 16-bit samples into
 * little-endian bytes and queues one input buffer stamped with time since the first call. It then
 * drains ready output, passing encoded frames and format changes to the listener. exit stops and
 * releases the codec.
 */
package cn.brivarix.live.module.screen;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;

import cn.brivarix.live.module.screen.bean.EncoderParams;
import cn.brivarix.live.util.LogUtils;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class AACEncoder extends AudioEncoder implements Runnable {
    private static final String TAG = "AACEncoder";

    /**
     * Presentation time in microseconds, measured from the first queued input; the first buffer
     * gets 0.
     */
    private long timeUs = 0;
    Thread thread;

    /**
     * Microsecond base taken from System.nanoTime on the first input; 0 means no input has arrived
     * yet.
     */
    private long timeNow;
    private boolean outing;

    /**
     * Instances come only from create().
     */
    private AACEncoder() {}

    public static AACEncoder create() {
        return new AACEncoder();
    }

    /*-------------------------------------------------
     *-----------------EncoderFormat------------------
     ------------------------------------------------*/

    @Override
    public MediaFormat getMediaFormat() {
        EncoderParams params = getEncodeParams();

        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, getMimeType() );
        format.setInteger(MediaFormat.KEY_BIT_RATE, params.getAudioBitrate());
        format.setInteger(MediaFormat.KEY_SAMPLE_RATE, params.getAudioSampleRate());
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, params.getAudioChannelCount());
        // The codec is told to expect input chunks of at most 3600 bytes, which is 1800 16-bit
        // samples after inputData's conversion.
        int mMaxInputSize = 10 * 360;
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, mMaxInputSize);

        return format;
    }

    @Override
    public String getMimeType() {
        return MediaFormat.MIMETYPE_AUDIO_AAC;
    }

    /*-------------------------------------------------
     *-----------------MediaCodec------------------
     ------------------------------------------------*/

    @Override
    public MediaCodec getEncoder() throws IOException {
        // Returns the codec stored by AudioEncoder.init. Before init, each call creates a new
        // codec that is not stored.
        if (this.encoder != null) {
            return this.encoder;
        }

        try {
            String encodeType = getMimeType();
            // Takes the first encoder in the device's codec list that supports the AAC MIME type.
            MediaCodecInfo codecInfo = getMediaCodecInfo(encodeType);
            if (codecInfo == null) {
                return null;
            }
            return MediaCodec.createByCodecName(codecInfo.getName());

        } catch (IOException e) {
            e.printStackTrace();
            // On failure null is returned. startEncode then skips starting, and inputData's calls
            // on null fail inside its catch.
            return null;
        }
    }

    @Override
    public MediaCodecInfo getMediaCodecInfo(String mime) {
        // Walks codecs in list order, skips decoders and compares MIME types case-insensitively;
        // returns null if none match.
        int numCodecs = MediaCodecList.getCodecCount();
        for (int i = 0; i < numCodecs; i++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            if (!codecInfo.isEncoder()) {
                continue;
            }
            String[] types = codecInfo.getSupportedTypes();
            for (int j = 0; j < types.length; j++) {
                if (types[j].equalsIgnoreCase(mime)) {
                    return codecInfo;
                }
            }
        }
        return null;
    }

    @Override
    public void exit() {
        try {
            // outing is cleared only if stopping and releasing do not throw.
            stopCodec(getEncoder());
            outing = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void inputData(short[] paramBuffer, int size) {
        if (paramBuffer == null) {
            LogUtils.e(TAG, "当前输入数据为空，不可以编码...git");
            return;
        }

        // Each short becomes two bytes, low byte first, so 1024 samples give 2048 bytes. The size
        // argument is not used; the whole array is converted.
        byte[] byteBuffer = new byte[paramBuffer.length *2];
        ByteBuffer byteBufferWrapper = ByteBuffer.wrap(byteBuffer);
        // The short view writes into byteBuffer's backing array. clear() only resets the view's
        // position.
        byteBufferWrapper.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(paramBuffer).clear();

        inputData(byteBuffer, byteBuffer.length);
    }

    @Override
    public void inputData(byte[] inData, final int inDataLength) {
        int inputBufferIndex;

        try {
            MediaCodec mediaCodec = getEncoder();

            // Waits up to 10000 µs for a free input buffer. If none comes, this chunk is not
            // queued, but output is still drained below.
            inputBufferIndex = mediaCodec.dequeueInputBuffer(10000);
            if (inputBufferIndex >= 0) {
                ByteBuffer inputBuffer = mediaCodec.getInputBuffer(inputBufferIndex);

                // The first call sets the base and leaves timeUs at 0. Later calls use elapsed
                // wall time, so a call 20 ms later gets timeUs 20000.
                if (timeNow == 0) {
                    timeNow = System.nanoTime() / 1000;
                } else {
                    timeUs = System.nanoTime() / 1000 - timeNow;
                }

                // Null or empty data queues an end-of-stream flag instead of samples.
                if (inData != null && inDataLength > 0) {
                    inputBuffer.clear();
                    inputBuffer.put(inData);

                    mediaCodec.queueInputBuffer(inputBufferIndex, 0, inDataLength, timeUs, 0);
                } else {
                    mediaCodec.queueInputBuffer(inputBufferIndex, 0, 0, timeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                }
            }

            /**
             * 输出编码数据的代码
             */
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            int outputBufferIndex;
            do {
                // Each dequeue waits up to 10 ms. The INFO codes are negative, so the loop ends on
                // try-again, buffers-changed or format-changed and continues only after a real
                // buffer.
                outputBufferIndex = mediaCodec.dequeueOutputBuffer(info, 10000);

                if (outputBufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {

                } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {

                } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // The listener is read and called while holding this encoder's lock.
                    synchronized (AACEncoder.this) {
                        if (this.onEncodedAudioFrameListener != null) {
                            this.onEncodedAudioFrameListener.onInputFormatChange(mediaCodec.getOutputFormat());
                        }
                    }
                } else {
                    if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                        // Codec-specific config output gets size 0, so it skips the listener but
                        // is still released below.
                        info.size = 0;
                    }
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        // End-of-stream output ends draining.
                        break;
                    }
                    ByteBuffer outputBuffer = mediaCodec.getOutputBuffer(outputBufferIndex);

                    if (info.size != 0 ) {
                        if (outputBuffer == null) {
                            throw new RuntimeException("encodecOutputBuffer" + outputBufferIndex + "was null");
                        }
                        // Narrows the buffer to the encoded frame. The listener must use it before
                        // releaseOutputBuffer hands it back to the codec.
                        outputBuffer.position(info.offset);
                        outputBuffer.limit(info.offset + info.size);

                        if (this.onEncodedAudioFrameListener != null) {
                            this.onEncodedAudioFrameListener.onEncodedAudioFrameListener(outputBuffer, info);
                        }

                    }
                    // false means the buffer is returned without rendering.
                    mediaCodec.releaseOutputBuffer(outputBufferIndex, false);

                }

            } while (outputBufferIndex >= 0 );

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
    }

    /*-------------------------------------------------
     *-----------------GlueRoutine------------------
     ------------------------------------------------*/

    @Override
    public void startEncode() throws IOException {

        MediaCodec codec = null;
        try {

            // Returns the codec configured by init, if init has run.
            codec = getEncoder();

        } catch (IOException e) {
            e.printStackTrace();
        }

        if (codec != null) {
            // Starting is only valid after config, which init performs.
            codec.start();
            outing = true;
        }
    }

    @Override
    public void stopCodec(MediaCodec mediaCodec) {
        if ( mediaCodec != null ) {
            // stop comes before release; after release the codec instance cannot be used again.
            mediaCodec.stop();
            mediaCodec.release();
        }
    }

    @Override
    public void config(MediaCodec mediaCodec) {
        // Configures as an encoder with no surface and no crypto, then hands the configured codec
        // to the setup listener.
        mediaCodec.configure(getMediaFormat(), null, null, MediaCodec.CONFIGURE_FLAG_ENCODE );
        if (this.onMediaCodecIntializedListener != null) {
            this.onMediaCodecIntializedListener.onMediaCodecIntializedListener(mediaCodec);
        }
    }

}
