/*
 * Data holder pairing an effect gid with a picture URL.
 */
package cn.brivarix.live.module.live.play.moreoperation.bean;

import lib.evvovo.core.plugin.IProguard;

public class PlayOperationEffectBean implements IProguard {
    public int gid;
    public String pictureUrl;
}
