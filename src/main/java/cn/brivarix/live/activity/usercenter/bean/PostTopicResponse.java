/*
 * Holds a list of topic entries in a single public field.
 */
package cn.brivarix.live.activity.usercenter.bean;

import java.util.List;

import lib.evvovo.core.plugin.IProguard;

public class PostTopicResponse implements IProguard {

    public List<PostTopicBean> list;

}
