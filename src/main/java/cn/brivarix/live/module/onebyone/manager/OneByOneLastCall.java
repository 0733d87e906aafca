/*
 * Keeps the most recent incoming one-on-one call in a process-wide, lazily created singleton and
 * reports it only while it is at most 30 seconds old.
 */
package cn.brivarix.live.module.onebyone.manager;

import cn.brivarix.live.module.onebyone.bean.OneByOneIMCall;

public class OneByOneLastCall {

    //一对一最后一个来电
    private OneByOneIMCall mOneByOneIMCall;

    private OneByOneLastCall() {
    }
    private static int CALL_OUT_TIME=30000;

    private static volatile OneByOneLastCall singleton;
    public static OneByOneLastCall get() {
        if (singleton == null) {
            synchronized (OneByOneLastCall.class) {
                if (singleton == null) {
                    singleton = new OneByOneLastCall();
                }
            }
        }
        return singleton;
    }

    public void cleanCall(){
        cleanCall(-1);
    }



    public OneByOneIMCall getOneByOneIMCall() {
        if (mOneByOneIMCall == null) {
            return null;
        }
        // An expired call reads as null but stays stored. For example, with timestamp 1000 and now
        // at 31001, 31000 < 31001, so null is returned.
        if (mOneByOneIMCall.timestamp + CALL_OUT_TIME < System.currentTimeMillis()) {
            return null;
        } else {
            return mOneByOneIMCall;
        }
    }

    public void setOneByOneIMCall(OneByOneIMCall oneByOneIMCall) {
        mOneByOneIMCall = oneByOneIMCall;
    }

    public void cleanCall(int sessionId) {
        // Passing -1 clears whatever call is stored; any other id clears only a stored call whose
        // callId matches it.
        if(sessionId==-1){
            mOneByOneIMCall = null;
        }
        if(mOneByOneIMCall!=null && mOneByOneIMCall.callId==sessionId){
            mOneByOneIMCall = null;
        }
    }
}
