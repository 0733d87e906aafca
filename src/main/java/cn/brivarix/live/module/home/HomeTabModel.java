/*
 * Callback that receives a page of live rooms, or null after a failed fetch, together with the
 * pulldown and partRefresh flags from the request.
 */
package cn.brivarix.live.module.home;

import cn.brivarix.live.bean.resp.LiveRoomsResp;

public interface HomeTabModel {
    //更新UI
    public void onUpdateUI(LiveRoomsResp roomsResp, boolean pulldown, boolean partRefresh);
}
