/*
 * Runs the share flow for the live app. getShareInfo posts "get_share_info", fills the IM routing
 * fields of the returned ShareInfo and calls share. share records the target uid, share type and
 * origin, then hands off to the static OnShareListener. Results come back either through
 * onActivityResult, routed by mNowShareType, or through the static onShareResult. On success
 * either path runs invokeAfterShare, which posts an RxBus event for red-pack origins or reports
 * the share to the server, and then reportEvent. The room id, share uid and listener are static,
 * so every instance shares them, and setOnShareListener must be called before share can proceed.
 */
package cn.brivarix.live.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;

import cn.brivarix.live.api.OnShareListener;
import cn.brivarix.live.bean.ShareInfo;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.module.base.CommonObserver;
import cn.brivarix.live.sdk.core.LiveCore;
import cn.brivarix.live.ui.dialog.LoadingDialog;
import cn.brivarix.live.util.share.OnShareResultListener;

import com.alibaba.fastjson2.JSONObject;
import com.hwangjr.rxbus.RxBus;

import lib.evvovo.common.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import app.network.HttpApi;
import app.network.RequestParams2;

/**
 * 分享功能管理类
 */
public class LiveShare {
	/**
	 * Static handler shared by all instances: share() refuses to run without it, and it also
	 * receives activity results for share types 0 and 3.
	 */
	private static OnShareListener onShareListener;

	public static final String CONTANT_SHARE = "CONTANT_SHARE";
	/**
	 * Origin value that makes invokeAfterShare post a party red-pack event instead of reporting
	 * the share to the server.
	 */
	public static final String PARTY_SHARE_REDPACK = "PARTY_SHARE_REDPACK";

	/**
	 * 32 << 10 equals 32768.
	 */
	public static final int THUMB_LIMIT = 32 << 10;
	/**
	 * 0x3e7 is 999; onActivityResult only treats a result as a share-type-2 result when its
	 * request code matches this.
	 */
	public static final int SHARE_SINA_REQUEST_CODE = 0x3e7;

	/**
	 * Static room id, sent as "rid" in the post-share report; set through setCuurentRoomId.
	 */
	private static long cuurentRoomId;
	/**
	 * Static target uid, recorded by share() and sent as "tuid" in the post-share report.
	 */
	private static long shareUid;
	/**
	 * Share type of the last share() call, -1 before any; onActivityResult uses it to choose how
	 * to route a result.
	 */
	private int mNowShareType = -1;
	/**
	 * Origin tag, "" by default; share() saves it under SP_SHARE_FROM and the default completion
	 * callback reads it directly.
	 */
	private String shareFrom = "";

	private Activity mContext;
	private OnShareResultListener onShareResultListener;

	private ProgressDialog mProgressDialog;

	public LiveShare(Activity context) {
		mContext = context;
		initShare(context);
	}

	/**
	 * Maps an origin tag to the "position" value sent with the share report: "center" gives 1,
	 * "screen" gives 0, and null, empty or unknown tags give 2.
	 */
	public static int getCurrentSharePostion(String shareFrom) {
		if (StringUtils.isEmpty(shareFrom)) {
			return 2;
		}
		if (shareFrom.equals("liveroom") || shareFrom.equals("screen")
				|| shareFrom.equals("anchorbefore")
				|| shareFrom.equals("sharepacket")) {
			return 0;
		} else if (shareFrom.equals("center") || shareFrom.equals("post")) {
			return 1;
		} else {
			return 2;
		}
	}

	public static long getCuurentRoomId() {
		return cuurentRoomId;
	}

	private void initShare(Activity context) {
		mContext = context;
		setDefaultShareCallback();
	}

	/**
	 * Two red-pack origins only post an RxBus event carrying the share type and skip the server
	 * call; every other origin posts "share" with room, target, type and position.
	 */
	private static void invokeAfterShare(final int type, final String shareFrom) {
		if (TextUtils.equals("ktv_share_redpack", shareFrom)) {
			RxBus.get().post("EVENT_KTV_REDPACK_BEFORE_SHARE", type);
			return;
		}
		if (TextUtils.equals(PARTY_SHARE_REDPACK, shareFrom)) {
			RxBus.get().post("EVENT_PARTY_REDPACK_BEFORE_SHARE",
					type);
			return;
		}
		RequestParams2 params = new RequestParams2();
		params.add("rid", getCuurentRoomId());
		params.add("tuid", shareUid);
		params.add("type", type);
		params.add("position", getCurrentSharePostion(shareFrom));
		HttpApi.doPost("share", params, String.class)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(new CommonObserver<String>() {

					@Override
					public void onNext(String data) {
						try {
							JSONObject jsonObj = JSONObject.parseObject(data);
							// getInteger returns null when "incr" is absent, and unboxing it then
							// throws; that, like malformed JSON, ends in the catch and only prints
							// the trace.
							int incr = jsonObj.getInteger("incr");
							if (incr > 0) {
								ToastUtils.showLong("您分享获得" + incr + "经验");
							} else {
								String msg = jsonObj.getString("msg");
								if (!StringUtils.isEmpty(msg)) {
									ToastUtils.showLong(msg);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					// Network failures of the report are ignored without any user message.
					@Override
					public void onError(Throwable e) {
					}
				});
	}

	/**
	 * Static result entry for callers without an instance; it reads the origin back from
	 * SP_SHARE_FROM, which share() stored.
	 */
	public static void onShareResult(int result, int type, Object error) {
		if (result == ErrorCode.ERR_OK) {
			String sharefrom = SPConfigUtil.load("SP_SHARE_FROM");
			invokeAfterShare(type, sharefrom);
			reportEvent(type);
		} else if (result == ErrorCode.ERR_CANCEL) {
			// Clearing the pending event on cancel or failure keeps a later successful share from
			// reporting it.
			SPConfigUtil.save("SP_SHARE_FROM_EVENT", "");
			ToastUtils.showShort("取消分享");
		} else if (result == ErrorCode.ERR_FAIL) {
			SPConfigUtil.save("SP_SHARE_FROM_EVENT", "");
			if (error == null) {
				ToastUtils.showShort("分享失败");
			} else if (error instanceof String) {
				// A String error message is only shown for share type 0; other types fail
				// silently, and non-String errors are ignored.
				if (type == 0) {
					String errmsg = (String) error;
					if (StringUtils.isNotEmpty(errmsg)) {
						ToastUtils.showShort(errmsg);
					}
				}
			}
		}
	}

	/**
	 * Types 0 to 4 map to one platform success event each; any other type reports none. The
	 * SP_SHARE_FROM_EVENT value is one-shot: it is reported once, then cleared.
	 */
	private static void reportEvent(int type) {
		String sharefrom = SPConfigUtil.load("SP_SHARE_FROM");
		String sharefrom_event = SPConfigUtil
				.load("SP_SHARE_FROM_EVENT");
		String myEvent = "";
		switch (type) {
		case 0:
			myEvent = "share_qq_success";
			break;
		case 1:
			myEvent = "share_wechat_success";
			break;
		case 2:
			myEvent = "share_sina_success";
			break;
		case 3:
			myEvent = "share_qzone_success";
			break;
		case 4:
			myEvent = "share_friends_success";
			break;
		default:
			break;
		}
		if (!TextUtils.isEmpty(myEvent)) {
			EventReport.onEvent(LiveCore.getContext(), myEvent);
		}
		if (!TextUtils.isEmpty(sharefrom_event)) {
			EventReport.onEvent(LiveCore.getContext(), sharefrom_event);
			SPConfigUtil.save("SP_SHARE_FROM_EVENT", "");
		}
		if (TextUtils.equals(sharefrom, "sharepacket")) {
			EventReport.onEvent(LiveCore.getContext(),
					"lucky_packet_timingicon_share_success");
		}
	}

	/**
	 * 设置当前直播间id
	 */
	public static void setCuurentRoomId(long cuurentRoomId) {
		LiveShare.cuurentRoomId = cuurentRoomId;
	}

	public static void setOnShareListener(OnShareListener onShareListener) {
		LiveShare.onShareListener = onShareListener;
	}

	/**
	 * Replaces the current dialog with a new one. It is shown only while the activity is not finishing.
	 */
	private void showProgressDialog() {
		if (mContext != null) {
			dismissProgressDialog();
			mProgressDialog = new LoadingDialog.Builder(mContext,
					R.style.brivarix_loading_pb_big).setMessage("")
					.setCancelable(true).build();
			if (!mProgressDialog.isShowing() && !mContext.isFinishing()) {
				mProgressDialog.show();
			}
		}
	}

	/**
	 * The activity result code is read as an ErrorCode value and routed to the instance callbacks
	 * as share type 2; values other than 0, 1 and 2 are ignored.
	 */
	private void wbShareResult(int errorCode) {
		switch (errorCode) {
		case ErrorCode.ERR_OK:
			onShareComplete(2, mContext);
			break;
		case ErrorCode.ERR_CANCEL:
			onShareCancel(2);
			break;
		case ErrorCode.ERR_FAIL:
			onShareError(2, "微博分享失败");
			break;
		}
	}

	@SuppressLint("CheckResult")
	public void getShareInfo(final int type, final int from, final long tuid) {
		// Type 5 returns at once without any request.
		if (type == 5) {
			return;
		}
		RequestParams2 params = new RequestParams2();
		params.add("type", type);
		params.add("from", from);
		params.add("tuid", tuid);
		HttpApi.doPost("get_share_info", params, ShareInfo.class)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(new CommonObserver<ShareInfo>() {

					@Override
					public void onNext(ShareInfo info) {
						info.imRoomUid = tuid;
						// Origin 3 routes by target uid (imType 3), origin 5 uses the room id with
						// imType 2, and 0, 1 and any other origin use the room id with imType 1;
						// e.g. from=3 and tuid=42 give imType 3 and imId 42.
						switch (from) {
						case 0:
						case 1:
							info.imType = 1;
							info.imId = info.rid;
							break;
						case 3:
							info.imType = 3;
							info.imId = tuid;
							break;
						case 5:
							info.imType = 2;
							info.imId = info.rid;
							break;
						default:
							info.imType = 1;
							info.imId = info.rid;
						}
						share(type, info, tuid);
					}

					@Override
					protected void onStart() {
						// The dialog is shown on subscription and dismissed on completion or
						// error, so it closes on every outcome.
						showProgressDialog();
					}

					@Override
					public void onComplete() {
						dismissProgressDialog();
					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);
						dismissProgressDialog();
					}

				});
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Types 0 and 3 forward the raw result to the static listener. Type 2 only reacts to
		// request code 999. A type of -1 or any other value drops the result.
		switch (mNowShareType) {
		case 0:
		case 3:
			if (onShareListener != null) {
				onShareListener
						.onShareResult(requestCode, resultCode, data);
			}
			break;
		case 2:
			if (requestCode == SHARE_SINA_REQUEST_CODE) {
				wbShareResult(resultCode);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The three forwarders pass to the current result listener and do nothing when it is null.
	 */
	public void onShareCancel(int type) {
		if (onShareResultListener != null) {
			onShareResultListener.onShareCancel(type);
		}
	}

	public void onShareComplete(int type, Object result) {
		if (onShareResultListener != null) {
			onShareResultListener.onShareComplete(type, result);
		}
	}

	public void onShareError(int type, Object error) {
		if (onShareResultListener != null) {
			onShareResultListener.onShareError(type, error);
		}
	}

	/**
	 * Installed by the constructor; setOnShareResultListener replaces it.
	 */
	public void setDefaultShareCallback() {
		onShareResultListener = new OnShareResultListener() {

			@Override
			public void onShareError(int type, Object error) {
				// Clears the pending origin event so a failed share is never reported as its
				// source.
				SPConfigUtil.save("SP_SHARE_FROM_EVENT", "");
				if (error == null) {
					ToastUtils.showShort("分享失败");
				} else if (error instanceof String) {
					String errmsg = (String) error;
					if (StringUtils.isNotEmpty(errmsg)) {
						ToastUtils.showShort(errmsg);
					}
				}
			}

			@Override
			public void onShareComplete(int type, Object result) {
				// Uses the instance's shareFrom rather than the saved preference.
				invokeAfterShare(type, shareFrom);
				reportEvent(type);
			}

			@Override
			public void onShareCancel(int type) {
				String s = "取消分享";
				ToastUtils.showShort(s);
			}
		};
	}

	public void setOnShareResultListener(
			OnShareResultListener onShareResultListener) {
		this.onShareResultListener = onShareResultListener;
	}

	public void setShareFrom(String shareFrom) {
		this.shareFrom = shareFrom;
	}

	/**
	 * The type, uid and origin are recorded before the hand-off so that the result handlers, which
	 * may run later, can see them.
	 */
	public void share(int type, ShareInfo info, long shareUid) {
		if (info == null) {
			ToastUtils.showShort(mContext, "分享数据异常...");
			return;
		}
		if (onShareListener == null) {
			ToastUtils.showShort(lib.evvovo.share.R.string.brivarix_share_unfind);
			return;
		}
		LiveShare.shareUid = shareUid;
		this.mNowShareType = type;
		SPConfigUtil.save("SP_SHARE_FROM", shareFrom);
		onShareListener.share(mContext, type, info);
	}

	private void dismissProgressDialog() {
		if (null != mProgressDialog) {
			if (mProgressDialog.isShowing() && !mContext.isFinishing()) {
				mProgressDialog.dismiss();
			}
			// The reference is cleared even when the dialog was not dismissed because the activity
			// is finishing, so the next show builds a fresh dialog.
			mProgressDialog = null;
		}
	}

	/**
	 * Result codes shared by onShareResult and wbShareResult.
	 */
	public interface ErrorCode {
		public static final int ERR_OK = 0; // 分享成功
		public static final int ERR_CANCEL = 1; // 退出分享
		public static final int ERR_FAIL = 2; // 分享失败
	}

}
