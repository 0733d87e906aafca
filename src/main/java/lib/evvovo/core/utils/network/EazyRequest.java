/*
 * Serializable request envelope whose constructor fills in the signed-in user's uid and token,
 * plus the platform, app version, channel, app name, device model, network type and a millisecond
 * timestamp. Callers put the payload in data. Each instance captures these values once, when it is
 * constructed.
 */
package lib.evvovo.core.utils.network;

import android.os.Build;

import cn.brivarix.live.bean.LocalUser;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.req.BaseRequest;
import cn.brivarix.live.manager.BaseAppInfoManager;
import cn.brivarix.live.sdk.core.LiveCore;

import java.io.Serializable;

import lib.evvovo.core.plugin.IProguard;

import app.util.NetworkTypeHelper;

public class EazyRequest implements Serializable, IProguard {

    public long uid;
    public String token;
    public Integer from;
    public int version;
    public long ts;
    public String model;
    public String channel;
    public String app;
    public int nettype;
    public int apiVersion;

    public Object data;
    
    public EazyRequest() {
        LocalUser mineInfo = User.getLocalUser();
        // With no local user, uid stays 0 and token stays null.
        if (mineInfo != null) {
            this.uid = mineInfo.uid;
            this.token = mineInfo.token;
        }

        this.from = LiveCore.getPlatform();
        this.version = BaseAppInfoManager.get().version;
        this.ts = System.currentTimeMillis();
        this.model = Build.MODEL;
        this.channel = BaseAppInfoManager.get().channel;
        this.app = BaseAppInfoManager.get().app;
        this.nettype = NetworkTypeHelper.getNetWorkType();
        // apiVersion is fixed at 1 for every envelope.
        this.apiVersion = 1;
    }

    /**
     * Returns a new BaseRequest, not an EazyRequest.
     */
    public static BaseRequest create() {
        return new BaseRequest();
    }
}
