/*
 * Loads a post's comments page by page and submits new comments, with each request posted through
 * HttpApi on the io scheduler and its result handled on the Android main thread. The only state
 * kept is mPageNumber, the page that the next load-more will request. Every callback checks
 * isActive() first, so a response that arrives while the presenter is inactive never reaches the
 * view.
 */
package cn.brivarix.live.module.shortvideo.dynamic;

import cn.brivarix.live.module.base.AbsBasePresenter;
import cn.brivarix.live.module.shortvideo.dynamic.bean.CommenResp;
import cn.brivarix.live.module.shortvideo.dynamic.bean.CommentBean;
import cn.brivarix.live.module.shortvideo.dynamic.bean.CommentListParam;

import io.reactivex.observers.DisposableObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.network.RequestParams2;
import app.network.HttpApi;

import cn.brivarix.live.module.shortvideo.net.NetConfig;

public class CommentListPresenter extends AbsBasePresenter<CommentListContract.IView> implements CommentListContract.IPresenter {

    /**
     * This starts at 1, is reset by a pull-down and moves forward only after a non-null response.
     */
    private int mPageNumber = 1;

    @Override
    public void commentPosts(CommentBean entity) {
        RequestParams2 params = new RequestParams2();
        params.setEntity(entity);
        registerSub(HttpApi.doPost(NetConfig.getDynamicApi("v1/user/comment_posts"), params, String.class)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<String>() {
                    @Override
                    public void onNext(String s) {
                        // The response string is not read; a successful post only signals the
                        // view.
                        if (isActive()) {
                            getTargetView().onCommentSuccess();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (isActive()) {
                            getTargetView().onCommentFailed();
                        }
                    }

                    @Override
                    public void onComplete() {
                        System.out.println();
                    }
                }));
    }

    @Override
    public void getCommentLists(CommentListParam param, boolean isPullDown) {
        // The reset happens before the request, so after a failed pull-down the counter stays at
        // 1. The page number is written into the caller's own param object, which is then sent as
        // the request body.
        mPageNumber = isPullDown ? 1 : mPageNumber;
        param.setPage_num(mPageNumber);
        RequestParams2 params = new RequestParams2();
        params.setEntity(param);
        registerSub(HttpApi.doPost(NetConfig.getDynamicApi("v1/user/get_posts_comments"), params, CommenResp.class)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<CommenResp>() {
                    @Override
                    public void onNext(CommenResp resp) {
                        if (isActive()) {
                            handleCommentLists(resp, isPullDown);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (isActive()) {
                            getTargetView().onCommentListsFailed();
                        }
                    }

                    @Override
                    public void onComplete() {
                        System.out.println();
                    }
                }));
    }

    /**
     * A null response leaves the counter unchanged and calls nothing on the view, not even
     * loadMoreComplete. Example: a pull-down requests page 1 and always moves the counter to 2; a
     * load-more then requests page 2 and moves the counter to 3 only if hasMore is set, otherwise
     * it stays at 2.
     */
    private void handleCommentLists(CommenResp resp, boolean isPullDown) {
        if (resp != null) {
            if (isPullDown) {
                mPageNumber = mPageNumber + 1;
                getTargetView().onPullComments(resp.getList());
                getTargetView().loadMoreComplete(resp.isHasMore());
            } else {
                mPageNumber = resp.isHasMore() ? mPageNumber + 1 :mPageNumber;
                getTargetView().onMoreComments(resp.getList());
                getTargetView().loadMoreComplete(resp.isHasMore());
            }
        }
    }

}
