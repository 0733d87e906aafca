/*
 * Shows the live-room task list. Each LiveTaskItem's quest_type picks its row layout: normal tasks
 * show a progress title and a TaskStatusView button, and watch tasks host a nested horizontal
 * LiveWatchTaskAdapter. Clicking a normal task's status view acts on its status. For status 2 it
 * sends a finishQuest request, and on success marks the item 3, redraws its row, may credit the
 * local balance and recomputes the unclaimed flag. That flag is a static on LiveTaskDialog, and
 * together with the watch flag it decides the value posted with "EVENT_LIVEROOM_TASK_REMIND".
 * mWatchAdapter holds the last nested adapter bound, so clear() can empty it.
 */
package cn.brivarix.live.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.RechargeActivity;
import cn.brivarix.live.adapter.base.BaseRecyclerAdapter;
import cn.brivarix.live.bean.FreeGiftTaskItem;
import cn.brivarix.live.bean.LiveTaskItem;
import cn.brivarix.live.bean.LocalUser;
import cn.brivarix.live.bean.TaskContentBaseBean;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.bean.resp.TaskRequestResp;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.ui.dialog.LiveTaskDialog;
import cn.brivarix.live.ui.widget.TaskStatusView;
import cn.brivarix.live.ui.widgets.layoutmanager.NpaLinearLayoutManager;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.network.HttpHandler;

import com.hwangjr.rxbus.RxBus;

/**
 * The holder type is the plain RecyclerView.ViewHolder because two unrelated holder classes are
 * created for the two layouts.
 */
public class LiveTaskAdapter extends BaseRecyclerAdapter<LiveTaskItem, RecyclerView.ViewHolder> {

    /**
     * Task title that, when a status-1 normal task is clicked, also opens RechargeActivity before
     * the cancel handler runs.
     */
    public static final String PAYTASK = "首次充值";

    /**
     * Nested adapter of the most recently bound watch row; it is reassigned on every watch bind
     * and emptied by clear().
     */
    private LiveWatchTaskAdapter mWatchAdapter;

    public LiveTaskAdapter(Context context) {
        super(context);

        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {

        });
    }

    @Override
    public int getItemViewType(int position) {
        // The server's quest_type doubles as the view type, so onCreateContentViewHolder must
        // recognise every value that can arrive here.
        return getItem(position).quest_type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        // Types 1 and 0 share the normal layout and -1000 gets the watch layout; any other type
        // yields null, which bindItemData skips.
        if (viewType == 1) {
            View normalTaskView = mLayoutInflater.inflate(R.layout.brivarix_live_task_normal_item, parent, false);
            return new NormalTaskViewHolder(normalTaskView);
        } else if (viewType == -1000) {
            View watchTaskView = mLayoutInflater.inflate(R.layout.brivarix_live_task_watch_holder, parent, false);
            return new WatchTaskViewHolder(watchTaskView);
        } else if (viewType == 0) {
            View normalTaskView = mLayoutInflater.inflate(R.layout.brivarix_live_task_normal_item, parent, false);
            return new NormalTaskViewHolder(normalTaskView);
        }
        return null;
    }

    @Override
    public void bindItemData(RecyclerView.ViewHolder holder, final LiveTaskItem data, int position) {
        if(holder == null) {
            return;
        }
        // Any holder that is not a normal holder is cast to a watch holder, which matches the
        // non-null holders created above.
        if(holder instanceof NormalTaskViewHolder) {
            onBindNormalTask((NormalTaskViewHolder) holder, data, position);
        } else {
            onBindWatchTask((WatchTaskViewHolder) holder, data, position);
        }
    }

    private void onBindNormalTask(NormalTaskViewHolder holder, final LiveTaskItem data, int position) {
        if(data == null) {
            return;
        }
        if (!TextUtils.isEmpty(data.desc)) {
            holder.mTvSubTitle.setText(data.desc);
        } else {
            holder.mTvSubTitle.setText("");
        }

        TaskContentBaseBean curData = data.object;
        if(curData != null) {
            // Clamps current to value in the model itself, so a task reported as 7 of 5 is shown
            // as (5/5) and passed on as 5 to the status view.
            if(curData.current > curData.value) {
                curData.current = curData.value;
            }

            // The title becomes, for example, "Daily gift (3/5)", and the status view gets the
            // same current and target numbers.
            holder.mTvTitle.setText(String.format("%s (%d/%d)", data.title, curData.current, data.object.value));
            holder.mTSView.setCurStatus(data.status, data.object.current, data.object.value, data.title);
        } else {
            // Without a progress object, the status view is given 0 out of 1.
            holder.mTSView.setCurStatus(data.status, 0, 1, data.title);
            holder.mTvTitle.setText(data.title);
        }
        // The item is kept in the tag so the click handler acts on whatever item was bound to this
        // view last.
        holder.mTSView.setTag(data);
        holder.mTSView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() instanceof LiveTaskItem) {
                    LiveTaskItem tag = (LiveTaskItem) v.getTag();
                    // Status 0 and 1 go to the start and cancel handlers, and status 2 claims the
                    // reward and reports an event; any other status does nothing.
                    if (tag.status == 0) {
                        onStartTask(tag);
                    } else if (tag.status == 1) {
                        if(PAYTASK.equals(data.title)){
                            mContext.startActivity(RechargeActivity.getStartIntent(mContext, 102, 0));
                        }
                        onCancelTask(tag);
                    } else if (tag.status == 2) {
                        onGrabReward(tag);
                        EventReport.onEvent(mContext, "LIVE_ROOM_TASKS_REWARD");
                    }
                }
            }
        });
    }

    private void dealTitleClick(WatchTaskViewHolder holder, LiveTaskItem data, FreeGiftTaskItem wData) {
        String strJump = ResUtils.getStringRes(R.string.string_to_backpack_pre);
        String strJump2 = ResUtils.getStringRes(R.string.string_to_backpack_aft);
        wData.desc = new StringBuilder(wData.desc).append(strJump).append(strJump2).toString();
        SpannableString sp = new SpannableString(data.desc);
        ForegroundColorSpan orangeSpand = new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_FF4C6FBA));
        int indexSpanChange = wData.desc.length();
        sp.setSpan(orangeSpand, indexSpanChange - strJump2.length(), indexSpanChange, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                RxBus.get().post("EVENT_TO_BACKPACk", 1);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#4C6FBA"));
            }
        }, indexSpanChange - strJump2.length(), indexSpanChange, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.mTvSubTitle.setText(sp);

        holder.mTvSubTitle.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void onBindWatchTask(WatchTaskViewHolder holder, LiveTaskItem data, int poritinon) {
        // Only FreeGiftTaskItem rows carry watchLives; any other item, or a null list, leaves the
        // holder's views as they were.
        if(data == null || !(data instanceof FreeGiftTaskItem)) {
            return;
        }
        FreeGiftTaskItem wData = (FreeGiftTaskItem)data;
        if(wData.watchLives != null) {
            if (!TextUtils.isEmpty(wData.title)) {
                holder.mTvTitle.setText(wData.title);
            } else {
                holder.mTvTitle.setText("");
            }

            if (!TextUtils.isEmpty(wData.desc)) {
                holder.mTvSubTitle.setText(wData.desc);
            } else {
                holder.mTvSubTitle.setText("");
            }

            // The nested RecyclerView keeps its adapter when the row is recycled, so a rebind
            // swaps in the new list and notifies instead of creating another adapter.
            if(holder.mRvList.getAdapter() == null) {
                mWatchAdapter = new LiveWatchTaskAdapter(mContext);
                mWatchAdapter.setDataList(wData.watchLives);
                holder.mRvList.setAdapter(mWatchAdapter);
            } else {
                mWatchAdapter = (LiveWatchTaskAdapter) holder.mRvList.getAdapter();
                mWatchAdapter.setDataList(wData.watchLives);
                mWatchAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Row with a title, a subtitle and a horizontal list of watch-duration milestones.
     */
    private class WatchTaskViewHolder extends RecyclerView.ViewHolder {

        public TextView mTvTitle;

        public TextView mTvSubTitle;

        public RecyclerView mRvList;

        public WatchTaskViewHolder(View itemView) {
            super(itemView);

            mTvTitle = (TextView) itemView.findViewById(R.id.tv_tasktitle);
            mTvSubTitle = (TextView) itemView.findViewById(R.id.tv_tasksubtitle);
            mRvList = (RecyclerView) itemView.findViewById(R.id.rv_list);

            initRvView();
        }

        private void initRvView() {
            // A horizontal layout places the milestone cells side by side in one scrolling line.
            NpaLinearLayoutManager llm = new NpaLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            mRvList.setLayoutManager(llm);
        }
    }

    /**
     * Row with a title, a subtitle and the TaskStatusView that acts as the task's action button.
     */
    private class NormalTaskViewHolder extends RecyclerView.ViewHolder {
        public TaskStatusView mTSView;

        public TextView mTvTitle;

        public TextView mTvSubTitle;

        public NormalTaskViewHolder(View itemView) {
            super(itemView);

            mTSView = (TaskStatusView) itemView.findViewById(R.id.tsv_task);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_tasktitle);
            mTvSubTitle = (TextView) itemView.findViewById(R.id.tv_tasksubtitle);
        }
    }

    private void onStartTask(LiveTaskItem data) {
    }

    private void onCancelTask(LiveTaskItem data) {

    }

    /**
     * Sends finishQuest for the item's qid. A successful response with status 1 marks the item
     * claimed (3) and refreshes its row and the remind flag. It also shows the server's message
     * and credits reward_value to the local balance when reward_type is 0.
     */
    private void onGrabReward(final LiveTaskItem item) {
        EventReport.onEvent(mContext, "live_daily_task_click");
        NetWorkWarpper.finishQuest(item.qid, new HttpHandler<TaskRequestResp>() {

            @Override
            public void onSuccess(ServerTip serverTip, TaskRequestResp resp) {
                // Proceeds only when resp is non-null and its status is 1; any other response
                // changes nothing.
                if (!(resp == null || resp.status != 1)) {
                    EventReport.onEvent(mContext, "live_daily_task_complete");
                    item.status = 3;
                    refreshItemStatus(item);
                    
                    if (!TextUtils.isEmpty(resp.desc)) {
                        ToastUtils.showShort(resp.desc);
                    }
                    // Example: reward_value 20 with a balance of 100 saves 120 and posts 120 on
                    // "EVENT_REFRESH_BALANCE".
                    if (resp.reward_type == 0 && resp.reward_value > 0) {
                        LocalUser user = User.getLocalUser();
                        user.balance += resp.reward_value;
                        user.save();
                        RxBus.get().post("EVENT_REFRESH_BALANCE", user.balance);
                    }
                }
            }
        });
    }

    /**
     * Updates the first item with the same qid and redraws only that row. The unclaimed flag
     * is true when any item in the list still has status 2. The remind
     * event combines it with the watch task flag.
     */
    private void refreshItemStatus (LiveTaskItem item) {
        boolean taskUnclaimed = false;
        int size = getDataList().size();
        for (int i = 0; i < size; i++) {
            // Only the first row with a matching qid is updated and redrawn.
            if (getDataList().get(i).qid == item.qid) {
                getDataList().get(i).status = item.status;
                if (item.status == 2) {
                    taskUnclaimed = true;
                }
                notifyItemChanged(i);
                break;
            }
        }
        for (int i = 0; i < size; i++) {
            if (getDataList().get(i).status == 2) {
                taskUnclaimed = true;
            }
        }

        // LiveWatchTaskAdapter.pickUpFreeDiamond posts the same OR of both static flags after
        // clearing the watch flag, so subscribers get true while either kind of task is flagged as
        // unclaimed.
        LiveTaskDialog.OTHERTASKUNCLAIMED = taskUnclaimed;
        RxBus.get().post("EVENT_LIVEROOM_TASK_REMIND", LiveTaskDialog.OTHERTASKUNCLAIMED || LiveTaskDialog.WATCHTASKUNCLAIMED);
    }

    @Override
    public void clear() {
        // Empties the nested watch list before the base data, so the last bound watch row stops
        // showing old milestones.
        if(mWatchAdapter != null) {
            mWatchAdapter.clear();
            mWatchAdapter.notifyDataSetChanged();
        }

        super.clear();
    }
}
