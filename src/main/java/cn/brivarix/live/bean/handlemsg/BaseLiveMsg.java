/*
 * Declares the int message codes 1001 to 1003, which classes implementing this interface inherit.
 */
package cn.brivarix.live.bean.handlemsg;

public interface BaseLiveMsg {


    int MSG_LIVE_JOIN_NIM_CHATROOM = 1001;//进入云信房间
    int MSG_LIVE_REFRESH_SCROLL_STATE = 1002;//改变直播间聊天 滚动状态
    int MSG_CHECK_NIM_LOGIN = 1003;//检测云信是否登录
}
