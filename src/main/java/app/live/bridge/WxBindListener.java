/*
 * Registers itself with LiveBindWXAccount on construction and answers bind requests by starting
 * BindWXPlatformActivity through its getStartIntent helper.
 */
package app.live.bridge;

import android.content.Context;

import cn.brivarix.live.api.LiveBindWXAccount;
import cn.brivarix.live.api.OnBindWXAccountListener;

import com.evvovo.brivarix.activity.BindWXPlatformActivity;

public class WxBindListener implements OnBindWXAccountListener {


    public WxBindListener() {
        LiveBindWXAccount.setOnBindWXAccountListener(this);
    }

    @Override
    public void bindWXAccount(Context context) {
        context.startActivity(BindWXPlatformActivity.getStartIntent(context));
    }
}
