/*
 * A page of members. hasMore() returns true only when hasmore is exactly 1.
 */
package cn.brivarix.live.bean.resp;

import java.util.List;

public class FlyResp {
    public List<FlyMebResp> members;
    public short hasmore;

    public boolean hasMore(){
        return hasmore == 1;
    }
}
