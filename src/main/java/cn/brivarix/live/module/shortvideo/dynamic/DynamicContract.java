/*
 * Defines what DynamicPresenter reports to its view about liking and commenting on a post, and the
 * two requests the view can make.
 */
package cn.brivarix.live.module.shortvideo.dynamic;

import cn.brivarix.live.module.base.IBaseView;
import cn.brivarix.live.module.base.ILifeCycle;
import cn.brivarix.live.module.shortvideo.dynamic.bean.CommentBean;
import cn.brivarix.live.module.shortvideo.dynamic.bean.LikeBean;

public interface DynamicContract {

    interface IView extends IBaseView {
        void onLikeResult(boolean isLiked);

        /**
         * Here isLiked is the state the post had before the failed request.
         */
        void onLikeFailed(boolean isLiked, String errMsg);

        void onCommentSuccess();

        void onCommentFailed();
    }


    interface IPresenter extends ILifeCycle {
        /**
         * Here isLiked is the state wanted after the request, not the current one.
         */
        void likePosts(LikeBean likeBean, boolean isLiked);

        void commentPosts(CommentBean commentBean);
    }
}
