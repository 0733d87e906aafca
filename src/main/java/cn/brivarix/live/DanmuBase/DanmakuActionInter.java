/*
 * Contract between lanes and their controller: queue an entry, hand out the next one, report a
 * tap.
 */
package cn.brivarix.live.DanmuBase;

import cn.brivarix.live.bean.nim.DanmakuEntity;

public interface DanmakuActionInter {
    public void addDanmu(DanmakuEntity entity);

    public void pollDanmu();

    public void onClick(DanmakuEntity entity);
}
