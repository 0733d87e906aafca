/*
 * Contract between the view that appends more videos to a playing list and the presenter that
 * fetches them by user id.
 */
package cn.brivarix.live.module.shortvideo.play;

import cn.brivarix.live.bean.resp.VideoListBean;
import cn.brivarix.live.module.base.IBaseView;
import cn.brivarix.live.module.base.ILifeCycle;

import java.util.List;

public interface VideoMoreContract {

    interface IView extends IBaseView {

        void onLoadMoreVideos(List<VideoListBean> videoList, boolean more);

        void onLoadMoreVideosFailed(String message);
    }

    interface IPresenter extends ILifeCycle {

        void loadMoreVideos(long uid);

        void cancel();

    }
}
