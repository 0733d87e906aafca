/*
 * Returns a new, empty HashMap on every call to getMap.
 */
package cn.brivarix.live.bean.req;

import java.util.HashMap;

public class IBaseRequestHelp {
    public static final HashMap<String, Object> getMap() {
        return new HashMap<>();
    }
}
