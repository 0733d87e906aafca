/*
 * One page of music search or listing results, where hasMore() reads the server's integer flag and
 * treats only 1 as more pages.
 */
package cn.brivarix.live.module.shortvideo.bean;

import cn.brivarix.live.bean.MusicBean;

import java.util.List;

import lib.evvovo.core.plugin.IProguard;

public class ListMusic implements IProguard {
    // 0 表示没有，1 表示有
    public int hasMore;
    public List<MusicBean> list;

    public boolean hasMore() {
        return hasMore == 1;
    }
}
