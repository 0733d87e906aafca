package cn.brivarix.live.bean;

import java.util.List;

import lib.evvovo.core.plugin.IProguard;

/**
 * Server switches and text for live tags and the live agreement. enable and agreementEnable are
 * integers where only 1 counts as on, as the two helpers read them.
 */
public class LiveTagReq implements IProguard {


    public int enable;
    public List<String> tags;

    public int agreementEnable;

    public String agreementText;//直播协议内容

    public String agreementTip;//直播协议提示语

    public boolean isAgreementEnable(){
        return this.agreementEnable == 1;
    }

    public boolean isEnable(){
        return this.enable == 1;
    }

}
