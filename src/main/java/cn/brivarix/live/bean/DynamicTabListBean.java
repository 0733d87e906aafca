/*
 * One page of posts for a tab, with a count, a follow flag and a more-pages flag.
 */
package cn.brivarix.live.bean;

import cn.brivarix.live.bean.resp.DynamicDatasBean;

import java.util.List;

public class DynamicTabListBean {
    public int count;
    public int followUser;
    public int hasMore;
    public List<DynamicDatasBean> list;
}
