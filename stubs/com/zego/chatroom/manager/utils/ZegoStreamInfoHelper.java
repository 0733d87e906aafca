// Stand-in for the ZEGO chatroom library (com.zego.chatroom; its parts missing from the tree, not served).
package com.zego.chatroom.manager.utils;

import android.text.TextUtils;

import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.util.Collection;
import java.util.Iterator;

/** Stream collections compared by stream id (ZegoStreamInfo has no equals). */
public final class ZegoStreamInfoHelper {
    private ZegoStreamInfoHelper() {
    }

    /** Adds each stream whose id is not in the set yet. */
    public static void addAllStreamToSet(Collection<ZegoStreamInfo> set, Collection<ZegoStreamInfo> streams) {
        for (ZegoStreamInfo stream : streams) {
            if (find(set, stream.streamID) == null) {
                set.add(stream);
            }
        }
    }

    /** Removes from the collection every stream with the id of one of the given streams. */
    public static void removeAllStreamFromCollection(Collection<ZegoStreamInfo> collection, Collection<ZegoStreamInfo> streams) {
        for (ZegoStreamInfo stream : streams) {
            for (Iterator<ZegoStreamInfo> it = collection.iterator(); it.hasNext(); ) {
                if (TextUtils.equals(it.next().streamID, stream.streamID)) {
                    it.remove();
                }
            }
        }
    }

    public static ZegoStreamInfo find(Collection<ZegoStreamInfo> collection, String streamID) {
        for (ZegoStreamInfo stream : collection) {
            if (TextUtils.equals(stream.streamID, streamID)) {
                return stream;
            }
        }
        return null;
    }
}
