/*
 * Holds one page's comments in list, each a DynamicDetailPostCommentsBean, with the hasMore flag.
 */
package cn.brivarix.live.bean;

import java.util.List;

import lib.evvovo.core.plugin.IProguard;

/**
 * 动态评论列表的一页
 */
public class DynamicDetailPostCommentsListBean implements IProguard {
    public List<DynamicDetailPostCommentsBean> list;
    /**
     * 1 表示还有下一页
     */
    public int hasMore;
}
