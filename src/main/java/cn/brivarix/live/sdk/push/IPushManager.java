/*
 * Contract for a push-notification backend, covering setup with app keys, device registration, app
 * start and user alias tagging.
 */
package cn.brivarix.live.sdk.push;

import android.content.Context;

public interface IPushManager {


    void preInit(Context context, String appKey, String channel);
    void init(Context context, String appId);
    void register(Context context);
    void registerOEM(Context context);
    void onAppStart(Context context);
    void setAlias(String alias);
    void addAlias(String alias);
    void deleteAlias(String alias);

}
