/*
 * Routes to a user's profile rather than showing one itself. The static starters skip local users
 * in library mode and send logged-out users to the login page. They build an intent carrying the
 * uid, a source tag taken from the caller's context type, and optional pageTag/needScroll extras.
 * onCreate checks the uid, reports the entry event, forwards to UserInfoAct and finishes at once.
 * A bus subscription can also fetch the local user's recharge info and show a first-recharge
 * dialog while this page is the current activity.
 */
package cn.brivarix.live.activity.usercenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.base.AbsShareActivity;
import cn.brivarix.live.api.LiveConfig;
import cn.brivarix.live.api.LiveLogin;
import cn.brivarix.live.bean.LocalUser;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.FirstRechargeResp;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.main.MainActivity;
import cn.brivarix.live.manager.CacheActivityManager;
import cn.brivarix.live.module.live.base.AbsLiveActivity;
import cn.brivarix.live.module.user.UserInfoAct;
import cn.brivarix.live.ui.dialog.FirstRechargeDialog;
import cn.brivarix.live.util.AppUtils;
import cn.brivarix.live.util.SchedulerUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.network.HttpHandler;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;

/**
 * 用户资料页
 */
@Route(path = "/main/userPage")
public class UserPageActivity extends AbsShareActivity {
    private long mParamUid;
    /**
     * Starts as an empty string, but initExtras overwrites it with the FROMPAGE extra, which is
     * null when that extra is absent.
     */
    private String fromPage = "";
    private boolean isFromComment;

    private String location;

    private boolean initExtras() {
        Intent extras = getIntent();
        if (extras != null) {
            // Defaults to -1, and only positive uids pass. A missing uid or 0 sends onCreate down
            // the error-toast-and-finish path.
            mParamUid = extras.getLongExtra("EXTRA_UID", -1);
            fromPage = extras.getStringExtra("FROMPAGE");
            location = getIntent().getStringExtra("EXTRA_LOCATION");
            isFromComment = getIntent().getBooleanExtra("EXTRA_FROM_COMMENT", false);
            // The comment-source event is reported before the uid check, so it is sent even when
            // the page then closes on bad parameters.
            if (isFromComment) {
                EventReport.onEvent(this, "see_personal_space_from_comment");
            }
            if (mParamUid > 0) {
                return true;
            }
        }
        return false;
    }

    public static void intentStart(Context context, long uid) {
        // In library mode a local uid is dropped with no feedback. Without login, the login page
        // opens instead of the profile.
        if (LiveConfig.getInstance().isLibrary() && User.isLocal(uid)) {
            return;
        }
        if (!LocalUser.isYuntuLogin()) {
            LiveLogin.startLoginPage(context);
            return;
        }
        AppUtils.launchApp(context, obtainIntent(context, uid));
    }

    public static void intentStartWithPending(Context context, long uid, String pageTag, boolean isNeedScroll) {
        if (LiveConfig.getInstance().isLibrary() && User.isLocal(uid)) {
            return;
        }
        if (!LocalUser.isYuntuLogin()) {
            LiveLogin.startLoginPage(context);
            return;
        }
        AppUtils.launchAppWithPending(context, obtainIntent(context, uid,pageTag,isNeedScroll));
    }

    public static void intentStartWithPending(Context context, long uid) {
        intentStartWithPending(context, uid, null, false);
    }

    public static Intent obtainIntent(Context context, long uid) {
        return obtainIntent(context, uid, null, false);
    }

    /**
     * The source tag follows the caller's context type. An AbsLiveActivity gives "liveroom",
     * MainActivity gives "homepage", and anything else, such as an application context, gives
     * "other".
     */
    public static Intent obtainIntent(Context context, long uid, String pageTag, boolean isNeedScroll) {
        String fromPage = "";
        if (context instanceof  AbsLiveActivity) {
            fromPage = "liveroom";
        } else if (context instanceof MainActivity) {
            fromPage = "homepage";
        } else {
            fromPage = "other";
        }
        Intent intent = new Intent(context, UserPageActivity.class);
        intent.putExtra("EXTRA_UID", uid);
        intent.putExtra("FROMPAGE", fromPage);
        intent.putExtra("pageTag", pageTag);
        intent.putExtra("needScroll", isNeedScroll);
        return intent;
    }


    /**
     * Unlike the other starters, this one checks only login, not library mode. It adds location
     * and comment-source extras on top of those set by obtainIntent.
     */
    public static void intentStart(Context context, long uid, String location, boolean isFromComment) {
        if (!LocalUser.isYuntuLogin()) {
            LiveLogin.startLoginPage(context);
            return;
        }
        Intent intent = obtainIntent(context, uid);
        intent.putExtra("EXTRA_UID", uid);
        intent.putExtra("EXTRA_LOCATION", location);
        intent.putExtra("EXTRA_FROM_COMMENT", isFromComment);
        AppUtils.launchApp(context, intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!initExtras()) {
            ToastUtils.showShort(R.string.brivarix_paramer_error);
            finish();
            return;
        }
        // Asks the activity cache manager to finish cached UserPageActivity instances, passing
        // this instance along with the class.
        CacheActivityManager.getAppManager().finishActivity(UserPageActivity.class, this);
        setContentView(R.layout.brivarix_activity_mine);
        EventReport.onEvent(this, "center_enter", fromPage);
        // Forwards the uid plus the pageTag and needScroll extras to UserInfoAct, then finishes.
        // This activity only hands off to the profile screen.
        UserInfoAct.intentStart(UserPageActivity.this, mParamUid, UserInfoAct.TYPE_DEFAULT, getIntent().getStringExtra("pageTag"), getIntent().getBooleanExtra("needScroll", false));
        finish();
    }

    private FirstRechargeDialog mFristRechargeDialog;

    @Subscribe(
            thread = EventThread.MAIN_THREAD,
            tags = {
                    @Tag("EVENT_SHOW_FRIST_RECHARGE")
            }
    )
    public void checkIfFirstRecharge(Object obj) {
        // Posts to the UI thread and acts only while UserPageActivity is the current activity. It
        // then fetches recharge info for the local uid, handling only the success callback.
        SchedulerUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (CacheActivityManager.getAppManager().isCurrentActivity(UserPageActivity.class)) {
                    NetWorkWarpper.getUserRechargeInfo(User.getLocalUid(), new HttpHandler<FirstRechargeResp>() {
                        @Override
                        public void onSuccess(ServerTip tip, FirstRechargeResp data) {
                        showFristRechargeInfo(data);
                        }
                    });
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing a dialog that is still showing before the window goes away avoids a
        // leaked-window error. Nulling the field drops the reference.
        if (mFristRechargeDialog != null && mFristRechargeDialog.isShowing()) {
            mFristRechargeDialog.dismiss();
        }
        mFristRechargeDialog = null;
    }

        protected void showFristRechargeInfo(FirstRechargeResp data) {
        if (!isFinishing()) {
            // 退出弹首充判断
            if (data.isIsFrUser() && ConfigFromServer.get().isExitShowDialog && !MainActivity.hasExitShown) {
                // The dialog is created once and reused. Its type is set to IS_LIVE_EXIT before
                // each show.
                if (mFristRechargeDialog == null) {
                    mFristRechargeDialog = new FirstRechargeDialog(this);
                }
                FirstRechargeDialog.Companion.setCurType(FirstRechargeDialog.IS_LIVE_EXIT);
                EventReport.onEvent(this, "firstcharge_exit_show");
                mFristRechargeDialog.show();
                MainActivity.hasExitShown = true;
            }
        }
    }
}
