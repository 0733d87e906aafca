/*
 * Contract for a MediaCodec encoder. An implementation describes its output format and MIME type,
 * finds and creates a codec, configures it and reports setup through a listener. It then accepts
 * raw data as shorts or bytes and shuts down through exit. AACEncoder, through AudioEncoder,
 * implements it.
 */
package cn.brivarix.live.module.screen;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import java.io.IOException;

public interface Encoder {

    /*-------------------------------------------------
    *-----------------MediaFormat------------------
    ------------------------------------------------*/
    public MediaFormat getMediaFormat();

    public String getMimeType() ;

    /*-------------------------------------------------
    *-----------------MediaCodec------------------
    ------------------------------------------------*/
    public MediaCodec getEncoder() throws IOException;
    public MediaCodecInfo getMediaCodecInfo(String mimeType);
    public void config(MediaCodec encoder);

    /**
     * Called with the codec once configure has completed, as AACEncoder.config does.
     */
    interface OnMediaCodecIntializedListener {
        void onMediaCodecIntializedListener(MediaCodec mediaCodec);
    }
    public void setOnMediaCodecIntializedListener(OnMediaCodecIntializedListener onMediaCodecIntializedListener);

    /*-------------------------------------------------
     *-----------------dataHandler------------------
     ------------------------------------------------*/
    public void inputData( short[] paramBuffer, int size);
    /**
     * In AACEncoder, null or zero-length data queues end of stream instead of samples.
     */
    public void inputData(byte[] paramBuffer, int size);

    public void exit();
}
