/*
 * Extends the parent stream lifecycle: each pause and resume first runs the parent's handler,
 * logs, then stops or restarts the second stream.
 */
package cn.brivarix.live.impl.zego;

import cn.brivarix.live.util.LogUtils;

public class ZegoPushStreamImpl extends ZegoStreamImpl {

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.d("LiveStream.Zego", "onPause");
        stopSecondStreamOnPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d("LiveStream.Zego", "onResume");
        startSecondStream();
    }


}
