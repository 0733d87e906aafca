/*
 * Builds the operation bar for the pushing side of a live room, the one that owns PK, mic-link,
 * screen-record and push-together buttons. onFinishInflate binds the views and routes their clicks
 * to an OnPushOperateListener. setupResources stores the commerce flag, which then decides whether
 * the PK entrance or the commerce icon shows, and applies the orientation layout. Separate methods
 * run loading spins on the mic-link and PK indicators. The gift icon shakes while the view is
 * attached to a window. A "new" dot appears while any of several stored feature flags is still
 * unset or true.
 */
package cn.brivarix.live.module.live.widgets;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import cn.brivarix.live.R;
import cn.brivarix.live.ui.widget.liveroom.ShakeGiftImageView;
import cn.brivarix.live.util.SPConfigUtil;
import cn.brivarix.live.util.ViewUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import app.util.ScreenUtils;

public class LivePushOperateLayer extends LiveRoomOperateLayer implements View.OnClickListener {

    private static final String TAG = LivePushOperateLayer.class.getSimpleName();

    private ImageView mIvOperatePrivateMessage;
    private ImageView mIvOperateConnMike;
    private ImageView mIvOperateConnMikeLoading;
    private View mOperateScreenShot;
    private View mOperateScreenShotLayer;
    private ImageView mIvOperateScreenRecord;
    private ImageView mIvOperateMoreShare;
    private View mScreenRecordLayer;
    private ShakeGiftImageView mIvOperateSendGift;
    public ImageView ivPkOperate;
    private ImageView ivPkLoading;
    private ImageView mIvCommerce;
    private ImageView mIvPushTogether = null;
    private View mPkContainer;

    private CircleImageView mIvCircleNewOperate;

    private OnPushOperateListener mOnPushOperateListener;

    /**
     * When true, this suppresses the PK entrance in both setupResources and
     * showOrhideRandomPkEntrance.
     */
    private boolean isCommerceShow;

    public LivePushOperateLayer(Context context) {
        super(context);
    }

    public LivePushOperateLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LivePushOperateLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The context must be an Activity, as it is cast to read orientation. The PK container and the
     * commerce icon are shown as exact opposites, controlled by isCommerceShow. Call this after
     * inflation.
     */
    public void setupResources(boolean isCommerceShow, boolean isShowCompere) {
        this.isCommerceShow = isCommerceShow;
        boolean isLandScreen = ScreenUtils.isLandScreen((Activity) getContext());
        ViewUtils.showOrGoneView(mScreenRecordLayer, !isLandScreen);
        ViewUtils.showOrGoneView(mOperateScreenShotLayer, isLandScreen);
        ViewUtils.showOrGoneView(mPkContainer, !isCommerceShow);
        ViewUtils.showOrGoneView(mIvCommerce, isCommerceShow);

        updateViewLayout(isLandScreen);
    }

    /**
     * mIvPushTogether is assigned in loadViews, so calling this before inflation finishes would
     * dereference null.
     */
    public void setupEnableChannel(boolean isPermit) {
        //控制显示/隐藏
        mIvPushTogether.setVisibility(isPermit ? View.VISIBLE : View.GONE);
    }

    private void loadViews() {
        mIvOperatePrivateMessage = findViewById(R.id.live_push_operate_message);
        mIvOperateConnMike = findViewById(R.id.live_push_operate_conn_mike);
        mOperateScreenShotLayer = findViewById(R.id.live_push_landscape_screenshot_layer);
        mOperateScreenShot = findViewById(R.id.live_push_landscape_screenshot);
        mScreenRecordLayer = findViewById(R.id.live_push_operate_screen_record_layer);
        mIvOperateScreenRecord = findViewById(R.id.live_push_operate_screen_record);
        mIvOperateMoreShare = findViewById(R.id.live_push_operate_more);
        mIvOperateSendGift = findViewById(R.id.live_push_operate_send_gift);
        mIvOperateConnMikeLoading = findViewById(R.id.live_push_operate_loading);
        mIvCircleNewOperate = findViewById(R.id.iv_message_note);
        ivPkOperate = findViewById(R.id.live_push_operate_pk);
        ivPkLoading = findViewById(R.id.live_push_operate_pk_bg);
        mIvPushTogether = findViewById(R.id.iv_push_together);
        mPkContainer = findViewById(R.id.vg_operation_pk);
        mIvCommerce = findViewById(R.id.iv_push_e_commerce);
    }

    private void loadListener() {
        mIvOperateConnMike.setOnClickListener(this);
        mIvOperatePrivateMessage.setOnClickListener(this);
        mIvOperateScreenRecord.setOnClickListener(this);
        mIvOperateMoreShare.setOnClickListener(this);
        mIvOperateSendGift.setOnClickListener(this);
        mOperateScreenShot.setOnClickListener(this);
        mIvCommerce.setOnClickListener(this);
        // This looks up the same view that mPkContainer holds, so tapping the whole PK container
        // triggers onClickPk.
        findViewById(R.id.vg_operation_pk).setOnClickListener(this);
        mIvPushTogether.setOnClickListener(this);
    }

    /**
     * Commerce mode overrides the caller: the entrance stays hidden even when showEntrance is
     * true.
     */
    public void showOrhideRandomPkEntrance(boolean showEntrance) {
        if (isCommerceShow) {
            ViewUtils.showOrGoneView(mPkContainer, false);
        } else {
            ViewUtils.showOrGoneView(mPkContainer, showEntrance);
        }
    }

    /**
     * The mic-link row is looked up on each call instead of being kept in a field.
     */
    public void showOrHideConnMike(boolean isShow) {
        if (isShow) {
            findViewById(R.id.operation_msg_mic_layout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.operation_msg_mic_layout).setVisibility(View.GONE);
        }
    }

    /**
     * Loads a fresh copy of the spin animation on every start call. Stopping clears the animation
     * before hiding the view, so no running animation is left on a gone view.
     */
    public void pkRandomAnim(boolean isPkStarting) {
        if (ivPkLoading == null) return;
        if (isPkStarting) {
            ivPkLoading.setVisibility(View.VISIBLE);
            final Animation operatingAnim = AnimationUtils.loadAnimation(getContext(), lib.evvovo.common.R.anim.brivarix_loading);
            ivPkLoading.startAnimation(operatingAnim);
        } else {
            ivPkLoading.clearAnimation();
            ivPkLoading.setVisibility(View.GONE);
        }
    }

    /**
     * Clicks are dropped while no listener is set. The gift button maps to onClickGiftRecord, and
     * the "more" button maps to onClickMoreShare.
     */
    @Override
    public void onClick(View view) {
        if (mOnPushOperateListener != null) {
            int id = view.getId();
            if (id == R.id.live_push_operate_message) {
                mOnPushOperateListener.onClickPrivateMessage();
            } else if (id == R.id.live_push_landscape_screenshot) {
                mOnPushOperateListener.onClickScreenShot();
            } else if (id == R.id.live_push_operate_screen_record) {
                mOnPushOperateListener.onClickScreenRecord();
            } else if (id == R.id.live_push_operate_conn_mike) {
                mOnPushOperateListener.onClickConnMike();
            } else if (id == R.id.live_push_operate_more) {
                mOnPushOperateListener.onClickMoreShare();
            } else if (id == R.id.live_push_operate_send_gift) {
                mOnPushOperateListener.onClickGiftRecord();
            } else if (id == R.id.iv_push_together) {
                mOnPushOperateListener.onClickPushTother();
            } else if (id == R.id.vg_operation_pk) {
                mOnPushOperateListener.onClickPk();
            } else if (id == R.id.iv_push_e_commerce) {
                mOnPushOperateListener.onClickCommerce();
            }
        }
    }

    public View getIvOperateConnMike() {
        return mIvOperateConnMike;
    }

    @Override
    protected void updateViewLayout(boolean isLandscape) {
        super.updateViewLayout(isLandscape);
        ViewUtils.showOrGoneView(mIvOperateScreenRecord, !isLandscape);
        if (isLandscape) {
            ViewUtils.showOrGoneView(mOperateScreenShotLayer, true);

        } else {
            ViewUtils.showOrGoneView(mOperateScreenShotLayer, !true);
        }
    }

    /**
     * Like pkRandomAnim, this is null-guarded and starts a newly loaded spin each call.
     * connMikeAnimStop undoes it.
     */
    public void connMikeStart() {
        if (mIvOperateConnMikeLoading != null) {
            mIvOperateConnMikeLoading.setVisibility(View.VISIBLE);
            final Animation operatingAnim = AnimationUtils.loadAnimation(getContext(), lib.evvovo.common.R.anim.brivarix_loading);
            mIvOperateConnMikeLoading.startAnimation(operatingAnim);
        }
    }

    public void connMikeAnimStop() {
        if (mIvOperateConnMikeLoading != null) {
            mIvOperateConnMikeLoading.clearAnimation();
            mIvOperateConnMikeLoading.setVisibility(View.GONE);
        }
    }

    private void shakeStart() {
        if (mIvOperateSendGift != null) mIvOperateSendGift.shakeStart();
    }

    /**
     * Stops the shake and then drops the reference. After a detach, a later attach starts no
     * shake, and further calls here do nothing.
     */
    private void shakeStop() {
        if (mIvOperateSendGift != null) {
            mIvOperateSendGift.shakeStop();
            mIvOperateSendGift = null;
        }
    }

    /**
     * Shaking is tied to the window: it starts on attach and is stopped on detach.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        shakeStart();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        shakeStop();
    }

    public void setOnPushOperateListener(OnPushOperateListener listener) {
        mOnPushOperateListener = listener;
    }

    public interface OnPushOperateListener {
        void onClickChatMessage();

        void onClickPrivateMessage();

        void onClickScreenRecord();

        void onClickConnMike();

        void onClickMoreShare();

        void onClickGiftRecord();

        void onClickScreenShot();

        void onClickShare();

        void onClickPk();

        void onClickPushTother();

        void onClickCommerce();

    }

    /**
     * Views are bound first, because loadListener sets handlers on the fields that loadViews
     * fills.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        loadViews();
        loadListener();
    }

    /**
     * Each flag defaults to true when it has never been stored. The dot therefore stays visible
     * until all seven keys have been saved as false; for example, six false and one missing still
     * shows it.
     */
    public void updateMoreOperateNotify() {
        boolean isNewTag = SPConfigUtil.loadBoolean("has_new_subtitling", true) ||
                SPConfigUtil.loadBoolean("has_new_faceunity", true) ||
                SPConfigUtil.loadBoolean("has_new_beauty", true) ||
                SPConfigUtil.loadBoolean("has_new_ear_back", true) ||
                SPConfigUtil.loadBoolean("has_new_live_call", true) ||
                SPConfigUtil.loadBoolean("has_record_screen", true) ||
                SPConfigUtil.loadBoolean("has_new_push_together", true);
        ViewUtils.showOrGoneView(mIvCircleNewOperate, isNewTag);
    }
}
