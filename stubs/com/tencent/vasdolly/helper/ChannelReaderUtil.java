// Stand-in for Tencent VasDolly channel reader (com.tencent.vasdolly.helper, not served): reads
// the distribution channel written into the APK's signing block. This build's APK carries no
// channel, so the answer is always null (the caller keeps its default channel).
package com.tencent.vasdolly.helper;

import android.content.Context;

public class ChannelReaderUtil {

    private ChannelReaderUtil() {
    }

    public static String getChannel(Context context) {
        return null;
    }
}
