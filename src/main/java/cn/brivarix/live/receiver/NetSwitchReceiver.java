/*
 * Passes connectivity broadcasts to one listener, but only when the network type from
 * NetworkTypeHelper differs from the last type delivered.
 */
package cn.brivarix.live.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util.NetworkTypeHelper;

public class NetSwitchReceiver extends BroadcastReceiver {


    private OnNetSwitchListener mOnNetSwitchListener;

    /**
     * -100 marks that no type has been delivered yet. Broadcasts that arrive while no listener is
     * set leave it unchanged, so the first broadcast after setOnNetSwitchListener is delivered
     * unless the helper returns -100.
     */
    private int mNetType = -100;

    @Override
    public void onReceive(Context context, Intent intent) {

        if (mOnNetSwitchListener != null) {
            int netType = NetworkTypeHelper.getNetWorkType();
            if (mNetType != netType) {
                mNetType = netType;
                mOnNetSwitchListener.onNetSwitchType(netType);
            }
        }

    }

    public void setOnNetSwitchListener(OnNetSwitchListener listener) {
        this.mOnNetSwitchListener = listener;
    }


    public interface OnNetSwitchListener {
        void onNetSwitchType(int type);
    }

}
