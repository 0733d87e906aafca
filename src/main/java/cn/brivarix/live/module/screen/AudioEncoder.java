/*
 * Base for audio encoders that holds the codec and the encoding parameters for subclasses. init
 * keeps only a weak reference to the params, obtains the codec once through the subclass's
 * getEncoder, stores it in encoder and passes it to config. It also holds the listeners for
 * encoded frames and for codec setup, which subclasses call while encoding.
 */
package cn.brivarix.live.module.screen;

import android.media.MediaCodec;
import android.media.MediaFormat;

import androidx.annotation.CallSuper;

import cn.brivarix.live.module.screen.bean.EncoderParams;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

public abstract class AudioEncoder implements Encoder {
    protected MediaCodec encoder = null;

    /**
     * Creates the codec through getEncoder on first use and stores it, so later calls reuse the
     * same instance.
     */
    private MediaCodec getInnerEncoder() throws IOException {
        if (encoder == null) {
            encoder = getEncoder();
        }
        return encoder;
    }

    /*-------------------------------------------------
       *-----------------编码参数------------------
     ------------------------------------------------*/
    private WeakReference<EncoderParams> mParamsRef = null;
    protected EncoderParams getEncodeParams() {
        // Before init, mParamsRef is null and this throws. Callers must also keep the params
        // strongly referenced elsewhere, or get() can return null once they are collected.
        return mParamsRef.get();
    }

    @CallSuper
    protected void init(EncoderParams params) throws IOException {
        mParamsRef = new WeakReference<>(params);

        // The params are stored first, because config calls getMediaFormat, which reads them.
        encoder = getInnerEncoder();
        config(encoder);


    }

    /*-------------------------------------------------
     *-----------------结果处理------------------
     ------------------------------------------------*/
    public interface OnEncodedAudioFrameListener {
        void onEncodedAudioFrameListener(ByteBuffer byteBuffer, MediaCodec.BufferInfo bufferInfo);

        void onInputFormatChange(MediaFormat mediaFormat);
    }

    protected OnEncodedAudioFrameListener onEncodedAudioFrameListener;

    public void setOnEncodedVideoFrameListener(OnEncodedAudioFrameListener encodedVideoFrameListener) {
        this.onEncodedAudioFrameListener = encodedVideoFrameListener;
    }

    protected OnMediaCodecIntializedListener onMediaCodecIntializedListener;

    @Override
    public void setOnMediaCodecIntializedListener(OnMediaCodecIntializedListener onMediaCodecIntializedListener){
        this.onMediaCodecIntializedListener = onMediaCodecIntializedListener;
    }

    /*-------------------------------------------------
         *-----------------GlueRoutine------------------
         ------------------------------------------------*/

    public abstract void startEncode() throws IOException;

    public abstract void stopCodec(MediaCodec codec);
}
