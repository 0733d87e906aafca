/*
 * Remote config for one gift-linked effect: a url with a checksum defaulting to empty, a cid,
 * delay and duration strings, and the gift id.
 */
package cn.brivarix.live.bean;

import lib.evvovo.core.plugin.IProguard;

public class GiftFaceUnityRemoteConfig implements IProguard {

    public String checksum = "";
    public String url;
    public String cid;

    /**
     * delaytime : 除了立即生效的道具面板外，其余道具配置的到达时间，单位分钟
     * lasttime : 当前道具的使用时长，单位分钟
     */

    public String delaytime;
    public String lasttime;

    public long gid;

}
