/*
 * Shows the result of opening a red packet. The amount grabbed appears with its label, or a
 * message when nothing was won, and a non-refreshing list shows the users who grabbed. Each public
 * bind method reads a CheckRedPacketResp, picks the income case from its status and grab fields,
 * and replaces the adapter's items with the details of redpack_info. The views and adapter are
 * created in onFinishInflate.
 */
package cn.brivarix.live.module.live.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.adapter.RedPacketListAdapter;
import cn.brivarix.live.bean.RedPacketInfo;
import cn.brivarix.live.bean.RedpacketUserItem;
import cn.brivarix.live.bean.resp.CheckRedPacketResp;
import cn.brivarix.live.ui.widget.AutoRecyclerView;
import cn.brivarix.live.ui.widget.divider.DividerItemDecoration;
import cn.brivarix.live.ui.widgets.layoutmanager.NpaLinearLayoutManager;
import cn.brivarix.live.util.DividerUtils;

import java.util.List;

public class GrabRedPacketResultLayer extends RelativeLayout {

	private TextView mTvIncome;
	private TextView mTvAizuan;
	private TextView mTvNull;

	private AutoRecyclerView mRvList;
	private RedPacketListAdapter mAdapter;

	public GrabRedPacketResultLayer(Context context){
		super(context);
	}

	public GrabRedPacketResultLayer(Context context, AttributeSet attrs){
		super(context, attrs);
	}

	public GrabRedPacketResultLayer(Context context, AttributeSet attrs, int defStyleAttr){
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Any income of 0 or below switches to the empty state. That state shows incomeNull, or the
	 * bundled default string when incomeNull is empty. A positive value shows the number next to
	 * its label.
	 */
	private void bindIncome(int income, String incomeNull){
		if(income <= 0){
			mTvIncome.setVisibility(View.GONE);
			mTvAizuan.setVisibility(View.GONE);
			mTvNull.setVisibility   (View.VISIBLE);

			if(TextUtils.isEmpty(incomeNull)){
				mTvNull.setText(getContext().getResources().getString(R.string.brivarix_redpacket_null));
			}
			else{
				mTvNull.setText(incomeNull);
			}
		}
		else{
			mTvIncome.setVisibility(View.VISIBLE);
			mTvAizuan.setVisibility(View.VISIBLE);
			mTvNull.setVisibility  (View.GONE);

			String str = String.valueOf(income);
			mTvIncome.setText(str);
		}
	}

	/**
	 * Replaces the list contents rather than appending. A null list is passed on to setDataList
	 * after clear. Nothing happens before inflation, while mAdapter is still null.
	 */
	private void bindUserItems(List<RedpacketUserItem> list){
		if(mAdapter != null){
			mAdapter.clear();
			mAdapter.setDataList(list);
			mAdapter.notifyDataSetChanged();
		}
	}

	private void initViews(){
		mTvIncome = (TextView)findViewById(R.id.tv_income);
		mTvAizuan = (TextView)findViewById(R.id.tv_aizuan);
		mTvNull   = (TextView)findViewById(R.id.tv_null);

		mRvList   = (AutoRecyclerView)findViewById (R.id.rv_list);
		// The result list is static, so pull-to-refresh and load-more are turned off.
		mRvList.setRefreshEnable(false);
		mRvList.setLoadEnable(false);

		mAdapter  = new RedPacketListAdapter(getContext());

		mRvList.setAdapter(mAdapter);
		mRvList.setLayoutManager(new NpaLinearLayoutManager(getContext()));
		mRvList.addItemDecoration(new DividerItemDecoration(DividerUtils.getHorizontalLine()));
	}

	public void bindRedPacketsResult(CheckRedPacketResp result){
		if(result != null){
			// A negative status forces the empty state with the server message, whatever grab
			// holds. For example, status -1 with grab 50 still shows the message.
			if(result.status < 0){
				bindIncome(-1, result.msg);
			}
			else{
				bindIncome(result.grab, result.msg);
			}
			RedPacketInfo info = result.redpack_info;
			if(info != null){
				bindUserItems(info.details);
			}
			else{
				// With no packet info the list is still reset, so entries from an earlier result
				// do not stay visible.
				bindUserItems(null);
			}
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}

	/**
	 * Does nothing unless redpack_info is present. The details list is bound here and then bound
	 * again inside bindRedPacketsResult.
	 */
	public void bindResult(CheckRedPacketResp result){
		if(result != null){
			RedPacketInfo info = result.redpack_info;
			if(info != null){
				bindUserItems(info.details);
				/***************收益******************/
				bindRedPacketsResult(result);
			}
		}
	}

	/**
	 * Only statuses 0, 2 and 3 change the view. Statuses 0 and 3 show the empty state with msg,
	 * and 2 shows grab. Any other status leaves the income views as they were, and the list is
	 * never touched.
	 */
	public void bindIncome(CheckRedPacketResp result){
		if(result != null){
			int status = result.status;
			if(status == 0
					|| status == 3){
				bindIncome(0, result.msg);
			}
			else if(status == 2){
				bindIncome(result.grab, result.msg);
			}
		}
	}
}
