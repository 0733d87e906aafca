/*
 * Card overlay that shows the invited co-host's small video on the live screen. The constructors
 * start it hidden, transparent and rounded. onFinishInflate then finds the video and avatar views
 * and sets mViewInited; setPushTogetherInfo is ignored before that. Each accepted message is
 * stored, sizes the card from its stream-mix config when that config is legal, and makes the card
 * visible. Video, blurred avatar and play logging follow only when the message names another
 * stream id, the inHost case. onDestroy hides the card and drops the message.
 */
package cn.brivarix.live.module.live.widgets;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.module.base.ILifeCycle;
import cn.brivarix.live.module.live.PushTogether;
import cn.brivarix.live.module.live.push.pushtogether.PushRetryControl;
import cn.brivarix.live.module.live.push.pushtogether.message.InvitePushMessage;
import cn.brivarix.live.module.live.push.pushtogether.message.StreamMixConfig;
import cn.brivarix.live.module.live.push.pushtogether.message.StreamMixInputsConfig;
import cn.brivarix.live.module.live.push.pushtogether.message.StreamMixOutConfig;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.ViewUtils;

/**
 * 邀请连麦
 */
public class PushTogetherLayoutOfficial extends CardView implements ILifeCycle, PushTogether {

    private static final String TAG = "PushTogetherLayoutOfficial";
    private boolean mViewInited = false;
    private View mSmallVideoView;
    private ImageView avatar;

    private int layoutTopMargin;

    /**
     * Null until setPushTogetherInfo stores a message, and null again after onDestroy.
     * pushTogetherConnceted only checks that it is set, while inHost also needs its
     * other_stream_id to be non-empty.
     */
    private InvitePushMessage pushTogetherInfo;

    public PushTogetherLayoutOfficial(Context context) {
        this(context, null);
    }

    @Override
    public int getLayoutTopMargin() {
        return layoutTopMargin;
    }

    @Override
    public int getShadeHeight() {
        return 0;
    }

    @Override
    public View getSmallVideoView() {
        return mSmallVideoView;
    }

    @Override
    public InvitePushMessage.Type getType() {
        return InvitePushMessage.Type.TYPE1;
    }

    @Override
    public int getVideoVisibleHeight() {
        // Example: a 1080 px wide screen gives 1080 * 8 / 9 = 960 px.
        return DensityUtil.width() * 8 / 9;
    }

    public boolean inHost() {
        return pushTogetherInfo != null && !TextUtils.isEmpty(pushTogetherInfo.other_stream_id);
    }

    @Override
    public void initView() {
        // The flag is false while the lookups run and true once both views are found;
        // setPushTogetherInfo checks it.
        mViewInited = false;
        mSmallVideoView = findViewById(R.id.push_together_show);
        avatar = findViewById(R.id.push_together_avatar);
        mViewInited = true;
    }

    @Override
    public void loadingConnectMicEnd() {
        avatar.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        setVisibility(GONE);
        pushTogetherInfo = null;

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    @Override
    public void pushRetrySuccess() {
        // The retry is reported with the message id only when another stream is being shown.
        if (inHost()) new PushRetryControl().pushRetry(pushTogetherInfo.id);
    }

    @Override
    public boolean pushTogetherConnceted() {
        return pushTogetherInfo != null;
    }

    @Override
    public void resumePlay() {
        // Reads other_stream_id without a null check, so it needs a stored message; startPlay only
        // calls it after inHost holds.
        NetWorkWarpper.lineEvent("play_other_stream", pushTogetherInfo.other_stream_id, "OK");
    }

    @Override
    public InvitePushMessage getPushTogetherInfo() {
        return pushTogetherInfo;
    }

    @Override
    public void setPushTogetherInfo(InvitePushMessage pushTogetherInfo) {
        if (!mViewInited) return;

        // The new message is stored before layout, so the inHost check inside
        // showConfigLayoutParams sees it.
        this.pushTogetherInfo = pushTogetherInfo;
        changeLayoutParams(pushTogetherInfo);
        // The video view is hidden here and re-shown only by startPlay when inHost holds, so a
        // message without another stream id leaves the card visible with its video hidden.
        ViewUtils.showOrGoneView(mSmallVideoView, false);
        setVisibility(View.VISIBLE);
        startPlay();
    }

    /**
     * Maps the invited host's rectangle from the mix-out canvas to screen pixels, multiplying
     * before dividing to keep integer precision. Example: a 720x1280 canvas on a 1080x1920 window,
     * with an input 240 wide and 320 high whose right is 700 and bottom 1280, gives width
     * 240*1080/720 = 360, height 320*1920/1280 = 480, right margin (720-700)*1080/720 = 30 and
     * bottom margin 0.
     */
    public void showConfigLayoutParams(StreamMixConfig configNow) {
        int bottomMargin = 0;
        int rightMargin = 0;
        int windowHeight = DensityUtil.heightWithoutStatusBar();
        int windowWidth = DensityUtil.width();
        int cardHeight = 0;
        int cardWidth = 0;

        StreamMixOutConfig outConfig = configNow.mixOut;
        int outHeight = outConfig.height;
        int outWidth = outConfig.width;

        for (StreamMixInputsConfig config : configNow.inputs) {
            // If several inputs match, the last one wins; if none matches, the size and margins
            // stay 0.
            if (config.isInvitedHostConfig()) {
                int height = config.getHeight();
                int width = config.getWidth();

                bottomMargin = outHeight - config.bottom;
                rightMargin = outWidth - config.right;
                cardHeight = height * windowHeight / outHeight;
                cardWidth = width * windowWidth / outWidth;
            }
        }

        // The cast requires this card's parent to be a FrameLayout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.rightMargin = rightMargin * windowWidth / outWidth;
        params.bottomMargin = bottomMargin * windowHeight / outHeight;
        params.width = cardWidth;
        params.height = cardHeight;

        setLayoutParams(params);
        if (inHost()) {
            // -1 is MATCH_PARENT, so the video and avatar fill the resized card.
            mSmallVideoView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
            avatar.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        }
    }

    public void startPlay() {
        if (inHost()) {
            ViewUtils.showOrGoneView(mSmallVideoView, true);
            ImageLoader.get().loadBlurImage(
                    avatar, pushTogetherInfo.head,
                    lib.evvovo.common.R.dimen.brivarix_px_110_w750, lib.evvovo.common.R.dimen.brivarix_px_110_w750,
                    lib.evvovo.common.R.drawable.brivarix_icon_default_avatar);
            ViewUtils.showOrGoneView(avatar, true);

            resumePlay();
        }
    }

    public PushTogetherLayoutOfficial(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PushTogetherLayoutOfficial(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVisibility(GONE);
        setCardBackgroundColor(Color.TRANSPARENT);
        setCardElevation(0);
        setRadius(ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_15_w750));
    }

    private void changeLayoutParams(InvitePushMessage originPushMsg) {
        // An illegal config leaves the previous layout params untouched.
        if (originPushMsg.configLegal()) {
            showConfigLayoutParams(originPushMsg.config);
        }
    }

}
