package cn.brivarix.live.testing;

import android.media.MediaCodec;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaCodec;

/**
 * A device encoder fed by its input surface ends its output with an end-of-stream buffer once
 * signalEndOfInputStream is called; Robolectric's MediaCodec leaves that native call empty, so the
 * screen recorder's last drain would wait for ever. Here the call queues the end of stream as an
 * empty input buffer, which the codec hands out flagged. Registered in robolectric.properties.
 */
@Implements(MediaCodec.class)
public class ShadowSurfaceEncoder extends ShadowMediaCodec {

    @RealObject
    private MediaCodec codec;

    @Implementation
    protected void signalEndOfInputStream() {
        int index = codec.dequeueInputBuffer(0);
        if (index >= 0) {
            codec.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        }
    }
}
