/*
 * Sends follow and unfollow requests for a uid as POSTs with a tuid parameter and reports each
 * result to an optional FollowCallback. Responses are observed on the Android main thread, so
 * callbacks can update the UI directly. Each subscription is handed to registerSub. Results that
 * arrive while the presenter is not active are dropped.
 */
package cn.brivarix.live.module.follow;

import cn.brivarix.live.module.base.AbsBasePresenter;
import cn.brivarix.live.module.base.CommonObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.network.RequestParams2;
import app.network.HttpApi;

public class FollowPresenter extends AbsBasePresenter<FollowContract.IView>
        implements FollowContract.IPresenter {

    @Override
    public void followChange(long uid, boolean isFollow) {
        // Toggles without a callback, so the request is sent and its result goes unreported.
        followChange(uid, isFollow, null);
    }

    @Override
    public void follow(long uid, FollowCallback callback) {
        RequestParams2 params2 = new RequestParams2();
        params2.add("tuid", uid);
        registerSub(HttpApi.doPost("follow", params2, String.class).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonObserver<String>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (!isActive())
                            return;
                        if (callback != null)
                            callback.onFollowFailed(uid, false);
                    }

                    @Override
                    public void onNext(String s) {
                        if (!isActive())
                            return;
                        if (callback != null)
                            callback.onFollowSuccess(uid, true);
                    }
                }));
    }

    @Override
    public void unFollow(long uid, FollowCallback callback) {
        RequestParams2 params2 = new RequestParams2();
        params2.add("tuid", uid);
        registerSub(HttpApi.doPost("unfollow", params2, String.class).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonObserver<String>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (!isActive())
                            return;
                        if (callback != null)
                            callback.onFollowFailed(uid, true);
                    }

                    @Override
                    public void onNext(String s) {
                        if (!isActive())
                            return;
                        if (callback != null)
                            callback.onFollowSuccess(uid, false);

                    }
                }));
    }

    @Override
    public void followChange(long uid, boolean isFollow, FollowCallback callback) {
        // isFollow is the current state, so true sends an unfollow and false sends a follow.
        if (isFollow) {
            unFollow(uid, callback);
        } else {
            follow(uid, callback);
        }
    }

}
