/*
 * Response body carrying a single msgId string.
 */
package cn.brivarix.live.module.fans.entity;

public class FansGroupChatResp {
    public String msgId;
}
