/*
 * Hosts the on-screen panel for a co-streaming partner: the partner's nickname, avatar and follow
 * button, the PK "again" and double icons, gift animations on two sides, and small gift items.
 * setPushTogetherInfo fills the panel and registers it on RxBus, and onDestroy undoes that and
 * resets the panel. setPkStatue is the single place that moves the PK state fields, and canHide,
 * isPkConnecting and the other state checks read them. Clicks either call the follow API, open the
 * PK dialog, or post "PK_CLICK_EVENT" strings on RxBus for other code to act on. The close dialog
 * either calls the server or uses CloseConnectControl, depending on the useDoubleStream flag.
 */
package cn.brivarix.live.module.live.push.pushtogether;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.LivePlayFollows;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.FollowResp;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.manager.SupperImageLoader;
import cn.brivarix.live.module.base.ILifeCycle;
import cn.brivarix.live.module.live.manage.PkSmallGiftManager;
import cn.brivarix.live.module.live.push.pushtogether.connect.CloseConnectControl;
import cn.brivarix.live.module.live.push.pushtogether.message.InvitePushMessage;
import cn.brivarix.live.module.live.push.pushtogether.pk.message.PKOtherGiftShowSmallBean;
import cn.brivarix.live.module.live.push.pushtogether.pk.pkconfig.PKDialog;
import cn.brivarix.live.specialgift.pag.PAGGiftHelper;
import cn.brivarix.live.specialgift.pag.listener.PAGPlaySimpleListener;
import cn.brivarix.live.ui.dialog.MAlertDialog;
import cn.brivarix.live.ui.dialog.PkSelectDialog;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.network.HttpHandler;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;

import java.util.HashMap;
import java.util.Map;

import org.libpag.PAGView;

/**
 * 直播 连麦布局
 */
public class LivePKLayout extends FrameLayout implements View.OnClickListener, ILifeCycle {

    /**
     * pk 连接中状态的保护时间
     */
    private static final int PK_CONNECT_TIMEOUT = 1000 * 10;

    private Context mContext;
    private TextView nickName;
    private TextView attention;
    private View otherHostLayout;
    private ImageView ivPkAgain;
    private ImageView ivDouble;
    private ImageView ivHead;
    /**
     * pk 相关
     */
    private View spaceView;//动画view 的占位View
    private View pagSpaceView;//用来cl 约束的
    public boolean isPkAnimRun = false;
    private PKDialog pkDialog;
    private PAGView pagViewLeft;
    private PAGView pagViewRight;

    /**
     * 连麦信息
     */
    private InvitePushMessage pushTogetherInfo;
    /**
     * 上一次点击连麦布局的时间
     */
    private long lastClickOtherHostTime = 0L;
    /**
     * pk 状态：0，初始化，1，pk连接中，2，pk中，4，pk结束后，惩罚中
     */
    private int mPkStatue;

    /**
     * 上一次的 pk 状态
     */
    private int mlastPkStatue;

    /**
     * pk 开始连接的时间
     */
    private long startPKConnectTime = 0L;

    /**
     * True only while this view is registered on RxBus; it keeps repeated setPushTogetherInfo
     * calls from registering twice and lets onDestroy unregister only once.
     */
    private boolean hasRegistered;

    /**
     * 礼物panel
     */
    private PkSmallGiftManager pkSmallGiftManager;
    private View cvInfo;

    public LivePKLayout(Context context) {
        this(context, null);
    }

    public LivePKLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LivePKLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // The layout is inflated into this view, so every findViewById in initView searches that
        // inflated tree and needs the inflate to run first.
        LayoutInflater.from(context).inflate(R.layout.brivarix_view_live_pk_layout, this);
        initView();
        initListener();
    }

    /**
     * 主播关注
     */
    private void attention(long uid) {
        NetWorkWarpper.follow(uid, new HttpHandler<FollowResp>() {
            @Override
            public void onSuccess(ServerTip s, FollowResp d) {
                // The follow button is hidden only when the response body is present; a null body
                // leaves it showing.
                if (d != null) {
                    attention.setVisibility(GONE);
                }
            }
        });
    }

    private boolean inHost() {
        // Null info counts as not host, so the host-only "again" button stays hidden before any
        // info arrives.
        return pushTogetherInfo != null && pushTogetherInfo.isHost;
    }

    private void initListener() {
        attention.setOnClickListener(this);
        otherHostLayout.setOnClickListener(this);
        ivPkAgain.setOnClickListener(this);
    }

    private void initView() {
        cvInfo = findViewById(R.id.cv_info);
        nickName = (TextView) findViewById(R.id.live_pk_nick_name);
        attention = (TextView) findViewById(R.id.live_pk_attention);
        otherHostLayout = findViewById(R.id.pk_other_host_layout);
        ivPkAgain = (ImageView) findViewById(R.id.iv_pk_again);
        ivDouble = (ImageView) findViewById(R.id.iv_double);
        ivHead = (ImageView) findViewById(R.id.iv_head);
        spaceView = findViewById(R.id.space);
        pagSpaceView = findViewById(R.id.pag_space);
        // Both placeholders start at half of DensityUtil.width(); updatePkLeftMargin later moves
        // spaceView and updatePkLeftMarginEnd copies its margin to pagSpaceView.
        setHalfWidthLeftMargin(spaceView);
        setHalfWidthLeftMargin(pagSpaceView);
        pkSmallGiftManager = new PkSmallGiftManager((ConstraintLayout) findViewById(R.id.cl_root));
        pagViewLeft = findViewById(R.id.pag_gift_left);
        pagViewRight = findViewById(R.id.pag_gift_right);
    }

    /**
     * 初始化 space left
     */
    private void setHalfWidthLeftMargin(View view) {
        // Assumes the view's parent gives it MarginLayoutParams; the same cast is used in
        // initParam and the margin updaters.
        ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        margin.leftMargin = DensityUtil.width() / 2;
        view.setLayoutParams(margin);
    }

    /**
     * 显示pk again 的按钮
     */
    private void showPkAgian() {
        if (ivPkAgain.getVisibility() == VISIBLE) {
            //防止state 异常引起的动画重叠
            return;
        }
        // Starting at alpha 0 before it becomes visible keeps the button from flashing at full
        // size before the animation's first frame.
        ivPkAgain.setAlpha(0.0f);
        ivPkAgain.setVisibility(VISIBLE);
        // Scale from 0.5 to 1 and fade from 0 to 1 run together over 170 ms through the
        // AnimatorSet.
        ValueAnimator scale = ValueAnimator.ofFloat(0.5f, 1f);
        scale.setDuration(170);
        scale.addUpdateListener(animation -> {
            ivPkAgain.setScaleX((Float) animation.getAnimatedValue());
            ivPkAgain.setScaleY((Float) animation.getAnimatedValue());
        });
        ObjectAnimator showAlpha = ObjectAnimator.ofFloat(ivPkAgain, ALPHA, 0f, 1f);
        showAlpha.setDuration(170);
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(scale, showAlpha);
        animSet.start();
    }

    /**
     * 显示连麦选择的dialog
     */
    private void showPkDialog() {
        if (pushTogetherInfo != null) {
            EventReport.onEvent(mContext, "screenconnect_startpk");
            // One PKDialog is reused across clicks and is only rebuilt after onDestroy clears it;
            // the uid and line id are refreshed on each open.
            if (pkDialog == null) {
                pkDialog = new PKDialog(mContext);
            }
            pkDialog.setUidAndLineId(pushTogetherInfo.uid, pushTogetherInfo.id);
            if (!pkDialog.isShowing()) {
                pkDialog.show();
            }
        }
    }

    /**
     * 添加小礼物到列表中
     */
    public void addSmallGift(PKOtherGiftShowSmallBean data) {
        pkSmallGiftManager.addSmallGift(data);
    }

    /**
     * 连麦布局是否可以被隐藏
     */
    public boolean canHide() {
        // Returns true only when mPkStatue is 2: any other status fails the first check, and
        // status 2 can never also be 4.
        if (notPkRunning()) {
            return false;
        }
        return !isPKPunishedRunning();
    }

    /**
     * 清除小礼物显示
     */
    public void clearSmallGift() {
        pkSmallGiftManager.clearSmallGift();
    }

    /**
     * 初始化参数
     */
    public void initParam(int top, int height) {
        ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) getLayoutParams();
        // Only a change in height applies new params; if the height is unchanged, a new top value
        // is not applied either.
        if (margin.height == height) {
            return;
        }
        margin.topMargin = top;
        margin.height = height;
        setLayoutParams(margin);
    }

    /**
     * pk惩罚中
     */
    public boolean isPKPunishedRunning() {
        return mPkStatue == 4;
    }

    /**
     * 连麦pk连接中
     */
    public boolean isPkConnecting() {
        return mPkStatue == 1;
    }

    /**
     * 不在pk惩罚中
     */
    public boolean notPKPunishedRunning() {
        return mPkStatue != 4;
    }

    /**
     * 不在pk中
     */
    public boolean notPkRunning() {
        return mPkStatue != 2;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.live_pk_attention) {
            if (pushTogetherInfo != null) {
                attention(pushTogetherInfo.uid);
                EventReport.onEvent(mContext, "screenconnect_follow");
            }
        } else if (id == R.id.pk_other_host_layout) {
            // Taps less than 1000 ms apart are ignored, and each ignored tap restarts the window,
            // so steady fast tapping never gets through.
            if (System.currentTimeMillis() - lastClickOtherHostTime < 1000) {
                lastClickOtherHostTime = System.currentTimeMillis();
                return;

            }
            lastClickOtherHostTime = System.currentTimeMillis();
            RxBus.get().post("PK_CLICK_EVENT", "PK_CLICK_EVENT_USERDIALOG");
        } else if (id == R.id.iv_pk_again) {
            // While a PK is connecting (status 1), the "again" button only shows a toast instead
            // of opening a second invite dialog.
            if (isPkConnecting()) {
                ToastUtils.showShort(R.string.brivarix_pk_invited_success);
                return;
            }
            showPkDialog();

        }
    }

    @Override
    public void onDestroy() {
        setVisibility(GONE);
        if (hasRegistered) {
            hasRegistered = false;
            RxBus.get().unregister(this);
        }
        nickName.setText("");
        attention.setVisibility(GONE);
        // The reset clears the connect guard, so status 0 takes the show path; pushTogetherInfo is
        // still set here, so inHost is checked against the old info.
        setPkStatue(true, 0);
        // getWidth() / 2 puts the animation placeholder back at the middle of this view after a PK
        // animation has moved it.
        updatePkLeftMargin(getWidth() / 2);
        clearSmallGift();
        if (pkDialog != null) {
            pkDialog.onDestroy();
            pkDialog = null;
        }
        // Cleared last, because the steps above still read it through setPkStatue.
        pushTogetherInfo = null;
    }

    /**
     * pk 播放礼物，只有第一个礼物带回调
     */
    public void playGift(HashMap<String, String> uidLiveIdMap, PAGPlaySimpleListener pagPlaySimpleListener) {
        // Without partner info, sides cannot be assigned, so no gift plays.
        if (pushTogetherInfo == null) {
            return;
        }
        boolean hasLeft = false;
        for (Map.Entry<String, String> stringStringEntry : uidLiveIdMap.entrySet()) {
            String key = stringStringEntry.getKey();
            String value = stringStringEntry.getValue();
            PAGView pagView = null;
            //礼物的uid 和连麦对方的uid 一致时在右侧播放，否则在左侧播放
            if(key.equals(pushTogetherInfo.uid + "")){
                pagView = pagViewRight;
            }else{
                pagView = pagViewLeft;
            }
            // Only the first entry that HashMap iteration returns gets the listener, and every
            // later entry plays with null; HashMap gives no guaranteed order.
            if(hasLeft){
                pagPlaySimpleListener = null;
            }
            hasLeft = true;
            PAGGiftHelper.Companion.playForPAGView(pagView,value, pagPlaySimpleListener);
        }
    }

    /**
     * 设置pk 状态
     *
     * @param reset clearView 后重新开始,需要清空之前的状态,确保和第一个收到的消息协议相同的状态
     */
    public void setPkStatue(boolean reset, int pkStatue) {
        // A reset forgets the previous status, so the next call behaves as if this is the first
        // message of a new session.
        if (reset) {
            mlastPkStatue = 0;
        }
        // Moving from 0 to 1 starts the connect guard: it records the start time and hides both
        // icons.
        if (mlastPkStatue == 0 && pkStatue == 1) {
            mPkStatue = pkStatue;
            mlastPkStatue = pkStatue;
            startPKConnectTime = System.currentTimeMillis();
            ivPkAgain.setVisibility(GONE);
            ivDouble.setVisibility(GONE);
            return;
        }
        // The current status is always stored here, even if the guard below keeps the icons
        // hidden.
        mPkStatue = pkStatue;
        /**
         * 连接中的保护时间内保持隐藏
         */
        if (mlastPkStatue == 1 && System.currentTimeMillis() - startPKConnectTime < PK_CONNECT_TIMEOUT) {
            ivPkAgain.setVisibility(GONE);
            ivDouble.setVisibility(GONE);
            return;
        }
        mlastPkStatue = pkStatue;
        // For statuses 0 and 5 the double icon shows and hosts also get the animated "again"
        // button; every other status hides both.
        if (pkStatue == 5 || pkStatue == 0) {
            if (inHost()) {
                //只有主播显示 pk again
                showPkAgian();
            }
            ivDouble.setVisibility(VISIBLE);
        } else {
            ivPkAgain.setVisibility(GONE);
            ivDouble.setVisibility(GONE);
        }

    }

    /**
     * 初始化数据
     */
    public void setPushTogetherInfo(InvitePushMessage pushTogetherInfo) {
        if (!hasRegistered) {
            hasRegistered = true;
            RxBus.get().register(this);
        }
        this.pushTogetherInfo = pushTogetherInfo;
        // Assumes a non-null argument; nick, head and followed() are read directly.
        nickName.setText(pushTogetherInfo.nick);
        nickName.setVisibility(VISIBLE);
        attention.setVisibility(pushTogetherInfo.followed() ? GONE : VISIBLE);
        SupperImageLoader.with(getContext()).size(lib.evvovo.common.R.dimen.brivarix_px_40_w750).url(pushTogetherInfo.head).imageView(ivHead).loadAvastar();
        // Passing reset=false keeps any running connect guard, so a refresh during connecting does
        // not reveal the icons early.
        setPkStatue(false, 0);
        setVisibility(VISIBLE);
        /**
         * 游客不需要显示pk again iv
         */
        if (!pushTogetherInfo.isHost) {
            ivPkAgain.setVisibility(GONE);
        }
    }

    /**
     * 断开连麦的alert
     */
    public void showCloseDialog() {
        MAlertDialog mAlertDialog = new MAlertDialog(mContext);
        if (PkSelectDialog.isNewPk()) {
            mAlertDialog.setMessage("是否取消双人PK？");
        } else {
            mAlertDialog.setMessage(R.string.brivarix_push_together_close_remind);
        }
        mAlertDialog.setPositiveButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pushTogetherInfo != null) {
                    // With double stream, the close event is posted only after the server call
                    // succeeds; otherwise CloseConnectControl is called and the event is posted at
                    // once.
                    if (pushTogetherInfo.useDoubleStream) {
                        NetWorkWarpper.closePushTogether(pushTogetherInfo.id, new HttpHandler() {
                            @Override
                            public void onSuccess(ServerTip s, Object o) {
                                RxBus.get().post("PK_CLICK_EVENT", "PK_CLICK_EVENT_CLOSE");
                            }
                        });
                    } else {
                        new CloseConnectControl().closePushTogether(pushTogetherInfo.id);
                        RxBus.get().post("PK_CLICK_EVENT", "PK_CLICK_EVENT_CLOSE");
                    }
                }
            }
        });
        mAlertDialog.show();
    }

    /**
     * 设置用户信息的布局
     */
    public void showUserInfo(boolean show) {
        if (show) {
            // The visibility check avoids calling setVisibility when the state already matches.
            if (cvInfo.getVisibility() != VISIBLE) {
                cvInfo.setVisibility(VISIBLE);

            }
        } else {
            if (cvInfo.getVisibility() != GONE) {
                cvInfo.setVisibility(GONE);

            }
        }
    }

    /**
     * 是否的关注
     */
    @Subscribe
    public void updateFollowBus(LivePlayFollows liveUpdateFollows) {
        // Only follow changes for the current partner's uid update the button; events for other
        // users are ignored.
        if (liveUpdateFollows != null && liveUpdateFollows.uid == pushTogetherInfo.uid) {
            attention.setVisibility(liveUpdateFollows.hasFollow ? GONE : VISIBLE);
        }
    }

    /**
     * pk 半场动画刷新 margin
     */
    public void updatePkLeftMargin(int rightMargin) {
        // The parameter is written to leftMargin despite its name; the value is driven by the
        // half-screen PK animation.
        ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) spaceView.getLayoutParams();
        margin.leftMargin = rightMargin;
        spaceView.setLayoutParams(margin);
    }

    /**
     * 没有动画的时候 刷新至 space的位置
     */
    public void updatePkLeftMarginEnd() {
        ViewGroup.MarginLayoutParams spaceMargin = (ViewGroup.MarginLayoutParams) spaceView.getLayoutParams();
        ViewGroup.MarginLayoutParams pagSpacemargin = (ViewGroup.MarginLayoutParams) pagSpaceView.getLayoutParams();
        // Copies the animation placeholder's final margin to the PAG placeholder, so views
        // constrained to it line up without animating.
        pagSpacemargin.leftMargin = spaceMargin.leftMargin;
        pagSpaceView.setLayoutParams(pagSpacemargin);
    }
}
