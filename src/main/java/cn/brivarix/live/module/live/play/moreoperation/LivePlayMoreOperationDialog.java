package cn.brivarix.live.module.live.play.moreoperation;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.liveroom.GameOperateItem;
import cn.brivarix.live.bean.liveroom.OperateMoreItem;
import cn.brivarix.live.module.live.play.moreoperation.adapter.PlayMoreOperationAdapter;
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
 * Bottom dialog listing function entries (day task, private message, connect mic) followed by game
 * entries, and listening on RxBus for private-message unread changes between onCreate and
 * destroy().
 */
@SuppressWarnings("unchecked")
public class LivePlayMoreOperationDialog extends BottomDialog {
    private RecyclerView mRvMore;
    private PlayMoreOperationAdapter mMoreOperationAdapter;
    /**
     * Backing list held by the adapter. Order is day task, private message, connect mic, then
     * games, and positions here are the click positions.
     */
    private List<OperateMoreItem> mMoreItems = new ArrayList<>();
    private OperateMoreItem mPrivateMessageItem;
    private OperateMoreItem mConnMikeItem;
    private OperateMoreItem mDayTaskItem;

    private boolean isCommerceShow;
    private boolean isRegister;
    private boolean hasMsgUnread;
    private boolean supportConnMike;
    private boolean showTaskPoint;
    private boolean supportDayTask;

    private OnFunctionClickListener mOnFunctionClickListener;

    public LivePlayMoreOperationDialog(Context context,
                                       boolean isOpenComm,
                                       boolean supportConnMike,
                                       boolean hasMsgUnread,
                                       boolean supportDayTask) {
        super(context);
        this.isCommerceShow = isOpenComm;
        this.supportConnMike = supportConnMike;
        this.hasMsgUnread = hasMsgUnread;
        this.supportDayTask = supportDayTask;
    }

    /**
     * The add order here sets the on-screen order of the function entries.
     */
    private void initView() {
        mRvMore = findViewById(R.id.rv_more);
        mRvMore.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mRvMore.setHasFixedSize(true);
        if (supportDayTask) {
            addDayTaskItem();
        }
        if (isCommerceShow) {
            addPrivateMessageItem();
        }
        if (supportConnMike) {
            addConnMikeItem();
        }
        mMoreOperationAdapter = new PlayMoreOperationAdapter(mMoreItems);
        mRvMore.setAdapter(mMoreOperationAdapter);
    }

    private void addPrivateMessageItem() {
        // Each function item is built once and reused, so the unread flag is read only at
        // creation. Later changes go through onMsgUnreadChanged.
        if (mPrivateMessageItem == null) {
            mPrivateMessageItem = new OperateMoreItem(R.string.brivarix_message_tab1, R.drawable.live_icon_more_private_message);
            mPrivateMessageItem.showUnread = hasMsgUnread;
        }
        // setGameList may already have filled the list before onCreate. The contains check keeps
        // the item from appearing twice.
        if (!mMoreItems.contains(mPrivateMessageItem)) {
            mMoreItems.add(mPrivateMessageItem);
        }
    }

    private void addConnMikeItem() {
        if (mConnMikeItem == null) {
            mConnMikeItem = new OperateMoreItem(R.string.brivarix_operate_more_connect_mic, R.drawable.live_icon_more_conn_mike);
        }
        if (!mMoreItems.contains(mConnMikeItem)) {
            mMoreItems.add(mConnMikeItem);
        }
    }

    private void addDayTaskItem() {
        if (mDayTaskItem == null) {
            mDayTaskItem = new OperateMoreItem(R.string.brivarix_operate_more_day_task,
                    R.drawable.brivarix_task_live_icon_task);
            // Picks up any flag passed to showTaskPoint before the item existed.
            mDayTaskItem.showUnread = showTaskPoint;
        }
        if (!mMoreItems.contains(mDayTaskItem)) {
            mMoreItems.add(mDayTaskItem);
        }
    }

    private void initListener() {
        mMoreOperationAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GameOperateItem moreItem = mMoreItems.get(position);
                if (moreItem.isFunc) {
                    // Function items are told apart by their drawable id, so each function entry
                    // needs a distinct icon.
                    int drawable = ((OperateMoreItem) moreItem).drawable;
                    if (drawable == R.drawable.live_icon_more_private_message) {
                        if (mOnFunctionClickListener != null) {
                            mOnFunctionClickListener.onClickMsg();
                        }
                    } else if (drawable == R.drawable.live_icon_more_conn_mike) {
                        if (mOnFunctionClickListener != null) {
                            mOnFunctionClickListener.onClickConnMike();
                        }
                    } else if (drawable == R.drawable.brivarix_task_live_icon_task) {
                        if (mOnFunctionClickListener != null) {
                            mOnFunctionClickListener.onDayTask();
                        }
                    }
                } else {
                    // Game entries carry their page in h5Url. It is copied to target before the
                    // listener dispatches it.
                    moreItem.target = moreItem.h5Url;
                    if (mOnFunctionClickListener != null) {
                        mOnFunctionClickListener.onGameClick(moreItem);
                    }
                }
                // Dismisses after every click, even when no branch matched or no listener is set.
                dismiss();
            }
        });
    }

    public void destroy() {
        // The flag allows one unregister per registration, and makes destroy() a no-op before
        // onCreate.
        if (isRegister) {
            isRegister = false;
            RxBus.get().unregister(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brivarix_layout_play_more_operate);
        // Registered before initView so an unread event arriving during setup is handled. The
        // handler skips updates while the adapter is null.
        RxBus.get().register(this);
        isRegister = true;
        initView();
        initListener();
    }

    public void setOnFunctionClickListener(OnFunctionClickListener mOnFunctionClickListener) {
        this.mOnFunctionClickListener = mOnFunctionClickListener;
    }

    /**
     * Safe to call before onCreate. The list is filled now, and initView's adds find the function
     * items already present.
     */
    public void setGameList(List<OperateMoreItem> moreItemList) {
        // Nothing to rebuild when all given items are already shown
        if (!mMoreItems.isEmpty() && moreItemList != null && mMoreItems.containsAll(moreItemList)) {
            return;
        }
        mMoreItems.clear();
        if (supportDayTask) {
            addDayTaskItem();
        }
        if (isCommerceShow) {
            addPrivateMessageItem();
        }
        if (supportConnMike) {
            addConnMikeItem();
        }
        if (moreItemList != null && moreItemList.size() > 0) {
            mMoreItems.addAll(moreItemList);
        }
        if (mMoreOperationAdapter != null) {
            mMoreOperationAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(thread = EventThread.MAIN_THREAD, tags = {@Tag("EVENT_MSG_UNREAD_COMMERCE")})
    public void onMsgUnreadChanged(Boolean showUnRead) {
        LogUtils.e("onMsgUnreadChanged");
        if (mPrivateMessageItem != null && mMoreOperationAdapter != null) {
            LogUtils.e("更新私信条目的未读数状态");
            mPrivateMessageItem.showUnread = showUnRead;
            int position = mMoreItems.indexOf(mPrivateMessageItem);
            if (position >= 0) {
                mMoreOperationAdapter.notifyItemChanged(position);
            }
        }
    }

    @Override
    public void show() {
        super.show();
        // Refreshes on every show so flag changes made while hidden are drawn.
        if (mMoreOperationAdapter != null) {
            mMoreOperationAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public int windowWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int windowHeight() {
        // Fixed height taken from a dimension resource rather than wrapping the content.
        return DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_208_w750);
    }

    public interface OnFunctionClickListener {
        void onClickMsg();

        void onClickConnMike();

        void onGameClick(GameOperateItem item);

        void onDayTask();
    }

    public void showTaskPoint(boolean show) {
        // Stored even when the item does not exist yet. While hidden, show() performs the refresh.
        this.showTaskPoint = show;
        if (supportDayTask && mDayTaskItem != null) {
            mDayTaskItem.showUnread = show;
            if (isShowing()) {
                mMoreOperationAdapter.notifyDataSetChanged();
            }
        }
    }
}
