/*
 * Holds the push-together mode; accept() treats 1 as accepted and every other value as declined.
 */
package cn.brivarix.live.module.live.push.pushtogether.setting;

import lib.evvovo.core.plugin.IProguard;

public class PushTogetherSettingRespBean implements IProguard {
    public int mode;

    public boolean accept(){
        return mode == 1;
    }
}
