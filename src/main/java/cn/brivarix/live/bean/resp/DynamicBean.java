/*
 * Holds one page of DynamicDatasBean entries plus its own hasMore flag.
 */
package cn.brivarix.live.bean.resp;

import java.util.List;

/**
 * 用户动态列表的一页
 */
public class DynamicBean {
    public List<DynamicDatasBean> list;
    /**
     * 1 表示还有下一页
     */
    public int hasMore;
}
