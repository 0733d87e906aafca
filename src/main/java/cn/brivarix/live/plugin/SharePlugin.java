/*
 * Registers as "plugin-share"; its work happens at construction, where it logs and installs a
 * ShareUtils as the LiveShare share listener, while getMapping returns null instead of a map.
 */
package cn.brivarix.live.plugin;

import cn.brivarix.live.sdk.share.ShareUtils;
import cn.brivarix.live.util.LiveShare;
import cn.brivarix.live.util.LogUtils;

import java.util.Map;

import lib.evvovo.core.plugin.IPlugin;

public class SharePlugin implements IPlugin {

    private static final String TAG = "Share/" + SharePlugin.class.getSimpleName();

    public SharePlugin() {
        LogUtils.d(TAG, "SharePlugin init...");
        LiveShare.setOnShareListener(new ShareUtils());
    }

    @Override
    public Map<Class<?>, Class<?>> getMapping() {
        return null;
    }

    @Override
    public String getPluginName() {
        return "plugin-share";
    }

}
