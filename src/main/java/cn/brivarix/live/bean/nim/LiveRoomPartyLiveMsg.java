/*
 * A party live message whose getUnionId builds a key from window and position numbers.
 */
package cn.brivarix.live.bean.nim;

import cn.brivarix.live.bean.resp.QuerySuspensionWindowConf;

import com.alibaba.fastjson2.JSONObject;

import java.util.List;

public class LiveRoomPartyLiveMsg extends NimMsg {

    public boolean isEnd;
    /**
     * 窗口编号    1------4
     */
    public int windowIndex;
    /**
     * 位置编号  1-----8
     */
    public int postion;

    public int position;

    public QuerySuspensionWindowConf jobAnchor;
    public List<JSONObject> jobAnchors;

    public String getUnionId() {
        // Accepts either postion or position and prefers postion when it is nonzero. For example,
        // window 2 with postion 0 and position 5 gives "25". A zero window, or both positions
        // zero, gives "".
        if (windowIndex != 0 && (postion != 0 || position != 0)) {
            return String.valueOf(windowIndex) + String.valueOf(postion == 0 ? position : postion);
        } else {
            return "";
        }

    }
}
