/*
 * Wraps an IM SDK message (IMMessage) as a LiveMessage for the chat list. setMessage stores the
 * message, copies its uuid and time, then calls parseData and runCommands. parseViewType works out
 * a cached view type from the message type, its direction and keys in its remote extension.
 * parseData uses that type to fill the body and typed payloads, and can downgrade the type to the
 * error value. Command messages mark older stored messages through their local extension and are
 * hidden by canShow. The static factories build local text, image, share-card and dongtai messages
 * whose preset extension keys parseViewType later recognises.
 */
package cn.brivarix.live.database;

import android.text.TextUtils;

import androidx.collection.ArraySet;

import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.database.chatext.ChatMsgDongtaiBean;
import cn.brivarix.live.database.chatext.ChatMsgGiftBean;
import cn.brivarix.live.database.chatext.ChatMsgGreetBean;
import cn.brivarix.live.database.chatext.ChatMsgOboBean;
import cn.brivarix.live.database.chatext.ChatMsgRewardBean;
import cn.brivarix.live.database.chatext.ChatMsgTipBean;
import cn.brivarix.live.database.chatext.ChatMstToastBean;
import cn.brivarix.live.database.chatext.MessageServerId;
import cn.brivarix.live.util.AppUtils;
import cn.brivarix.live.util.JsonUtils;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.xlog.XLogUtils;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.hwangjr.rxbus.RxBus;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance per chat row; most payload fields it fills (gift, obo, tip, reward, mediaType and
 * so on) are inherited from LiveMessage.
 */
public class ChatMessage extends LiveMessage {
	/**
	 * Public, but setting it directly skips parseData and runCommands; use setMessage so the
	 * derived fields stay in step.
	 */
	public IMMessage message;
	/**
	 * Starts at the -2 sentinel so getViewType computes it on first use. parseData may later
	 * overwrite it with the error value or flip a call message between send and receive.
	 */
	private int viewType = TYPE_VIEW.VIEW_TYPE_SEND_NOTSET;
	/**
	 * Ten seconds in milliseconds. A pending LOCAL_MSG_STATE of 1 older than this is reset to 0 by
	 * updateLocalState.
	 */
	private static final long LOCAL_MSG_OUT_TIME = 10 * 1000;
	/**
	 * Takes values 0 to 3 in getLocalRedPackState: 0 not yet evaluated, 1 unopened, 2 opened, 3
	 * expired.
	 */
	private int localRedPackState;
	
	public ChatMessage(int i) {
		super(i);
		localRedPackState = 0;
	}

	public ChatMessage(long id, long createTime, String body, int status,
			int readState, int randomTime, int localState, String cid) {
		super(id, createTime, body, status, readState, randomTime, localState, cid);
		localRedPackState = 0;
	}

	/******
	 * 解析数据
	 */
	private void parseData() {
		if (message == null) {
			return;
		}
		try {
			// getViewType parses lazily here, and that also stores mediaType, which the command
			// branch below reads.
			switch (getViewType()) {
			case TYPE_VIEW.VIEW_TYPE_RECV_TEXT:
				try {
					if (message.getRemoteExtension() != null) {
						Object object = message.getRemoteExtension().get("ext_msg");
						if (object != null) {
							JSONObject jsonObject = JSON.parseObject(object.toString());
							// sender_type defaults to 0 when absent. Parse errors are swallowed so
							// the fall-through below still sets the body.
							sender_type = jsonObject.getIntValue("sender_type", 0);
						}
					}
				} catch (Exception e) {

				}
				// 接收的文字消息继续按普通文字消息处理
			case TYPE_VIEW.VIEW_TYPE_SEND_TEXT:
				setBody(message.getContent());
			    if(message.getRemoteExtension() != null){
			    	// Subtype 20001 replaces the body with the nickname followed by msg. When
			    	// cnickName is not a String a fixed placeholder name is used, and when msg is
			    	// not a String only the name is shown.
			    	if(objEquesInt(message.getRemoteExtension().get("subtype"), 20001)){
			    		String name = "有人";
			    		Object msg = message.getRemoteExtension().get("msg");
			    		Object cnickName = message.getRemoteExtension().get("cnickName");
			    		if(cnickName instanceof String)
			    			name = (String)cnickName;
			    		if(msg instanceof String)
			    			setBody(name + msg);
			    		else
			    			setBody(name);
			    	}
			    }
				break;
			case TYPE_VIEW.VIEW_TYPE_SEND_IMAGE:
			case TYPE_VIEW.VIEW_TYPE_RECV_IMAGE:
				// SDK image messages carry an ImageAttachment. Local images built by
				// saveLocalImageMsg are text messages with ext_type 99, so they arrive here with
				// no attachment and are read from the remote extension.
				if (message.getAttachment() instanceof ImageAttachment){
					ImageAttachment attachment = (ImageAttachment) message.getAttachment();
                    imageBodyWidth = attachment.getWidth();
                    imageBodyHeight = attachment.getHeight();
                    imageBodyUrl = attachment.getUrl();
                    setBody("[图片]");
				} else {
					// 本地图片消息从远程扩展中读取图片信息
					try {
						Map<String, Object> messageMap = message.getRemoteExtension();
						imageLocalUrl = (String) messageMap.get("IMAGE_LOACL_URL");
						// A value of the wrong type throws ClassCastException, which is swallowed;
						// the body is then left unset.
						imageLocalWidth = (Integer) messageMap.get("IMAGE_LOACL_WIDTH");
						imageLocalHeight = (Integer) messageMap.get("IMAGE_LOACL_HEIGHT");
						setBody("[图片]");
					} catch (Exception e) {

					}
				}
				break;
			case TYPE_VIEW.VIEW_TYPE_SEND_CARD:
			case TYPE_VIEW.VIEW_TYPE_RECV_CARD:
				try{
					// media_content must be a JSON string, as createShareRoomMsg writes it. Any
					// parse failure marks the row as an error, so canShow hides it.
					JSONObject ret = JSONObject.parseObject((String) message
							.getRemoteExtension().get("media_content"));
					cardText = ret.getString("text");
					cardImage = ret.getString("pic");
					cardLink = ret.getString("linkUrl");
					setBody(cardText);
				}
				catch (Exception e){
					viewType = TYPE_VIEW.VIEW_TYPE_SEND_ERROR;
				}
				
				break;
			case TYPE_VIEW.VIEW_TYPE_SEND_GIFT:
			case TYPE_VIEW.VIEW_TYPE_RECV_GIFT:
				// The gift bean is mapped from the whole remote extension, not from a nested key.
				gift = JsonUtils.parseMapObject(message.getRemoteExtension(), ChatMsgGiftBean.class);
				if (gift == null) {
					viewType = TYPE_VIEW.VIEW_TYPE_SEND_ERROR;
				} else {
					setBody("[礼物消息]");
				}
				break;
			case TYPE_VIEW.VIEW_TYPE_SEND_OBO:
			case TYPE_VIEW.VIEW_TYPE_RECV_OBO:
				Object media_content = message.getRemoteExtension().get("media_content");
				// The side is recomputed from callUid against the local uid rather than from the
				// message direction, so a call started by the local user shows as sent. If
				// media_content is not a Map, obo is left alone and the type is kept.
				if (media_content instanceof Map) {
					obo = JsonUtils.parseMapObject((Map) media_content, ChatMsgOboBean.class);
					if (obo != null) {
						if (obo.callUid == User.getLocalUid()) {
							viewType = TYPE_VIEW.VIEW_TYPE_SEND_OBO;
						} else {
							viewType = TYPE_VIEW.VIEW_TYPE_RECV_OBO;
						}
					} else {
						viewType = TYPE_VIEW.VIEW_TYPE_SEND_ERROR;
					}
				}
				setBody("[通话消息]");
				break;
			case TYPE_VIEW.VIEW_TYPE_SYS_TIP:
				// When media_content is not a Map the body is not set and the type stays SYS_TIP.
				Object tipContent = message.getRemoteExtension().get("media_content");
				if (tipContent instanceof Map) {
					tip = JsonUtils.parseMapObject((Map) tipContent, ChatMsgTipBean.class);
					if (tip != null) {
						setBody(tip.content);
					} else {
						viewType = TYPE_VIEW.VIEW_TYPE_SEND_ERROR;
					}
				}
				break;
			case TYPE_VIEW.VIEW_TYPE_SYS_HELLO:
				greet = JsonUtils.parseMapObject(message.getRemoteExtension(), ChatMsgGreetBean.class);
				// A greeting needs both the bean and its nested greet object; if either is missing
				// the row becomes an error.
				if (greet != null && greet.greet != null) {
					setBody(greet.greet.text);
				} else {
					viewType = TYPE_VIEW.VIEW_TYPE_SEND_ERROR;
				}
				break;
			case TYPE_VIEW.VIEW_TYPE_SYS_NO_SUPPORT:
				setBody("[未知消息类型]");
				break;
			case TYPE_VIEW.VIEW_COMMAND:
				// parseViewType stored this through String.valueOf, so it is never null here and
				// holds one of the four command codes.
				String mediaType = this.mediaType;
				switch (mediaType) {
				case TYPE_MEDIA.RED_PACK:
					Object messages = message.getRemoteExtension().get("messages");
					if (messages instanceof List) {
						// The raw list is serialised back to JSON and parsed into MessageServerId
						// entries; runCommands uses these to find the messages to mark.
						redPacketIds = JsonUtils.parseArray(JSONArray.toJSONString(messages),
								MessageServerId.class);
					}
					break;

				case TYPE_MEDIA.REWARD_GET:
					// A non-Map value throws ClassCastException into the outer catch, which logs
					// it and leaves the type as VIEW_COMMAND.
					rewardGetId = JsonUtils.parseMapObject((Map) message.getRemoteExtension().get("message"), MessageServerId.class);
					if (rewardGetId == null) {
						viewType = TYPE_VIEW.VIEW_TYPE_SEND_ERROR;
					}
					break;

				case TYPE_MEDIA.REWARD_TIP:
					reward = JsonUtils.parseMapObject((Map) message.getRemoteExtension().get("reward"), ChatMsgRewardBean.class);
					if (reward == null) {
						viewType = TYPE_VIEW.VIEW_TYPE_SEND_ERROR;
					}
					break;
				case TYPE_MEDIA.TOAST:
					toast = JsonUtils.parseMapObject((Map) message.getRemoteExtension().get("toast"), ChatMstToastBean.class);
					if (toast == null) {
						viewType = TYPE_VIEW.VIEW_TYPE_SEND_ERROR;
					}
					break;

				default:
					break;
				}
				// Command rows still get the raw content as body, although canShow never displays
				// them.
				setBody(message.getContent());
				break;
			case TYPE_VIEW.VIEW_TYPE_DONGTI:
				// dongTai is set only when ext_type_json is a String, as createDongTaiMsg writes
				// it. The body is left as set before setMessage.
				Object ext = message.getRemoteExtension().get("ext_type_json");
				if (ext instanceof String) {
					dongTai = JsonUtils.parseObject((String) ext, ChatMsgDongtaiBean.class);
				}
				break;
			case TYPE_VIEW.VIEW_TYPE_SWITCH_CUSTOM_SERVICE:
				setBody(message.getContent());
				if (message.getRemoteExtension() != null) {
					Object object = message.getRemoteExtension().get("ext_msg");
					if (object != null) {
						JSONObject jsonObject = JSON.parseObject(object.toString());
						button_text = jsonObject.getString("button_text");
					}
				}
				break;
			case TYPE_VIEW.VIEW_TYPE_SIMPLE_TIP:
				setBody(message.getContent());
				break;
			// Reached by SYS_BLACK and SEND_ERROR, the only types without their own case.
			default:
				setBody("[未知消息类型]");
			}

			// The follow-up readers below all need the remote extension, so messages without one
			// stop here.
			if (message.getRemoteExtension() == null) {
				return;
			}
			// Each helper catches its own exceptions, so a missing key in one does not stop the
			// rest. deleteLocalData finishes asynchronously.
			deleteLocalData();
			updateLocalState();
			updateFriendProfile();
			updateRedPack();
			try {
				// bonus falls back to 0 when absent. A non-Number value throws and is ignored,
				// leaving the old bonus.
				bonus = objToFloat(message.getRemoteExtension().get("bonus"));
			}catch (Exception e){}
		} catch (Exception e) {
			// Logs to both logcat and the file log, with the extension and the error text. Fields
			// filled before the failure are kept.
			LogUtils.e("ChatMessage", "ChatMessage parseData error!!!!!!!");
			XLogUtils.e("ChatMessage", "ChatMessage parseData error!!!!!!!");
			if (message != null && message.getRemoteExtension() != null) {
				LogUtils.e("ChatMessage",
						message.getRemoteExtension().toString());
				XLogUtils.e("ChatMessage",
						message.getRemoteExtension().toString());
			}
			LogUtils.e("ChatMessage",
					e.getMessage());
			XLogUtils.e("ChatMessage",
					e.getMessage());
		}
	}

	/***
	 * 删除本地无用数据
	 */
	private void deleteLocalData() {
		try {
			// Names the uuid of another stored message. That message's local image keys are merged
			// into this one and the other message is then deleted.
			if (message.getRemoteExtension().get("refence_message_id") != null) {
				refenceMessageId = (String) message.getRemoteExtension().get(
						"refence_message_id");
				if (!TextUtils.isEmpty(refenceMessageId)) {
					List<String> ids = new ArrayList<String>();
					ids.add(refenceMessageId);
					// The query is asynchronous. Only the stored extension is updated; this
					// instance's imageLocal fields are not refreshed.
					NIMClient.getService(MsgService.class)
							.queryMessageListByUuid(ids)
							.setCallback(new RequestCallback<List<IMMessage>>() {
								@Override
								public void onException(Throwable exception) {

								}

								@Override
								public void onFailed(int code) {

								}

								@Override
								public void onSuccess(List<IMMessage> result) {
									if (result == null || result.size() == 0) {

									} else {
										IMMessage target = result.get(0);
										Map<String, Object> newMap = message
												.getRemoteExtension();
										// The key is removed before saving, so later parses of
										// this message skip the lookup.
										newMap.remove("refence_message_id");
										// viewTypeOf reads the cached field directly instead of
										// parsing again.
										if (viewTypeOf(ChatMessage.this) == TYPE_VIEW.VIEW_TYPE_SEND_IMAGE) {
											newMap.put(
													"IMAGE_LOACL_URL",
													target.getRemoteExtension()
															.get("IMAGE_LOACL_URL"));
											newMap.put(
													"IMAGE_LOACL_WIDTH",
													target.getRemoteExtension()
															.get("IMAGE_LOACL_WIDTH"));
											newMap.put(
													"IMAGE_LOACL_HEIGHT",
													target.getRemoteExtension()
															.get("IMAGE_LOACL_HEIGHT"));
										}
										// Saves this message's new extension first, then removes
										// the target from chat history. Errors in either callback
										// are ignored.
										message.setRemoteExtension(newMap);
										NIMClient
												.getService(MsgService.class)
												.updateIMMessage(message);
										NIMClient
												.getService(MsgService.class)
												.deleteChattingHistory(target);
									}
								}
							});
				}
			}
		} catch (Exception e) {

		}
	}

	/****
	 * 解析视图类型
	 */
	private int parseViewType() {
		// Checks run in a fixed order: null, blacklist, image, then for text the version gate,
		// ext_type, subtype, media_type and media_content. Any other SDK type is unsupported.
		if (message == null)
			return TYPE_VIEW.VIEW_TYPE_SEND_ERROR;
		if (isBlack)
			return TYPE_VIEW.VIEW_TYPE_SYS_BLACK;
		boolean in = message.getDirect() == MsgDirectionEnum.In;
		if (message.getMsgType() == MsgTypeEnum.image) {
			return in ? TYPE_VIEW.VIEW_TYPE_RECV_IMAGE : TYPE_VIEW.VIEW_TYPE_SEND_IMAGE;
		} else if (message.getMsgType() == MsgTypeEnum.text) {
			try {
				Map<String, Object> remoteExtension = message
						.getRemoteExtension();
				if (remoteExtension == null) {
					return in ? TYPE_VIEW.VIEW_TYPE_RECV_TEXT
							: TYPE_VIEW.VIEW_TYPE_SEND_TEXT;
				}
				Object androidVsersionOrig = remoteExtension
						.get("android_version");
				if (androidVsersionOrig instanceof Integer) {
					// Gate on the sender's required version. If it requires 120 and the installed
					// code is 118, the row is unsupported.
					if (AppUtils.getVersionCode() < (Integer) androidVsersionOrig) {
						return TYPE_VIEW.VIEW_TYPE_SYS_NO_SUPPORT;
					}
				}
				Object o;
				// 判断文字消息
				o = remoteExtension.get("ext_type");
				// ext_type 99 and 98 are what saveLocalImageMsg and createDongTaiMsg write. 99
				// maps to SEND_IMAGE whatever the direction.
				if (objEquesInt(o, 1)) {
					return TYPE_VIEW.VIEW_TYPE_SYS_HELLO;
				} else if (objEquesInt(o, 99)) {
					return TYPE_VIEW.VIEW_TYPE_SEND_IMAGE;
				} else if (objEquesInt(o, 98)) {
					return TYPE_VIEW.VIEW_TYPE_DONGTI;
				}
				// 判断礼物消息
				o = remoteExtension.get("subtype");
				// Only a boxed Integer matches, so the local factories' 0 values fall through
				// every test here.
				if (objEquesInt(o, 22)) {
					return in ? TYPE_VIEW.VIEW_TYPE_RECV_GIFT
							: TYPE_VIEW.VIEW_TYPE_SEND_GIFT;
				} else if (objEquesInt(o, 4500)) {
					return TYPE_VIEW.VIEW_TYPE_SWITCH_CUSTOM_SERVICE;
				} else if (objEquesInt(o, 4501)) {
					return TYPE_VIEW.VIEW_TYPE_SIMPLE_TIP;
				} else if (objEquesInt(o, 4502)) {
					return TYPE_VIEW.VIEW_TYPE_SIMPLE_TIP;
				}
				// 判断自定义消息
				Object media_type = remoteExtension.get("media_type");
				// Stored as a side effect for parseData and runCommands. A missing key becomes the
				// string "null".
				mediaType = String.valueOf(media_type);
				// Compares string forms, so both Integer 2 and "2" match CARD_IMAGE.
				if (objEquesString(media_type, TYPE_MEDIA.CARD_TEXT) || objEquesString(media_type, TYPE_MEDIA.CARD_IMAGE)) {
					return in ? TYPE_VIEW.VIEW_TYPE_RECV_CARD : TYPE_VIEW.VIEW_TYPE_SEND_CARD;
				} else if (objEquesString(media_type, TYPE_MEDIA.TIP)) {
					return TYPE_VIEW.VIEW_TYPE_SYS_TIP;
				} else if (objEquesString(media_type, TYPE_MEDIA.OBO)) {
					return in ? TYPE_VIEW.VIEW_TYPE_RECV_OBO : TYPE_VIEW.VIEW_TYPE_SEND_OBO;
				} else if (objEquesString(media_type, TYPE_MEDIA.RED_PACK)
						|| objEquesString(media_type, TYPE_MEDIA.REWARD_GET)
						|| objEquesString(media_type, TYPE_MEDIA.REWARD_TIP)
						|| objEquesString(media_type, TYPE_MEDIA.TOAST)) {
					return TYPE_VIEW.VIEW_COMMAND;
				}
				// 判断其他
				if (remoteExtension.get("media_content") != null) {
					return TYPE_VIEW.VIEW_TYPE_SYS_NO_SUPPORT;
				}
				return in ? TYPE_VIEW.VIEW_TYPE_RECV_TEXT
						: TYPE_VIEW.VIEW_TYPE_SEND_TEXT;
			} catch (Exception e) {
				// Errors map to the error type, which canShow hides.
				return TYPE_VIEW.VIEW_TYPE_SEND_ERROR;
			}
		}
		return TYPE_VIEW.VIEW_TYPE_SYS_NO_SUPPORT;
	}


	/**
	 * Only a boxed Integer can match. For example, 22L or 22.0 against 22 returns false.
	 */
	private boolean objEquesInt(Object object , int i){
		if(!(object instanceof Integer))
			return false;
		int out = (Integer)object;
		return out == i;
	}
	
	/**
	 * Null never matches. Otherwise the value's String.valueOf form is compared exactly.
	 */
	private boolean objEquesString(Object object , String i){
		if(object == null)
			return false;
		String oStr = String.valueOf(object);
		return oStr.equals(i);
	}
	
	/**
	 * Returns a double; null gives 0, and a non-Number value throws ClassCastException to the
	 * caller.
	 */
	private double objToFloat(Object object){
		if(object == null)
			return 0;
		return ((Number)object).doubleValue();
	}

	/******
	 * 获取新红包状态
	 * 
	 * @return
	 */
	public int getLocalRedPackState() {
		// Sent messages always report 0.
		int state = 0;
		if (isSendMsg()) {
			return state;
		}
		// For a received message, redPacket 1 moves the state from 0 to 1. From 1 it becomes 2 if
		// runCommands marked it opened, or 3 once now is past redPacketExpiredTS. States 2 and 3
		// then stick for this instance.
		if (localRedPackState == 0 && redPacket == 1) {
			localRedPackState = 1;
		}
		if (localRedPackState == 1) {
			Object object = null;
			// LOCAL_REDPACK_IS_OPEN is written onto this message by a later red-pack command.
			if (message.getLocalExtension() != null) {
				object = message.getLocalExtension().get("LOCAL_REDPACK_IS_OPEN");
			}
			if (object instanceof Boolean && (Boolean) object) {
				localRedPackState = 2; //已领取
			} else if (System.currentTimeMillis() > redPacketExpiredTS) {
				localRedPackState = 3;
			}
		}
		return localRedPackState;
	}

	public int getViewType() {
		// -2 is the NOTSET sentinel. The result is computed once and cached.
		if (viewType == -2)
			viewType = parseViewType();
		return viewType;
	}

	/***
	 * 判断是否有执行过命令
	 * 
	 * @return
	 */
	public boolean hasRunCommand() {
		// True only when the local extension holds Boolean true. This keeps a command from being
		// replayed when the same message is loaded again.
		return (message.getLocalExtension() != null
				&& message.getLocalExtension().get("LOCAL_IS_COMMANDS_RUN") instanceof Boolean && (Boolean) message
					.getLocalExtension().get("LOCAL_IS_COMMANDS_RUN"));
	}

	/******
	 * 通过服务端发过来的红包id去本地查询当前的消息体 并且命令设置开过的红包活动替换
	 */
	private void runCommands() {
		// Runs only for command rows, after parseData has filled the id fields.
		if (message == null || getViewType() != TYPE_VIEW.VIEW_COMMAND) {
			return;
		}
		if (hasRunCommand()) {
			return;
		}
		String mediaType = this.mediaType;
		switch (mediaType) {

		case TYPE_MEDIA.RED_PACK:
			// Marked as run before the ids are checked, so a command with an empty list also
			// counts as done.
			setCommandHasRun();
			if (redPacketIds == null || redPacketIds.isEmpty()) {
				return;
			}
			// Sorted by timestamp ascending before the ids are collected.
			Collections.sort(redPacketIds, new Comparator<MessageServerId>() {
				@Override
				public int compare(MessageServerId lhs, MessageServerId rhs) {
					return lhs.timestamp > rhs.timestamp ? 1 : -1;
				}
			});
			List<String> serverids = new ArrayList<String>();
			// A stored message is marked opened only if its server id is in the list and its time
			// equals one of the listed timestamps.
			ArraySet<Long> longs = new ArraySet<>();
			for (MessageServerId id : redPacketIds) {
				serverids.add(id.serverid + "");
				longs.add(id.timestamp);
			}
			// Blocking query on the calling thread.
			List<IMMessage> list = NIMClient.getService(MsgService.class).queryMessageListByServerIdBlock(serverids);
			List<IMMessage> updateList = new ArrayList<IMMessage>();
			if (list != null) {
				for (IMMessage msg : list) {
					if (longs.contains(msg.getTime())) {
						Map<String, Object> localExtension = msg.getLocalExtension();
						if (localExtension == null) {
							localExtension = new HashMap<String, Object>();
						}
						localExtension.put("LOCAL_REDPACK_IS_OPEN", true);
						msg.setLocalExtension(localExtension);
						LogUtils.e("updateIMMessage", "updateIMMessage");
						NIMClient.getService(MsgService.class).updateIMMessage(msg);
						updateList.add(msg);
					}
				}
				// Listeners on EVENT_P2P_MSG_REFRESH get the updated messages so they can redraw.
				// The event is posted even when the list is empty.
				RxBus.get().post("EVENT_P2P_MSG_REFRESH", updateList);
			}
			break;

		// Marks every message found with LOCAL_REWARD_IS_GET, which showReWard reads.
		case TYPE_MEDIA.REWARD_GET:
			if (rewardGetId == null) {
				return;
			}
			List<String> ids = new ArrayList<String>();
			ids.add(rewardGetId.serverid + "");
			List<IMMessage> rewardList = NIMClient.getService(MsgService.class).queryMessageListByServerIdBlock(ids);
			if (rewardList == null || rewardList.isEmpty()) {
				return;
			}
			for (IMMessage msg : rewardList) {
				Map<String, Object> localExtension = msg.getLocalExtension();
				if (localExtension == null) {
					localExtension = new HashMap<String, Object>();
				}
				localExtension.put("LOCAL_REWARD_IS_GET", true);
				msg.setLocalExtension(localExtension);
				NIMClient.getService(MsgService.class).updateIMMessage(msg);
			}
			break;
		default:
			break;
		}
	}

	/***
	 * 设置message
	 * 
	 * @param message
	 */
	public void setMessage(IMMessage message) {
		// The message must not be null, since getUuid is called on it. parseData has to run before
		// runCommands, because runCommands uses the ids it fills.
		this.message = message;
		setCid(message.getUuid());
		setCreatetime(message.getTime());
		parseData();
		runCommands();
	}

	/*****
	 * 设置此消息的命令已经执行过了
	 */
	public void setCommandHasRun() {
		// Persisted through addLocalExtension, so hasRunCommand stays true after a reload.
		addLocalExtension("LOCAL_IS_COMMANDS_RUN", true);
	}

	private void updateFriendProfile() {
		try {
			Object object = message.getRemoteExtension().get("friend_profile");
			if (object instanceof Map) {
				Map map = (Map) object;
				// Both values must be Double. Any other type throws and is ignored, possibly after
				// maxIntimacy was already set.
				maxIntimacy = (Double) map.get("maxIntimacy");
				currentIntimacy = (Double) map.get("currentIntimacy");
			}
		} catch (Exception e) {
		}
	}

	private void updateLocalState() {
		try {
			// A state of 1 older than LOCAL_MSG_OUT_TIME is reset to 0 in memory only. For
			// example, a message from 15000 ms ago becomes 0.
			if (message.getRemoteExtension().get("LOCAL_MSG_STATE") != null) {
				localMsgState = (Integer) message.getRemoteExtension().get(
						"LOCAL_MSG_STATE");
				if (localMsgState == 1) {
					if (System.currentTimeMillis() - message.getTime() > LOCAL_MSG_OUT_TIME) {
						localMsgState = 0;
					}
				}
			}
		} catch (Exception e) {
		}
	}

	private void updateRedPack() {
		try {
			// redPacketExpiredTS must be a Long. A different boxed type throws after redPacket was
			// set, so the timestamp keeps its old value.
			redPacket = (Integer) message.getRemoteExtension().get("redPacket");
			redPacketExpiredTS = (Long) message.getRemoteExtension().get(
					"redPacketExpiredTS");
		} catch (Exception e) {

		}
	}

	/****
	 * 获取是否是本地私聊消息
	 * 
	 * @return
	 */
	public boolean isLocalMsg() {
		// -1 marks a local message. The factories here write 1, not -1.
		return localMsgState == -1;
	}

	/****
	 * 获取是否是发送的消息
	 * 
	 * @return
	 */
	public boolean isSendMsg() {
		if (message == null)
			return false;
		// Any direction other than In, including an unset one, counts as sent.
		return message.getDirect() != MsgDirectionEnum.In;
	}

	/******
	 * 获取消息当前的view type
	 *
	 * @return
	 */
	static int viewTypeOf(ChatMessage message) {
		// Reads the raw field without parsing, so it may still return -2.
		return message.viewType;
	}

	/*****
	 * 更新消息本地状态
	 * 
	 * @param state
	 */
	public void updateLocalMsgState(int state) {
		// Does nothing when the state is unchanged. It assumes the message has a remote extension,
		// writes the state there and saves the message.
		if (localMsgState == state)
			return;
		localMsgState = state;
		Map<String, Object> newMap = message.getRemoteExtension();
		newMap.put("LOCAL_MSG_STATE", state);
		message.setRemoteExtension(newMap);
		NIMClient.getService(MsgService.class).updateIMMessage(message);
	}

	/******
	 * 设置新红包消息状态
	 * 
	 * @param redPackState
	 */
	public void setLocalRedPackState(int redPackState) {
		// Overrides the cached state, though getLocalRedPackState can still move it on from 0 or
		// 1.
		localRedPackState = redPackState;
	}

	/****
	 * 添加本地扩展
	 * 
	 * @param key
	 * @param value
	 */
	public void addLocalExtension(String key, Object value) {
		if (message == null) {
			return;
		}
		// Creates the map when absent, then saves the whole message back to the local store.
		Map<String, Object> localExtension = message.getLocalExtension();
		if (localExtension == null) {
			localExtension = new HashMap<String, Object>();
		}
		localExtension.put(key, value);
		message.setLocalExtension(localExtension);
		NIMClient.getService(MsgService.class).updateIMMessage(message);
	}

	/****
	 * 添加远程扩展
	 * 
	 * @param key
	 * @param value
	 */
	public void addRemoteExtension(String key, Object value) {
		if (message == null) {
			return;
		}
		// Same pattern as addLocalExtension, but for the remote extension.
		Map<String, Object> remoteExtension = message.getRemoteExtension();
		if (remoteExtension == null) {
			remoteExtension = new HashMap<String, Object>();
		}
		remoteExtension.put(key, value);
		message.setRemoteExtension(remoteExtension);
		NIMClient.getService(MsgService.class).updateIMMessage(message);
	}

	/****
	 * 是否可以显示
	 * 
	 * @return
	 */
	public boolean canShow() {
		// Command rows and error rows are never displayed.
		if (getViewType() == TYPE_VIEW.VIEW_COMMAND) {
			return false;
		}
		if (getViewType() == TYPE_VIEW.VIEW_TYPE_SEND_ERROR) {
			return false;
		}
		return true;
	}

	/****
	 * 是否显示收红包
	 * 
	 * @return
	 */
	public boolean showReWard() {
		// Shown only while a parsed reward has not expired and LOCAL_REWARD_IS_GET is not true.
		// For example, an expiry one second in the past gives false.
		if(reward == null){
			return false;
		}
		if (reward.rewardExpiredTS < System.currentTimeMillis())
			return false;
		Map<String, Object> localExtension = message.getLocalExtension();
		if (localExtension == null) {
			return true;
		}
		Object result = localExtension.get("LOCAL_REWARD_IS_GET");
		if (result instanceof Boolean) {
			if ((Boolean) result)
				return false;
		}
		return true;
	}

	/****
	 * 删除这条消息
	 */
	public void delete() {
		if (message == null) {
			return;
		}
		// Deletes only the stored record; this wrapper keeps its fields.
		NIMClient.getService(MsgService.class).deleteChattingHistory(message);
	}

	/****
	 * 创建本地text文本消息
	 * 
	 * @param text
	 * @return
	 */
	public static ChatMessage saveLocalTextMsg(String text, long account,
			String myAccount, boolean saveLocalDb) {
		// Builds a P2P text message whose extension holds LOCAL_MSG_STATE 1 and zero type keys, so
		// parseViewType treats it as plain text. The account is stored under uid, unread counting
		// is disabled, and saveLocalDb is passed to saveMessageToLocal.
		IMMessage message = MessageBuilder.createTextMessage(myAccount,
				SessionTypeEnum.P2P, text);
		 Map<String, Object> localMap = new HashMap<String, Object>();
		 localMap.put("LOCAL_MSG_STATE", 1);
		 localMap.put("uid", account);
		 localMap.put("sys_msg_type", 0);
		 localMap.put("media_type", 0);
		 localMap.put("subtype", 0);
		 localMap.put("type", 0);
		 localMap.put("ext_type", 0);
		 message.setRemoteExtension(localMap);
		CustomMessageConfig customMessageConfig = new CustomMessageConfig();
		customMessageConfig.enableUnreadCount = false;
		message.setConfig(customMessageConfig);
		ChatMessage chatMessage = new ChatMessage(0);
		chatMessage.setBody(text);
		chatMessage.setMessage(message);
		chatMessage.setCid(message.getUuid());
		chatMessage.setCreatetime(message.getTime());
		chatMessage.setRead(true);
		NIMClient.getService(MsgService.class).saveMessageToLocal(message,
				saveLocalDb);
		return chatMessage;
	}

	/****
	 * 创建本地图片消息
	 * 
	 * @return
	 */
	public static ChatMessage saveLocalImageMsg(String url, int width,
			int height, long account, String myAccount, boolean saveLocalDb) {
		String text = "[图片]";
		IMMessage message = MessageBuilder.createTextMessage(myAccount,
				SessionTypeEnum.P2P, text);
		Map<String, Object> localMap = new HashMap<String, Object>();
		localMap.put("LOCAL_MSG_STATE", 1);
		localMap.put("uid", account);
		localMap.put("sys_msg_type", 0);
		localMap.put("media_type", 0);
		localMap.put("subtype", 0);
		localMap.put("type", 0);
		// ext_type 99 makes parseViewType return SEND_IMAGE, and the image keys feed the
		// no-attachment branch of parseData.
		localMap.put("ext_type", 99);
		localMap.put("IMAGE_LOACL_URL", url);
		localMap.put("IMAGE_LOACL_WIDTH", width);
		localMap.put("IMAGE_LOACL_HEIGHT", height);
		message.setRemoteExtension(localMap);
		CustomMessageConfig customMessageConfig = new CustomMessageConfig();
		customMessageConfig.enableUnreadCount = false;
		message.setConfig(customMessageConfig);
		ChatMessage chatMessage = new ChatMessage(0);
		chatMessage.setBody(text);
		chatMessage.setMessage(message);
		chatMessage.setCid(message.getUuid());
		chatMessage.setCreatetime(message.getTime());
		// Copied again after setMessage, so the fields hold the arguments even if reading the
		// extension failed.
		chatMessage.imageLocalUrl = url;
		chatMessage.imageLocalWidth = width;
		chatMessage.imageLocalHeight = height;
		chatMessage.setRead(true);
		NIMClient.getService(MsgService.class).saveMessageToLocal(message,
				saveLocalDb);
		return chatMessage;
	}

	/****
	 * 创建分享主播至私聊
	 * 
	 * @param myAccount
	 * @param cover
	 * @param matchName
	 * @param requestId
	 * @return
	 */
	public static ChatMessage createShareRoomMsg(String myAccount, String cover,
			String matchName, int requestId) {
		// The text is a server-configured template with #### replaced by matchName.
		String text = ConfigFromServer.get().flysharemsg.replace("####", matchName);
		Map<String, Object> media_content = new HashMap<String, Object>();
		String url = "brivarix://room?rid=" + requestId + "&head=" + cover;
		IMMessage message = MessageBuilder.createTextMessage(myAccount,
				SessionTypeEnum.P2P, text);
		// String "2" matches CARD_IMAGE. The text, pic and linkUrl JSON string is what the card
		// branch of parseData reads back. Unlike the other factories, this message is not saved
		// locally.
		media_content.put("media_type", "2");
		JSONObject content = new JSONObject();
		content.put("text", text);
		content.put("pic", cover);
		content.put("linkUrl", url);
		media_content.put("media_content", content.toJSONString());
		message.setRemoteExtension(media_content);
		ChatMessage chatMessage = new ChatMessage(0);
		chatMessage.setBody(text);
		chatMessage.setMessage(message);
		chatMessage.setCid(message.getUuid());
		chatMessage.setCreatetime(message.getTime());
		return chatMessage;
	}
	public static ChatMessage createDongTaiMsg(String account, ChatMsgDongtaiBean bean) {
		IMMessage message = MessageBuilder.createTextMessage(account,
				SessionTypeEnum.P2P, bean.getContent());
		Map<String, Object> localMap = new HashMap<String, Object>();
		localMap.put("LOCAL_MSG_STATE", 1);
		localMap.put("uid", bean.uid);
		localMap.put("sys_msg_type", 0);
		localMap.put("media_type", 0);
		localMap.put("subtype", 0);
		localMap.put("type", 0);

		// ext_type 98 maps to VIEW_TYPE_DONGTI, and the bean JSON is what parseData reads back
		// into dongTai. This message is always saved to the database.
		localMap.put("ext_type", 98);
		localMap.put("ext_type_json", bean.toJson());
		message.setRemoteExtension(localMap);
		// 自定义消息不计入未读
		CustomMessageConfig customMessageConfig = new CustomMessageConfig();
		customMessageConfig.enableUnreadCount = false;
		message.setConfig(customMessageConfig);
		ChatMessage chatMessage = new ChatMessage(0);
		chatMessage.setBody(bean.getContent());
		chatMessage.setMessage(message);
		chatMessage.setCid(message.getUuid());
		chatMessage.setCreatetime(message.getTime());
		chatMessage.setRead(true);
		NIMClient.getService(MsgService.class).saveMessageToLocal(message, true);
		return chatMessage;
	}

	/**
	 * Codes compared against the string form of media_type. 1 and 2 are cards, 5 is a tip, 6 a
	 * call, and 7 to 10 are command rows.
	 */
	public interface TYPE_MEDIA {
		String CARD_TEXT = "1";
		String CARD_IMAGE = "2";
		String TIP = "5";
		String OBO = "6";
		String RED_PACK = "7";
		String REWARD_TIP = "8";
		String REWARD_GET = "9";
		String TOAST = "10";
	}

	/**
	 * -2 and -1 are sentinels for not yet parsed and error. 0 to 17 are the values getViewType
	 * returns, with matching send and receive pairs for text, image, card, gift and call.
	 */
	public interface TYPE_VIEW {
		int VIEW_TYPE_SEND_NOTSET = -2;
		int VIEW_TYPE_SEND_ERROR = -1;
		int VIEW_TYPE_SEND_TEXT = 0;
		int VIEW_TYPE_SEND_IMAGE = 1;
		int VIEW_TYPE_SEND_CARD = 2;
		int VIEW_TYPE_SEND_GIFT = 3;
		int VIEW_TYPE_SEND_OBO = 4;
		int VIEW_TYPE_RECV_TEXT = 5;
		int VIEW_TYPE_RECV_IMAGE = 6;
		int VIEW_TYPE_RECV_CARD = 7;
		int VIEW_TYPE_RECV_GIFT = 8;
		int VIEW_TYPE_RECV_OBO = 9;
		int VIEW_TYPE_SYS_TIP = 10;
		int VIEW_TYPE_SYS_HELLO = 11;
		int VIEW_TYPE_SYS_BLACK = 12;
		int VIEW_TYPE_SYS_NO_SUPPORT = 13;

		int VIEW_COMMAND = 14;
		int VIEW_TYPE_DONGTI = 15;
		int VIEW_TYPE_SWITCH_CUSTOM_SERVICE = 16;
		int VIEW_TYPE_SIMPLE_TIP = 17;

	}
}
