/*
 * Sends an invitation to a chosen anchor by one of two paths and handles the reply. When
 * PkSelectDialog.isNewPk() is true it calls NetWorkWarpper.pKFriend with the time and penalty held
 * in PkFriendDialog's static fields. Otherwise it posts tuid to the ask_line endpoint through a
 * presenter made on first use. Both paths end in getDataSuccess or getDataFailure. Each logs a
 * line event, then either opens a ConnectingDialog with the returned id or shows a toast and tells
 * the optional request listener about the failure.
 */
package cn.brivarix.live.module.live.push.pushtogether.invitelist;

import android.content.Context;

import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.module.base.IBaseSuccessFailurePresenter;
import cn.brivarix.live.module.base.IBaseSuccessFailureView;
import cn.brivarix.live.module.base.ILifeCycle;
import cn.brivarix.live.module.live.push.pushtogether.connect.ConnectingDialog;
import cn.brivarix.live.module.officialchannel.OnPushtotherRequestListener;
import cn.brivarix.live.ui.dialog.PkFriendDialog;
import cn.brivarix.live.ui.dialog.PkSelectDialog;
import cn.brivarix.live.util.JsonUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.network.HttpHandler;

import app.network.RequestParams2;

import cn.brivarix.live.module.shortvideo.net.NetConfig;

/**
 * Description: 播主邀请控制单元
 */

public class PushTogetherInviteControl implements IBaseSuccessFailureView<InvitePushTogetherBean>, ILifeCycle {

    private Context mContext;
    private IBaseSuccessFailurePresenter<InvitePushTogetherBean> invitePresenter;
    private InviteListItemBean hostBean;
    /**
     * Optional and null by default. It is also handed to the ConnectingDialog, and it must be set
     * before inviteHost for either use.
     */
    private OnPushtotherRequestListener mOnPushtotherRequestListener = null;//监听器

    public PushTogetherInviteControl(Context context, InviteListItemBean inviteListItemBean) {
        this.mContext = context;
        this.hostBean = inviteListItemBean;
    }

    private IBaseSuccessFailurePresenter<InvitePushTogetherBean> getInvitePresenter() {
        if (invitePresenter == null) {
            invitePresenter = new IBaseSuccessFailurePresenter<>();
            invitePresenter.attachView(this);
        }
        return invitePresenter;
    }

    public void inviteHost(InviteListItemBean inviteListItemBean) {
        // Only used on the ask_line path.
        RequestParams2 params2 = new RequestParams2();
        if (PkSelectDialog.isNewPk()) {
            long uid = inviteListItemBean.uid;
            // Read from static fields at call time, so they hold whatever PkFriendDialog last
            // stored.
            long time = PkFriendDialog.time;
            String penalty = PkFriendDialog.penalty;
            EventReport.onEvent(mContext, "friendspk_invite_invite");
            // A failure goes to getDataFailure, as on the other path.
            NetWorkWarpper.pKFriend(uid, time, penalty, new HttpHandler<InvitePushTogetherBean>() {
                @Override
                public void onSuccess(ServerTip tip, InvitePushTogetherBean s) {
                    getDataSuccess(s);
                }

                @Override
                public void onFailure(ServerTip tip) {
                    getDataFailure(new Throwable(tip.desc()));
                }
            });
        } else {
            params2.add("tuid", inviteListItemBean.uid);
            getInvitePresenter().getDataWithPost(NetConfig.getVideoApi("v1/line/ask_line"), params2, InvitePushTogetherBean.class);
        }
    }

    public void setOnPushtotherRequestListener(OnPushtotherRequestListener onPushtotherRequestListener) {
        mOnPushtotherRequestListener = onPushtotherRequestListener;
    }

    @Override
    public void getDataSuccess(InvitePushTogetherBean inviteResult) {
        // Logged with status OK before the null check, so a null result is also recorded as OK.
        NetWorkWarpper.lineEvent("ask_line", JsonUtils.toJSONString(inviteResult), "OK");
        if (inviteResult != null) {
            // Uses hostBean from the constructor, not the bean passed to inviteHost, plus the
            // invite id returned by the server.
            ConnectingDialog connectingDialog = new ConnectingDialog(mContext, hostBean, inviteResult.id);
            connectingDialog.setOnPushtotherRequestListener(mOnPushtotherRequestListener);
            if (!connectingDialog.isShowing()) {
                connectingDialog.show();
            }
        } else {
            ToastUtils.showShort("获取数据失败");
            if (mOnPushtotherRequestListener != null) {
                mOnPushtotherRequestListener.onPushtogetherRequestFail();
            }
        }
    }

    @Override
    public void getDataFailure(Throwable err) {
        // The throwable's message is used for both the log entry and the toast; on the pKFriend
        // path it is the server tip's description.
        NetWorkWarpper.lineEvent("ask_line", err.getMessage(), "ERROR");
        ToastUtils.showShort(err.getMessage());
        if (mOnPushtotherRequestListener != null) {
            mOnPushtotherRequestListener.onPushtogetherRequestFail();
        }
    }

    @Override
    public void onDestroy() {
        // Only the presenter used by the ask_line path is released; the pKFriend callback is not
        // held here.
        if(invitePresenter != null) {
            invitePresenter.onDestroy();
            invitePresenter = null;
        }
    }
}
