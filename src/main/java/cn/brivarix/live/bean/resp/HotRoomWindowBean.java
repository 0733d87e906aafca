/*
 * Extends the live web parameters with a job name, a badge image, a start and end time pair, and a
 * link type.
 */
package cn.brivarix.live.bean.resp;

import cn.brivarix.live.module.live.bean.LiveWebParams;

public class HotRoomWindowBean extends LiveWebParams {

    public String jobName; // 岗位名称
    public String imageH5; // 工牌
    public long startTime; // 开始时间
    public long endTime; // 结束时间
    // 跳转类型，1:直播间,2:web h5页面
    public int linkType;
}
