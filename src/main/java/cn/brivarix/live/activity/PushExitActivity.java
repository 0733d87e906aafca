/*
 * Shows the anchor's summary after a live stream ends, with share options. intentStart packs a
 * LiveStopInfo and a room id into an Intent and hands it to AppUtils.launchApp. onCreate runs
 * initExtras, initView, initData and initListener in that order. Views must be bound before
 * initData fills them and before listeners attach, and initData reads the extras loaded first. The
 * nickname, avatar, blurred backdrop and auth mark come from the locally stored user. The
 * duration, exp, total and fans come from LiveStopInfo. Each share icon maps through onClick to a
 * mode number, which is passed to the inherited share method with the local user's uid.
 */
package cn.brivarix.live.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.view.WindowCompat;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.base.AbsShareActivity;
import cn.brivarix.live.bean.LiveStopInfo;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.manager.SupperImageLoader;
import cn.brivarix.live.util.AppUtils;
import cn.brivarix.live.util.SPConfigUtil;
import cn.brivarix.live.util.StringUtils;
import cn.brivarix.live.util.ToastUtils;

/**
 * @desc: 直播停止界面
 */
public class PushExitActivity extends AbsShareActivity implements View.OnClickListener {
    private ImageView mIvAvater;
    private ImageView mIvBlur;
    private TextView mTvNickname;
    private TextView mTvLiveTime;
    private TextView mTvExp;
    private TextView mTvTotal;
    private TextView mTvFans;
    private TextView mBtnExit;
    private LiveStopInfo mLiveStopInfo;
    private long mRid;
    private ImageView mIvMark;
    private LinearLayout mShareGroup;

    public static void intentStart(Context context, LiveStopInfo liveStopInfo, long rid) {
        Intent intent = new Intent(context, PushExitActivity.class);
        intent.putExtra("EXTRA_ANCHOR_STOPLIVEINFO", liveStopInfo);
        intent.putExtra("EXTRA_RID", rid);

        AppUtils.launchApp(context, intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brivarix_activity_anchor_exit_show);
        // Lets the content draw behind the system bars, so the layout must handle insets itself.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

        initExtras();
        initView();
        initData();
        initListener();
    }

    private void initExtras() {
        mLiveStopInfo = (LiveStopInfo) getIntent().getSerializableExtra("EXTRA_ANCHOR_STOPLIVEINFO");
        mRid = getIntent().getLongExtra("EXTRA_RID", 0);
        // If the info is missing, or the rid is 0 (the default when the extra is absent), the
        // screen shows an error toast and finishes. finish() does not end onCreate, so the later
        // init steps still run. initData skips all its work when mLiveStopInfo is null.
        if (mLiveStopInfo == null || mRid == 0) {
            ToastUtils.showActParamsError(mContext);
            finish();
        }
    }

    private void initView() {
        mIvAvater = findViewById(R.id.iv_avatar);
        mIvBlur = findViewById(R.id.iv_blur);
        mTvNickname = findViewById(R.id.tv_nickname);

        mTvLiveTime = findViewById(R.id.tv_live_time);
        mTvExp = findViewById(R.id.tv_exp);
        mTvTotal = findViewById(R.id.tv_total);
        mTvFans = findViewById(R.id.tv_fans);
        mBtnExit = findViewById(R.id.btn_exit);

        mIvMark = findViewById(R.id.iv_mark);
        mShareGroup = findViewById(R.id.live_share_group);

    }

    private void initData() {
        LiveStopInfo info = mLiveStopInfo;
        if (info != null) {

            User user = User.getLocalUser();
            // Without a local user the header stays blank, but the stats below are still filled
            // in.
            if (user != null) {
                // 昵称
                mTvNickname.setText(user.nickname);
                // 头像
                if (!TextUtils.isEmpty(user.head)) {
                    // The avatar and the blurred backdrop load from the same head URL at the same
                    // dimension resource.
                    ImageLoader.get().loadAvatar(mIvAvater, user.head, lib.evvovo.common.R.dimen.brivarix_px_110_w750, lib.evvovo.common.R.dimen.brivarix_px_110_w750);
                    ImageLoader.get().loadBlurImage(mIvBlur, user.head, lib.evvovo.common.R.dimen.brivarix_px_110_w750, lib.evvovo.common.R.dimen.brivarix_px_110_w750);
                }
                // Only auth 1 shows the mark, and any other value hides it. A non-empty tagurl is
                // loaded as the mark image; otherwise the bundled level icon is used.
                if (user.auth == 1) {/***** 主播认证 *****/
                    mIvMark.setVisibility(View.VISIBLE);
                    if (StringUtils.isEmpty(user.tagurl)) {
                        mIvMark.setImageResource(R.drawable.brivarix_icon_level);
                    } else {
                        SupperImageLoader.with(this)
                                .imageView(mIvMark)
                                .url(user.tagurl)
                                .loadAuth();
                    }
                } else {
                    mIvMark.setVisibility(View.GONE);
                }
            }

            //电商结束直播时上报
            if (SPConfigUtil.loadBoolean("SP_IS_START_COMMERCE_LIVE")) {
                // Sent only when the commerce-live flag is stored as true. The event carries the
                // raw duration field, while the label below shows getDuration().
                EventReport.onEvent(this, "e-commerce 004", String.valueOf(info.duration));
            }

            // 直播时长
            mTvLiveTime.setText("直播时长\u3000" + info.getDuration());
            // 经验
            mTvExp.setText(String.valueOf(info.exp));
            mTvTotal.setText(String.valueOf(info.total));
            mTvFans.setText(String.valueOf(info.fans));
        }
    }

    private void initListener() {
        // 退出
        mBtnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is reported before finish() so it goes out while the activity is still
                // alive.
                EventReport.onEvent(PushExitActivity.this, "act_pushexit_finish");
                finish();
            }
        });
        setShareClickListener();
    }

    private void setShareClickListener() {
        // Every child of the share group is cast to ImageView, so any other child type throws
        // ClassCastException. Each child gets this activity as its click listener.
        for (int i = 0; i < mShareGroup.getChildCount(); i++) {
            ImageView ivShare = (ImageView) mShareGroup.getChildAt(i);
            ivShare.setOnClickListener(this);
        }
    }

    private void share(int shareModeFrom) {
        User user = User.getLocalUser();
        // With no local user there is no uid to share with, so the tap is silently ignored.
        if (user == null) {
            return;
        }
        // Delegates to the three-argument share inherited from AbsShareActivity, with the middle
        // argument fixed at 0.
        share(shareModeFrom, 0, user.uid);
    }

    @Override
    public void onClick(View v) {
        // Each of the five share icon ids maps to a fixed mode number; clicks from any other view
        // do nothing.
        int i = v.getId();
        if (i == R.id.iv_qq) {
            share(0);
        } else if (i == R.id.iv_qzone) {
            share(8);
        } else if (i == R.id.iv_wechat) {
            share(1);
        } else if (i == R.id.iv_friends) {
            share(4);
        } else if (i == R.id.iv_weibo) {
            share(2);
        }

    }
}
