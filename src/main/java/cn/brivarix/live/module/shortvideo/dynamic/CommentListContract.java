/*
 * Pairs the comment-list view with its presenter: the presenter fetches pages of comments and
 * posts new ones, and calls the view back with items that replace or extend the list, the hasMore
 * flag, or a failure.
 */
package cn.brivarix.live.module.shortvideo.dynamic;

import cn.brivarix.live.module.base.IBaseView;
import cn.brivarix.live.module.base.ILifeCycle;
import cn.brivarix.live.module.shortvideo.dynamic.bean.CommentBean;
import cn.brivarix.live.module.shortvideo.dynamic.bean.CommentItemResp;
import cn.brivarix.live.module.shortvideo.dynamic.bean.CommentListParam;

import java.util.List;

public interface CommentListContract {

    interface IView extends IBaseView {
        void onPullComments(List<CommentItemResp> list);

        void onMoreComments(List<CommentItemResp> list);

        void onCommentListsFailed();

        /**
         * In CommentListPresenter this is called after every non-null page response, whether it
         * was a pull-down or a load-more.
         */
        void loadMoreComplete(boolean hasMore);

        void onCommentSuccess();

        void onCommentFailed();
    }

    interface IPresenter extends ILifeCycle {
        void commentPosts(CommentBean bean);
        /**
         * When isPullDown is true the list reloads from page 1; when it is false the next page is
         * fetched.
         */
        void getCommentLists(CommentListParam param, boolean isPullDown);
    }
}
