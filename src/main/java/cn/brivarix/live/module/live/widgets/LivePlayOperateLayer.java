/*
 * Builds the bottom operation bar of a live room from an inflated layout and keeps its buttons in
 * step with orientation, feature flags and server data. After inflation, onFinishInflate binds the
 * child views and click handlers. Clicks are reported as analytics events and forwarded to an
 * OnPlayOperateListener. updateViewLayout decides which buttons show, using the supportConnMike
 * and isCommerceShow flags that setupResources stores. updateMoreBtnUI chooses the "more" button
 * image from the daily-task state and the farm bean. updateQuickMsg fills quickData from the
 * network; getFixedHeight and the bubble adapter both read that list.
 */
package cn.brivarix.live.module.live.widgets;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;
import cn.brivarix.live.adapter.SpeakBubbleAdapter;
import cn.brivarix.live.bean.SpeakBubbleBean;
import cn.brivarix.live.bean.liveroom.OperateMoreItem;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.FixedContentResp;
import cn.brivarix.live.bean.resp.FixedMessageResp;
import cn.brivarix.live.bean.resp.QuerySuspensionWindow;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.manager.FreeGiftConfigCache;
import cn.brivarix.live.manager.SupperImageLoader;
import cn.brivarix.live.module.live.bean.ChatMessageNormalReq;
import cn.brivarix.live.ui.widget.FreeGiftSmallProgressView;
import cn.brivarix.live.ui.widget.divider.DividerLinearDecoration;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.TaskUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.ViewUtils;
import cn.brivarix.live.util.network.HttpHandler;

import com.chad.library.adapter.base.BaseQuickAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

import app.util.ScreenUtils;

public class LivePlayOperateLayer extends LiveRoomOperateLayer implements View.OnClickListener {

    private View mIvOperateChatMessage;
    private RelativeLayout mRlPrivateMessage;
    private ImageView mIvOperatePrivateMessage;
    private ImageView mIvOperateScreenRecord;
    private ImageView mIvOperateConnMike;
    private ImageView mIvMoreOperation;
    public ImageView mIvOperateSendGift;
    private View mLandScapeScreenShot;
    private FrameLayout mRlMore;
    private CircleImageView mIvMoreUnread;
    private ImageView mIvCommerce;
    private ImageView mIvFirstRecharge;
    public FreeGiftSmallProgressView mFrameFreeGiftProgress;
    private FrameLayout mFrameConnMikeLayer;

    /**
     * Holds the caller's list by reference rather than a copy, so later changes the caller makes
     * to that list show up here.
     */
    private List<OperateMoreItem> mGameList = new ArrayList<>();
    private OnPlayOperateListener mOnPlayOperateListener;

    /**
     * Together with supportConnMike, this is only set through setupResources and is read by each
     * updateViewLayout pass.
     */
    private boolean isCommerceShow;
    private boolean supportConnMike;

    /**
     * Stays null until attachFarmBean is called; updateMoreBtnUI treats null as "no farm icon".
     */
    private QuerySuspensionWindow.FarmButtonStatusBean farmBean;
    //快捷消息
    private RecyclerView rvQuickMsg;
    /**
     * The same list instance is handed to SpeakBubbleAdapter, so it is cleared and refilled in
     * place rather than replaced, and the adapter only needs notifyDataSetChanged.
     */
    private List<SpeakBubbleBean> quickData = new ArrayList<>();
    private SpeakBubbleAdapter mSpeakBubbleAdapter;


    public LivePlayOperateLayer(Context context) {
        super(context);
    }

    public LivePlayOperateLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LivePlayOperateLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Reports the extra height the quick-message row needs: one fixed dimension while any bubble
     * is loaded, otherwise 0. A failed or empty fetch does not clear quickData, so bubbles from an
     * earlier successful fetch still count here.
     */
    public int getFixedHeight(){
        if (quickData.size() > 0){
            return ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_84_w750);
        }
        return 0;
    }

    /**
     * The view's context must be an Activity, because it is cast to query orientation. Call this
     * after inflation so updateViewLayout has views to toggle.
     */
    public void setupResources(boolean supportConnMike, boolean isCommerceShow) {
        this.supportConnMike = supportConnMike;
        this.isCommerceShow = isCommerceShow;
        boolean isLandScreen = ScreenUtils.isLandScreen((Activity) getContext());
        updateViewLayout(isLandScreen);
    }

    /**
     * Re-runs the orientation layout pass so the bar reflects the new list immediately.
     */
    public void setGameList(List<OperateMoreItem> list) {
        mGameList = list;
        boolean isLandScreen = ScreenUtils.isLandScreen((Activity) getContext());
        updateViewLayout(isLandScreen);
    }

    /**
     * Runs from onFinishInflate. The voice button gets its click handler here through a one-off
     * lookup, since no field keeps that view.
     */
    private void loadViews() {
        mIvOperateChatMessage = findViewById(R.id.live_play_operate_chat);
        mRlPrivateMessage = findViewById(R.id.rl_message);
        mIvOperatePrivateMessage = findViewById(R.id.live_play_operate_message);
        mIvOperateScreenRecord = findViewById(R.id.live_play_operate_screen_record);
        mIvOperateConnMike = findViewById(R.id.live_play_operate_conn_mike);
        mIvMoreOperation = findViewById(R.id.live_play_operate_more);
        mIvOperateSendGift = findViewById(R.id.iv_send_gift);
        mIvFirstRecharge = findViewById(R.id.iv_send_frist_recharge);
        mFrameFreeGiftProgress = findViewById(R.id.frame_free_progress);
        mLandScapeScreenShot = findViewById(R.id.live_play_landscape_screenshot);
        mFrameConnMikeLayer = findViewById(R.id.live_play_operate_conn_layer);
        mRlMore = findViewById(R.id.fl_more);
        mIvMoreUnread = findViewById(R.id.iv_more_unread);
        mIvCommerce = findViewById(R.id.live_play_e_commerce);
        findViewById(R.id.bt_chat_voice).setOnClickListener(this);
    }

    public View getIvOperateMore() {
        return mIvMoreOperation;
    }

    private void loadListener() {
        mIvOperateChatMessage.setOnClickListener(this);
        mIvOperatePrivateMessage.setOnClickListener(this);
        mIvOperateScreenRecord.setOnClickListener(this);
        mIvOperateConnMike.setOnClickListener(this);
        mIvOperateSendGift.setOnClickListener(this);
        mLandScapeScreenShot.setOnClickListener(this);
        mRlMore.setOnClickListener(this);
        mIvCommerce.setOnClickListener(this);
    }

    /**
     * Views must be looked up before loadListener attaches handlers to those same fields.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        loadViews();
        loadListener();
    }


    @Override
    public void onClick(View view) {
        // If no listener is set, every click is ignored, and no analytics event is reported
        // either.
        if (mOnPlayOperateListener != null) {
            int id = view.getId();
            if (id == R.id.live_play_operate_chat) {
                EventReport.onEvent(getContext(), "live_002");
                mOnPlayOperateListener.onClickChatMessage();
            } else if (id == R.id.live_play_operate_message) {
                EventReport.onEvent(getContext(), "live_003");
                mOnPlayOperateListener.onClickPrivateMessage();
            } else if (id == R.id.live_play_operate_screen_record) {
                EventReport.onEvent(getContext(), "live_005");
                mOnPlayOperateListener.onClickScreenRecord();
            } else if (id == R.id.live_play_operate_conn_mike) {
                mOnPlayOperateListener.onClickConnMike();
            } else if (id == R.id.live_play_landscape_screenshot) {
                mOnPlayOperateListener.onClickScreenShot();
            } else if (id == R.id.iv_send_gift) {
                EventReport.onEvent(getContext(), "live_007");
                mOnPlayOperateListener.onClickSendGift(0);
            } else if (id == R.id.fl_more) {
                EventReport.onEvent(getContext(), "live_006");
                mOnPlayOperateListener.onClickMore();
            } else if (id == R.id.live_play_e_commerce) {
                mOnPlayOperateListener.onClickCommerce();
            } else if (id == R.id.bt_chat_voice) {
                mOnPlayOperateListener.onClickPrivateVoice();
            }
        }
    }

    @Override
    protected void updateViewLayout(boolean isLandscape) {
        ViewUtils.showOrGoneView(rvQuickMsg, !isLandscape);
        ViewUtils.showOrGoneView(mFrameConnMikeLayer, !isLandscape && supportConnMike);
        if (isLandscape) {
            ViewUtils.showOrGoneView(mLandScapeScreenShot, true);
            ViewUtils.showOrGoneView(mRlMore, false);

        } else {
            ViewUtils.showOrGoneView(mLandScapeScreenShot, !true);
            // With commerce enabled, the commerce icon takes the private-message slot. Without it,
            // neither view is touched here, so both keep whatever visibility they already had.
            if (isCommerceShow) {
                ViewUtils.showOrGoneView(mRlPrivateMessage, false);
                ViewUtils.showOrGoneView(mIvCommerce, true);
                ViewUtils.showOrGoneView(mRlMore, true);
            } else {
                ViewUtils.showOrGoneView(mRlMore, true);
            }
        }
    }

    public void bindFirstRecharge(boolean isCanCharge) {
    }

    public void setOnPlayOperateListener(OnPlayOperateListener listener) {
        mOnPlayOperateListener = listener;
    }

    public void enableConnMikeAnimation(boolean enable) {
    }

    public interface OnPlayOperateListener {
        void onClickChatMessage();

        void onClickPrivateMessage();

        void onClickPrivateVoice();

        void onClickScreenRecord();

        void onClickConnMike();

        void onClickScreenShot();

        void onClickSendGift(int from);

        void onClickMicManage();

        void onClickPartyEmoji();

        void onClickMore();

        void onClickCommerce();

        void onClickGame();

        void onQuickMessage(String msg, @Nullable ChatMessageNormalReq req);

        //长按输入框按钮
        void onLongClickQuickInput();

        void onOperateUpdate();

    }

    /**
     * 绑定农场按钮状态
     */
    public void attachFarmBean(QuerySuspensionWindow.FarmButtonStatusBean farmBean) {
        this.farmBean = farmBean;
        updateMoreBtnUI();
    }

    /**
     * The unread dot is hidden first, and each path below may turn it back on.
     */
    public void updateMoreBtnUI() {
        mIvMoreUnread.setVisibility(GONE);
        boolean isDynamic = false; // 是否动图
        // A non-empty task icon wins. For example, if showDayTaskDot is true and taskIcon is
        // "x.png", the button loads that URL as a static image and the farm is ignored.
        String logo = TaskUtils.showDayTaskDot() ? TaskUtils.taskIcon : "";
        // 优先顺序：运营每日任务 > 农场
        if (TextUtils.isEmpty(logo) && farmBean != null && farmBean.needFarm()) {
            isDynamic = true;
            logo = farmBean.img;
        }
        if (!TextUtils.isEmpty(logo)) {
            SupperImageLoader.with(getContext())
                    .imageView(mIvMoreOperation)
                    .url(logo)
                    .webp(isDynamic)
                    .load();
        } else {
            SupperImageLoader.with(getContext())
                    .imageView(mIvMoreOperation)
                    .resoucesId(R.drawable.brivarix_live_icon_more_selector)
                    .webp(true)
                    .load();
            //原图标，每日任务有变化时再显示小红点
            if (TaskUtils.showDayTaskDot()) {
                mIvMoreUnread.setVisibility(VISIBLE);
            }
        }
    }


    /**
     * Fetches the fixed quick messages. Failure or an empty result hides the row. A non-empty
     * result replaces quickData in server order, one SpeakBubbleBean per entry, but does not
     * itself make the row visible.
     */
    public void updateQuickMsg() {
        NetWorkWarpper.getFixedContent2(new HttpHandler<FixedMessageResp>() {
            @Override
            public void onFailure(ServerTip status) {
                if (rvQuickMsg != null) {
                    rvQuickMsg.setVisibility(GONE);
                }

            }

            // Calls onOperateUpdate alongside the success or failure handling, so the listener can
            // re-measure, for example by reading getFixedHeight.
            @Override
            public void onFinish() {
                super.onFinish();
                if (mOnPlayOperateListener != null) {
                    mOnPlayOperateListener.onOperateUpdate();
                }
            }

            @Override
            public void onSuccess(ServerTip status, FixedMessageResp data) {
                if (data != null && data.texts != null && !data.texts.isEmpty()) {
                    quickData.clear();
                    for (FixedContentResp resp : data.texts) {
                        quickData.add(new SpeakBubbleBean(resp.id, resp.content));
                    }
                    if (mSpeakBubbleAdapter != null) {
                        mSpeakBubbleAdapter.notifyDataSetChanged();
                    }
                } else if (rvQuickMsg != null) {
                    rvQuickMsg.setVisibility(GONE);
                }
            }
        });
    }

    /**
     * Sets up a horizontal list with a fixed gap between bubbles, backed by the shared quickData
     * list.
     */
    private void initRvQuick() {
        rvQuickMsg.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        rvQuickMsg.addItemDecoration(
                new DividerLinearDecoration(0, ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_12_w750)));
        mSpeakBubbleAdapter = new SpeakBubbleAdapter(quickData);
        rvQuickMsg.setAdapter(mSpeakBubbleAdapter);

        mSpeakBubbleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            // Starts at 0, so the first tap always passes the throttle. It is only advanced when a
            // message is actually sent.
            private long time;

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                EventReport.onEvent(getContext(), "clicks-the-bubble");
                // 5 秒内只能发送一次
                if (System.currentTimeMillis() - time > 5 * 1000) {
                    if (mOnPlayOperateListener != null) {
                        SpeakBubbleBean bean = mSpeakBubbleAdapter.getData().get(position);
                        // Items of any other type send nothing and leave the throttle timer
                        // unchanged.
                        if (bean.getItemType() == 1) {
                            mOnPlayOperateListener.onQuickMessage(bean.getContent(),
                                    ChatMessageNormalReq.create(1).setBubbleId(bean.getId()));
                            time = System.currentTimeMillis();
                        }
                    }
                } else {
                    ToastUtils.showShort("不要说这么快嘛，都看不清了");
                }

            }
        });
    }

    /**
     * Hands the cache straight to the progress view; call this only after inflation, when the view
     * field has been set.
     */
    public void bindFreeGiftProgress(FreeGiftConfigCache configCache) {
        mFrameFreeGiftProgress.updateData(configCache);
    }

    public void destroy() {
    }

}
