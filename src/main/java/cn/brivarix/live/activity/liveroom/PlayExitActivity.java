/*
 * Shows the end-of-stream page for a viewer: the streamer's avatar, blurred backdrop, name, badge
 * and viewer count, plus buttons to follow the streamer or send a gift, and a grid of at most four
 * recommended rooms. getStartActIntent packs the streamer's fields into extras, and onCreate reads
 * them back, builds the views, fills them and then wires the listeners. Follow taps go through a
 * lazily created FollowPresenter, and the stored follow flag and button are updated only when the
 * presenter reports success. The gift dialog is built once for the streamer's uid and reused.
 */
package cn.brivarix.live.activity.liveroom;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.LevelListDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.view.WindowCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.base.SuperActivity;
import cn.brivarix.live.adapter.LiveExitAdapter;
import cn.brivarix.live.api.LiveLogin;
import cn.brivarix.live.bean.LocalUser;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.nim.NimMsgGift;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.LiveRoomsResp;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.manager.SupperImageLoader;
import cn.brivarix.live.module.follow.FollowCallback;
import cn.brivarix.live.module.follow.FollowContract;
import cn.brivarix.live.module.follow.FollowPresenter;
import cn.brivarix.live.ui.OnSendGiftImpl;
import cn.brivarix.live.ui.dialog.SendGiftDialog;
import cn.brivarix.live.ui.widget.divider.DividerGridItemDecoration;
import cn.brivarix.live.util.AppUtils;
import cn.brivarix.live.util.DividerUtils;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.StringUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.ViewUtils;
import cn.brivarix.live.util.network.HttpHandler;

/**
 * @apiNote: 直播间退出页面
 */
public class PlayExitActivity extends SuperActivity implements LiveExitAdapter.OnLiveExitRecommendListener, OnSendGiftImpl, View.OnClickListener, FollowContract.IView {

    private ImageView mIvExit;
    private RecyclerView mRvRecommend;
    private TextView mTvCnt, mTvGift, mTvFollow, mTvNickname;
    private ImageView mIvAvatar, mIvBlur, mIvMark;
    private LiveExitAdapter liveExitAdapter;
    private SendGiftDialog mGiftDialog;
    /**
     * Streamer uid from the "userUid" extra; 0 means the extra was missing, and it is the target
     * of both gifts and follow changes.
     */
    private long userUid;
    private String userHead;
    private String userNickName;
    private int mCnt;
    private FollowPresenter mFollowPresenter;
    /**
     * Current follow state. It starts from the extra, is sent to the presenter as the state to
     * toggle from, and is replaced on each successful change.
     */
    private boolean userHasfollow;
    private int userAuth;
    private String userTagurl;

    /**
     * Created on first use only. The view is attached and the presenter is registered with the
     * activity lifecycle a single time, however often follow is tapped.
     */
    private FollowPresenter getFollowPresenter() {
        if (mFollowPresenter == null) {
            mFollowPresenter = new FollowPresenter();
            mFollowPresenter.attachView(this);
            registerLifeCycle(mFollowPresenter);
        }
        return mFollowPresenter;
    }

    /**
     * Each extra key written here must match a read in initExtras. user must be non-null because
     * its fields are read directly.
     */
    public static Intent getStartActIntent(Context context, User user, int roomCnt) {
        Intent intent = new Intent(context, PlayExitActivity.class);
        intent.putExtra("EXTRA_CNT", roomCnt);
        intent.putExtra("userHasfollow", user.hasfollow());
        intent.putExtra("userHead", user.head);
        intent.putExtra("userNickName", user.nickname);
        intent.putExtra("userAuth", user.auth);
        intent.putExtra("userTagurl", user.tagurl);
        intent.putExtra("userUid", user.uid);
        return intent;
    }

    private void initData() {
        mTvCnt.setText(mCnt + "观看");
        updateFollowButton(userHasfollow);
        ImageLoader.get().loadAvatar(mIvAvatar, userHead, lib.evvovo.common.R.dimen.brivarix_px_140_w750, lib.evvovo.common.R.dimen.brivarix_px_140_w750);
        ImageLoader.get().loadBlurImage(mIvBlur, userHead, lib.evvovo.common.R.dimen.brivarix_px_140_w750, lib.evvovo.common.R.dimen.brivarix_px_140_w750);
        mTvNickname.setText(userNickName);
        // auth 1 shows the badge, using the server's tag image when a URL is given and the local
        // level icon otherwise. Any other auth value hides the badge entirely.
        if (userAuth == 1) {
            mIvMark.setVisibility(View.VISIBLE);
            if (StringUtils.isEmpty(userTagurl)) {
                mIvMark.setImageResource(R.drawable.brivarix_icon_level);
            } else {
                SupperImageLoader.with(this).imageView(mIvMark).url(userTagurl).loadAuth();
            }
        } else {
            mIvMark.setVisibility(View.GONE);
        }
        initRecommendData();
    }

    private void initExtras() {
        mCnt = getIntent().getIntExtra("EXTRA_CNT", 0);
        userHasfollow = getIntent().getBooleanExtra("userHasfollow", false);
        userHead = getIntent().getStringExtra("userHead");
        userNickName = getIntent().getStringExtra("userNickName");
        userAuth = getIntent().getIntExtra("userAuth", 0);
        userTagurl = getIntent().getStringExtra("userTagurl");
        userUid = getIntent().getLongExtra("userUid", 0);
        // finish() only schedules closing, so the rest of onCreate still runs with the default
        // values.
        if (userUid == 0) {
            ToastUtils.showActParamsError(mContext);
            finish();
        }
    }


    private void initListener() {
        mIvExit.setOnClickListener(this);
        mTvGift.setOnClickListener(this);
        mTvFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A follow requires a logged-in user. Otherwise the login page opens and the
                // follow state is left unchanged.
                if (LocalUser.isYuntuLogin()) {
                    updateFollowState();
                } else {
                    LiveLogin.startLoginPage(mContext);
                }
            }
        });
    }

    private void initRecommendData() {
        NetWorkWarpper.getNewRecommendRooms(new HttpHandler<LiveRoomsResp>() {
            @Override
            public void onSuccess(ServerTip serverTip, LiveRoomsResp liveRoomsResp) {
                // The list is capped at four rooms: 7 rooms from the server add 4, and 3 rooms add
                // all 3. Rooms are appended to the adapter and are never cleared first.
                if (liveRoomsResp != null && liveRoomsResp.rooms != null) {
                    int size = liveRoomsResp.rooms.size();
                    if (size < 4) {
                        size = liveRoomsResp.rooms.size();
                    } else {
                        size = 4;
                    }
                    for (int i = 0; i < size; i++) {
                        liveExitAdapter.addData(liveRoomsResp.rooms.get(i));
                    }
                    liveExitAdapter.notifyDataSetChanged();
                }
            }
        });
    }


    private void initRecommendView() {
        mRvRecommend = findViewById(R.id.rv_play_exit_recommend);
        mRvRecommend.setLayoutManager(new GridLayoutManager(this, 2));
        mRvRecommend.addItemDecoration(new DividerGridItemDecoration(DividerUtils.getDrawableByDimen(lib.evvovo.common.R.dimen.brivarix_px_20_w750, lib.evvovo.common.R.dimen.brivarix_px_20_w750)));
        // The adapter is only created when none exists, and the item-click listener is attached
        // before the adapter is set on the grid.
        if (liveExitAdapter == null) {
            liveExitAdapter = new LiveExitAdapter(this);
            liveExitAdapter.setOnLiveExitRecommendListener(this);
            mRvRecommend.setAdapter(liveExitAdapter);
        }
    }

    @Override
    public void OnRecommendItemClick(int position, View view) {
        // Picking a recommended room logs the event and closes this page.
        EventReport.onEvent(this, "anchorend_jumproom");
        finish();
    }

    private void initView() {
        mIvExit = findViewById(R.id.live_room_iv_exit);
        mTvCnt = findViewById(R.id.tv_visit_count);
        mIvAvatar = findViewById(R.id.iv_avatar);
        mIvBlur = findViewById(R.id.iv_blur);
        mTvGift = findViewById(R.id.tv_gift);
        mTvFollow = findViewById(R.id.tv_follow);
        mTvNickname = findViewById(R.id.tv_nickname);
        mIvMark = findViewById(R.id.iv_mark);
        initRecommendView();
    }

    public static void intentStart(Context context, User user, int roomCnt) {
        AppUtils.launchApp(context, getStartActIntent(context, user, roomCnt));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.live_room_iv_exit) {
            finish();
        } else if (id == R.id.tv_gift) {
            EventReport.onEvent(this, "act_playexit", "送礼");
            popGiftWindow();
        }
    }

    private void popGiftWindow() {
        // The dialog is bound to userUid when it is first built and reused afterwards. It is only
        // shown when the activity is not finishing and the dialog is not already visible, so
        // repeated taps never stack dialogs.
        if (mGiftDialog == null) {
            mGiftDialog = new SendGiftDialog(mContext, userUid);
            mGiftDialog.setOnSendGiftListener(this);
        }
        if (!isFinishing() && !mGiftDialog.isShowing()) {
            mGiftDialog.show();
        }
    }

    @Override
    public void onSendRedpacket() {

    }

    @Override
    public void onSendGift(NimMsgGift gift) {
        ToastUtils.showShort("送礼成功");
    }

    @Override
    public void onShowInputDialog(boolean isShow) {

    }

    private void updateFollowButton(boolean follow) {
        if (mTvFollow != null) {
            // Index 0 of the string array is the not-followed label and index 1 is the followed
            // label. The compound drawable at index 1 is the top drawable, and it must be a
            // LevelListDrawable whose levels 0 and 1 match those two states.
            mTvFollow.setText(ResUtils.getStringArrayRes(R.array.brivarix_follow_tips)[follow ? 1 : 0]);
            ((LevelListDrawable) mTvFollow.getCompoundDrawables()[1]).setLevel(follow ? 1 : 0);
        }
    }

    /**
     * ready follow/unfollow anchor
     */
    private void updateFollowState() {
        // The current state is passed so the presenter knows which way to switch. A failed call
        // changes neither the flag nor the button.
        getFollowPresenter().followChange(userUid, userHasfollow, new FollowCallback() {
            @Override
            public void onFollowSuccess(long liveUid, boolean follow) {
                userHasfollow = follow;
                updateFollowButton(follow);
            }

            @Override
            public void onFollowFailed(long liveUid, boolean follow) {
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Called before super.onCreate, so it takes effect before the base activity's own setup.
        disableImmersion();
        super.onCreate(savedInstanceState);
        // Content is laid out behind the system bars, so view_status_bar is handed to
        // ViewUtils.statusBarHeight after the layout is inflated.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        setContentView(R.layout.brivarix_activity_viewer_exit_show);
        // The order matters: initView creates the adapter and views that initData fills, and
        // initData reads the values initExtras stored.
        initExtras();
        initView();
        initData();
        initListener();
        ViewUtils.statusBarHeight(findViewById(R.id.view_status_bar));
        EventReport.onEvent(this, "anchorend");
    }

    @Override
    protected void onDestroy() {
        // The gift dialog is dismissed and dropped before the activity is destroyed so its window
        // does not outlive the activity.
        if (mGiftDialog != null) {
            mGiftDialog.dismiss();
            mGiftDialog = null;
        }
        super.onDestroy();
    }
}
