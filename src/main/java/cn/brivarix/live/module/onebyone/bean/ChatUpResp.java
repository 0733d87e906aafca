/*
 * Wraps a single ChatGift under the chatGift field.
 */
package cn.brivarix.live.module.onebyone.bean;

import lib.evvovo.core.plugin.IProguard;

public class ChatUpResp implements IProguard {

    public ChatGift chatGift;

}
