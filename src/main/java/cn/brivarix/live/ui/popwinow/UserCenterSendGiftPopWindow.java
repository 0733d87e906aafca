/*
 * Shows a popup in which the local user picks a gift, sends it privately to the user `mUid`, sees
 * their coin balance and can open recharge. The constructor binds the views and then calls
 * `updateData`, which asks the server for the gift list. On success it saves that list before
 * passing it to `initData`; on failure it passes the saved copy instead. `initData` builds the
 * adapter and only then attaches the click listeners, so if no gift list is ever loaded the
 * buttons do nothing. Sending first passes a real-name scene check; a successful send stores the
 * new balance, may notify the fragment, and with a `netId` closes the popup and opens the chat.
 */
package cn.brivarix.live.ui.popwinow;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.RechargeActivity;
import cn.brivarix.live.adapter.GiftPagerAdapter;
import cn.brivarix.live.bean.Gift;
import cn.brivarix.live.bean.GiftConfig;
import cn.brivarix.live.bean.GiftItemConf;
import cn.brivarix.live.bean.LocalUser;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.GiftResp;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.constants.HttpConfig;
import cn.brivarix.live.fragment.UserCenterBottomVisitorFragment;
import cn.brivarix.live.manager.JmpManager;
import cn.brivarix.live.ui.popwinow.base.BasePopupWindow;
import cn.brivarix.live.ui.widget.GiftViewPager;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.TabLayoutUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.network.HttpHandler;
import cn.brivarix.live.util.userandsetting.UserAndSettingStatusUtils;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class UserCenterSendGiftPopWindow
		extends BasePopupWindow
		implements View.OnClickListener {
	private View mRootView;

	//////////////////////////////////////////////////////////礼物ui/////////////////////////
	private Button            mBtnSendGift;
	private GiftViewPager     mViewPager;
	private TabLayout         mTabLayout;
	private GiftPagerAdapter  mAdapter;

	private ImageView mIvRecharge;
	private TextView mTvRechargeText;
	private TextView mTvChargeCoin;

	private User              mUser;
	private sendGiftPopCallback mSendGiftPopCallback;
	/**
	 * Setting this to false only hides the default failure tip for errno 104; the callback and the
	 * report still run.
	 */
	private boolean isShowInsufficientBalanceTip = true;

	private long mUid;
	private String netId;

	private UserCenterBottomVisitorFragment userCenterBottomVisitorFragment;

	/**
	 * Passes a null fragment, so a successful send notifies no fragment.
	 */
	public UserCenterSendGiftPopWindow(Context context, long uid, String netId) {
		this(context, uid, netId, null);
	}

	public UserCenterSendGiftPopWindow(Context context, long uid, String netId, UserCenterBottomVisitorFragment userCenterBottomVisitorFragment) {
		super(context);
		mUid = uid;
		this.netId = netId;
		this.userCenterBottomVisitorFragment = userCenterBottomVisitorFragment;
		setContentView(R.layout.brivarix_popup_msg_send_gift);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setOutSideDismiss();
		// Taken once here, so `initData` shows the balance as it was at construction;
		// `showAtLocation` reads the balance again.
		mUser = User.getLocalUser();
		// Must come before `updateData`, because `initData` writes to the fields bound here.
		initView();
		updateData();
	}

	/**
	 * A true flag reports a fixed success label and ignores `extra`; a false flag reports "fail "
	 * followed by `extra`.
	 */
	private void handlerReport(boolean report, String extra){
		if (report)
			EventReport.onEvent(mContext, "gift_repeat", "success 自定义");
		else
			EventReport.onEvent(mContext, "gift_repeat", "fail " + extra);
	}

	private void initData(GiftConfig config) {
		// A null or empty config only shows a toast, so no adapter is set and no listeners are
		// attached.
		if (config == null || config.gifts == null || config.gifts.size() == 0) {
			ToastUtils.showShort(mContext, "读取礼物信息错误");
			return;
		}

		mAdapter = new GiftPagerAdapter(mContext, true);

		GiftItemConf giftItemConf = config.gift_item_conf;
		// With an item config, only gifts whose `tabid` equals `private_gift_tab` are kept. For
		// example, tab ids 1, 2, 1 with a private tab of 1 keep two gifts. Without it, every gift
		// is shown.
		if (null != giftItemConf) {
			int private_gift_tab = giftItemConf.private_gift_tab;
			List<Gift> mTmpDataList = new ArrayList<>();
			for (int i = 0 ; i < config.gifts.size() ; i++) {
				if (config.gifts.get(i).tabid == private_gift_tab) {
					mTmpDataList.add(config.gifts.get(i));
				}
			}
			mAdapter.setDataList(mTmpDataList);
		} else {
			mAdapter.setDataList(config.gifts);
		}

		mViewPager.setAdapter(mAdapter);
		initListener();
		// These checks use the full `config.gifts` size, not the filtered list. For example, 10
		// gifts of which 3 are private still leave the tabs visible.
		if (config.gifts.size() > 0) {
			mAdapter.setSelectPos(0);
		}
		if(config.gifts.size() <= 8){
			mTabLayout.setVisibility(View.GONE);
		}
		// The tabs are bound to the pager even when hidden.
		mTabLayout.setupWithViewPager(mViewPager);
		TabLayoutUtils.setIndicator(mTabLayout, DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_6_w750));

		if (mUser != null) {
			mTvChargeCoin.setText(String.valueOf(mUser.balance));
		}
	}

	private void initListener() {
		mBtnSendGift.setOnClickListener(this);
		mIvRecharge.setOnClickListener(this);
		mTvRechargeText.setOnClickListener(this);
		mTvChargeCoin.setOnClickListener(this);
		// Both callbacks are empty; a change of selection needs no work in this popup.
		mAdapter.setOnSelectedChangeCallback(new GiftPagerAdapter.OnSelectedChangeCallback() {
			@Override
			public void onChange(int position) {

			}

			@Override
			public void onRedPacket() {

			}
		});
	}

	private void initView() {
		mRootView = findViewById(R.id.root_send_gift);
		mBtnSendGift = (Button) findViewById(R.id.btn_send_gift);
		mViewPager = (GiftViewPager) findViewById(R.id.viewpager);
		mTabLayout = (TabLayout) findViewById(R.id.tab);
		mIvRecharge = (ImageView)findViewById(R.id.iv_recharge);
		mTvRechargeText = (TextView)findViewById(R.id.tv_recharge_text);
		mTvChargeCoin = (TextView)findViewById(R.id.tv_charge_coin);
	}

	private void sendGit(){
		// With no gift selected the request is never sent.
		Gift mSelectedGift = mAdapter.getSelectGift();
		if (mSelectedGift == null) {
			return;
		}

		NetWorkWarpper.sendPrivateGift(mUid, mSelectedGift.gid, new HttpHandler<GiftResp>() {

			@Override
			public void onFailure(ServerTip tip) {
				// Errno 104 skips the default tip only while the flag is off; every other error
				// always gets it.
				if (104 != tip.errno() || isShowInsufficientBalanceTip) {
					super.onFailure(tip);
				}

				// Errno 104 is reported as an insufficient balance and handed to the callback, if
				// one is set.
				if (104 == tip.errno()) {
					EventReport.onEvent(mContext, "live_go_charge_page", "送礼余额不足");
					handlerReport(false, "余额不足");
					if (null != getSendGiftPopCallback()) {
						getSendGiftPopCallback().onInsufficientBalanceCall();
					}
				} else {
					handlerReport(false, "network");
				}
			}

			@Override
			public void onSuccess(ServerTip tip, GiftResp resp) {
				// 发送礼物
				EventReport.onEvent(mContext, "center_gift_success");
				// The new balance is saved to the local user so that a later `showAtLocation`
				// shows it.
				if (resp != null) {
					LocalUser user = User.getLocalUser();
					user.balance = resp.balance;
					user.save();
					mTvChargeCoin.setText(String.valueOf(resp.balance));
				} else {
					handlerReport(true, "network");
				}

				if (null != userCenterBottomVisitorFragment) {
					userCenterBottomVisitorFragment.sendPrivateMsg();
				}

				// An empty `netId` leaves the popup open after sending; otherwise it closes and
				// opens the chat with that id.
				if (!TextUtils.isEmpty(netId)) {
				    dismiss();
					JmpManager.gotoP2PMsgDetail(mContext, netId, 0);
				}
			}
		});
	}

	private void updateData() {
		NetWorkWarpper.getGiftItems(0L, new HttpHandler<GiftConfig>() {

			@Override
			public void onFailure(ServerTip tip) {
				// After the default tip, the saved config is used; if there is none, `initData`
				// shows its error toast.
				super.onFailure(tip);
				GiftConfig config = GiftConfig.get();
				initData(config);
			}

			@Override
			public void onSuccess(ServerTip tip, GiftConfig config) {
				// A null config on success does nothing, so the popup stays without gifts.
				if (config != null) {
					config.saveConfigure();
					initData(config);
				}
			}
		});
	}

	/**
	 * `clickRecharge` returns true when the host has handled the recharge click itself.
	 */
	public interface sendGiftPopCallback {
		void onInsufficientBalanceCall();
		boolean clickRecharge();
	}

	public sendGiftPopCallback getSendGiftPopCallback() {
		return mSendGiftPopCallback;
	}

	public void setSendGiftCallback(sendGiftPopCallback mSendGiftPopCallback) {
		this.mSendGiftPopCallback = mSendGiftPopCallback;
	}

	public void setShowInsufficientBalanceTip(boolean showInsufficientBalanceTip) {
		isShowInsufficientBalanceTip = showInsufficientBalanceTip;
	}

	public boolean isShowInsufficientBalanceTip() {
		return isShowInsufficientBalanceTip;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_send_gift) {
			// Only the success case is handled, so `sendGit` runs only after the scene check
			// passes.
			UserAndSettingStatusUtils.getSceneRealauthStatus(mContext, "priviteGift", new HttpHandler<Object>() {
				@Override
				public void onSuccess(ServerTip tip, Object o) {
					sendGit();
				}
			});

		} else if (id == R.id.iv_recharge || id == R.id.tv_recharge_text || id == R.id.tv_charge_coin) {
			EventReport.onEvent(mContext, "live_go_charge_page", "点击充值");

			// `RechargeActivity` is opened when no callback is set or when the callback's
			// `clickRecharge` returns false.
			if (null == getSendGiftPopCallback() || !getSendGiftPopCallback().clickRecharge())
				mContext.startActivity(RechargeActivity.getStartIntent(mContext, 102, 0));
		}
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);

		// The balance is read again on every show; a negative value leaves the text as it was. Any
		// exception is swallowed and printed only in `DEV_MODEL`.
		try {
			if (null == mTvChargeCoin)
				return;
			int coinBalance = User.getLocalUser().balance;
			if (coinBalance < 0) {
				return;
			}

			mTvChargeCoin.setText(String.valueOf(coinBalance));
		} catch (Exception e) {
			if (HttpConfig.DEV_MODEL) {
				e.printStackTrace();
			}
		}
	}
}
