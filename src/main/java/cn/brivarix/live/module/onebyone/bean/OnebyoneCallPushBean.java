/*
 * Wraps an incoming-call payload and converts it into a OneByOneIMCall, turning int ring and
 * vibrate codes into booleans.
 */
package cn.brivarix.live.module.onebyone.bean;

import lib.evvovo.core.plugin.IProguard;

public class OnebyoneCallPushBean implements IProguard {

    public static class OnebyoneIncomingCall implements IProguard {
        public OneByOneIMCallUserInfo userInfo;
        public int callId;
        public int callType;          // 通话类型
        public int shouldRing;     // 响铃
        public int shouldVibrate;
    }
    
    public OnebyoneIncomingCall onebyoneIncomingCall;

    /**
     * Needs onebyoneIncomingCall to be non-null; only 1 maps to true, so a shouldRing of 2 gives
     * false. userInfo is shared, not copied, and timestamp stays 0.
     */
    public OneByOneIMCall toImCallBean() {
        OneByOneIMCall call = new OneByOneIMCall();
        call.userInfo = onebyoneIncomingCall.userInfo;
        call.callId = onebyoneIncomingCall.callId;
        call.callType = onebyoneIncomingCall.callType;
        call.shouldRing = onebyoneIncomingCall.shouldRing == 1;
        call.shouldVibrate = onebyoneIncomingCall.shouldVibrate == 1;
        return call;
    }
}
