package cn.brivarix.live.activity;

import android.animation.ObjectAnimator;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import cn.brivarix.live.R;
import cn.brivarix.live.bean.Gift;
import cn.brivarix.live.bean.GiftConfig;
import cn.brivarix.live.bean.LivePlayExtras;
import cn.brivarix.live.bean.Message;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.liveroom.OperateMoreItem;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ConnectMic;
import cn.brivarix.live.bean.resp.FirstRechargeFlowerConfig;
import cn.brivarix.live.bean.resp.FirstRechargeResp;
import cn.brivarix.live.bean.resp.GiftPanel;
import cn.brivarix.live.bean.resp.JoinRoomResp;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.database.ChatMessage;
import cn.brivarix.live.database.LiveMessage;
import cn.brivarix.live.manager.JmpManager;
import cn.brivarix.live.module.ktv.fragment.KtvFragment;
import cn.brivarix.live.module.live.base.BaseLiveFragment;
import cn.brivarix.live.module.live.play.LivePlayActivity;
import cn.brivarix.live.module.live.play.PlayContract;
import cn.brivarix.live.module.live.play.PlayPresenter;
import cn.brivarix.live.module.live.play.moreoperation.PlayMoreOperationDialog;
import cn.brivarix.live.module.live.push.pushtogether.message.InvitePushMessage;
import cn.brivarix.live.module.live.widgets.DailyTaskLayer;
import cn.brivarix.live.module.live.widgets.LiveNewbieGiftRedpacketLayer;
import cn.brivarix.live.module.live.widgets.LivePlayOperateLayer;
import cn.brivarix.live.module.live.widgets.LiveRoomRootLayer;
import cn.brivarix.live.module.officialchannel.AudientWithPresideOfficialChannelConfig;
import cn.brivarix.live.module.officialchannel.AudientWithoutPresideOfficialChannelConfig;
import cn.brivarix.live.module.officialchannel.SendGiftChannleInfo;
import cn.brivarix.live.module.party.dialog.seatEmoji.bean.PartySeatEmojiBean;
import cn.brivarix.live.module.party.fragment.PartyFragment;
import cn.brivarix.live.module.viplive.CountDownTimeTaskLayer;
import cn.brivarix.live.stream.OnStreamCallback;
import cn.brivarix.live.ui.GiftTipCardView;
import cn.brivarix.live.ui.OnSendGiftImpl;
import cn.brivarix.live.ui.dialog.AnchorReturnGiftDialog;
import cn.brivarix.live.ui.dialog.FirstOpenFansDialog;
import cn.brivarix.live.ui.dialog.FirstSendFlowerDialog;
import cn.brivarix.live.ui.dialog.FollowAnthorDialog;
import cn.brivarix.live.ui.dialog.SendGiftDialog;
import cn.brivarix.live.ui.widget.LiveGiftSlide;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.SPConfigUtil;
import cn.brivarix.live.util.TaskUtils;
import cn.brivarix.live.util.ViewUtils;
import cn.brivarix.live.util.network.HttpHandler;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.netease.nimlib.sdk.msg.model.NIMMessage;
import java.util.LinkedList;
import java.util.List;

import app.util.ScreenUtils;

public class PlayActivity extends BaseLiveFragment implements PlayContract.IView, OnSendGiftImpl,
		DailyTaskLayer.OnDailyTaskClickListener, CountDownTimeTaskLayer.CountDownListener, OnStreamCallback,
		LivePlayOperateLayer.OnPlayOperateListener {
	protected LivePlayExtras mLivePlayExtras;//播放直播间选项

	protected LiveGiftSlide mLiveGiftSlide;
	private PlayPresenter mPlayPresenter;
	private int room_model;

	private AudientWithoutPresideOfficialChannelConfig mOfficialChannelConfig;

	public JoinRoomResp mJoinRoomResp;
	/** 首次充值 */
	protected FirstRechargeResp mFristRechargeResp;
	private FirstSendFlowerDialog mFirstSendFlowerDialog;
	/** 首开粉丝团 */
	private FirstOpenFansDialog mFirstOpenFansDialog;

	public LivePlayOperateLayer mLivePlayOperateLayer;

	private ObjectAnimator mFloatScreenAnimator;
	private FollowAnthorDialog mFollowDialog;

	//////////////////////////////////////新用户组件-begin/////////////////////////////////////////////

	/** 新用户礼包 */
	private CountDownTimeTaskLayer mVipTimeContainer;

	private GiftTipCardView mGiftTipCardView;
	//////////////////////////////////////新用户组件-end/////////////////////////////////////////////

	private SendGiftDialog mGiftDialog;
	private AudientWithPresideOfficialChannelConfig mAudientWithPresideOfficialChannelConfig;
	private SendGiftChannleInfo mSendGiftChannleInfo;

	private View mIvGuideUpDown;
	private ImageView mChangeLandscape;

	private List<OperateMoreItem> mGameList;
	private List<PartySeatEmojiBean> mGameList2;
	private PlayMoreOperationDialog mMoreOperationDialog;
	private static Handler mDelayLoadingHandler = new Handler();
	private Runnable newUserVegetablePopRunnable;

	static FirstOpenFansDialog accessFirstOpenFansDialog(PlayActivity activity) {
		return activity.mFirstOpenFansDialog;
	}

	static FirstSendFlowerDialog accessFirstSendFlowerDialog(PlayActivity activity) {
		return activity.mFirstSendFlowerDialog;
	}

	static FollowAnthorDialog accessFollowDialog(PlayActivity activity) {
		return activity.mFollowDialog;
	}

	static List accessGameList(PlayActivity activity) {
		return activity.mGameList;
	}

	static List accessGameList2(PlayActivity activity) {
		return activity.mGameList2;
	}

	/**
	 * 拉取礼物配置，按需展示礼物面板
	 */
	private void updateGift(boolean show, int showType) {
		NetWorkWarpper.getGiftItems(mLivePlayExtras.mRoomId, getRoomType(), new HttpHandler<GiftConfig>() {
			@Override
			public void onFailure(ServerTip serverTip) {
				if (show) {
					// On failure the panel is reported as unavailable with type 0, whatever
					// showType was asked for.
					onShowGift(false, 0);
				}
			}

			@Override
			public void onSuccess(ServerTip serverTip, GiftConfig giftConfig) {
				if (giftConfig != null) {
					List<Gift> gifts = giftConfig.gifts;
					if (gifts != null && gifts.size() > 0) {
						// The config is saved only when the gift list is non-empty, keyed by the
						// current room type.
						giftConfig.saveConfigure(getRoomType());
						if (show) {
							onShowGift(true, showType);
						}
						return;
					}
				}
				if (show) {
					onShowGift(false, showType);
				}
			}
		});
	}

	@Subscribe(tags = @Tag("EVENT_ADD_MSG_VIEW"))
	public void addMsgView(Message msgHeadDetailBean) {
		addMsgtoView(msgHeadDetailBean);
	}

	protected void bindGiftSlide(LinkedList<GiftPanel> giftPanels) {
		// When the panel is disabled or the list is null, the slide keeps whatever visibility it
		// already had.
		if (!getLiveRoomConfig().showGiftPanel) {
			return;
		}
		if (null == giftPanels) {
			return;
		}

		LiveGiftSlide slide = getLiveGiftSlide();

		if (slide != null) {
			if (getLiveHeaderLayer().getVisibility() == View.VISIBLE && giftPanels.size() > 0) {
				slide.addGiftPanels(giftPanels);
				slide.setVisibility(View.VISIBLE);
			} else {
				slide.setVisibility(View.INVISIBLE);
			}
		}
		// Clear mode overrides the result above and always hides the slide.
		if (getDynamicPkLiveSeatLayer().getClearEnable()){
			slide.setVisibility(View.INVISIBLE);
		}
	}

	protected LiveGiftSlide getLiveGiftSlide() {
		if (mLiveGiftSlide == null) {
			mLiveGiftSlide = mLiveRootLayer.getLiveGiftSlide();
			// The top margin is applied once, on the first lazy fetch.
			setMarginTop(mLiveGiftSlide, lib.evvovo.common.R.dimen.brivarix_px_158_w750);
		}
		return mLiveGiftSlide;
	}

	@Override
	protected int getLiveType() {
		return isCommerceShow() ? 21 : 1;
	}

	public void doNewIntentOperation(LivePlayExtras extras) {
		// The new extras replace the old ones before the requested operation runs.
		mLivePlayExtras = extras;

		doOperation(mLivePlayExtras.operation);
	}

	protected void enableGaussLoading(boolean enable) {
		// Ktv and Party rooms never show this loading overlay.
		if (this instanceof KtvFragment) {
			return;
		}

		if (this instanceof PartyFragment) {
			return;
		}

		LogUtils.i("LiveRoom.Play", "loading: " + enable);

		// A paused stream never shows the loading overlay. The cover is reloaded from the extras
		// on every call, even when loading is turned off.
		if (mJoinRoomResp != null && mJoinRoomResp.pause == 1) {
			enable = false;
		}
		LiveRoomRootLayer rootLayer = mLiveRoomRootLayer;
		if (rootLayer != null) {
			rootLayer.enableLoading(enable);
			if (mLivePlayExtras != null) {
				mLiveRoomRootLayer.loadCover(mLivePlayExtras.head);
			}
		}

	}

	@Override
	protected boolean canGoOtherRoom() {
		// Leaving the room is blocked while the local user is the one on the connect mic.
		return !(mConnectMic != null && ((mConnectMic.uid) == User.getLocalUser().uid));
	}

	@Override
	protected void bindInvitePushMessage(InvitePushMessage invitePushMessage, boolean isRequest) {
		super.bindInvitePushMessage(invitePushMessage, isRequest);
	}

	@Override
	protected void bindNewInvitePushMessage(InvitePushMessage invitePushMessage, boolean isRequest) {
		super.bindNewInvitePushMessage(invitePushMessage, isRequest);
	}


	@Override
	protected void closeConnectMic(ConnectMic connectMic) {
		super.closeConnectMic(connectMic);
		enableRoomLoop(true);
		if (connectMic != null) {
			ViewUtils.showOrGoneView(getDailyTaskLayer(), true);
			if (User.isLocal(connectMic.uid)) {
				// This assumes mJoinRoomResp and its anchor are already loaded whenever the local
				// user was on the mic.
				String nickname = (mJoinRoomResp.anchor.nickname);
				String anchorClose = ResUtils.getStringRes(R.string.brivarix_close_connect_mic_msg, nickname);
				addMsgtoView(anchorClose);
			}

			if (mLiveMixStream != null) {
				mLiveMixStream.stopSecondStream();
				// The pause and resume pair follows stopping the second stream, so single-stream
				// playback starts again.
				this.onLivePause();
				this.onLiveResume();
			}
			// The connect-mic state is reset only when a non-null connectMic was passed; a null
			// argument leaves mConnectMic and mRequestConnMicId as they were.
			mConnectMic = null;
			mRequestConnMicId = -1;
		}

	}

	@Subscribe(tags = {@Tag("EVENT_LIVEROOM_TASK_REMIND")})
	public void changeTaskRemind(Object value) {
		boolean flag = (boolean) value;
		// The task dot on the dialog updates only while it is showing; the stored day-task dot and
		// the more button update only when the operate layer exists.
		if (mMoreOperationDialog != null && mMoreOperationDialog.isShowing() && value instanceof Boolean) {
			mMoreOperationDialog.showTaskPoint(flag);
		}
		if (mLivePlayOperateLayer != null) {
			TaskUtils.setDayTaskDot(flag);
			mLivePlayOperateLayer.updateMoreBtnUI();
		}
	}

	protected DailyTaskLayer getDailyTaskLayer() {
		return null;
	}

	@Override
	protected void destroyLiveTogether() {
		super.destroyLiveTogether();
	}

	//////////////////////////////////////新用户代码-begin/////////////////////////////////////////////

	protected void checkIfFirstRecharge() {
		NetWorkWarpper.getUserRechargeInfo(User.getLocalUid(), new HttpHandler<FirstRechargeResp>() {
			@Override
			public void onSuccess(ServerTip serverTip, FirstRechargeResp firstRechargeResp) {
				showFirstRechargeInfo(firstRechargeResp);
			}
		});
	}

	@Subscribe(tags = {@Tag("EVENT_FRIST_RECHARGE_INFO")})
	public void getFristRechargeInfo(Object value) {
		if (value instanceof FirstRechargeResp) {
			mFristRechargeResp = (FirstRechargeResp) value;
			showFirstRechargeInfo(mFristRechargeResp);
		}
	}

	/**
	 * 新用户红包
	 */
	private void updateNewbieGiftRedpacket(FirstRechargeFlowerConfig.SecondWindowsBean secondWindowsBean) {
		if (getLiveRootLayer() != null) {
			final LiveNewbieGiftRedpacketLayer p = getRoomNewbieGiftRedPacketLayer();
			if (p != null) {
				p.setOnVisibleCallback(new LiveNewbieGiftRedpacketLayer.OnVisibleCallback() {
					@Override
					public void onVisibleCallback(int visible) {
					}
				});
				p.setOnCountTimeListener(new LiveNewbieGiftRedpacketLayer.onCountTimeListener() {
					@Override
					public void onFinish(LiveNewbieGiftRedpacketLayer layer) {
						layer.setVisibility(View.GONE);
						// The return-gift dialog appears only when both the second-window config
						// and the join response exist; the layer is hidden either way.
						if (secondWindowsBean != null && mJoinRoomResp != null) {
							AnchorReturnGiftDialog.startShow(mContext, mJoinRoomResp.anchor.head,
									mJoinRoomResp.anchor.nickname, secondWindowsBean.text, new AnchorReturnGiftDialog.OperateListener() {
										@Override
										public void onClose() {
											displayOperateGuide(PlayActivity.this);
										}

										@Override
										public void onOpen() {
											EventReport.onEvent(mContext, "Paid_guide_2");
											displayOperateGuide(PlayActivity.this);
											// The jump is made only for a non-empty url; the
											// operate guide is shown on both open and close.
											if (!TextUtils.isEmpty(secondWindowsBean.url)) {
												JmpManager.dispatchEvent(mContext, Uri.parse(secondWindowsBean.url));
											}
										}
									});
						}
					}
				});
				p.setVisibility(View.VISIBLE);
				p.runTimer(90L);
				EventReport.onEvent(mContext, "Paid_guide_1");
			}

		}
	}

	public CountDownTimeTaskLayer getCountDownTimeContainer() {
		if (mVipTimeContainer == null) {
			// A ViewStub inflates only once, so the inflated layer is cached and every later call
			// reuses it.
			ViewStub stub = (ViewStub) mLiveRootLayer.findViewById(R.id.live_vip_free_time_stub);
			mVipTimeContainer = (CountDownTimeTaskLayer) stub.inflate();
			mVipTimeContainer.setVisibility(View.VISIBLE);
			mVipTimeContainer.setOnCountDownListener(this);
		}
		return mVipTimeContainer;
	}

	//////////////////////////////////////新用户代码-end/////////////////////////////////////////////

	protected KtvPlayerCallback getKtvPlayerCallback() {
		return null;
	}

	protected SendGiftChannleInfo getKtvSendInfo() {
		return null;
	}

	protected long getKtvUid() {
		return 0L;
	}

	/**
	 * 私信中的单人公告（subtype 1102）加入消息列表
	 */
	@Subscribe(tags = {@Tag("EVENT_P2P_MSG_CHAT")}, thread = EventThread.MAIN_THREAD)
	public void getMessage(LiveMessage liveMessage) {
		try {
			if (liveMessage != null && liveMessage instanceof ChatMessage) {
				ChatMessage chatMessage = (ChatMessage) liveMessage;
				NIMMessage nimMessage = chatMessage.message;
				if (nimMessage != null && nimMessage.getRemoteExtension() != null) {
					// Any failure while reading the extension, such as a missing or non-Integer
					// subtype, is caught by the surrounding try and only printed.
					Integer subType = (Integer) chatMessage.message.getRemoteExtension().get("subtype");
					if (1102 == subType.intValue()) {
						Message sysMessage = Message.getSysMessage((String) chatMessage.message.getRemoteExtension().get("msg"));
						sysMessage.subType = subType;
						LogUtils.d("LiveRoom.Play", "\u5355\u4eba\u516c\u544a:" + sysMessage);
						mMsgAdapter.addData(sysMessage);
						// The whole list is refreshed after each added announcement.
						mMsgAdapter.notifyDataSetChanged();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public User getAnchorInfo() {
		return mJoinRoomResp.anchor;
	}


	@Override
	protected int getMsgListHeight() {
		// In a landscape activity the width stands in for the height, so the list keeps the same
		// share of the long screen side.
		int screenSize = activityIsLandScreen() ? ScreenUtils.getScreenWidth() : ScreenUtils.getScreenHeight();

		boolean pushTogether = isPushTogether();
		LogUtils.e("LiveRoom.Play", "pushTogether: " + pushTogether);
		// Each part is truncated to int on its own. For example, a 1920 px portrait height without
		// push-together gives 518, plus the 40px dimen; the 290px dimen is a floor, and the
		// operate layer's fixed height is then taken off.
		int rateHeight = (int) (screenSize * (pushTogether ? 0.21d : 0.27d)) + (int) (ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_40_w750));
		int minHeight = ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_290_w750);
		int height = rateHeight > minHeight ? rateHeight : minHeight;
		if (mLivePlayOperateLayer != null) {
			height -= mLivePlayOperateLayer.getFixedHeight();
		}
		LogUtils.e("LiveRoom.Play", String.format("rateHeight: %d minHeight: %d  height: %d", rateHeight, minHeight, height));
		return height;
	}


	@Override
	protected int getRoomType() {
		if (mLivePlayExtras != null) {
			return mLivePlayExtras.getRoomType();
		} else {
			return 0;
		}
	}


	@Override
	public String getOnShowAnchorNick() {
		return mSendGiftChannleInfo != null ? mSendGiftChannleInfo.getNick() : null;
	}

	public AudientWithoutPresideOfficialChannelConfig getAudientWithoutPresideOfficialChannelConfig() {
		if (mOfficialChannelConfig == null) {
			mOfficialChannelConfig = new AudientWithoutPresideOfficialChannelConfig();
		}
		return mOfficialChannelConfig;
	}

	public AudientWithPresideOfficialChannelConfig getAudientWithPresideOfficialChannelConfig() {
		if (mAudientWithPresideOfficialChannelConfig == null) {
			// Returns null until the anchor is known; a later call tries again. mJoinRoomResp
			// itself must already be set.
			if (mJoinRoomResp.anchor != null) {
				mAudientWithPresideOfficialChannelConfig = new AudientWithPresideOfficialChannelConfig(getChildFragmentManager(),
						R.id.fl_offcical_channel_container, mLivePlayExtras.mRoomId, mJoinRoomResp.anchor.uid);
			}
		}
		return mAudientWithPresideOfficialChannelConfig;
	}

	public PlayPresenter getPlayPresenter() {
		if (mPlayPresenter == null) {
			mPlayPresenter = new PlayPresenter();
			// The room id and type are bound only when the presenter is first created. Extras
			// replaced later by doNewIntentOperation do not reach it.
			if (mLivePlayExtras != null) {
				mPlayPresenter.bindRoomId(mLivePlayExtras.mRoomId);
				if (mContext instanceof LivePlayActivity){
					LivePlayActivity livePlayActivity = (LivePlayActivity) mContext;
					// The room type is bound only when the host is a LivePlayActivity.
					mPlayPresenter.bindRoomType(mLivePlayExtras.inType,livePlayActivity.getInCategory());

				}

			}
			mPlayPresenter.attachView(this);
		}

		return mPlayPresenter;
	}

	protected Role getRole() {
		return Role.NORMAL_ROLE;
	}

	public boolean guideShowUpDown() {
		if (mContext != null && mContext instanceof LivePlayActivity) {
			if (mLivePlayExtras.inType == 14) {
				return false;
			}
		}

		if (mIvGuideUpDown != null) {
			// A second call while the guide is showing hides it and returns false.
			hideGuideUpDown();
			return false;
		} else {
			String shown = SPConfigUtil.load("SP_LIVEROOM_UP_DOWN_GUIDE");
			// An empty preference means the guide has not been seen; this method never writes it.
			// True is returned even when the stub is not found.
			if (TextUtils.isEmpty(shown)) {

				ViewStub vs = (ViewStub) findViewById(R.id.up_down_guide);
				if (vs != null) {
					mIvGuideUpDown = vs.inflate();
					mIvGuideUpDown.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							dismissGuideUpDown(PlayActivity.this);
							return false;
						}
					});
				}
				return true;
			}
		}
		return false;
	}

	@Override
	public int getRoomModel() {
		return room_model;
	}

	@Override
	public boolean hasVoiceToTextFunc() {
		return true;
	}




	@Override
	protected void changeEmojiHigh(boolean emojiHigh) {
		super.changeEmojiHigh(emojiHigh);
		ViewUtils.showOrGoneView(mLiveGiftSlide, !emojiHigh);
		// The landscape toggle shows only when the emoji panel is low, the device qualifies and
		// the activity is not already landscape.
		ViewUtils.showOrGoneView(mChangeLandscape, !emojiHigh && inLandScreenOrOtherDevice() && !activityIsLandScreen());
		ViewUtils.showOrGoneView(mGiftTipCardView, !emojiHigh);
	}

	@Override
	protected void hideEmojiViews(boolean curEmoji) {
		super.hideEmojiViews(curEmoji);
		// When the gift dialog hid itself for text input, closing the emoji views restores it and
		// hides the operate bar.
		if (mGiftDialog != null && mGiftDialog.getHideState()) {
			mGiftDialog.hideInputState(false);
			hideOperate(true);
		}
	}

	@Subscribe(tags = {@Tag("EVENT_LIVE_ROOM_GIFT_DIALOG_DISMISS")}, thread = EventThread.MAIN_THREAD)
	public void giftDialogDismiss(Object object) {
		if (mGiftDialog != null && mGiftDialog.isShowing()) {
			mGiftDialog.dismiss();
		}
	}

	@Subscribe(tags = {@Tag("EVENT_CANCEL_NEWUSER_VEGETABLE_GUIDE")}, thread = EventThread.MAIN_THREAD)
	public void cancelNewUserVegetableGuide(Object object) {
		if (this.newUserVegetablePopRunnable != null) {
			// Only this instance's pending pop is removed, although the handler is static and
			// shared by all instances.
			mDelayLoadingHandler.removeCallbacks(this.newUserVegetablePopRunnable);
		}
	}


	public void cancelWelAnimator() {
		if (mFloatScreenAnimator != null) {
			// Listeners are removed before cancel() so the cancel and end callbacks do not run;
			// the field is then cleared so a later call does nothing.
			mFloatScreenAnimator.removeAllListeners();
			mFloatScreenAnimator.cancel();
			mFloatScreenAnimator = null;

		}

	}

}
