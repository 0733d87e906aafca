/*
 * Process-wide singleton that owns one MainMessage observer and attaches it to the NIM SDK's
 * incoming-message stream. The nested holder creates the instance on the first getInstance call,
 * relying on JVM class initialisation for single creation. isRegister turns repeated register
 * calls into no-ops. Unregister always detaches the observer and resets the flag.
 */
package cn.brivarix.live.main;

import cn.brivarix.live.bean.nim.MainMessage;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;

/**
 * 云信的消息接收处理
 *
 */

public class IMHandler {
    private MainMessage mMessage = null;
    private boolean isRegister = false;

    private static class Holder {
        private static final IMHandler sINSTANCE = new IMHandler();

        private static IMHandler getInstance() {
            return IMHandler.Holder.sINSTANCE;
        }
    }

    public static IMHandler getInstance() {
        return IMHandler.Holder.getInstance();
    }

    private IMHandler() {
        mMessage = new MainMessage();
    }
    
    public void registerMessageObserver(){
        if (isRegister) return;
        isRegister = true;
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(mMessage,true);
    }
    
    public void unreigisterMessageObserver(){
	    isRegister = false;
	    NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(mMessage,false);
    }
}
