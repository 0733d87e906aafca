/*
 * Bottom operation bar of a multi-user room that switches between an audience button set and a
 * host button set. After inflation it looks up its views, shows the set for the current role, then
 * wires the clicks; isAudience re-applies the role later. Taps are forwarded to one
 * OnPlayOperateListener and dropped while none is set. While attached to a window it is registered
 * on RxBus, so unread-message events can toggle the red dots on the private-message and more
 * buttons.
 */
package cn.brivarix.live.module.live.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.brivarix.live.R;
import cn.brivarix.live.util.ViewUtils;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;

import de.hdodenhof.circleimageview.CircleImageView;

import cn.brivarix.live.util.LogUtils;

/**
 * <p>
 * 多人互动直播间的底部操作菜单
 */
public class PartyRoomOperateLayer extends LiveRoomOperateLayer implements View.OnClickListener {

    private FrameLayout mFlChatMessage; //群聊
    private RelativeLayout mRlPrivateMsg; //私聊
    private CircleImageView mIvMessageUnread; //未读的点
    private FrameLayout mFlEmoji, mFlEmoji2; //表情
    private FrameLayout mFlMicManage, mFlMore;
    private CircleImageView mIvMicUnread, mIvMoreUnread; //连麦或其他 的未读

    private LivePlayOperateLayer.OnPlayOperateListener mOnPlayOperateListener;
    private ImageView mIvSendGift;

    public PartyRoomOperateLayer(Context context) {
        super(context);
    }

    public PartyRoomOperateLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PartyRoomOperateLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Defaults to the audience layout until isAudience is called.
     */
    private boolean isAudience = true;

    /**
     * Re-runs initUI immediately, so it relies on the views found in onFinishInflate.
     */
    public void isAudience(boolean audience) {
        isAudience = audience;
        initUI();
    }

    /**
     * Only VISIBLE counts; INVISIBLE and GONE both return false.
     */
    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregister in onDetachedFromWindow, so bus events reach this layer only
        // while it is attached.
        RxBus.get().register(this);
    }

    @Override
    public void onClick(View v) {
        // With no listener every tap is ignored, including the mic-manage dot clearing below.
        if (mOnPlayOperateListener != null) {
            int id = v.getId();
            //群聊
            if (id == R.id.fl_chat) {
                mOnPlayOperateListener.onClickChatMessage();
                //私聊
            } else if (id == R.id.rl_message) {
                mOnPlayOperateListener.onClickPrivateMessage();
                //表情
            } else if (id == R.id.fl_emoji || id == R.id.fl_emoji2) {
                mOnPlayOperateListener.onClickPartyEmoji();
                // 连麦管理
            } else if (id == R.id.fl_mic_manage) {
                // The mic-manage red dot is cleared before the listener is told, so opening mic
                // management counts as reading it.
                setMicManageUnreadVisible(false);
                mOnPlayOperateListener.onClickMicManage();
                // 更多
            } else if (id == R.id.fl_more) {
                mOnPlayOperateListener.onClickMore();
                //送礼
            } else if (id == R.id.iv_send_gift) {
                mOnPlayOperateListener.onClickSendGift(0);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        RxBus.get().unregister(this);
    }

    @Override
    protected void onFinishInflate() {
        // loadViews has to come first, because initUI and loadListener both use the fields it
        // fills.
        super.onFinishInflate();
        loadViews();
        initUI();
        loadListener();
    }

    /**
     * 当监听到私信有红点了,在更多 和私聊都会进行小红点显示
     */
    @Subscribe(tags = @Tag("EVENT_MSG_UNREAD_COMMERCE"), thread = EventThread.MAIN_THREAD)
    public void onMsgUnreadChanged(Boolean isUnRead) {
        LogUtils.e("onMsgUnreadChanged");
        ViewUtils.showOrGoneView(mIvMessageUnread, isUnRead);
        ViewUtils.showOrGoneView(mIvMoreUnread, isUnRead);
    }

    /**
     * 显示或隐藏连麦管理的未读红点
     */
    public void setMicManageUnreadVisible(boolean show) {
        ViewUtils.showOrGoneView(mIvMicUnread, show);
    }

    public void setOnPlayOperateListener(LivePlayOperateLayer.OnPlayOperateListener listener) {
        mOnPlayOperateListener = listener;
    }

    /**
     * 处理 观众 主播 的互动区别: 观众显示私信和表情, 主播显示表情、连麦管理和更多
     */
    private void initUI() {
        // The chat and send-gift buttons are not touched here and keep whatever visibility the
        // layout gives them.
        if (isAudience) {
            ViewUtils.hideViews(mFlEmoji, mFlMicManage, mFlMore);
            ViewUtils.showViews(mRlPrivateMsg, mFlEmoji2);
        } else {
            ViewUtils.showViews(mFlEmoji, mFlMicManage, mFlMore);
            ViewUtils.hideViews(mRlPrivateMsg, mFlEmoji2);
        }
    }

    private void loadListener() {
        mFlChatMessage.setOnClickListener(this);
        mRlPrivateMsg.setOnClickListener(this);
        mFlEmoji.setOnClickListener(this);
        mFlEmoji2.setOnClickListener(this);
        mFlMicManage.setOnClickListener(this);
        mFlMore.setOnClickListener(this);
        mIvSendGift.setOnClickListener(this);
        // Returning true consumes the long press, so a short click is not also reported; this
        // happens even when no listener is set.
        mFlChatMessage.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnPlayOperateListener != null) {
                    mOnPlayOperateListener.onLongClickQuickInput();
                }
                return true;
            }
        });
    }

    private void loadViews() {
        mFlChatMessage = findViewById(R.id.fl_chat);
        mRlPrivateMsg = findViewById(R.id.rl_message);
        mIvMessageUnread = findViewById(R.id.iv_message_unread);
        mFlEmoji = findViewById(R.id.fl_emoji);
        mFlEmoji2 = findViewById(R.id.fl_emoji2);
        mFlMicManage = findViewById(R.id.fl_mic_manage);
        mIvMicUnread = findViewById(R.id.iv_mic_manage_unread);
        mFlMore = findViewById(R.id.fl_more);
        mIvMoreUnread = findViewById(R.id.iv_more_unread);
        mIvSendGift = findViewById(R.id.iv_send_gift);
    }

}
