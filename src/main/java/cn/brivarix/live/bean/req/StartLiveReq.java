/*
 * Plain model of a start-live request with public fields only. It has no methods, so callers set
 * and read the fields directly.
 */
package cn.brivarix.live.bean.req;

import java.util.ArrayList;

/**
 * 功能描述: 开始直播请求的Model
 **/
public class StartLiveReq {
	public int room_mode;
	public int live_mode;
	public String title;
	public int enable_mic;
    public String live_tag;
    public ArrayList<Long> goods;
    public String location;
    public int vipLiveStatus;
    public int push_version;
}
