/*
 * Holds a list of recommended rooms in a public field that may be null.
 */
package cn.brivarix.live.module.ktv.bean;

import cn.brivarix.live.bean.LiveRoom;

import java.util.List;

public class KtvRecommendBean {
    public List<LiveRoom> rooms;
}
