/*
 * Task panel response: quest items, a rank page URL and the status of the free-bean pickup item.
 */
package cn.brivarix.live.bean.resp;

import cn.brivarix.live.bean.FreeGiftRespItem;
import cn.brivarix.live.bean.LiveTaskItem;

import java.util.List;

public class LiveTaskResp {

    public List<LiveTaskItem> quests;
    public String rank_url;
    public FreeGiftRespItem pick_dia_status;// 新版领豆子状态：{code:1,type:1, num: 1, cd: 300},//type: 1可领，2倒计时，3已领完
}
