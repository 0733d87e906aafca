/*
 * Wraps the push-together setting payload under its response field.
 */
package cn.brivarix.live.module.live.push.pushtogether.setting;

import lib.evvovo.core.plugin.IProguard;

public class PushTogetherSettingBean implements IProguard {
    public PushTogetherSettingRespBean response;
}
