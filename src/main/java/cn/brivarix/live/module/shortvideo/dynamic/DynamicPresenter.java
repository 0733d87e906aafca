/*
 * Sends like, unlike and comment requests for a post and reports each outcome to the view.
 * likePosts(bean, isLiked) picks the endpoint by the state wanted. Each request runs on the io
 * scheduler, its result arrives on the Android main thread, and the view is called only while
 * isActive() is true. The presenter keeps no state between calls.
 */
package cn.brivarix.live.module.shortvideo.dynamic;

import cn.brivarix.live.module.base.AbsBasePresenter;
import cn.brivarix.live.module.shortvideo.dynamic.bean.CommentBean;
import cn.brivarix.live.module.shortvideo.dynamic.bean.LikeBean;

import io.reactivex.observers.DisposableObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.network.RequestParams2;
import app.network.HttpApi;

import cn.brivarix.live.module.shortvideo.net.NetConfig;

public class DynamicPresenter extends AbsBasePresenter<DynamicContract.IView> implements DynamicContract.IPresenter {

    /**
     * True goes to the private one-argument likePosts overload and false goes to unLikePosts; the
     * two are chosen by argument count.
     */
    @Override
    public void likePosts(LikeBean entity, boolean isLiked) {
        if (isLiked) {
            likePosts(entity);
        } else {
            unLikePosts(entity);
        }

    }

    /**
     * This uses the same endpoint and view callbacks as CommentListPresenter.commentPosts, and the
     * response body is ignored.
     */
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

    /**
     * Success reports liked as true. Failure passes false, the state the post had before this
     * request, along with the error message, which Throwable.getMessage() may return as null.
     */
    private void likePosts(LikeBean entity) {
        RequestParams2 params = new RequestParams2();
        params.setEntity(entity);
        registerSub(HttpApi.doPost(NetConfig.getDynamicApi("v1/user/like_posts"), params, String.class)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<String>() {
                    @Override
                    public void onNext(String str) {
                        if (isActive()) {
                            getTargetView().onLikeResult(true);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (isActive()) {
                            getTargetView().onLikeFailed(false, t.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                        System.out.println();
                    }
                }));
    }

    /**
     * This mirrors likePosts on a different endpoint path: success reports false, and failure
     * passes true, the state before the request, with the error message.
     */
    private void unLikePosts(LikeBean entity) {
        RequestParams2 params = new RequestParams2();
        params.setEntity(entity);
        registerSub(HttpApi.doPost(NetConfig.getDynamicApi("v1/post/video/like/cancel"), params, String.class)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<String>() {
                    @Override
                    public void onNext(String str) {
                        if (isActive()) {

                            getTargetView().onLikeResult(false);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (isActive()) {
                            getTargetView().onLikeFailed(true, t.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                        System.out.println();
                    }
                }));
    }
}
