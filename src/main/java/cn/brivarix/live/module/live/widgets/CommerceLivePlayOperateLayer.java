/*
 * Bottom control bar for a commerce live playback room. After inflation it looks up three image
 * buttons by ID and sends all their clicks to one onClick, which dispatches by view ID to a
 * LivePlayOperateLayer.OnPlayOperateListener. A long press on the chat button goes to the
 * quick-input callback instead. Views and handlers are only wired in onFinishInflate, so the view
 * fields stay null before that. The listener can be set at any time, and taps that arrive while it
 * is null are dropped.
 */
package cn.brivarix.live.module.live.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import cn.brivarix.live.R;

public class CommerceLivePlayOperateLayer extends LiveRoomOperateLayer implements View.OnClickListener {

    private ImageView mIvOperateChatMessage;

    private ImageView mIvOperatePrivateMessage;

    private ImageView mIvCommerceBuy;

    /**
     * Receives every button event; each callback path checks it for null first, so it may be left
     * unset.
     */
    private LivePlayOperateLayer.OnPlayOperateListener mOnPlayOperateListener;

    public CommerceLivePlayOperateLayer(Context context) {
        super(context);
    }

    public CommerceLivePlayOperateLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommerceLivePlayOperateLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must run after loadViews, because it calls methods on the fields that loadViews fills.
     */
    private void loadListener(){
        mIvOperateChatMessage.setOnClickListener(this);
        mIvOperatePrivateMessage.setOnClickListener(this);
        mIvCommerceBuy.setOnClickListener(this);
        mIvOperateChatMessage.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnPlayOperateListener != null) {
                    mOnPlayOperateListener.onLongClickQuickInput();
                }
                // Returning true consumes the long press, so the normal click dispatch does not
                // also fire when the finger lifts, even with no listener set.
                return true;
            }
        });
    }

    private void loadViews(){
        mIvOperateChatMessage =  findViewById(R.id.live_play_operate_chat);
        mIvOperatePrivateMessage =  findViewById(R.id.live_play_operate_message);
        mIvCommerceBuy =  findViewById(R.id.iv_commerce_buy);
    }

    /**
     * Returns the chat button view, which is null until onFinishInflate has run.
     */
    public ImageView getMessageView() {
        return mIvOperateChatMessage;
    }

    @Override
    public void onClick(View v) {
        if (mOnPlayOperateListener != null) {
            // Dispatches by resource ID, not view reference; views with other IDs fall through and
            // do nothing.
            int id = v.getId();
            if (id == R.id.live_play_operate_chat) {
                mOnPlayOperateListener.onClickChatMessage();
            } else if (id == R.id.live_play_operate_message) {
                mOnPlayOperateListener.onClickPrivateMessage();
            } else if (id == R.id.iv_commerce_buy) {
                mOnPlayOperateListener.onClickCommerce();
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // loadViews must come before loadListener, which dereferences the fields it sets.
        loadViews();
        loadListener();
    }

    public void setOnPlayOperateListener(LivePlayOperateLayer.OnPlayOperateListener listener) {
        this.mOnPlayOperateListener = listener;
    }
}
