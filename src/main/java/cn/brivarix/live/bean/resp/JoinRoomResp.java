/*
 * Room-join response built on SimpleRoomInfo, with playback state flags, the join result, chat and
 * gift settings, line info and an optional VIP live status. Boolean helpers turn the integer flags
 * into tests. Every VIP helper guards against a null vip_live_status, so callers need not check it
 * first.
 */
package cn.brivarix.live.bean.resp;

import android.text.TextUtils;

import cn.brivarix.live.bean.RedpacketLuckyStatus;
import cn.brivarix.live.bean.RedpacketShareStatus;
import cn.brivarix.live.bean.SimpleRoomInfo;
import cn.brivarix.live.module.live.widgets.PresenterChannelInfo;
import cn.brivarix.live.module.viplive.VipLiveStatus;

import java.util.LinkedList;
import java.util.Map;

public class JoinRoomResp extends SimpleRoomInfo {

    public static final String DETAILS_MIC_IGNORED = "1";

    public int stop;//			1停播
    public int pause;//			1暂停
    public int jointype;//			0.权限检查未通过, 1.已加入普通房, 2.已加入贵族房
    public long leftUid;// 左麦用户id
    public String mic_head;// 单人麦上麦用户头像
    public String join_tagurl;// 进房标签url
    public String noble_name;//贵族名称，已加入才有
    public String noble_bg_icon;//贵族聊天框背景图
    public String medal_icon;//勋章图标
    public int flag;// 是否有活动 1有 0没有

    public RedpacketLuckyStatus timer_redpack_status;
    public RedpacketShareStatus share_redpack_status;
    public int is_top; // 是否为置顶热钮
    public boolean is_stealth; // 是否为匿身直播间
    public int cnt; // 财富值
    public int screen_mode;//1 横屏； 0 竖屏
    public PresenterChannelInfo presenter_channel_info; // 当前主播频道信息
    public String pull_stream;//拉流地址
    public FreeGiftResp pick_dia_status;// 新版领豆子状态：{code:1,type:1, num: 1, cd: 300},//type: 1可领，2倒计时，3已领完
    public int mystery_gift;//自定义上层气泡字段，1下发 倒计时结束马上变为0         0 - false 1 - true
    public JoinRoomLineInfoResp line_info;  // 连麦状态
    public int nid;
    public String tnetid;
    public String effect_gift_info; // 礼物效果信息
    public int isconnect;//是否显示下播立即连麦按钮
    public int isadmin;
    public int silence;//0 (可发言）1（需要开通vip） 2（完全禁言），3（全员禁言），4（vip禁言）
    public long pull_uid;
    public LinkedList<GiftPanel> gift_panel;
    public Map<String,String> details;
    public int nameplate;//0 (无标签)1（普通标签）2（vip标签）3（飞星标签）
    public int mic_type;//麦位样式，1图片麦，0动图麦
    public int style;//0(横版大图)1（横版小图）2（左叠加小图）
    public int pick_dia_display;//是否展示领豆子浮标，1展示，0不展示
    public int goodscnt;//购物车商品数量，购物车数量大于0才展示小黄车
    public int quest_system_display;//是否展示好友对战人口，1展示，0不展示

    //开通vip直播间的状态
    public VipLiveStatus vip_live_status;

    public String getStreamAddress() {
        return "";
    }

    public VipLiveStatus getVipLiveStatus() {
        return vip_live_status;
    }

    /**
     * False without a VIP status; otherwise true only for a positive free_time, so zero or a
     * negative value counts as none.
     */
    public boolean hasFreeVipLiveTime() {
        if (vip_live_status == null) {
            return false;
        }
        return vip_live_status.free_time > 0;
    }

    /**
     * Any non-zero is_need_code counts as required, not just 1; a missing status gives false.
     */
    public boolean isNeedCode() {
        if (vip_live_status == null) {
            return false;
        }
        return vip_live_status.is_need_code != 0;
    }

    /**
     * Like isNeedCode, any non-zero need_diamond means payment is needed, and a null status means
     * it is not.
     */
    public boolean isNeedDiamondPay() {
        if (vip_live_status == null) {
            return false;
        }
        return vip_live_status.need_diamond != 0;
    }

    /**
     * Only checks that a VIP status object came back, not any of its values.
     */
    public boolean isVipStatus() {
        return vip_live_status != null;
    }

    /**
     * Only 1 counts here and in stopped; every other value reads as not paused or not stopped.
     */
    public boolean paused() {
        return pause == 1;
    }

    public boolean stopped() {
        return stop == 1;
    }

    /**
     * True only when isconnect is 1 and there is no VIP stream: either vip_live_status is null or
     * its stream address is null or empty per TextUtils.isEmpty. For example, isconnect 1 with a
     * VIP status holding a non-empty address gives false.
     */
    public boolean useConnect() {
        return (vip_live_status == null || TextUtils.isEmpty(vip_live_status.getStreamAddress())) && isconnect == 1;
    }


}
