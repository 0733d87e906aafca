/*
 * Drives the overlay on the small co-host video window. It shows a preview card with a blurred
 * background, an avatar and a nickname while a connection starts, then a nickname and follow bar
 * once it completes, and it hides everything on close. Views are looked up in onFinishInflate, so
 * the binding methods must not be called before inflation finishes. mConnMikeUid is set by
 * connectMikeStart or updateSwapScreen, and it is the uid that click callbacks report and that
 * RxBus follow events are matched against. The layer listens on RxBus only while attached to a
 * window.
 */
package cn.brivarix.live.module.live.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.LivePlayFollows;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ConnectMic;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.bean.resp.base.FollowStatusResp;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.ViewUtils;
import cn.brivarix.live.util.network.HttpHandler;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;

public class ConnMikeVideoSmallLayer extends RelativeLayout implements ConnMikeSmallLayer {

	private static final String TAG = "ConnMikeSmallLayer";

	/**
	 * Tracks whether this view is registered on RxBus, so that repeated attach and detach calls
	 * register and unregister it only once each.
	 */
	private boolean initRxBus;

	private ImageView   mIvConnectMicBlurBg;
	private ImageView   mIvConnectMicAvatar;
	private ImageView   mIvConnectMicClose;

	private TextView    mTvConnectMicPreviewName;
	private TextView    mTvConnectMicName;
	private TextView    mTvNotify;

	private Button      mBtnConnectMicFollow;

	private View        mConnectMicPreviewLayer;
	private View        mNicknameFollowLayer;
	private View        mSwitchVideo;

	/**
	 * Uid of the user now in the small window. It stays 0 until connectMikeStart or
	 * updateSwapScreen sets it, and bindFollowState does not change it.
	 */
	private long        mConnMikeUid;
	private OnConnectMikeListener mOnConnMikeClickListener;
	/**
	 * Read by connectMikeStart to decide whether the close icon shows, so bindLiveType has to be
	 * called before it to take effect.
	 */
	private int         mLiveType;

	public ConnMikeVideoSmallLayer(Context context){
		super(context);
	}

	public ConnMikeVideoSmallLayer(Context context, AttributeSet attrs){
		super(context, attrs);
	}

	public ConnMikeVideoSmallLayer(Context context, AttributeSet attrs, int defStyleAttr){
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Each handler reads mConnMikeUid when it is clicked, not when it is registered, so it always
	 * reports the uid bound most recently.
	 */
	private void initListeners(){
		mIvConnectMicClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mOnConnMikeClickListener != null){
					mOnConnMikeClickListener.onClickCloseConnMike();
				}
			}
		});

		mTvConnectMicName.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mOnConnMikeClickListener != null){
					mOnConnMikeClickListener.onClickConnMikeNickName(mConnMikeUid);
				}
			}
		});

		mBtnConnectMicFollow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mOnConnMikeClickListener != null){
					mOnConnMikeClickListener.onClickConnMikeFollow(mConnMikeUid, mBtnConnectMicFollow);
				}
			}
		});
	}

	/**
	 * mSwitchVideo is only looked up here, so it stays null until the first connectMikeComplete
	 * with non-null info. A later call replaces the click listener instead of adding a second one.
	 */
	private void initSwitchConnMikeScreen(){
		mSwitchVideo = findViewById(R.id.connect_mic_click_view);
		ViewUtils.showOrGoneView(mSwitchVideo, true);
		mSwitchVideo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mOnConnMikeClickListener != null){
					mOnConnMikeClickListener.onClickConnectMikeSwitchScreen();
				}
			}
		});
	}

	private void initViews(){
		mIvConnectMicClose      = (ImageView)findViewById(R.id.iv_connect_mic_close);
		mTvNotify               = (TextView)findViewById(R.id.connect_mike_tv_notify);
		mNicknameFollowLayer    = findViewById(R.id.linear_mic_screen_layout);
		mTvConnectMicName       = (TextView)findViewById(R.id.tv_mic_screen_name);
		mTvConnectMicPreviewName= (TextView)findViewById(R.id.tv_connect_mic_preview_name);
		mConnectMicPreviewLayer = findViewById(R.id.connect_mic_preview_layout);
		mBtnConnectMicFollow    = (Button)findViewById(R.id.btn_mic_screen_follow);
		mIvConnectMicBlurBg     = (ImageView)findViewById(R.id.iv_connect_mic_blur_bg);
		mIvConnectMicAvatar     = (ImageView)findViewById(R.id.iv_connect_mic_avatar);
	}

	@Override
	public void bindFollowState(ConnectMic connectMic, final FollowStatusResp follow) {
		/******* 数据绑定******/
		if(connectMic != null && follow != null){
			long uid = connectMic.uid;
			/* 是自己 */
			if(User.isLocal(uid)){
				mTvConnectMicName.setText(null);
				ViewUtils.showOrGoneView(mTvConnectMicName, false);
				ViewUtils.showOrGoneView(mBtnConnectMicFollow, false);
			}
			else{
				mTvConnectMicName.setText(follow.nick);
				ViewUtils.showOrGoneView(mNicknameFollowLayer, true);
				ViewUtils.showOrGoneView(mTvConnectMicName, true);

				// The follow button shows only when follow.status is false, that is, when the user
				// is not followed yet.
				ViewUtils.showOrGoneView(mBtnConnectMicFollow, !follow.status);
			}
		}
	}

	@Override
	public void bindLiveType(int typeLive) {
		mLiveType = typeLive;
	}

	@Override
	public void closeConnectMike() {
		mTvConnectMicPreviewName.setText(null);
		mTvConnectMicName.setText(null);
		ViewUtils.showOrGoneView(mNicknameFollowLayer, false);
		ViewUtils.showOrGoneView(mBtnConnectMicFollow, false);
		ViewUtils.showOrGoneView(mConnectMicPreviewLayer, false);
		// Hides the switch view as well, which connectMikeComplete made visible. The close icon
		// and the pause notice are not touched here.
		ViewUtils.showOrGoneView(mSwitchVideo, false);
	}

	@Override
	public void connectMikeComplete(ConnectMic info) {
		if(info != null){
			// Swaps the preview card for the live state: the switch view appears and the preview
			// layer is hidden. The nickname bar shows only for a remote user, and the follow
			// button keeps its current visibility.
			initSwitchConnMikeScreen();
			ViewUtils.showOrGoneView(mConnectMicPreviewLayer, false);
			boolean connMikeVisiable = User.isLocal(info.uid);
			ViewUtils.showOrGoneView(mNicknameFollowLayer, !connMikeVisiable);
			ViewUtils.showOrGoneView(mTvConnectMicName, !connMikeVisiable);
		}
		else{
			LogUtils.e(TAG, "connect mike is null");
		}
	}

	@Override
	public void connectMikeStart(final ConnectMic info) {
		if(info != null){
			mConnMikeUid = info.uid;
			ViewUtils.showOrGoneView(mConnectMicPreviewLayer, true);
			mTvConnectMicPreviewName.setText(info.nick);
			boolean visiable = User.isLocal(info.uid);
			ViewUtils.showOrGoneView(mNicknameFollowLayer, false);
			mTvConnectMicName.setText(info.nick);
			// The close icon shows when the local user is the one connecting, or when the live
			// type bound earlier is 0. For example, a remote user with mLiveType 1 gets no close
			// icon.
			ViewUtils.showOrGoneView(mIvConnectMicClose, visiable || mLiveType == 0);
			//头像
			if (!TextUtils.isEmpty(info.head)) {
				// These are dimension resource ids, not pixel values, and they are passed to
				// ImageLoader as they are.
				int sizeBlur = lib.evvovo.common.R.dimen.brivarix_px_80_w750;
				int sizeAvatar = lib.evvovo.common.R.dimen.brivarix_px_140_w750;
				ImageLoader.get().loadBlurImage(mIvConnectMicBlurBg, info.head, sizeBlur, sizeAvatar);
				ImageLoader.get().loadAvatar(mIvConnectMicAvatar, info.head, sizeAvatar, sizeAvatar);
			} else {
				NetWorkWarpper.getUserInfoPage(mConnMikeUid, new HttpHandler<User>() {
					@Override
					public void onSuccess(ServerTip tip, User data) {
						if (data == null) return;
						int sizeBlur = lib.evvovo.common.R.dimen.brivarix_px_80_w750;
						int sizeAvatar = lib.evvovo.common.R.dimen.brivarix_px_140_w750;
						ImageLoader.get().loadBlurImage(mIvConnectMicBlurBg, data.head, sizeBlur, sizeAvatar);
						ImageLoader.get().loadAvatar(mIvConnectMicAvatar, data.head, sizeAvatar, sizeAvatar);
					}
				});
			}
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if(!initRxBus){
			initRxBus = true;
			RxBus.get().register(this);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if(initRxBus){
			initRxBus = false;
			RxBus.get().unregister(this);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
		initListeners();
	}

	@Subscribe
	public void onFollowChange(LivePlayFollows follows){
		// Ignores follow events for any user but the one shown. For example, if uid 42 is shown
		// and an event for uid 42 arrives with hasFollow true, the follow button is hidden.
		if(mConnMikeUid == follows.uid){
			boolean show = !follows.hasFollow;
			ViewUtils.showOrGoneView(mBtnConnectMicFollow, show);
		}
	}

	@Override
	public void onPauseConnMike() {
		ViewUtils.showOrGoneView(mTvNotify, true);
	}

	@Override
	public void onResumeConnMike() {
		ViewUtils.showOrGoneView(mTvNotify, false);
	}

	@Override
	public void setOnConnectMikeListener(OnConnectMikeListener onConnectMikeListener) {
		mOnConnMikeClickListener = onConnectMikeListener;
	}

	/**
	 * Used when the two video windows swap places. It rebinds the uid and the nickname bar for
	 * whoever now fills the small window, and it hides the whole bar when that user is the local
	 * user.
	 */
	public void updateSwapScreen(long uid, String nickName, boolean hasFllow){
		this.mConnMikeUid = uid;
		boolean isMine = User.isLocal(uid);
		if(isMine){
			ViewUtils.showOrGoneView(mTvConnectMicName,     false);
			ViewUtils.showOrGoneView(mBtnConnectMicFollow,  false);
			ViewUtils.showOrGoneView(mNicknameFollowLayer,  false);
			return;
		}
		else {
			mTvConnectMicName.setText(nickName);
			ViewUtils.showOrGoneView(mTvConnectMicName,     true);
			ViewUtils.showOrGoneView(mBtnConnectMicFollow,  !hasFllow);
			ViewUtils.showOrGoneView(mNicknameFollowLayer,  true);
		}
	}
}
