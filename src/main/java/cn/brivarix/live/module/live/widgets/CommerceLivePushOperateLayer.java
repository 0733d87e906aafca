/*
 * Push-side control bar laid out like the playback bar. After inflation it looks up four image
 * buttons and a FrameLayout and routes all their clicks through one onClick, which dispatches by
 * view ID to a LivePushOperateLayer.OnPushOperateListener. A long press on the chat button is
 * swallowed. Wiring happens only in onFinishInflate, and clicks made while no listener is set are
 * ignored. The setter keeps the name setOnPlayOperateListener but takes the push listener type.
 */
package cn.brivarix.live.module.live.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.brivarix.live.R;

public class CommerceLivePushOperateLayer extends LiveRoomOperateLayer implements View.OnClickListener {

    private ImageView mIvOperateChatMessage;
    private ImageView mIvOperatePrivateMessage;
    private ImageView mIvShare;
    private ImageView mIvCommerceBuy;
    /**
     * The "more" target is a FrameLayout container rather than an ImageView; its clicks map to
     * onClickMoreShare.
     */
    private FrameLayout mFlMore;

    /**
     * Listener for all bar events; null is allowed and simply drops clicks.
     */
    private LivePushOperateLayer.OnPushOperateListener mOnOperateListener;

    public CommerceLivePushOperateLayer(Context context) {
        super(context);
    }

    public CommerceLivePushOperateLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommerceLivePushOperateLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Depends on loadViews having run, since every line calls into a looked-up view.
     */
    private void loadListener(){
        mIvOperateChatMessage.setOnClickListener(this);
        mIvOperatePrivateMessage.setOnClickListener(this);
        mIvShare.setOnClickListener(this);
        mFlMore.setOnClickListener(this);
        mIvCommerceBuy.setOnClickListener(this);
        // A long-click handler that returns true keeps a long press on chat from also reaching
        // onClickChatMessage through the click dispatch.
        mIvOperateChatMessage.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Consumes the long click without further action.
                return true;
            }
        });
    }

    private void loadViews(){
        mIvOperateChatMessage =  findViewById(R.id.live_play_operate_chat);
        mIvOperatePrivateMessage =  findViewById(R.id.live_play_operate_message);
        mIvShare =  findViewById(R.id.live_play_operate_share);
        mFlMore = findViewById(R.id.fl_more);
        mIvCommerceBuy =  findViewById(R.id.iv_commerce_buy);
    }

    public ImageView getMessageView() {
        return mIvOperateChatMessage;
    }

    @Override
    public void onClick(View v) {
        if (mOnOperateListener != null) {
            // Matching on IDs lets one handler serve all five views; an ID not listed here is
            // ignored.
            int id = v.getId();
            if (id == R.id.live_play_operate_chat) {
                mOnOperateListener.onClickChatMessage();
            } else if (id == R.id.live_play_operate_message) {
                mOnOperateListener.onClickPrivateMessage();
            } else if (id == R.id.live_play_operate_share) {
                mOnOperateListener.onClickShare();
            } else if (id == R.id.fl_more) {
                mOnOperateListener.onClickMoreShare();
            } else if (id == R.id.iv_commerce_buy) {
                mOnOperateListener.onClickCommerce();
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Views are found before listeners are attached, because loadListener uses the fields
        // directly.
        loadViews();
        loadListener();
    }

    /**
     * Replaces any earlier listener; passing null stops forwarding clicks.
     */
    public void setOnPlayOperateListener(LivePushOperateLayer.OnPushOperateListener listener) {
        this.mOnOperateListener = listener;
    }
}
