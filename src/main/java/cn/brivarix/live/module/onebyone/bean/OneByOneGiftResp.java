/*
 * Wraps a GiftResp under the info field.
 */
package cn.brivarix.live.module.onebyone.bean;

import cn.brivarix.live.bean.resp.GiftResp;

import lib.evvovo.core.plugin.IProguard;

public class OneByOneGiftResp implements IProguard {
    public GiftResp info;
}
