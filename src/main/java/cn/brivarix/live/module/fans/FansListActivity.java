/*
 * Shows one user's fan group: a header with level, name, notice, love value and rank, the member
 * list, and an open or renew button when the group is someone else's. On creation it reads the
 * target id and exit flag from the intent, builds the views, and asks FansListPresenter for the
 * group detail. The presenter calls back into updateFansGroupDetailInfo, which stores the detail
 * and charge info that the dialogs, header and week-rank link read later. An RxBus charge-success
 * event either reports the new detail to subscribers and closes the screen, or reloads everything.
 */
package cn.brivarix.live.module.fans;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.WebActivity;
import cn.brivarix.live.activity.base.BaseTitleActivity;
import cn.brivarix.live.activity.usercenter.UserPageActivity;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.module.fans.entity.FansChargeInfo;
import cn.brivarix.live.module.fans.entity.FansDetail;
import cn.brivarix.live.module.fans.entity.FansGroupDetailInfo;
import cn.brivarix.live.module.fans.entity.FansListExtraData;
import cn.brivarix.live.ui.widget.divider.DividerLinearDecoration;
import cn.brivarix.live.util.AppUtils;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.config.ConfigFromServerHandler;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/main/route_fans_group_detail_tag")
public class FansListActivity extends BaseTitleActivity implements FansListContract.IView {

	/**
	 * Intent key for the flag that makes a charge success close this screen instead of reloading
	 * it.
	 */
	public static final String CHARGE_SUCCESS_EXIT = "CHARGE_SUCCESS_EXIT";

	/**
	 * Route extras are "TUID" and "NICK_NAME"; onCreate reads only "TUID" and the exit flag, with
	 * defaults of -1 and false.
	 */
	public static Intent getStartIntent(final Context context, final long tuid, final String nickName, final boolean chargeSuccessExit) {
		return new Intent(context, FansListActivity.class)
				.putExtra("TUID", tuid)
				.putExtra("NICK_NAME", nickName)
				.putExtra(CHARGE_SUCCESS_EXIT, chargeSuccessExit);
	}

	/**
	 * Created lazily by getFansListPresenter, so any path that needs it gets the same attached
	 * instance.
	 */
	private FansListPresenter mFansListPresenter = null;
	private long mTuid = -1;
	private boolean mIsNeedExit = false;
	@Override protected void onCreate(@Nullable final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration must come before any charge can finish so onChargeSuccess receives the
		// event; onDestroy undoes it.
		RxBus.get().register(this);
		mTuid = getIntent().getLongExtra("TUID", -1);
		mIsNeedExit = getIntent().getBooleanExtra(CHARGE_SUCCESS_EXIT, false);
		// initView must run before initListener, because initListener sets a listener on the
		// adapter that initView creates.
		initView();
		initListener();
		getFansListPresenter().getFansGroupDetailInfo(mTuid);
	}

	@Override protected void onDestroy() {
		super.onDestroy();
		RxBus.get().unregister(this);
	}

	@Subscribe(tags = {
			@Tag("FANS_CHARGE_SUCCESS")
	})
	public void onChargeSuccess(Object object) {
		// With the exit flag set, the stored detail is reported back and the screen closes; for
		// example a first-time open with total 10 posts total 11, while a renewal still posts 10.
		if(mIsNeedExit) {
			if(mFansChargeInfo != null) {
				if(TextUtils.isEmpty(mFansChargeInfo.text)) { //如果是续费，关闭当前界面时，总人数不需要加1
					//否则，开启粉丝团成功，总人数 + 1
					mFansGroupDetailInfo.total++;
				}
			}
			// Other screens subscribed to "FANS_CHARGE_SUCCESS_UPDATE" receive the same object
			// this activity holds, including the adjusted total.
			RxBus.get().post("FANS_CHARGE_SUCCESS_UPDATE", mFansGroupDetailInfo);
			finish();
		} else {
			//这里需要刷新整个粉丝团详情
			getFansListPresenter().getFansGroupDetailInfo(mTuid);
		}
	}



	/**
	 * The first call creates the presenter, attaches this view to it and registers it with the
	 * base activity's lifecycle; later calls return the cached one.
	 */
	private FansListPresenter getFansListPresenter() {
		if (mFansListPresenter == null) {
			mFansListPresenter = new FansListPresenter();
			mFansListPresenter.attachView(this);
			FansListActivity.this.registerLifeCycle(mFansListPresenter);
		}
		return mFansListPresenter;
	}

	private void initListener() {
		// The title bar's save slot is reused as the entry to the weekly rank page.
		this.setMainBaseSaveClick(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showFansWeekList();
			}
		});
		mFansListAdater.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(final BaseQuickAdapter adapter, final View view, final int position) {
			}
		});
	}

	private TextView mTvTotalRealLoveValue;
	private TextView mTvRank;
	private TextView mOpenOrContinueFeeView = null;
	private TextView mTvWaitView = null;
	private FansAvatarViewCompat mFlAvatar = null;
	private TextView mTvNoticeView = null;
	private ImageView mIvEditView = null;
	private View mEmptyView = null;
	private FanGroupInfoViewCompat mFansBang = null;
	private TextView mTvFansCountView = null;
	private void initView() {
		setMainContent(R.layout.brivarix_fans_list_layout);
		this.setMainTitle(this.getString(R.string.brivarix_fans_list_title));
		this.setMainBaseSave(R.string.fans_list_week_title);
		this.setMainBaseSaveTextColor(ResUtils.getColorRes(R.color.color_555555));

		mFansBang = (FanGroupInfoViewCompat)this.findViewById(R.id.fl_fans_bang);
		mTvTotalRealLoveValue = (TextView) this.findViewById(R.id.tv_total_real_love_value);
		mTvRank = (TextView) this.findViewById(R.id.tv_rank);

		mOpenOrContinueFeeView = (TextView) this.findViewById(R.id.tv_fans_bottom_open_or_continue_fee);
		mTvWaitView = (TextView) this.findViewById(R.id.tv_fans_wait);
		// The review banner starts hidden; only updateHeaderView can show it.
		mTvWaitView.setVisibility(View.GONE);
		mFlAvatar = (FansAvatarViewCompat)this.findViewById(R.id.fl_avatar);
		mFlAvatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				// The avatar stays inert until the first detail arrives, because the id it opens
				// comes from that detail.
				if(mFansGroupDetailInfo != null) {
					long tuid = mFansGroupDetailInfo.tuid;
					UserPageActivity.intentStartWithPending(mContext, tuid);
				}
			}
		});
		mTvNoticeView = (TextView) this.findViewById(R.id.tv_notice);
		mIvEditView = (ImageView) this.findViewById(R.id.iv_edit);

		// The edit icon is shown only when the page belongs to the local user, so the edit dialog
		// is reachable only for one's own group.
		boolean isLocalUser = User.isLocal(this.mTuid);
		mIvEditView.setVisibility(isLocalUser ? View.VISIBLE : View.GONE);
		mTvFansCountView = (TextView) this.findViewById(R.id.tv_fans_count);

		mRvFansList = (RecyclerView) this.findViewById(R.id.rv_fans_list);
		mRvFansList.setLayoutManager(new LinearLayoutManager(this));

		// Divider line between rows, with colour and thickness taken from resources.
		mRvFansList.addItemDecoration(new DividerLinearDecoration(
				1,
				ResUtils.getColorRes(R.color.color_e5e5e5),
				ResUtils.getDimenPixRes(R.dimen.brivarix_px_2_w750),
				R.id.tv_name
		));
		// The adapter wraps mFansDetailList itself, so later clear and addAll calls plus
		// notifyDataSetChanged refresh the list without a new adapter.
		mFansListAdater = new FansListAdater(R.layout.brivarix_fans_list_item, mFansDetailList);
		mRvFansList.setAdapter(mFansListAdater);
		// The count starts at 0 until updateFansGroupDetailInfo fills in the real total.
		this.mTvFansCountView.setText(ResUtils.getStringRes(R.string.fans_fans_count, 0));
		mEmptyView = this.findViewById(R.id.empty_view);
		mEmptyView.setVisibility(View.GONE);
	}

	/**
	 * Shows either the list or the empty placeholder, never both.
	 */
	private void showFansEmptyView(boolean isShowEmptyView) {
		if(isShowEmptyView) {
			mRvFansList.setVisibility(View.GONE);
			mEmptyView.setVisibility(View.VISIBLE);
		} else {
			mRvFansList.setVisibility(View.VISIBLE);
			mEmptyView.setVisibility(View.GONE);
		}
	}

	/**
	 * Routes view clicks by id: the bottom button logs an event with its current label and toggles
	 * the charge dialog, the edit icon opens the edit dialog, and the rule icon opens the
	 * server-configured rules.
	 */
	@Override public void onClick(final View view) {
		int viewId  = view.getId();
		if(viewId == R.id.tv_fans_bottom_open_or_continue_fee) {
			EventReport.onEvent(mContext, "fansbase_open", mOpenOrContinueFeeView.getText().toString());
			this.shoeOrDismissChargeInfoDialog();
		} else if(viewId == R.id.iv_edit) {
			this.showEditFansDialog();
		} else if(viewId == R.id.iv_fans_rule) {
			ConfigFromServerHandler.showFansGroupRule(mContext);
		}
	}

	/**
	 * Works as a toggle. The dialog is built once from the first info, then refreshed with the
	 * latest charge info and detail each time it opens; a call while it is showing dismisses it.
	 */
	@Override public void shoeOrDismissChargeInfoDialog() {
		if(mFansChargeDialog == null) {
			mFansChargeDialog = new FansChargeDialog(this, mFansChargeInfo, mFansGroupDetailInfo);
		}
		if(!mFansChargeDialog.isShowing()) {
			mFansChargeDialog.updateChargeInfo(mFansChargeInfo, mFansGroupDetailInfo);
			mFansChargeDialog.show();
		} else {
			mFansChargeDialog.dismiss();
		}
	}

	/**
	 * Reused across openings; its success callback patches the stored detail in place instead of
	 * reloading from the server.
	 */
	private FansInfoEditDialog mFansInfoEditDialog = null;
	@Override public void showEditFansDialog() {
		if(mFansInfoEditDialog == null) {
			mFansInfoEditDialog = new FansInfoEditDialog(this, new FansInfoEditDialog.OnGroupUpdateResultListener() {
				@Override public void updateFail() {
				}

				@Override public void updateSuccess(final String bangName, final String bangNotice) {
					//粉丝团修改成功，需要重新刷新界面
					if(FansListActivity.this.mFansGroupDetailInfo != null) {
						mFansGroupDetailInfo.notice = bangNotice;
						mFansGroupDetailInfo.name = bangName;
						// Marking the group as under review makes updateHeaderView show the
						// waiting banner for the owner.
						mFansGroupDetailInfo.isreview = 1; //在修改，所以粉丝团处于待审核状态
						FansListActivity.this.updateHeaderView(mFansGroupDetailInfo);
					}
				}
			});
		}
		// The latest detail is pushed on every call, so a reused dialog does not show stale name
		// or notice.
		mFansInfoEditDialog.updateFansGroupDetailInfo(mFansGroupDetailInfo);
		if(!mFansInfoEditDialog.isShowing()) {
			mFansInfoEditDialog.show();
		}
	}

	private List<FansDetail> mFansDetailList = new ArrayList<FansDetail>();
	private RecyclerView mRvFansList = null;
	private FansListAdater mFansListAdater = null;
	/**
	 * Receives the presenter's result; chargeInfo is always null for the local user's own group.
	 */
	@Override public void updateFansGroupDetailInfo(final FansGroupDetailInfo data, final FansChargeInfo chargeInfo) {
		mFansChargeInfo = chargeInfo;
		// The button label follows the charge info: non-empty text means the viewer already
		// joined, so it offers renewal; otherwise it offers opening.
		if(chargeInfo != null && !User.isLocal(mTuid)) {
			//如果开通过用户信息
			mOpenOrContinueFeeView.setVisibility(View.VISIBLE);
			if(!TextUtils.isEmpty(mFansChargeInfo.text)) {
				mOpenOrContinueFeeView.setText(
						ResUtils.getStringRes(R.string.fans_continue_fee)
				);
			} else {
				mOpenOrContinueFeeView.setText(
						ResUtils.getStringRes(R.string.fans_open)
				);
			}
		}
		// Stored before the null check, so a null result also clears the detail that the dialogs
		// and avatar click depend on.
		mFansGroupDetailInfo = data;
		if(data != null) {
			//给列表赋值名字
			mFansDetailList.clear();
			List<FansDetail> fansDetailList = data.all;
			if(fansDetailList != null) {
				// The adapter's badge data is replaced with the new group name and level before
				// the refresh, so every row shows the current badge.
				mFansDetailList.addAll(fansDetailList);
				//数据发生变化，展现
				mFansListAdater.setExtraData(FansListExtraData.create(mFansGroupDetailInfo.name, mFansGroupDetailInfo.level));
				mFansListAdater.notifyDataSetChanged();
			}
			updateHeaderView(mFansGroupDetailInfo);
			this.mTvFansCountView.setText(ResUtils.getStringRes(R.string.fans_fans_count, data.total));
			this.updateBanner(mFansGroupDetailInfo);
			// For example, a detail whose member list is empty still fills the header and count
			// but shows the empty placeholder instead of the list.
			showFansEmptyView(mFansGroupDetailInfo.all == null || mFansGroupDetailInfo.all.isEmpty());
		} else {
			showFansEmptyView(true);
		}
	}

	@Override
	public void showError(final String error) {
		ToastUtils.showShort(error);
	}

	@Override public void showLoading() {
		this.showProgressDialog();
	}

	@Override public void hideLoading() {
		this.dismissProgressDialog();
	}

	@Override public void updateBanner(final FansGroupDetailInfo data) {

	}

	@Override public void updateHeaderView(final FansGroupDetailInfo data) {
		// The waiting banner needs both conditions: own page and the detail reporting review.
		this.mTvWaitView.setVisibility(User.isLocal(mTuid) && data.isReview() ? View.VISIBLE : View.GONE);
		this.mFlAvatar.setHeaderInfo(data.level, data.headurl);

		// An empty notice falls back to a placeholder sentence inside the same notice format
		// string.
		if(TextUtils.isEmpty(data.notice)) {
			this.mTvNoticeView.setText(
					ResUtils.getStringRes(R.string.fans_group_notice, "还没填写公告喔~")
			);
		} else {
			this.mTvNoticeView.setText(
					ResUtils.getStringRes(R.string.fans_group_notice, data.notice)
			);
		}
		this.mFansBang.setGroupInfo(data.level, data.name);
		this.mTvTotalRealLoveValue.setText(ResUtils.getStringRes(R.string.fans_list_layout_total_real_love_value, data.realLoveValue));
		this.mTvRank.setText(ResUtils.getStringRes(R.string.fans_list_layout_rank, data.rank));
	}

	@Override
	public void showFansWeekList() {
		// Does nothing until the first detail has loaded; an empty rank URL shows a short error
		// toast instead of opening a page.
		if(mFansGroupDetailInfo == null) {
			return;
		}
		String url = mFansGroupDetailInfo.rankUrl;
		if(TextUtils.isEmpty(url)) {
			ToastUtils.showShort("参数错误");
		} else {
			Intent intent = WebActivity.getStartIntent(this, url);
			AppUtils.launchApp(this, intent);
		}
	}

	@Override
	public void showFansList(List<String> data) {
	}

	private FansInfoPrivilegeDialog mFansInfoPrivilegeDialog = null;
	/**
	 * Toggle like the charge dialog. The content is set after show(), and an empty rule falls back
	 * to a placeholder text.
	 */
	@Override public void showOrDismissFansPrivilegeDialog() {
		if(mFansGroupDetailInfo == null) {
			return;
		}
		if(mFansInfoPrivilegeDialog == null) {
			mFansInfoPrivilegeDialog = new FansInfoPrivilegeDialog(this);
		}
		if(!mFansInfoPrivilegeDialog.isShowing()) {
			mFansInfoPrivilegeDialog.show();
			String privilegeDescription = "暂无内容";
			if(!TextUtils.isEmpty(mFansGroupDetailInfo.rule)) {
				//如果粉丝描述不为空
				privilegeDescription = mFansGroupDetailInfo.rule;
			}
			mFansInfoPrivilegeDialog.updatePrivilegeContent(privilegeDescription);
		} else {
			mFansInfoPrivilegeDialog.dismiss();
		}
	}

	/**
	 * Both fields are replaced only by updateFansGroupDetailInfo, and are then read by the
	 * dialogs, header updates and the charge-success handler.
	 */
	private FansGroupDetailInfo mFansGroupDetailInfo = null;
	private FansChargeInfo mFansChargeInfo = null;
	@Override public void updateFansStateView(final int fansState) {

	}

	private FansChargeDialog mFansChargeDialog = null;
}
