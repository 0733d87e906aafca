/*
 * Live web parameters plus a link type that chooses a room or an H5 page.
 */
package cn.brivarix.live.bean.resp;

import cn.brivarix.live.module.live.bean.LiveWebParams;

public class PartyRankWindowBean extends LiveWebParams {
    // 跳转类型，1:直播间,2:web h5页面
    public int linkType;
}
