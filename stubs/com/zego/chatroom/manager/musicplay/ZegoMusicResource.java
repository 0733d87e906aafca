// Stand-in for the ZEGO chatroom library (com.zego.chatroom; its parts missing from the tree, not served).
package com.zego.chatroom.manager.musicplay;

import android.text.TextUtils;

/** A piece of music for ZegoMusicPlayer, known by its address; equal when the addresses are. */
public class ZegoMusicResource {
    private final String mUrl;

    public ZegoMusicResource(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof ZegoMusicResource && TextUtils.equals(mUrl, ((ZegoMusicResource) o).mUrl);
    }

    @Override
    public int hashCode() {
        return mUrl == null ? 0 : mUrl.hashCode();
    }

    @Override
    public String toString() {
        return "ZegoMusicResource{url=" + mUrl + '}';
    }
}
