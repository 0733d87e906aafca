/*
 * Contract between the live-room view and its presenter. The presenter is bound to a room, can
 * enable or disable room refresh, and fetches room and user data. The view receives refreshed
 * connection info and room info.
 */
package cn.brivarix.live.module.live.base;

import cn.brivarix.live.bean.ConnectInfo;
import cn.brivarix.live.bean.RoomInfo;
import cn.brivarix.live.bean.SimpleRoomInfo;
import cn.brivarix.live.module.base.IBasePresenter;
import cn.brivarix.live.module.base.IBaseView;

public interface LiveRoomContract {

    interface IView extends IBaseView{

        void onLiveRoomRefresh(ConnectInfo data);

        void onGetRoomInfos(RoomInfo roomInfo);

    }

    interface IPresenter extends IBasePresenter<IView>{

        void enableRefreshLiveRoom(boolean enable);

        void bindRoomBean(SimpleRoomInfo  roomBean);

        void updateRoomInfo();

        void getUserInfo(long rid);

        void switchPushtogetherScreen(String rid, int action);

    }

}
