/*
 * Shows a chat gift panel where the user picks a gift from tabbed pages and sends it privately to
 * one target user id, keeping the coin balance label current. The target id goes into the
 * arguments bundle in create and is read back in onCreate. onViewCreated binds the views, fills
 * the pager from the locally cached gift config stored under key 4, then asks the network for a
 * fresh config that replaces the cache and rebuilds the pager. A send first passes a scene status
 * check named priviteGift and then posts the gift. Success updates the balance and the stored
 * level, and a failure may open a recharge prompt.
 */
package cn.brivarix.live.module.chat.controllers;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.RechargeActivity;
import cn.brivarix.live.adapter.GiftPagerAdapter;
import cn.brivarix.live.apm.ApmUtils;
import cn.brivarix.live.bean.Gift;
import cn.brivarix.live.bean.GiftConfig;
import cn.brivarix.live.bean.GiftItemConfTab;
import cn.brivarix.live.bean.LocalUser;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ErrorType;
import cn.brivarix.live.bean.resp.GiftResp;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.module.auth.ConsumerUpDialog;
import cn.brivarix.live.sdk.core.LiveCore;
import cn.brivarix.live.ui.dialog.MAlertDialog;
import cn.brivarix.live.util.AppUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.network.HttpHandler;
import cn.brivarix.live.util.userandsetting.UserAndSettingStatusUtils;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import app.util.ScreenUtils;

public class GiftControllerFragment extends ChatControllerBaseFragment implements View.OnClickListener {

    private TextView mTvChargeCoin, mTvRechargeText;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private GiftPagerAdapter mGiftAdapter;
    private LocalUser mLocalUser;
    private MAlertDialog balancePoorDialog;
    private ConsumerUpDialog mConsumerUpDialog;
    /**
     * Target user id read from the arguments; it stays 0 when no arguments were set.
     */
    private long tuid;


    /**
     * Builds the dialog on first use and reuses it afterwards. The isShowing check keeps repeated
     * balance failures from stacking prompts. The button labelled OK is the one that opens the
     * recharge screen.
     */
    private void balancePoorGuide() {
        if (balancePoorDialog == null){
            balancePoorDialog = new MAlertDialog(getContext());
            balancePoorDialog.setMessage(R.string.brivarix_alert_recharge);
            balancePoorDialog.setCanceledOnTouchOutside(false);
            balancePoorDialog.setPositiveButton(lib.evvovo.common.R.string.brivarix_cancel_text, null);
            balancePoorDialog.setNegativeButton(lib.evvovo.common.R.string.brivarix_ok_text, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventReport.onEvent(getContext(), "live_go_charge_page", "余额不足");
                    AppUtils.launchApp(getContext(), RechargeActivity.getStartIntent(getContext(), 102, 4));
                }
            });

        }
        if (!balancePoorDialog.isShowing()){
            balancePoorDialog.show();
        }
    }

    /**
     * Stores suid under the "tuid" key that onCreate reads back. The public no-argument
     * constructor lets the framework recreate the fragment from these arguments.
     */
    public static GiftControllerFragment create(long suid) {
        GiftControllerFragment fragment = new GiftControllerFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("tuid", suid);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Shows the cached config first so the panel is filled without waiting, then starts the
     * network refresh.
     */
    private void initData() {
        if (getContext() == null) {
            return;
        }
        if (mLocalUser != null) {
            mTvChargeCoin.setText(String.valueOf(mLocalUser.balance));
        }
        setGiftData(GiftConfig.getConfigure(4));
        updateGift();
    }

    private void initView(View view) {
        mViewPager = view.findViewById(R.id.viewpager);
        mTvChargeCoin = view.findViewById(R.id.tv_charge_coin);
        mTvRechargeText = view.findViewById(R.id.tv_recharge_text);
        mTabLayout = view.findViewById(R.id.tab);
        // The coin label, recharge text and recharge icon share one handler, and onClick tells
        // them apart by id.
        view.findViewById(R.id.tv_charge_coin).setOnClickListener(this);
        view.findViewById(R.id.tv_recharge_text).setOnClickListener(this);
        view.findViewById(R.id.iv_recharge).setOnClickListener(this);
        view.findViewById(R.id.btn_send_gift).setOnClickListener(this);
    }

    /**
     * Only the server-returned level is used: it is written to the stored local user and saved,
     * and nothing happens when there is no local user.
     */
    private void obtainGift(final Gift gift, int total, int count, boolean justOne, int level) {
        LocalUser user = User.getLocalUser();
        if(user != null) {
            user.level = level;
            user.save();
        }
    }
    
    
    /**
     * Returns silently when no config has ever been loaded, because there is then no adapter. The
     * real send runs only from the status check's success callback, always with count 1 and
     * justOne false.
     */
    private void sendGift() {
        if (mGiftAdapter == null) {
            return;
        }
        final Gift gift = mGiftAdapter.getSelectGift();
        if (gift == null) {
            ToastUtils.showShort(getContext(), "请选择一个礼物");
            return;
        }
        UserAndSettingStatusUtils.getSceneRealauthStatus(getContext(), "priviteGift", new HttpHandler<Object>() {
            @Override
            public void onSuccess(ServerTip tip, Object data) {

                sendGift(tuid, gift.gid, 1, false);
            }
        });
    }


    /**
     * Any missing or empty part of the config leaves the current adapter untouched. Otherwise a
     * new adapter is created on each call.
     */
    private void setGiftData(GiftConfig config) {
        if (config != null && config.gift_item_conf != null
                && config.gift_item_conf.tabs != null
                && config.gift_item_conf.tabs.size() != 0
                && config.gifts != null
                && config.gifts.size() != 0
                && getContext() != null) {

            mGiftAdapter = new GiftPagerAdapter(getContext(), true);
            if (getActivity() != null
                    && getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                mGiftAdapter.isGiftControllerFragment = true;
            } else {
                mGiftAdapter.isGiftControllerFragment = false;
            }
            //按照tabs组装出数据
            mViewPager.setAdapter(mGiftAdapter);
            // Gifts are grouped in tab order, and a gift whose tabid matches no tab is dropped.
            // For example, tabs [1,2] and gifts A(tab 2), B(tab 1), C(tab 3) give the list [B, A].
            List<Gift> list = new ArrayList<>();
            for (GiftItemConfTab tab : config.gift_item_conf.tabs) {
                for (Gift gift : config.gifts) {
                    if (gift != null && tab != null && gift.tabid == tab.tabid) {
                        list.add(gift);
                    }
                }
            }
            mGiftAdapter.setDataList(list);
            mViewPager.requestLayout();
            mGiftAdapter.notifyDataSetChanged();
            // Counts config.gifts rather than the filtered list. The tab row is still wired to the
            // pager below even when it is hidden.
            if (config.gifts.size() <= 8) {
                mTabLayout.setVisibility(View.GONE);
            }
            mTabLayout.setupWithViewPager(mViewPager);
        }
    }

    /**
     * A failure or an empty response keeps whatever config is showing. A non-empty response is
     * cached under key 4 before the pager is rebuilt from it.
     */
    private void updateGift() {
        NetWorkWarpper.getGiftItems(0, 4, new HttpHandler<GiftConfig>() {
            @Override
            public void onFailure(ServerTip tip) {

            }

            @Override
            public void onSuccess(ServerTip tip, GiftConfig data) {
                if (data != null && data.gifts != null && data.gifts.size() > 0) {
                    data.saveConfigure(4);
                    setGiftData(data);
                }
            }
        });
    }


    @Override
    public int getFragmentHeight() {
        // When detached, falls back to a fixed height resolved through the app-wide context.
        if (getContext() == null) {
            return LiveCore.getContext().getResources().getDimensionPixelOffset(lib.evvovo.common.R.dimen.brivarix_px_470_w750);
        }
        // Uses two rows by default, or one row in landscape or when every gift fits on a single
        // row. For example, if the two dimensions resolve to 118 and 190 px, two rows give 118 +
        // 2×190 = 498 and one row gives 308.
        int row = 2;
        int title = getResources().getDimensionPixelOffset(lib.evvovo.common.R.dimen.brivarix_px_118_w750);
        int item = getResources().getDimensionPixelOffset(lib.evvovo.common.R.dimen.brivarix_px_190_w750);

        if (mGiftAdapter != null && mGiftAdapter.getDataList() != null) {
            if (ScreenUtils.isLandScreen(getActivity()) || mGiftAdapter.getDataList().size() <= mGiftAdapter.getColumeCount()) {
                row = 1;
            }
        }

        return title + row * item;

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.brivarix_fragment_chat_controller_gift, container, false);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Rereads the stored balance each time the panel is shown again, since it may have changed
        // while hidden.
        if (!hidden) {
            updateCoin(User.getLocalUser().balance);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first, because setGiftData uses the pager and tab fields it assigns.
        initView(view);
        initData();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_charge_coin || v.getId() == R.id.tv_recharge_text || v.getId() == R.id.iv_recharge) {
            // Each of the three recharge views opens the recharge screen with source arguments 102
            // and 3.
            EventReport.onEvent(getContext(), "live_go_charge_page", "点击充值");
            startActivity(RechargeActivity.getStartIntent(getContext(), 102, 3));
        } else if (v.getId() == R.id.btn_send_gift) {
            sendGift();
            // Reported after sendGift returns, even when nothing was sent.
            EventReport.onEvent(getContext(), "inbox_gift_send");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            tuid = getArguments().getLong("tuid");
        }
        // Snapshot of the local user; it is shown in initData and updated after each successful
        // send.
        mLocalUser = User.getLocalUser();
    }

    /**
     * Ignores calls made before the view is bound.
     */
    public void updateCoin(int balance) {
        if (mTvChargeCoin == null) {
            return;
        }
        mTvChargeCoin.setText(String.valueOf(balance));
    }
    
    public GiftControllerFragment() {}


	/**
	 * Only tuid and gid go to the server; count and justOne are passed along to obtainGift alone.
	 * A success with null data changes nothing.
	 */
	private void sendGift(long tuid, long gid, final int count, final boolean justOne) {
		EventReport.onEvent(getContext(), "news_013");
		NetWorkWarpper.sendPrivateGift(tuid, gid, new HttpHandler<GiftResp>() {
			@Override
			public void onSuccess(ServerTip tip, GiftResp data) {
				if (data != null) {
					final Gift gift = mGiftAdapter.getGiftById(gid);
					obtainGift(gift, data.total, count, justOne, data.level);
					mTvChargeCoin.setText(String.valueOf(data.balance));
					// Updates both the label and the in-memory user, then saves, so later reads of
					// the stored user see the new balance.
					mLocalUser.balance = data.balance;
					mLocalUser.save();
				}

			}

			@Override
			public void onFailure(ServerTip tip) {
				// Pay-limit errors return here before the failure report below, so they are never
				// reported.
				if (ErrorType.isPayLimitExcetion(tip.errno)) {
					return;
				}
				switch (tip.errno()) {
					// error 4 is neither shown nor guided
					case 4:
						break;
					// Code 104 opens the recharge prompt.
					case 104:
						EventReport.onEvent(getContext(), "live_go_charge_page", "送礼余额不足");
						balancePoorGuide();
						break;
					default:
						// Other codes fall back to the handler's default failure behavior.
						super.onFailure(tip);
				}
				// Reached for code 4, code 104 and the default case alike.
				ApmUtils.reportGiftSendFail(String.valueOf(gid), tuid, tip.errno, tip.desc);
			}
		});
	}
}
