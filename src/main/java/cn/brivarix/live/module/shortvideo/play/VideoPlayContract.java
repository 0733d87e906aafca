/*
 * Pairs the play page's view callbacks with the presenter's requests. getVideoPlayInfos answers
 * through the VideoPlayInfo success or failure method, getVideoPlayRoomInfos answers through the
 * room-info pair, and uploadPlayEvent has no callback at all. Failures carry only a message
 * string.
 */
package cn.brivarix.live.module.shortvideo.play;

import cn.brivarix.live.bean.VideoPlayBean;
import cn.brivarix.live.module.base.IBaseView;
import cn.brivarix.live.module.base.ILifeCycle;
import cn.brivarix.live.module.shortvideo.play.bean.PlayEventParam;
import cn.brivarix.live.module.shortvideo.play.bean.VideoPlayInfo;
import cn.brivarix.live.module.shortvideo.play.bean.VideoPlayResp;

public interface VideoPlayContract {

    interface IView extends IBaseView {

        void onGetVideoPlayInfoSuccess(VideoPlayInfo videoPlayInfo);

        void onGetVideoPlayInfoFailed(String msg);

        void onGetVideoPlayRoomInfoSuccess(VideoPlayResp videoPlayResp);

        void onGetVideoPlayRoomInfoFailed(String msg);
    }

    interface IPresenter extends ILifeCycle {

        void getVideoPlayInfos(String vid);

        void getVideoPlayRoomInfos(VideoPlayBean videoPlayBean);

        void uploadPlayEvent(PlayEventParam param);
    }
}
