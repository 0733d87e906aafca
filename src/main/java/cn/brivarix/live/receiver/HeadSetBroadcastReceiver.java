package cn.brivarix.live.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.hwangjr.rxbus.RxBus;

/**
 * 耳机插拔监听: turns ACTION_HEADSET_PLUG into "EVENT_HEADSET_CHANGE". The event carries true
 * when the headset was pulled out and false when one was plugged in, as the subscribers read it.
 */
public class HeadSetBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
            return;
        }
        if (!intent.hasExtra("state")) {
            return;
        }
        // state: 0 = unplugged, 1 = plugged in
        boolean pulledOut = intent.getIntExtra("state", 0) == 0;
        RxBus.get().post("EVENT_HEADSET_CHANGE", pulledOut);
    }
}
