/*
 * Home page data: tabs, shown users, marquee entries, a paged list with a hasMore value, and
 * free-call text.
 */
package cn.brivarix.live.module.onebyone.bean;

import java.util.List;

import lib.evvovo.core.plugin.IProguard;

public class OneByOneHomePageBean implements IProguard{
    public List<OneByOneHomeTabBean> homeTabs;
    public List<OneByOneUpShowBean> upShows;
    public List<OneByOneHomeMarQuee> marquees;
    public List<OneByOneUpShowBean> list;
    public long hasMore;

    /**
     * 有免费次数时的文案
     */
    public String freeCalltext;

    public int hasFreeCall = 0;

    /**
     * True only when hasFreeCall is 1; the field defaults to 0.
     */
    public boolean hasFreeCall() {
        return hasFreeCall == 1;
    }
}
