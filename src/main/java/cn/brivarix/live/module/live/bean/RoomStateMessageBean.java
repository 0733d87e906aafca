/*
 * Room state message: an integer status plus a fastjson2 JSONObject attachment.
 */
package cn.brivarix.live.module.live.bean;

import com.alibaba.fastjson2.JSONObject;

import lib.evvovo.core.plugin.IProguard;

public class RoomStateMessageBean implements IProguard {
    public int status;
    public JSONObject attach;
}
