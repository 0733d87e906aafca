/*
 * Records push calls in memory only. preInit stores the key and channel, init marks the manager
 * ready, register makes a random token only after init, and the alias set keeps insertion order.
 * The methods that change state are synchronized on the instance, so they may be called from
 * different threads. Nothing is written anywhere, so a new instance starts over without a token or
 * aliases.
 */
package cn.brivarix.live.push;

import android.content.Context;
import android.text.TextUtils;

import cn.brivarix.live.sdk.push.IPushManager;
import cn.brivarix.live.util.LogUtils;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

/**
 * IPushManager for builds without a push vendor SDK (the push service can't be had here): it keeps
 * the registration state and the aliases in memory, so the app's own calls run, and no message
 * ever arrives.
 */
public class PushManagerImpl implements IPushManager {

    private static final String TAG = "Push/" + PushManagerImpl.class.getSimpleName();

    private String appKey;
    private String channel;
    private String appId;
    private boolean initialized;
    private String deviceToken;
    private boolean oemRegistered;
    /**
     * A LinkedHashSet, so adding the same alias twice keeps one copy in its first position.
     */
    private final Set<String> aliases = new LinkedHashSet<>();

    @Override
    public synchronized void preInit(Context context, String appKey, String channel) {
        this.appKey = appKey;
        this.channel = channel;
        LogUtils.i(TAG, "preInit appKey=" + appKey + " channel=" + channel);
    }

    @Override
    public synchronized void init(Context context, String appId) {
        this.appId = appId;
        initialized = true;
        LogUtils.i(TAG, "init");
    }

    @Override
    public synchronized void register(Context context) {
        // A register call before init is logged and ignored and leaves deviceToken null; calling
        // register again after init creates it.
        if (!initialized) {
            LogUtils.w(TAG, "register before init");
            return;
        }
        // The token is made once per instance, and later register calls log the same 32 hex
        // characters (a UUID without its four hyphens).
        if (deviceToken == null) {
            deviceToken = UUID.randomUUID().toString().replace("-", "");
        }
        LogUtils.i(TAG, "registered, token " + deviceToken);
    }

    @Override
    public synchronized void registerOEM(Context context) {
        // Mirrors the init state, so a call before init leaves this false.
        oemRegistered = initialized;
    }

    @Override
    public void onAppStart(Context context) {
        LogUtils.d(TAG, "onAppStart");
    }

    /**
     * Replaces every alias by this one.
     */
    @Override
    public synchronized void setAlias(String alias) {
        if (TextUtils.isEmpty(alias)) {
            return;
        }
        aliases.clear();
        aliases.add(alias);
    }

    @Override
    public synchronized void addAlias(String alias) {
        // Null or empty aliases are ignored.
        if (!TextUtils.isEmpty(alias)) {
            aliases.add(alias);
        }
    }

    @Override
    public synchronized void deleteAlias(String alias) {
        // An alias that isn't present, or null, leaves the set unchanged.
        aliases.remove(alias);
    }

}
