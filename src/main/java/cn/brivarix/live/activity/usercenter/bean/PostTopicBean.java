/*
 * One topic entry with an id and its text; COLOR is the accent color the topic adapter uses.
 */
package cn.brivarix.live.activity.usercenter.bean;

import lib.evvovo.core.plugin.IProguard;

public class PostTopicBean implements IProguard {

    public static final int COLOR = 0xFFFF3366; // 十六进制颜色值

    public int id;
    public String topic;

}
