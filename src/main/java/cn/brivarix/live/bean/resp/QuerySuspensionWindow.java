/*
 * Holds one floating-window query response as public fields and nested beans for bottom tabs, card
 * info and a farm button. The only logic is three checks that turn raw flags into booleans:
 * hasNewUserWindow, isMysteryGift and FarmButtonStatusBean.needFarm. Each returns false unless its
 * flag is exactly 1 and its related data is present.
 */
package cn.brivarix.live.bean.resp;

import android.text.TextUtils;

import cn.brivarix.live.bean.liveroom.CommerceItem;
import cn.brivarix.live.bean.liveroom.OperateMoreItem;
import cn.brivarix.live.bean.nim.NimMsgMonsterState;
import cn.brivarix.live.module.live.play.moreoperation.bean.PlayOperationBannerBean;
import cn.brivarix.live.module.live.play.moreoperation.bean.PlayOperationEffectBean;
import cn.brivarix.live.module.top.GoToTopBean;

import com.alibaba.fastjson2.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class QuerySuspensionWindow {
    public int isSpecialAccount;//是否特殊账号
    public String liveTag;//直播标签
    public String starTag;//明星标签

    public GoToTopBean upLine;//上星相关
    public List<OperateMoreItem> gameConfigs;
    public List<PlayOperationBannerBean> gameBanners;
    public List<PlayOperationEffectBean> gameConfigs2;
    public NewUserWindowNowStep newUserWindow;
    public List<NewUserWindowConfig> newUserWindowConfigs;
    public LiveWindowNewUserDrawPop newUserDrawPop;
    public HourRankInfoResp liveRankInfo;
    public LiveWindowNewUserDrawPop newUserVegetablePop;
    public LiveWindowNewUserLuckyGiftRecord newUserLuckyGiftRecord;//竞拍礼物通知信息
    public NimMsgMonsterState godOfWealth; //财神降临
    public int isSpecialAnchor;  //特殊主播标记
    public int role; // 1 超级管理员 2 管理员  0 无角色
    public int mystery_gift;
    public BottomEntry bottomEntry;
    public CommerceItem commerceWindow;
    public FirstRechargeFlowerConfig firstRecharge;
    public PrankModel prank;
    public PopFansgroupWindow popFansgroupWindow; //粉丝团提示浮窗
    public CardInfoEntry cardInfo;  //卡片信息（热聊模块）
    /**
     * Starts true, so it stays on unless something assigns a value after construction.
     */
    public boolean ktvSearch = true; //ktv 首页搜索带出
    public int fansGroupStar; // 粉丝团星级  1 正星 2 副星
    public int anhorTaskType; //0：当前无正在进行的任务，1：具有进度类型的任务 ，2：新手引导类型任务
    public String anhorTask;
    public String newStartTask;
    public liveSalutatoryBean live_salutatory;
    public FarmButtonStatusBean farmButtonStatus2;
    public String jobAnchor;
    /**
     * Each entry is kept as a raw fastjson2 JSONObject, not a typed bean, so callers read keys by
     * name.
     */
    public List<JSONObject> jobAnchors;

    /**
     * Both sides must hold. A null or empty newUserWindowConfigs gives false. So does a null
     * newUserWindow, or any isShow other than 1: a non-empty list with isShow 0 still gives false.
     */
    public boolean hasNewUserWindow() {
        return (newUserWindowConfigs != null && newUserWindowConfigs.size() > 0)
                && newUserWindow != null && newUserWindow.isShow == 1;
    }

    public boolean isMysteryGift() {
        return mystery_gift == 1;
    }

    public QuerySuspensionWindow() {

    }

    public static class BottomEntry {
        public String currIcon;
        public int height;
        public int currId;
        public ArrayList<RechargeActiveEntity> tabItems;

        public static class RechargeActiveEntity {
            public String url;
            public String icon;
            public String title;
            public int id;
            public ArrayList<String> colors;
        }
    }

    public static class CardInfoEntry {
        public String buttonColor;
        public String buttonImg;
        public String backgroundImg;
        public String target;
        public String nickname;
        public String nicknameColor;
        public String headUrl;
        public String headBgColor;
        public int delaySeconds;
        public String content;
        public String contentColor;
        public String title;
        public String buttonText;
    }

    public static class FarmButtonStatusBean {
        public int display;
        public String img;
        public String farmUrl;

        /**
         * False when display is anything but 1, and also when farmUrl is null or empty as judged
         * by TextUtils.isEmpty. For example, display 1 with farmUrl "" gives false.
         */
        public boolean needFarm() {  //需要跳转农场地址
            return display == 1 && !TextUtils.isEmpty(farmUrl);
        }

    }

}
