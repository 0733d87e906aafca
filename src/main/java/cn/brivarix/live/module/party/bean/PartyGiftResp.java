/*
 * Wraps a GiftResp under the info field.
 */
package cn.brivarix.live.module.party.bean;

import cn.brivarix.live.bean.resp.GiftResp;

public class PartyGiftResp {


    public GiftResp info;

}
