/*
 * Holds the users in list, each a PubMessageBeanData entry.
 */
package cn.brivarix.live.bean;

import java.util.List;

/**
 * 批量获取的用户昵称和头像
 */
public class PubMessageBean {
    public List<PubMessageBeanData> list;
}
