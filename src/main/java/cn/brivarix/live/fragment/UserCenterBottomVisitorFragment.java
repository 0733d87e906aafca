/*
 * Provides the bottom action bar of another user's page, with follow, private message, gift and an
 * optional 1v1 button. updateDatas must supply the shown user first, since onClick ignores taps
 * while it is null. Follow and session work go through presenters created on first use and
 * released in onDestroy. Follow results repaint the button and are broadcast as LivePlayFollows on
 * RxBus. The 1v1 button's visibility, its label, the dialog text and the fallback download link
 * all come from SPConfigUtil values.
 */
package cn.brivarix.live.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.LevelListDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.LivePlayFollows;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.fragment.base.BaseLazyFragment;
import cn.brivarix.live.module.follow.FollowCallback;
import cn.brivarix.live.module.follow.FollowContract;
import cn.brivarix.live.module.follow.FollowPresenter;
import cn.brivarix.live.module.session.SessionContract;
import cn.brivarix.live.module.session.SessionPresenter;
import cn.brivarix.live.module.session.bean.SessionInfo;
import cn.brivarix.live.route.RouteUtils;
import cn.brivarix.live.ui.dialog.MAlertDialog;
import cn.brivarix.live.ui.popwinow.UserCenterSendGiftPopWindow;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.SPConfigUtil;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.UpdateDetectionUtils;

import com.hwangjr.rxbus.RxBus;

public class UserCenterBottomVisitorFragment extends BaseLazyFragment
        implements View.OnClickListener, FollowContract.IView, SessionContract.IView {
    private TextView                  mTvFollow;
    private TextView mTvLetter, mTvGifts, mTV1V1;
    /**
     * The user this bar acts on; onFollowState updates its follow flag in place.
     */
    private User                      mShowUser;
    private FollowPresenter           mFollowPresenter;
    /**
     * Built once with the user shown at the first gift tap; later updateDatas calls do not rebuild
     * it.
     */
    private UserCenterSendGiftPopWindow mGiftPopWindow;

    private SessionPresenter mSessionPresenter;

    private View xiaoYouShowGap;

    /**
     * Built on the first tap and reused, so its texts are read from config only once.
     */
    private MAlertDialog m1V1Dialog;

    @Override
    protected int getContentResId() {
        return R.layout.brivarix_userpage_fragment_visitor;
    }

    @Override
    public void initView() {
        mTvFollow = (TextView) findViewById(R.id.tv_follow);
        mTvLetter = (TextView) findViewById(R.id.userpage_tv_letter);
        mTvGifts = (TextView) findViewById(R.id.userpage_tv_gifts);
        mTV1V1 = (TextView) findViewById(R.id.userpage_tv_1v1);
        xiaoYouShowGap = findViewById(R.id.xiaoyou_show);
        // The 1v1 button and its gap become visible only when SP_XIAO_YOU_1V1_VISIABLE holds a
        // non-empty value; otherwise they keep the layout's visibility.
        if (!TextUtils.isEmpty(SPConfigUtil.load("SP_XIAO_YOU_1V1_VISIABLE"))) {
            mTV1V1.setVisibility(View.VISIBLE);
            xiaoYouShowGap.setVisibility(View.VISIBLE);
        }

        // A non-empty configured name replaces the default label.
        String xiaoyou = SPConfigUtil.load("SP_XIAO_YOU_1V1_NAME");
        String text = TextUtils.isEmpty(xiaoyou) ? getResString(R.string.brivarix_other_center_bottom_tab4)
                : xiaoyou;
        mTV1V1.setText(text);
    }

    @Override
    public void initSetup() {
        mTvFollow.setOnClickListener(this);
        mTvLetter.setOnClickListener(this);
        mTvGifts.setOnClickListener(this);
        mTV1V1.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    public void updateDatas(User user) {
        // Ignored when the fragment is inactive or the user is null, so mShowUser keeps its last
        // value.
        if (!isActived() || user == null) {
            return;
        }
        mShowUser = user;
        // postRx is false here, so loading a user repaints the button without broadcasting a
        // follow change.
        onFollowState(mShowUser.hasfollow(), false);
    }

    private FollowPresenter getFollowPresenter() {
        // Created and attached on first use; onDestroy releases it and clears the field.
        if (mFollowPresenter == null) {
            mFollowPresenter = new FollowPresenter();
            mFollowPresenter.attachView(this);
        }
        return mFollowPresenter;
    }

    private SessionPresenter getSessionPresenter() {
        if (mSessionPresenter == null) {
            mSessionPresenter = new SessionPresenter();
            mSessionPresenter.attachView(this);
        }
        return mSessionPresenter;
    }

    @Override
    public void onClick(View v) {
        if (!isActived() || mShowUser == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_follow) {
            EventReport.onEvent(mContext, "center_follow");
            followChange();
        } else if (id == R.id.userpage_tv_letter) {
            sendPrivateMsg();
        } else if (id == R.id.userpage_tv_gifts) {
            EventReport.onEvent(mContext, "center_gift_click");
            // A block value of 1 stops the gift window with a toast; the follow and message
            // actions make no such check here.
            if (mShowUser.block == 1) {
                ToastUtils.showShort(getResString(R.string.brivarix_p2p_has_black_msg_gift));
                return;
            }
            popGiftWindow();
        } else if (id == R.id.userpage_tv_1v1) {
            show1V1Dialog();
        }
    }

    private void show1V1Dialog() {
        if (m1V1Dialog == null) {
            m1V1Dialog   = new MAlertDialog(mContext);
            String message = getResString(R.string.home_tab_dynamic_go_to_1v1);
            // Non-empty config text replaces the default message, and likewise the button label
            // below.
            if (!TextUtils.isEmpty(SPConfigUtil.load("SP_XIAO_YOU_1V1_CONTENT"))) {
                message = SPConfigUtil.load("SP_XIAO_YOU_1V1_CONTENT");
            }
            m1V1Dialog.setMessage(message);

            String sure = getResString(R.string.home_tab_dynamic_go_to_1v1_sure);
            if (!TextUtils.isEmpty(SPConfigUtil.load("SP_XIAO_YOU_1V1_BUTTON"))) {
                sure = SPConfigUtil.load("SP_XIAO_YOU_1V1_BUTTON");
            }
            m1V1Dialog.setPositiveButton(sure, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoxiaoyou();
                }
            });
            m1V1Dialog.setNegativeButton(getResString(R.string.home_tab_dynamic_go_to_1v1_cancle),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            m1V1Dialog.dismiss();
                        }
                    });
        }
        m1V1Dialog.show();
    }

    private void followChange() {
        // The uid and current follow flag are passed in; both callbacks report the resulting flag.
        getFollowPresenter().followChange(mShowUser.uid, mShowUser.hasfollow(), new FollowCallback() {
            @Override
            public void onFollowSuccess(long uid, boolean hasFollow) {
                // Success and failure both apply the state the presenter reports, so the button
                // mirrors that state either way. Only a successful unfollow is reported.
                if (!hasFollow) {
                    EventReport.onEvent(mContext, "unfollow_user", String.valueOf(mShowUser.uid));
                }
                onFollowState(hasFollow, true);
            }

            @Override
            public void onFollowFailed(long uid, boolean hasFollow) {
                onFollowState(hasFollow, true);
            }
        });
    }

    /**
     * Sets the user's flag, then the text (tips[1] when following, tips[0] otherwise, skipped if
     * the array has fewer than two entries), the text colour and the level of the left compound
     * drawable, which must be a LevelListDrawable or the cast throws.
     */
    public void onFollowState(boolean hasFollow, boolean postRx) {
        mShowUser.hasfollow(hasFollow);
        String[] tips = ResUtils.getStringArrayRes(R.array.brivarix_follow_tips);
        if (tips != null && tips.length > 1) {
            mTvFollow.setText(tips[hasFollow ? 1 : 0]);
        }
        int textColor = hasFollow ? R.color.brivarix_text_normal_color : R.color.brivarix_text_selected_color;
        mTvFollow.setTextColor(ResUtils.getColorRes(textColor));
        LevelListDrawable levelListDrawable = (LevelListDrawable) mTvFollow.getCompoundDrawables()[0];
        levelListDrawable.setLevel(hasFollow ? 1 : 0);

        // Only the follow callbacks pass true, so a broadcast goes out only after a follow request
        // returns.
        if (postRx) {
            RxBus.get().post(new LivePlayFollows(mShowUser.uid, hasFollow));
        }
    }

    public void sendPrivateMsg() {
        EventReport.onEvent(mContext, "userpage_msg_click");
        // The message screen opens later, from onGetSessionInfo once the presenter answers; the
        // gift window is closed right away.
        getSessionPresenter().getSessionInfo(mShowUser.netid);
        if (mGiftPopWindow != null && mGiftPopWindow.isShowing()) {
            mGiftPopWindow.dismiss();
        }
    }

    @Override
    public void onGetSessionInfo(SessionInfo info) {
        RouteUtils.toMessageDetail(0, info);
    }

    @Override
    public void onGetSessionFailed() {
        ToastUtils.showShort(R.string.brivarix_parser_error);
    }

    private void popGiftWindow() {
        if (mGiftPopWindow == null) {
            mGiftPopWindow = new UserCenterSendGiftPopWindow(mContext, mShowUser.uid, mShowUser.netid, this);
            // The content is measured once with unspecified size specs before its first display.
            mGiftPopWindow.getContentView().measure(0, 0);
        }
        // Not shown again while already showing or while the activity is finishing.
        if (!mGiftPopWindow.isShowing() && !getActivity().isFinishing()) {
            mGiftPopWindow.showAtLocation(mTvFollow, Gravity.BOTTOM, 0, 0);
        }
    }

    private void gotoxiaoyou() {
        // Starts the other app's launcher activity named by string resources. If starting throws,
        // for example because no such activity is installed, the configured URL is downloaded as
        // an APK; with no URL configured, nothing happens.
        try {
            String packageName = getString(R.string.brivarix_rechange_xiaoyou_package);
            String activity    = getString(R.string.brivarix_rechange_xiaoyou_activity);
            Intent intent = new Intent();
            ComponentName componentName = new ComponentName(packageName, activity);
            intent.setAction("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.LAUNCHER");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(componentName);
            startActivity(intent);
        } catch (Exception e) {

            String url = SPConfigUtil.load("SP_XIAO_YOU_1V1_URL");
            if (!TextUtils.isEmpty(url)) {
                UpdateDetectionUtils.downAPK(mContext, url, getResString(R.string.brivarix_rechange_xiaoyou_name));
            }
        }
    }

    @Override
    public void onDestroy() {
        // Presenters are released and cleared before the base teardown runs.
        if (mFollowPresenter != null) {
            mFollowPresenter.onDestroy();
            mFollowPresenter = null;
        }
        if (mSessionPresenter != null) {
            mSessionPresenter.onDestroy();
            mSessionPresenter = null;
        }
        super.onDestroy();
    }

}
