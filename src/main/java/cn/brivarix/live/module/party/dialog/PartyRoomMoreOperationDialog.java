package cn.brivarix.live.module.party.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.liveroom.GameOperateItem;
import cn.brivarix.live.bean.liveroom.OperateMoreItem;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.module.live.play.moreoperation.adapter.PlayMoreOperationAdapter;
import cn.brivarix.live.module.live.push.moreoperation.HostMoreAdapter;
import cn.brivarix.live.ui.dialog.base.BottomDialog;
import cn.brivarix.live.util.DensityUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;

import java.util.ArrayList;
import java.util.List;

import cn.brivarix.live.util.LogUtils;

/**
 * Bottom sheet with a two-row function grid and an optional horizontal game row.
 */
public class PartyRoomMoreOperationDialog extends BottomDialog {

    private boolean hasMsgUnread;
    private boolean isRoomOwner;
    private LinearLayout mLlGameList;
    private LinearLayout mLlRoot;
    private List<OperateMoreItem> mMoreItems = new ArrayList<>();
    private List<OperateMoreItem> mGameList = new ArrayList<>();
    private HostMoreAdapter mGameAdapter;
    private PlayMoreOperationAdapter mMoreOperationAdapter;
    private OperateMoreItem mPrivateMessageItem;
    private RecyclerView mRvGame;
    private RecyclerView mRvMore;
    private OnFunctionClickListener mOnFunctionClickListener;

    public PartyRoomMoreOperationDialog(Context context, boolean hasMsgUnread, boolean isRoomOwner, List<OperateMoreItem> gameList) {
        super(context);
        this.hasMsgUnread = hasMsgUnread;
        this.isRoomOwner = isRoomOwner;
        if (gameList != null) {
            gameList.size();
        }
    }

    /**
     * The contains check keeps the private message entry from being added twice.
     */
    private void addPrivateMessageItem() {
        if (!mMoreItems.contains(mPrivateMessageItem)) {
            mMoreItems.add(mPrivateMessageItem);
        }
    }

    /**
     * Insertion order here is the display order. The manager entry exists only for the room owner.
     */
    private void initData() {
        mMoreItems.add(new OperateMoreItem(R.string.brivarix_anthor_operate_redpackage, R.drawable.brivarix_icon_zhubo_hongbao));
        mMoreItems.add(new OperateMoreItem(R.string.party_notice, R.drawable.brivarix_icon_party_more_notifce));
        if (isRoomOwner) {
            mMoreItems.add(new OperateMoreItem(R.string.party_manager, R.drawable.icon_zhubo_administrator_normal));
        }

        // Kept in a field so unread events can toggle its badge later.
        mPrivateMessageItem = new OperateMoreItem(R.string.brivarix_message_tab1, R.drawable.live_icon_more_private_message);
        mPrivateMessageItem.showUnread = hasMsgUnread;
        mMoreItems.add(mPrivateMessageItem);

        mMoreItems.add(new OperateMoreItem(R.string.brivarix_act_settings_upload_log, R.drawable.lovshow_icon_upload_log));
        mMoreItems.add(new OperateMoreItem(R.string.brivarix_anthor_operate_share, R.drawable.icon_live_room_share_normal));
    }

    private void initListener() {
        mMoreOperationAdapter = new PlayMoreOperationAdapter(mMoreItems);
        mRvMore.setAdapter(mMoreOperationAdapter);
        mGameAdapter = new HostMoreAdapter(mContext);
        mGameAdapter.setDataList(mGameList);
        mRvGame.setAdapter(mGameAdapter);

        mMoreOperationAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (mOnFunctionClickListener != null) {
                    // Dispatch is by drawable id, not position, because positions shift when the
                    // owner-only manager entry is present.
                    int drawable = mMoreItems.get(position).drawable;
                    if (drawable == R.drawable.brivarix_icon_party_more_notifce) {
                        EventReport.onEvent(mContext, "party_005");
                        mOnFunctionClickListener.onClickNotice();
                    } else if (drawable == R.drawable.live_icon_more_private_message) {
                        mOnFunctionClickListener.onClickMsg();
                    } else if (drawable == R.drawable.brivarix_icon_zhubo_salutatory) {
                        mOnFunctionClickListener.onClickSalutatory();
                    } else if (drawable == R.drawable.brivarix_icon_zhubo_hongbao) {
                        mOnFunctionClickListener.onClickRedPackage();
                    } else if (drawable == R.drawable.icon_zhubo_administrator_normal) {
                        mOnFunctionClickListener.onClickManager();
                    } else if (drawable == R.drawable.icon_live_room_share_normal) {
                        mOnFunctionClickListener.onClickShare();
                    } else if (drawable == R.drawable.lovshow_icon_upload_log) {
                        mOnFunctionClickListener.onClickUploadLog();
                    }

                }
            }
        });
        mGameAdapter.setOnItemClickListener(new HostMoreAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, OperateMoreItem item) {
                // target is overwritten with h5Url before the item reaches the listener. A game
                // click always dismisses, even with no listener set, while function items leave
                // the dialog open.
                item.target = item.h5Url;
                if (mOnFunctionClickListener != null) {
                    mOnFunctionClickListener.onGameClick(item);
                }
                dismiss();
            }
        });
    }


    private void initView() {
        mLlRoot = findViewById(R.id.ll_root);
        mRvMore = (RecyclerView) findViewById(R.id.rv_fun);
        mLlGameList = (LinearLayout) findViewById(R.id.mLlGameList);
        mRvGame = (RecyclerView) findViewById(R.id.rv_game);
        mRvMore.setHasFixedSize(true);
        // Two rows that scroll horizontally.
        mRvMore.setLayoutManager(new GridLayoutManager(mContext, 2, GridLayoutManager.HORIZONTAL, false));
        mRvGame.setHasFixedSize(true);
        mRvGame.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mLlGameList.setVisibility(mGameList != null && mGameList.size() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Must be called by the owner to undo the registration made in onCreate.
     */
    public void destroy() {
        RxBus.get().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brivarix_layout_anchor_more_operate_portrait);
        RxBus.get().register(this);
        // initView creates the RecyclerViews and initData fills mMoreItems, and both must come
        // before initListener builds the adapters from them.
        initView();
        initData();
        initListener();
    }

    @Subscribe(thread = EventThread.MAIN_THREAD, tags = {
            @Tag("EVENT_MSG_UNREAD_COMMERCE")
    })
    public void onMsgUnreadChanged(Boolean hasUnread) {
        LogUtils.e("onMsgUnreadChanged");
        // Events arriving before onCreate are dropped, because the item and adapter are still null
        // then.
        if (mPrivateMessageItem != null && mMoreOperationAdapter != null) {
            LogUtils.e("更新私信条目的未读数状态");
            mPrivateMessageItem.showUnread = hasUnread;
            mMoreOperationAdapter.notifyDataSetChanged();
        }
    }


    public void setOnFunctionClickListener(OnFunctionClickListener onFunctionClickListener) {
        mOnFunctionClickListener = onFunctionClickListener;
    }

    @Override
    public int windowHeight() {
        // Height is 592 with games and 400 without. The root view is resized to match only once it
        // has been inflated, since this can run before onCreate.
        int heightResId = (mGameList != null && mGameList.size() > 0) ? lib.evvovo.common.R.dimen.brivarix_px_592_w750 : lib.evvovo.common.R.dimen.brivarix_px_400_w750;
        int dimenPixRes = DensityUtil.getSize(heightResId);
        if (mLlRoot != null) {
            ViewGroup.LayoutParams params = mLlRoot.getLayoutParams();
            params.height = dimenPixRes;
            mLlRoot.setLayoutParams(params);
        }
        return dimenPixRes;
    }

    @Override
    public int windowWidth() {
        // The sheet spans the full window width.
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    public interface OnFunctionClickListener {
        void onClickMsg();

        void onClickSalutatory();

        void onClickRedPackage();

        void onClickManager();

        void onClickNotice();

        void onClickUploadLog();

        void onClickShare();

        void onGameClick(GameOperateItem item);
    }
}
