/*
 * Wraps one notification from LiveRoomsResp and tags itself with holderType 6 in the inherited
 * field.
 */
package cn.brivarix.live.bean.resp;

import cn.brivarix.live.bean.BaseType;

/**
 * @module 小窗口
 */
public class WebSmallSingleBean extends BaseType {
    public LiveRoomsResp.NotificationBean notification;
    public WebSmallSingleBean(LiveRoomsResp.NotificationBean _notification){
        this.notification = _notification;
        holderType = 6;
    }
}
