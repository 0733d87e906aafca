/*
 * Holds a cover and a position, and marks itself with holderType 4.
 */
package cn.brivarix.live.bean.resp;

import cn.brivarix.live.bean.BaseType;

public class WaWaJiHotConfigBean extends BaseType {
    public String cover;
    public int position;
    public WaWaJiHotConfigBean(){
        holderType = 4;
    }
}
