// Stand-in for the NetEase NIM SDK (not served): an in-memory IM, see com.netease.nimlib.standin.NimCloud.
package com.netease.nimlib.sdk.misc;

import com.netease.nimlib.sdk.InvocationFuture;

/** Misc calls: the server's clock. */
public interface MiscService {
    InvocationFuture<Long> getServerTime();
}
