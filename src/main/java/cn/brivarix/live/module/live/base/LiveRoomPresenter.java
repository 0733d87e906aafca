/*
 * Presenter for a live room view that keeps the bound room, sends network requests for room info,
 * connection info and screen switching, and passes non-null results to the view only while
 * isActive() is true. Connection info arrives through an RxJava chain whose subscription is handed
 * to registerSub, while room info and screen switching go through NetWorkWarpper callbacks.
 * getUserInfo delegates to a lazily built UserInfoPresenter. onDestroy tears that presenter down
 * with the refresh subscription before the base cleanup. bindRoomBean must supply a room with a
 * positive rid before updateRoomInfo sends anything.
 */
package cn.brivarix.live.module.live.base;

import cn.brivarix.live.bean.ConnectInfo;
import cn.brivarix.live.bean.RoomInfo;
import cn.brivarix.live.bean.SimpleRoomInfo;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.module.base.AbsBasePresenter;
import cn.brivarix.live.module.base.CommonObserver;
import cn.brivarix.live.module.userpage.UserInfoPresenter;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.network.HttpHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

import app.network.RequestParams2;
import app.network.HttpApi;

public class LiveRoomPresenter extends AbsBasePresenter<LiveRoomContract.IView> implements LiveRoomContract.IPresenter {

    private static final String TAG = "LiveRoom.Presenter";

    /**
     * Disposed and set to null when refreshing is turned off or the presenter is destroyed.
     */
    private Disposable mRefreshRoomDisposable;
    private SimpleRoomInfo mRoomBean;
    private UserInfoPresenter mUserInfoPresenter;

    /**
     * Created on the first getUserInfo call, so onDestroy has a child presenter to destroy only if
     * user info was ever requested.
     */
    private UserInfoPresenter getUserInfoPresenter() {
        if (mUserInfoPresenter == null) {
            mUserInfoPresenter = new UserInfoPresenter();
        }
        return mUserInfoPresenter;
    }


    /**
     * Posts the room id to get_connect_info and switches to the Android main thread, so onNext may
     * touch the view directly.
     */
    private void updateConnMike(long rid) {
        RequestParams2 params = new RequestParams2();
        params.add("rid", rid);

        registerSub(
                HttpApi.doPost("get_connect_info",
                                params, ConnectInfo.class)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new CommonObserver<ConnectInfo>() {
                            @Override
                            public void onNext(ConnectInfo info) {
                                // Drops the result if the view is no longer active, and also drops
                                // a null result.
                                if (isActive()) {

                                    if (info != null) {
                                        getTargetView().onLiveRoomRefresh(info);
                                    }

                                }

                            }
                        })
        );

    }

    @Override
    public void bindRoomBean(SimpleRoomInfo roomInfo) {
        this.mRoomBean = roomInfo;
    }

    /**
     * Passing true only logs. Passing false disposes a live refresh subscription and logs, and
     * does nothing when none exists.
     */
    @Override
    public void enableRefreshLiveRoom(boolean b) {

        if (b) {
            LogUtils.d(TAG, "enableRefreshLiveRoom " + b);
        } else {
            if (mRefreshRoomDisposable != null && !mRefreshRoomDisposable.isDisposed()) {
                mRefreshRoomDisposable.dispose();
                // Cleared so a repeated disable or a later onDestroy skips the dispose.
                mRefreshRoomDisposable = null;
                LogUtils.d(TAG, "enableRefreshLiveRoom " + b);
            }
        }
    }

    @Override
    public void getUserInfo(long uid) {
        getUserInfoPresenter().getUserInfo(uid);
    }


    /**
     * Order: dispose the refresh subscription, destroy the child presenter, then let the base
     * class clean up last.
     */
    @Override
    public void onDestroy() {
        if (mRefreshRoomDisposable != null && !mRefreshRoomDisposable.isDisposed()) {
            mRefreshRoomDisposable.dispose();
            mRefreshRoomDisposable = null;
        }

        if (mUserInfoPresenter != null) {
            mUserInfoPresenter.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * The outcome is only logged, and the view is not told of success or failure.
     */
    @Override
    public void switchPushtogetherScreen(String streamId, int screen) {
        NetWorkWarpper.switchPushtogetherScreen(new HttpHandler<Void>() {
            @Override
            public void onFailure(ServerTip tip) {
                LogUtils.i(TAG, "switchPushtogetherScreen fail");
            }

            @Override
            public void onSuccess(ServerTip tip, Void result) {
                LogUtils.i(TAG, "switchPushtogetherScreen success");
            }
        }, streamId, screen);
    }

    @Override
    public void updateRoomInfo() {
        // No request is sent without a bound room or when rid is 0 or negative.
        if(mRoomBean != null && mRoomBean.rid > 0) {
            NetWorkWarpper.getRoomInfo(mRoomBean.rid, new HttpHandler<RoomInfo>() {
                @Override
                public void onSuccess(ServerTip tip, RoomInfo result) {
                    if(result != null && isActive()) {
                        getTargetView().onGetRoomInfos(result);
                    }
                }
            });
        }
    }
}
