/*
 * Groups one page of accompany items with their banners, a list type code and an int flag telling
 * whether more pages exist.
 */
package cn.brivarix.live.bean.resp;

import cn.brivarix.live.bean.BaseType;

import java.io.Serializable;
import java.util.List;

public class AccompanyListResp extends BaseType implements Serializable {
    public List<Banner> banners;
    public List<AccompanyItem> list;
    // 列表类型
    public int type;
    // 是否有更多分页
    public int hasMore;
}
