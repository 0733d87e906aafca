/*
 * Does not extend PageResp; hasmore() is true only when hasmore equals 1.
 */
package cn.brivarix.live.bean.resp;

import cn.brivarix.live.bean.GiftHis;

import java.util.List;

/**
 * 送礼记录的一页
 */
public class GiftHisResp {
    public List<GiftHis> gifts;
    public int hasmore;

    public boolean hasmore() {
        return hasmore == 1;
    }
}
