// Stand-in for the ZEGO LiveRoom SDK media kit (com.zego.zegoavkit2; not served by any registry).
// Side information sent while the flags are on is handed to the callbacks of the other
// ZegoMediaSideInfo objects of this process (there is no stream to carry it further).
package com.zego.zegoavkit2.mediaside;

import android.os.Handler;
import android.os.Looper;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public class ZegoMediaSideInfo {
    private static final Set<ZegoMediaSideInfo> sInstances =
            Collections.newSetFromMap(new WeakHashMap<ZegoMediaSideInfo, Boolean>());

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mStarted;
    private boolean mOnlyAudioPublish;
    private int mChannelIndex;
    private IZegoMediaSideCallback mCallback;

    public ZegoMediaSideInfo() {
        synchronized (sInstances) {
            sInstances.add(this);
        }
    }

    public void setMediaSideFlags(boolean start, boolean onlyAudioPublish, int channelIndex) {
        mStarted = start;
        mOnlyAudioPublish = onlyAudioPublish;
        mChannelIndex = channelIndex;
    }

    public void setZegoMediaSideCallback(IZegoMediaSideCallback callback) {
        mCallback = callback;
    }

    /** Ignored unless setMediaSideFlags started side information on that channel. */
    public void sendMediaSideInfo(ByteBuffer data, int dataLen, boolean packet, int channelIndex) {
        if (!mStarted || channelIndex != mChannelIndex || data == null || dataLen <= 0) {
            return;
        }
        byte[] bytes = new byte[dataLen];
        ByteBuffer source = data.duplicate();
        source.rewind();
        source.get(bytes, 0, Math.min(dataLen, source.remaining()));
        List<ZegoMediaSideInfo> receivers;
        synchronized (sInstances) {
            receivers = new ArrayList<>(sInstances);
        }
        for (final ZegoMediaSideInfo receiver : receivers) {
            if (receiver == this) {
                continue;
            }
            final ByteBuffer copy = ByteBuffer.allocateDirect(bytes.length);
            copy.put(bytes);
            copy.flip();
            final int length = bytes.length;
            receiver.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    IZegoMediaSideCallback cb = receiver.mCallback;
                    if (cb != null) {
                        ZegoMediaSideInfoParams params = new ZegoMediaSideInfoParams();
                        // The stream id is always empty in this stub, while the ZEGO SDK gives the
                        // id of the played stream the side information came with.
                        params.streamID = "";
                        params.SEIData = copy;
                        params.SEIDataLength = length;
                        cb.onRecvMediaSideInfo(params);
                    }
                }
            });
        }
    }
}
