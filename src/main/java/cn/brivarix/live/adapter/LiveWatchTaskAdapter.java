/*
 * Binds watch-time milestones (LiveTaskWatchLive) into a horizontal row. Each cell shows a
 * duration label, an award amount, a coloured or grey icon and a TaskStatusView with elapsed
 * progress. Clicking a status-2 cell calls pickUpFreeDiamonds. The response is used to recompute
 * every cell's status from the remaining count and to credit the locally saved balance. The icon
 * and award wording switch on ConfigFromServer's isShowTrueLoveTask, and claiming clears
 * LiveTaskDialog.WATCHTASKUNCLAIMED and posts the same remind event as LiveTaskAdapter.
 */
package cn.brivarix.live.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;
import cn.brivarix.live.adapter.base.BaseRecyclerAdapter;
import cn.brivarix.live.bean.LiveTaskWatchLive;
import cn.brivarix.live.bean.LocalUser;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.FreeGiftResp;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.ui.dialog.LiveTaskDialog;
import cn.brivarix.live.ui.widget.TaskStatusView;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.network.HttpHandler;

import com.hwangjr.rxbus.RxBus;

public class LiveWatchTaskAdapter extends BaseRecyclerAdapter<LiveTaskWatchLive, LiveWatchTaskAdapter.WatchItemHolder> {
	public LiveWatchTaskAdapter(Context context) {
		super(context);
	}

	@Override
	protected void bindItemData(final WatchItemHolder holder, final LiveTaskWatchLive data, final int position) {
		if (data == null) return;
		holder.mTvTitle.setText(getShowTimeString(data.duration));
		holder.mTvAward.setText(ConfigFromServer.get().isShowTrueLoveTask ? String.format("%d个真爱之心", data.award) : String.format("%d爱钻", data.award));

		// Statuses 2 and 3 get the coloured icon, and every other status gets the grey one.
		if ((data.status == 2 || data.status == 3)) {
			int resId = ConfigFromServer.get().isShowTrueLoveTask ? R.drawable.live_icon_diamond : R.drawable.brivarix_task_live_icon_diamond;
			holder.mIvIcon.setImageResource(resId);
		} else {
			int resId = ConfigFromServer.get().isShowTrueLoveTask ? R.drawable.live_icon_diamond_gray : R.drawable.brivarix_task_live_icon_diamond_grey;
			holder.mIvIcon.setImageResource(resId);
		}

		// Progress is elapsed time over total time: a duration of 600 with remain_dur 240 shows
		// 360 of 600.
		holder.mTSView.setCurStatus(data.status, (int) (data.duration - data.remain_dur), (int) data.duration);
		holder.mTSView.setTag(data);
		// The last cell hides the connecting arrow and shows the right spacer, the first cell
		// shows the left spacer, and middle cells show the arrow and hide both spacers.
		if (position == getDataList().size() - 1) {
			//如果是最后一个
			holder.mIvArrow.setVisibility(View.GONE);
			holder.viewEmptyRight.setVisibility(View.VISIBLE);
		} else {
			//如果不是最后一个
			if (holder.mIvArrow.getVisibility() != View.VISIBLE) {
				holder.mIvArrow.setVisibility(View.VISIBLE);
			}
			if (holder.viewEmptyRight.getVisibility() != View.GONE) {
				holder.viewEmptyRight.setVisibility(View.GONE);
			}
		}
		if (position == 0) {
			holder.viewEmptyLeft.setVisibility(View.VISIBLE);
		} else {
			if (holder.viewEmptyLeft.getVisibility() != View.GONE) {
				holder.viewEmptyLeft.setVisibility(View.GONE);
			}

		}

		holder.mTSView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getTag() instanceof LiveTaskWatchLive) {
					LiveTaskWatchLive watchLive = (LiveTaskWatchLive) v.getTag();
					if (watchLive.status == 2) {
						EventReport.onEvent(mContext, "live_daily_task_click_time", String.valueOf(watchLive.duration));
						pickUpFreeDiamond();

                        // The event name uses the position captured when this cell was bound.
                        EventReport.onEvent(mContext, "LIVE_ROOM_TASKS_WATCHER_" + position);
					}
				}
			}
		});
	}

	@Override
	public WatchItemHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
		View view = mLayoutInflater.inflate(R.layout.brivarix_live_task_watch_item, null, false);
		return new WatchItemHolder(view);
	}

	/**
	 * Treats duration as seconds. For example, 3725 gives hh 1, mm recomputed as 125/60 = 2 and ss
	 * 5, so the label is "观看1小时2分钟5秒". A duration of 60 gives "观看1分钟" because zero seconds are
	 * dropped, and zero or negative gives an empty string.
	 */
	private String getShowTimeString(long duration) {
		if (duration <= 0) {
			return "";
		}
		String timeContent = "";
		int hh = (int) (duration / 3600);
		int ss = (int) (duration % 60);
		int mm = (int) (duration / 60);
		if (hh > 0) {
			timeContent += hh + "小时";
			mm = (int) (duration % 3600) / 60;
		}
		if (mm > 0) {
			timeContent += mm + "分钟";
		}
		timeContent = "观看" + (ss > 0 ? (timeContent + ss + "秒") : timeContent);
		return timeContent;
	}

	private void pickUpFreeDiamond() {
		// The flag is cleared and the remind event posted before the request is sent, whatever the
		// response turns out to be.
		LiveTaskDialog.WATCHTASKUNCLAIMED = false;
		RxBus.get().post("EVENT_LIVEROOM_TASK_REMIND", LiveTaskDialog.OTHERTASKUNCLAIMED || LiveTaskDialog.WATCHTASKUNCLAIMED);
		NetWorkWarpper.pickUpFreeDiamonds(new HttpHandler<FreeGiftResp>() {
			@Override
			public void onSuccess(ServerTip serverTip, FreeGiftResp freeGiftResp) {
				if (freeGiftResp != null) {
					refreshShowAfterPick(freeGiftResp);
					refreshBalance(freeGiftResp.dia_inrc);
				}
			}
		});
	}

	@SuppressLint("StringFormatInvalid")
	private void refreshBalance(int dia_inrc) {
		// A zero or negative increment shows no toast and leaves the balance unchanged.
		if (dia_inrc <= 0) {
			return;
		}

		ToastUtils.showShort(ConfigFromServer.get().isShowTrueLoveTask ? String.format(mContext.getString(R.string.brivarix_live_task_truelove_watch_toast), dia_inrc) : String.format(mContext.getString(R.string.brivarix_live_task_watch_toast), dia_inrc));
		LocalUser user = User.getLocalUser();
		user.balance += dia_inrc;
		user.save();
		RxBus.get().post("EVENT_REFRESH_BALANCE", user.balance);
	}

	private void refreshShowAfterPick(FreeGiftResp freeGiftResp) {
		// Walks at most dia_total_cnt cells and compares dia_remain_cnt with the number of cells
		// from i to the end. With 4 cells and 2 remaining, cells 0 and 1 become 3. Cell 2 becomes
		// 1 if dia_remain_dur > 0, otherwise 2, and cell 3 becomes 9999.
		int localCount = Math.min(getDataList().size(), freeGiftResp.dia_total_cnt);
		for (int i = 0; i < localCount; i++) {
			// derive each item's status from the remaining count and duration
			int command;
			if (freeGiftResp.dia_remain_cnt > (localCount - i)) {
				command = 9999;
			} else if (freeGiftResp.dia_remain_cnt < (localCount - i)) {
				command = 3;
			} else {
				if (freeGiftResp.dia_remain_dur > 0) {
					command = 1;
				} else {
					command = 2;
				}
			}
			// Cells whose status is unchanged are skipped, so only moved rows are redrawn;
			// remain_dur is overwritten only for a cell set to 1.
			if (command == getDataList().get(i).status) continue;
			getDataList().get(i).status = command;
			if (command == 1) {
				getDataList().get(i).remain_dur = freeGiftResp.dia_remain_dur;
			}
			notifyItemChanged(i);
		}
	}

	public class WatchItemHolder extends RecyclerView.ViewHolder {

		private TextView mTvTitle;

		private TextView mTvAward;

		private ImageView mIvIcon;

		private ImageView mIvArrow;

		private TaskStatusView mTSView;
		private View viewEmptyLeft;
		private View viewEmptyRight;

		private WatchItemHolder(View itemView) {
			super(itemView);
			mTvTitle = (TextView) itemView.findViewById(R.id.tv_watchtitle);
			mTvAward = (TextView) itemView.findViewById(R.id.tv_watchaward);
			mIvIcon = (ImageView) itemView.findViewById(R.id.iv_taskicon);
			mIvArrow = (ImageView) itemView.findViewById(R.id.iv_arrow);
			mTSView = (TaskStatusView) itemView.findViewById(R.id.tsv_task);
			viewEmptyLeft = itemView.findViewById(R.id.view_empty_left);
			viewEmptyRight = itemView.findViewById(R.id.view_empty_right);
		}
	}
}
