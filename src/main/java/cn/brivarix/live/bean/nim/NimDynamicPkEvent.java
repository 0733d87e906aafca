/*
 * Wraps a raw key-value map and a subtype int; the constructor assigns the map reference as given.
 */
package cn.brivarix.live.bean.nim;

import java.util.Map;

public class NimDynamicPkEvent {
    public Map<String , Object> map;
    public int subtype;

    public NimDynamicPkEvent(Map<String, Object> map, int subtype) {
        this.map = map;
        this.subtype = subtype;
    }

}
