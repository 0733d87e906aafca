package cn.brivarix.live.bean.liveroom;

import cn.brivarix.live.module.live.bean.LiveWebParams;

/**
 * @Description 游戏等活动
 */


public class GameOperateItem extends LiveWebParams {

    public String name;//游戏名称
    public String h5Url;//游戏地址
    public String pictureUrl;//游戏背景
    public String start;//游戏开始时间
    public String end;//游戏结束时间
    /**
     * Set to true by every OperateMoreItem constructor that takes arguments.
     */
    public boolean isFunc;
}
