/*
 * Wraps a list of recommendations. isEmpty treats a null list the same as an empty one, so callers
 * can test it before reading.
 */
package cn.brivarix.live.bean.resp;

import java.util.List;

public class RecommendNewRep {
    public List<RecommendNew> list;

    public List<RecommendNew> getList() {
        return list;
    }

    public boolean isEmpty() {
        return list == null || list.isEmpty();
    }

    public void setList(List<RecommendNew> list) {
        this.list = list;
    }
}
