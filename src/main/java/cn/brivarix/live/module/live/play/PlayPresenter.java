/*
 * Joins a live room for the play screen and runs the follow-up requests that depend on it.
 * joinRoom either runs a visitor login first, through a lazily created VisitorPresenter whose
 * IView callbacks this class implements, or calls joinRoomStart directly. Both login outcomes also
 * end in joinRoomStart. The join request uses the room id and type bound earlier. A successful
 * response is kept for onDestroy, which uses it to leave the room. Each asynchronous callback
 * checks isActive before touching the view, and Rx subscriptions are handed to registerSub.
 */
package cn.brivarix.live.module.live.play;

import cn.brivarix.live.api.LiveConfig;
import cn.brivarix.live.bean.LocalUser;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.FirstRechargeResp;
import cn.brivarix.live.bean.resp.JoinRoomResp;
import cn.brivarix.live.bean.resp.LiveWelResp;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.constants.HttpConfig;
import cn.brivarix.live.message.bean.NimLoginInfo;
import cn.brivarix.live.message.bean.QimLoginInfo;
import cn.brivarix.live.message.core.IMessageManager;
import cn.brivarix.live.module.base.AbsBasePresenter;
import cn.brivarix.live.module.base.CommonObserver;
import cn.brivarix.live.sdk.core.LiveCore;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.SPConfigUtil;
import cn.brivarix.live.util.network.HttpHandler;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

import app.network.RequestParams2;
import app.network.HttpApi;

public class PlayPresenter extends AbsBasePresenter<PlayContract.IView>
        implements PlayContract.IPresenter, VisitorContract.IView {

    private static final String TAG = "LiveRoom.PlayPresenter";
    /**
     * Passed as the tag of every join request made through mPlayRoomDataSource.
     */
    private static final String TAG_JOIN_ROOM = "JOIN_ROOM";

    private VisitorPresenter mVisitorPresenter;
    private Disposable mFollowDisposable;
    private PlayRoomDataSource mPlayRoomDataSource = new PlayRoomRepository();
    /**
     * Stays null until a join succeeds while the presenter is active, and is replaced on each
     * later success; onDestroy leaves the room only when it is set.
     */
    private JoinRoomResp mJoinRoomResp;
    private long mRoomId;
    /**
     * Kept so that the path through visitor login can still hand the flag to invokeJoinRoom once
     * login finishes.
     */
    private boolean mNeedFollow;
    /**
     * Copied into JoinRoomParam, so bindRoomType must run before joinRoom for them to reach the
     * request.
     */
    int inType;
    String inCategory;

    @Override
    public void bindRoomId(long roomId) {
        this.mRoomId = roomId;
    }

    public void bindRoomType(int type, String category) {
        this.inType = type;
        this.inCategory = category;
    }



    /**
     * Stops a pending follow-dialog timer and clears the field, so a second call does nothing.
     */
    @Override
    public void cancelFollowDelay() {
        if (mFollowDisposable != null && !mFollowDisposable.isDisposed()) {
            mFollowDisposable.dispose();
            mFollowDisposable = null;
        }
    }

    @Override
    public void onDestroy() {
        //only desire to leave room while join room success at least once
        if (mJoinRoomResp != null) {
            // Visitors log out of messaging and leave with the netid and nettoken stored by the
            // join, then save visitor info. Logged-in users leave with the room id only.
            if (isVisitor()) {
                User localUser = User.getLocalUser();
                IMessageManager.getInstance().logout();
                NetWorkWarpper.leaveRoom(localUser.netid, localUser.nettoken, mJoinRoomResp.rid, "LEAVE_ROOM", null);
                LocalUser.saveVisitroInfo();
            } else {
                NetWorkWarpper.leaveRoom(mJoinRoomResp.rid, "LEAVE_ROOM", null);
            }
        }
        super.onDestroy();
    }

    /**
     * Created once and attached with this presenter as its view, so its login results come back
     * through onYuntuLoginSuccess or onYuntuLoginFailed.
     */
    private VisitorPresenter getVisitorPresenter() {
        if (mVisitorPresenter == null) {
            mVisitorPresenter = new VisitorPresenter();
            mVisitorPresenter.attachView(this);
        }
        return mVisitorPresenter;
    }


    @Override
    public void joinRoom(boolean needFollow) {
        mNeedFollow = needFollow;
        // In library mode on platform 4, the join waits for visitor login; otherwise it starts
        // immediately.
        if (LiveConfig.getInstance().isLibrary() && LiveCore.isPlatform(4)) {
            getVisitorPresenter().loginRoom();
            LogUtils.d(TAG, "dispatch login room...");
        } else {
            joinRoomStart();
            LogUtils.d(TAG, "dispatch video start...");
        }

    }

    private void invokeJoinRoom(final boolean needFollow) {
        String location = "";
        // The saved location is sent only while the location setting is on (default true);
        // otherwise an empty string is sent.
        if (SPConfigUtil.loadBoolean("SP_SETTING_LOCATION_SWITCH", true)) {
            location = SPConfigUtil.load("SP_LOCATION");
        }
        JoinRoomParam param = new JoinRoomParam();
        param.inType = inType;
        param.inCategory = inCategory;
        param.setRid(mRoomId);
        param.setOfficialChannel(getTargetView().isOfficialChannel());
        param.setLocation(location);
        mPlayRoomDataSource.joinRoom(param, TAG_JOIN_ROOM, new PlayRoomDataSource.JoinRoomCallback() {
            @Override
            public void onJoinSuccess(JoinRoomResp joinRoomResp) {
                LogUtils.e(TAG, "join room success " + joinRoomResp);
                // A null response goes to this callback's own onJoinFailed, so the view receives
                // onJoinRoomFailed.
                if (null == joinRoomResp) {
                    onJoinFailed(new ServerTip("join room failed"));
                    return;
                }
                // If the presenter is no longer active, the response is dropped and mJoinRoomResp
                // stays unset, so onDestroy will not send a leave request.
                if (isActive()) {
                    mJoinRoomResp = joinRoomResp;
                    if (isVisitor()) {
                        // The visitor credentials from the response become the local user's, which
                        // onDestroy later reads for the leave request.
                        LocalUser.setVisitorLocalUser(joinRoomResp.vnetid, joinRoomResp.vnettoken);
                    }
                    // An exception thrown by the view is caught so that the welcome request below
                    // still goes out.
                    try {
                        PlayPresenter.this.getTargetView().onJoinRoomSuccess(joinRoomResp, needFollow);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (joinRoomResp.anchor != null) {
                        notifyWelcome(mRoomId, joinRoomResp.anchor.uid);
                    }
                }
            }

            @Override
            public void onJoinFailed(ServerTip error) {
                if (isActive()) {
                    PlayPresenter.this.getTargetView().onJoinRoomFailed(error);
                }
                LogUtils.e(TAG, "join room failed " + error.desc());
            }
        });

        LogUtils.d(TAG, "join room invoke");
    }

    /**
     * For example, a user who has a uid but is shielded and not logged in still counts as a
     * visitor.
     */
    private boolean isVisitor() {
        return !LocalUser.hasUid() || LocalUser.isShieldAndNotLogin();
    }

    /**
     * The view is told the join is starting before the request is sent; when inactive, nothing
     * happens.
     */
    private void joinRoomStart() {
        if (isActive()) {
            PlayPresenter.this.getTargetView().onJoinRoomStart();

            invokeJoinRoom(mNeedFollow);
            LogUtils.d("PlayPresenter", "join room");
        }
    }

    private void notifyWelcome(long rid, long anchorUid) {
        // Only success is handled; a failed welcome request does not reach the view.
        NetWorkWarpper.getWelcomeWord(rid, anchorUid, new HttpHandler<LiveWelResp>() {
            @Override
            public void onSuccess(ServerTip tip, LiveWelResp liveld) {
                if (isActive()) {
                    getTargetView().onNotifyWelcome(liveld);
                }
            }
        });
    }


    @Override
    public void showFollowDelay(final long uid) {
        LogUtils.d(TAG, "Show Anchor FollowDialog " + uid);
        // Fires once after attentionRemindSencond seconds (for example 30 gives a dialog after 30
        // seconds) and delivers on the main thread. Each call replaces the field, so
        // cancelFollowDelay stops only the latest timer.
        mFollowDisposable = Observable.timer(ConfigFromServer.get().attentionRemindSencond, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonObserver<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        if (isActive()) {
                            PlayPresenter.this.getTargetView().onShowFollowDialog(uid);
                        }
                    }
                });
        registerSub(mFollowDisposable);
    }

    @Override
    public void verifyFirstRecharge() {
        // POSTs the local uid to the first-recharge status endpoint and shows the response on the
        // main thread.
        String url = HttpConfig.getPostMsgUrl() + "v1/payrecord/first_recharge/status";
        RequestParams2 params = new RequestParams2();
        params.add("uid", User.getLocalUid());
        Observable<FirstRechargeResp> repos = HttpApi.doPost(url, params, FirstRechargeResp.class);
        registerSub(repos.observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonObserver<FirstRechargeResp>() {
                    @Override
                    public void onNext(FirstRechargeResp resp) {
                        if (isActive()) {
                            PlayPresenter.this.getTargetView().showFirstRechargeInfo(resp);
                        }
                    }
                }));
    }

    /**
     * A failed visitor login does not block the room: the join goes ahead.
     */
    @Override
    public void onYuntuLoginFailed() {
        if (isActive()) {
            joinRoomStart();
        }
        LogUtils.e(TAG, "Yuntu Login Failed");
    }

    @Override
    public void onYuntuLoginSuccess(User user) {
        if (isActive()) {
            // A null user skips saving and messaging login, but the join still starts.
            if (user != null) {
                LocalUser.saveUser(user);
                User.updateUser(user);
                IMessageManager.getInstance().login(new NimLoginInfo(user.netid, user.nettoken), new QimLoginInfo(user.netid, user.qnettoken));
            }
            joinRoomStart();
        }
        LogUtils.e(TAG, "Yuntu Login Success");
    }
}
