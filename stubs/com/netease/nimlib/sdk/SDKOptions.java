// Stand-in for the NetEase NIM SDK (not served): an in-memory IM, see com.netease.nimlib.standin.NimCloud.
package com.netease.nimlib.sdk;

/** Options given to NIMClient.init. */
public class SDKOptions {
    /** Whether the SDK may wake the app up from the background (kept, no effect here). */
    public boolean disableAwake;
    /** Root folder of the SDK's files. */
    public String sdkStorageRootPath;
}
