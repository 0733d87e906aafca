// Stand-in for the NetEase NIM SDK (not served): an in-memory IM, see com.netease.nimlib.standin.NimCloud.
package com.netease.nimlib.sdk;

import java.io.Serializable;

/** Receives the events of one kind that the SDK delivers on the main thread. */
public interface Observer<T> extends Serializable {
    void onEvent(T t);
}
