/*
 * Pairs a view with a presenter that follows, unfollows or toggles a user by uid and reports each
 * result through FollowCallback.
 */
package cn.brivarix.live.module.follow;

import cn.brivarix.live.module.base.IBaseView;

public interface FollowContract {

    interface IView extends IBaseView {
    }

    interface IPresenter{
        void followChange(long uid, boolean isFollow);
        void follow(long uid, FollowCallback callback);
        void unFollow(long uid, FollowCallback callback);
        void followChange(long uid, boolean isFollow, FollowCallback callback);
    }
}
