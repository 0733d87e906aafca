/*
 * Keeps a local cache of keyed room state strings, each with a sequence number, and syncs it with
 * the room through the live room's experimental API. Writes go through setStateWithStateGenerator:
 * one task per state type computes a new value from the cached one and sends it with the cached
 * sequence. The experimental callback routes each reply by method name: write acknowledgements
 * update the cache or trigger one retry, and fetch replies and pushes are stored and passed to
 * listeners. Pending writes and fetches are matched to replies through maps keyed by the request
 * sequence the API returns, and login events reset or refetch everything.
 */
package com.zego.chatroom.manager.state;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.zego.chatroom.manager.entity.ResultCode;
import com.zego.chatroom.manager.entity.ZegoUser;
import com.zego.chatroom.manager.log.ZLog;
import com.zego.chatroom.manager.room.ZegoRoomManager;
import com.zego.chatroom.manager.room.ZegoRoomManagerCallback;
import com.zego.chatroom.manager.utils.GZIPUtil;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoExperimentalAPICallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZegoStateSyncManager implements ZegoRoomManagerCallback {
	/**
	 * With the greater-than check in the acknowledgement handler, a task gets one retry: the first
	 * 52001009 raises mRetryCount to 1 and retries, and the second raises it to 2 and fails with
	 * code 10.
	 */
	private final static int MAX_SET_STATE_RETRY_COUNT = 1;

	private final static String TAG = ZegoStateSyncManager.class.getSimpleName();

	private ZegoLiveRoom mZegoLiveRoom;

	private ZegoRoomManager mZegoRoomManager;
	// 每个状态(stateType)一个StateInfo
	private HashMap<String, StateInfo> mInfos = new HashMap<>();

	/**
	 * Filled by syncStates and emptied by onGetReliableMessage, together with the callback map
	 * below, under the same request sequence.
	 */
	private HashMap<Integer, String[]> getStateTypesMap = new HashMap<>();
	private HashMap<Integer, ZegoSyncStateCallback> getZegoSyncStateCallBackMap = new HashMap<>();

	/**
	 * Filled in pairs by startSetStateTaskWithState and emptied in pairs by onSendReliableMessage,
	 * so an acknowledgement can find both its task and the value it sent.
	 */
	private HashMap<Integer, SetStateTask> sendSetStateTaskMap = new HashMap<>();
	private HashMap<Integer, SendCacheData> sendCacheDataMap = new HashMap<>();

	private List<ZegoStateUpdateCallback> mStatesUpdateCallbacks = new ArrayList<>();

	/**
	 * Holds at most one pending write per state type; while an entry exists, further setState
	 * calls for that type are refused with code 1.
	 */
	private HashMap<String, SetStateTask> mTasks = new HashMap<>();

	/**
	 * When true, values are compressed before sending and uncompressed on receipt, so mInfos and
	 * listeners always see uncompressed values.
	 */
	private boolean isEnableCompress;

	private ZegoStateSyncManager() {

	}

	public static ZegoStateSyncManager managerWithLiveRoom(ZegoLiveRoom liveRoom,
														   ZegoRoomManager zegoRoomManager,
														   boolean isCompress) {
		// The listener is set before the enable call below, so no room extra info callback can
		// arrive before routing exists.
		final ZegoStateSyncManager instance = new ZegoStateSyncManager();
		instance.isEnableCompress = isCompress;
		instance.mZegoLiveRoom = liveRoom;
		instance.mZegoLiveRoom.setExperimentalAPICallback(new IZegoExperimentalAPICallback() {
			@Override
			public void onExperimentalAPICallback(String content) {
				// A malformed payload is rethrown unchecked rather than ignored; methods other
				// than the four matched below are dropped.
				try {
					JSONObject jsonObjectContent = new JSONObject(content);
					String method = jsonObjectContent.getString("method");
					JSONObject jsonObjectParams = jsonObjectContent.getJSONObject("params");

					if ("liveroom.room.on_set_room_extra_info".equals(method)) {
						onSendReliableMessage(jsonObjectParams);
					} else if ("liveroom.room.on_recv_room_extra_info".equals(method)) {
						onRecvReliableMessage(jsonObjectParams);
					} else if ("liveroom.room.on_update_room_extra_info_list".equals(method)) {
						onUpdateReliableMessageInfo(jsonObjectParams);
					} else if ("liveroom.room.on_get_room_extra_info_list".equals(method)) {
						onGetReliableMessage(jsonObjectParams);
					}
				} catch (JSONException e) {
					throw new RuntimeException(e);
				}
			}

			private void onSendReliableMessage(JSONObject jsonObjectParams) throws JSONException {
				int errorCode = jsonObjectParams.getInt("error_code");
				ZLog.d(TAG, "-->:: onSendReliableMessage errorCode: " + errorCode +
						" roomID: " + jsonObjectParams.getString("roomID") +
						" stateType: " + jsonObjectParams.getString("key") +
						" statesSeq: " + jsonObjectParams.getLong("latest_seq"));
				String roomID = jsonObjectParams.getString("roomID");

				int requestSeq = jsonObjectParams.getInt("request_seq");
				// getCurrentRoomID returns null when logged out, so acknowledgements for another
				// room or after logout never match and are dropped.
				if (roomID.equals(instance.getCurrentRoomID())) {
					// 检查 sendSetStateTaskMap 和 sendCacheDataMap 中对应的 requestSeq 的信息是否为空。
					// 为空异常情况。
					SetStateTask stateTask = instance.sendSetStateTaskMap.remove(requestSeq);
					SendCacheData cacheData = instance.sendCacheDataMap.remove(requestSeq);
					if (stateTask != null && cacheData != null) {
						if (errorCode == 0) {
							// 写入缓存，更新界面。
							instance.onRecvReliableMessageInner(cacheData.content, cacheData.stateType,
									jsonObjectParams.getLong("latest_seq"));
							// A cancelled task still has its value cached but gets no callback;
							// cancelSetStateTask has already removed it from mTasks.
							if (!stateTask.isCancelled()) {
								instance.removeTask(cacheData.stateType);
								if (stateTask.mSetStateCallback != null) {
									stateTask.mSetStateCallback.onSetState(ResultCode.RESULT_CODE_SUCCESS);
								}
							}
						} else {
							if (!stateTask.isCancelled()) {
								if (errorCode == 52001009) {
									// 本地当前缓存里没有对应的信息，这个是异常情况。
									if (cacheData.currentSeq == 0) {
										instance.removeTask(cacheData.stateType);
										if (stateTask.mSetStateCallback != null) {
											stateTask.mSetStateCallback.onSetState(
													ZegoStateSyncErrorHelper.createSetStateResultCode(3));
										}
									} else {
										stateTask.mRetryCount++;
										if (stateTask.mRetryCount > MAX_SET_STATE_RETRY_COUNT) {
											instance.removeTask(cacheData.stateType);
											if (stateTask.mSetStateCallback != null) {
												stateTask.mSetStateCallback.onSetState(
														ZegoStateSyncErrorHelper.createSetStateResultCode(10));
											}
										} else {

											StateInfo stateInfo = instance.mInfos.get(cacheData.stateType);
											long localSeq = stateInfo != null
													? stateInfo.mStateSeq
													: 0L;
											// If the cache moved ahead since sending (sent with 5,
											// a push has since stored 7), the value is regenerated
											// from the newer cache right away; otherwise the type
											// is fetched first. The task is still in mTasks, so
											// either path finds it.
											if (cacheData.currentSeq < localSeq) {
												// 内存中记录的state seq与当前seq不一致时需要重新设置state
												instance.startSetStateTaskWithState(cacheData.stateType, roomID);
											}else {
												instance.syncStateTypeWhenSeqError(cacheData.stateType,roomID);
											}

										}
									}
								} else {
									instance.removeTask(cacheData.stateType);
									if (stateTask.mSetStateCallback != null) {
										stateTask.mSetStateCallback.onSetState(
												ZegoStateSyncErrorHelper.createSetStateResultCode(errorCode));
									}
								}
							}
						}
					}
				}
			}

			// A single pushed value; it only reaches the cache if its sequence is newer.
			private void onRecvReliableMessage(JSONObject jsonObjectParams) throws JSONException {
				if (jsonObjectParams.getString("roomID").equals(instance.getCurrentRoomID())) {
					instance.onRecvReliableMessageInner(
							jsonObjectParams.getJSONObject("extra_info").getString("value"),
							jsonObjectParams.getJSONObject("extra_info").getString("key"),
							jsonObjectParams.getJSONObject("extra_info").getInt("latest_seq"));
				}
			}

			// This notification lists keys and sequences only; fetchStateIfNeed requests the
			// values that are newer than the cache.
			private void onUpdateReliableMessageInfo(JSONObject jsonObjectParams) throws JSONException {

				if (jsonObjectParams.getString("roomID").equals(instance.getCurrentRoomID())) {
					JSONArray jsonArray = jsonObjectParams.getJSONArray("extra_info_list");
					instance.fetchStateIfNeed(jsonArray);
				}
			}

			private void onGetReliableMessage(JSONObject jsonObjectParams) throws JSONException {
				String roomID = jsonObjectParams.getString("roomid");
				int requestSeq = jsonObjectParams.getInt("request_seq");

				// Both entries are removed before the room check, so a reply for a stale room
				// still clears them.
				String[] stateTypesResult = instance.getStateTypesMap.remove(requestSeq);
				ZegoSyncStateCallback syncStateCallback = instance.getZegoSyncStateCallBackMap.remove(requestSeq);
				// 同步请求可以不带回调，此时仍需写入结果
				if (stateTypesResult == null) {
					ZLog.d(TAG, "onGetReliableMessage server data error requestSeq: %1$d",
							requestSeq);
					return;
				}
				JSONArray extraInfoList = jsonObjectParams.getJSONArray("extra_info_list");

				if (!roomID.equals(instance.getCurrentRoomID())) {
					return;
				}
				// Codes other than 0 and 52001108 fail the callback without touching the cache;
				// 52001108 goes on to store whatever list came back.
				if (jsonObjectParams.getInt("error_code") != 0 && jsonObjectParams.getInt("error_code") != 52001108) {
					if (syncStateCallback != null) {
						syncStateCallback.onSyncState(ZegoStateSyncErrorHelper.createSetStateResultCode(jsonObjectParams.getInt("error_code")));
					}
					return;
				}
				// Each entry passes through saveState, so entries no newer than the cache are
				// skipped without notification.
				for (int i = 0; i < extraInfoList.length(); i++) {
					instance.onRecvReliableMessageInner(
							extraInfoList.getJSONObject(i).getString("value"),
							extraInfoList.getJSONObject(i).getString("key"),
							extraInfoList.getJSONObject(i).getLong("latest_seq"));
				}
				// Success needs as many entries returned as types requested: asking for 3 and
				// getting 2 reports code 2, although the 2 values are already cached.
				int resultCount = extraInfoList.length();
				if (syncStateCallback != null) {
					syncStateCallback.onSyncState(stateTypesResult.length == resultCount
							? ResultCode.RESULT_CODE_SUCCESS
							: ZegoStateSyncErrorHelper.createSetStateResultCode(2));
				}
			}
		});

		instance.mZegoLiveRoom.callExperimentalAPI("{\"method\": \"liveroom.room.enable_room_extra_info_callback\",\"params\": {\"enable\": 1}}");
		instance.mZegoRoomManager = zegoRoomManager;
		// Login events from the room manager drive reset and refetch in onLoginEventOccur.
		zegoRoomManager.addManagerCallback(instance);
		return instance;
	}

    /**
     * Collects types that are uncached or whose pushed latest_seq beats the cached one; the set
     * drops duplicate keys. If all are current, syncStates receives an empty array and, with a
     * null callback, does nothing.
     */
    private void fetchStateIfNeed(JSONArray key) throws JSONException {
        if (key != null && key.length() != 0) {
            Set<String> keySet = new HashSet<>();
            for (int i = 0; i < key.length(); i++) {
                String stateType = key.getJSONObject(i).getString("key");
                StateInfo stateInfo = mInfos.get(stateType);
                if (stateInfo == null || stateInfo.mStateSeq < key.getJSONObject(i).getInt("latest_seq")) {
                    keySet.add(stateType);
                }
            }
            syncStates(keySet.toArray(new String[0]), null);
        }
    }

    /**
     * Null unless logged in with room info; callers compare with equals, so null never matches a
     * reply's room.
     */
    private String getCurrentRoomID() {
		if (mZegoRoomManager != null && mZegoRoomManager.isLogin()
				&& mZegoRoomManager.getRoomInfo() != null) {
			return mZegoRoomManager.getRoomInfo().mRoomID;
		}
		return null;
	}

	/**
	 * Removing an absent type only logs a warning.
	 */
	private void removeTask(String stateType) {
		if (null == mTasks.remove(stateType)) {
			ZLog.w(TAG, "removeStateUpdateTaskBlock 移除不存在的状态更新任务？？");
		}
	}

	private void addTask(String stateType, @NonNull SetStateTask setStateTask) {
		mTasks.put(stateType, setStateTask);
	}

	/**
	 * Only marks tasks cancelled; reset clears the map afterwards.
	 */
	private void cancelAllTask() {
		for (SetStateTask stateTask : mTasks.values()) {
			if (stateTask != null && !stateTask.isCancelled()) {
				stateTask.cancel();
			}
		}

	}

	public void addStatesUpdateCallback(ZegoStateUpdateCallback statesUpdateCallback) {
		mStatesUpdateCallbacks.add(statesUpdateCallback);
	}

	public void removeStatesUpdateCallback(ZegoStateUpdateCallback statesUpdateCallback) {
		mStatesUpdateCallbacks.remove(statesUpdateCallback);
	}

	/**
	 * Tasks are cancelled before the maps are cleared, so any holder of a task sees it cancelled,
	 * and late replies find no matching entries and are dropped.
	 */
	private void reset() {
		ZLog.d(TAG, "reset");
		cancelAllTask();
		mInfos.clear();
		mTasks.clear();
		getStateTypesMap.clear();
		getZegoSyncStateCallBackMap.clear();
		sendSetStateTaskMap.clear();
		sendCacheDataMap.clear();
	}

	/**
	 * Only a strictly newer sequence is stored: with 4 cached, an incoming 4 returns false and
	 * listeners are not told.
	 */
	private boolean saveState(String stateType, String value, long latestSeq) {
		StateInfo stateInfo = mInfos.get(stateType);
		if (stateInfo != null && stateInfo.mStateSeq >= latestSeq) {
			ZLog.w(TAG, "saveState seq落后了。。这才是正常现象啊。不出现就BUG了，虽然概率很少，理论情况。。");
			return false;
		}
		mInfos.put(stateType, new StateInfo(value, latestSeq));
		return true;
	}

	/**
	 * Decompression happens before saving, and listeners run only when saveState accepts the
	 * value.
	 */
	private void onRecvReliableMessageInner(String value, String key, long latestSeq) {
		if (isEnableCompress) {
			value = GZIPUtil.uncompress(value);
		}
		if (saveState(key, value, latestSeq)) {
			dispatchStateUpdate(key, value);
		}
	}

	/**
	 * Null when the type was never received or after reset.
	 */
	public String getState(String stateType) {
		StateInfo info = mInfos.get(stateType);
		return null == info ? null : info.mState;
	}

	@UiThread
	private void dispatchStateUpdate(String stateType, String value) {
		// Listeners run in registration order on the calling thread.
		for (ZegoStateUpdateCallback callback : mStatesUpdateCallbacks) {
			callback.onStateUpdate(stateType, value);
		}
	}

	@UiThread
	private void startSetStateTaskWithState(String stateType, @NonNull String roomID) {
		StateInfo info = mInfos.get(stateType);
		SetStateTask stateTask = mTasks.get(stateType);
		if (null != stateTask && !stateTask.isCancelled()) {
			try {
				String valueToUpdate = stateTask.mStateGenerator.
						operation(info == null ? null : info.mState);

				// The cached sequence (0 if none) is sent as latest_seq and kept in SendCacheData,
				// so the acknowledgement handler can compare it with the cache later.
				final long currentSeq = info == null ? 0L : info.mStateSeq;
				ZLog.d(TAG, "startSetStateTaskWithState stateType: " + stateType +
						", stateToUpdate: " + valueToUpdate +
						", currentSeq: " + currentSeq);
				if (isEnableCompress) {
					valueToUpdate = GZIPUtil.compress(valueToUpdate);
				}
				// Locale.ENGLISH keeps the digits of %d in ASCII; double quotes inside the value
				// are escaped so the JSON string stays closed.
				String exAPICmd = String.format(Locale.ENGLISH,
						"{\"method\":\"liveroom.room.set_room_extra_info\"," +
								" \"params\":{\"roomid\":\"%s\",\"key\":\"%s\",\"value\":\"%s\",\"latest_seq\": %d}}",
						roomID,
						stateType,
						valueToUpdate.replace("\"","\\\""),
						currentSeq);
				int requestSeq = mZegoLiveRoom.callExperimentalAPI(exAPICmd);
				// A returned sequence of 0 or 10001001 is not recorded, so no acknowledgement will
				// be matched to this send.
				if(0 != requestSeq && 10001001 != requestSeq) {
					// 将本次需要提交的value存储在sendCacheDataMap中，以requestSeq作为key
					sendSetStateTaskMap.put(requestSeq, stateTask);
					sendCacheDataMap.put(requestSeq, new SendCacheData(valueToUpdate, stateType, currentSeq));
				}
			} catch (StateGeneratorException e) {
				ZLog.w(TAG, "StateOperatorException msg = " + e.getMessage());
				removeTask(stateType);
				if (stateTask.mSetStateCallback != null) {
					stateTask.mSetStateCallback.onSetState(
							ZegoStateSyncErrorHelper.createSetStateResultCode(e.mReasonCode));
				}
			}
		}
	}


	@UiThread
	public void setState(String stateType, final String value, ZegoSetStateCallback setStateCallback) {
		setStateWithStateGenerator(stateType, new StateGenerator() {
			@Override
			public String operation(@Nullable String oldValue) {
				return value;
			}
		}, setStateCallback);
	}

	@UiThread
	public void setStateWithStateGenerator(String stateType,
										   StateGenerator stateGenerator,
										   ZegoSetStateCallback setStateCallback) {
		String currentRoomID = getCurrentRoomID();

		// room null 说明未登陆或者被踢等
		if (!mZegoRoomManager.isLogin() || currentRoomID == null || currentRoomID.length() == 0) {
			if (setStateCallback != null) {
				setStateCallback.onSetState(ZegoStateSyncErrorHelper.createSetStateResultCode(10000105));
			}
		} else {
			// 对同一个key已经有一个任务正在进行
			SetStateTask task = mTasks.get(stateType);
			if (task == null) {
				// 创建一个任务
				task = new SetStateTask(stateGenerator, setStateCallback);
				addTask(stateType, task);
				startSetStateTaskWithState(stateType, currentRoomID);
			} else {
				//相同的逻辑正在进行中
				if (setStateCallback != null) {
					setStateCallback.onSetState(ZegoStateSyncErrorHelper.createSetStateResultCode(1));
				}
			}
		}
	}


	/**
	 * An empty or null array succeeds at once without a request. A null callback is allowed;
	 * fetched values are still cached.
	 */
	public void syncStates(String[] stateTypes,
						   @Nullable ZegoSyncStateCallback syncStateCallback) {
		String currentRoomID = getCurrentRoomID();
		// room null 说明未登陆或者被踢等
		if (!mZegoRoomManager.isLogin() || currentRoomID == null || currentRoomID.length() == 0) {
			if (syncStateCallback != null) {
				syncStateCallback.onSyncState(ZegoStateSyncErrorHelper.createSetStateResultCode(10000105));
			}
		} else if (stateTypes == null || stateTypes.length == 0) {
			if (syncStateCallback != null) {
				syncStateCallback.onSyncState(ResultCode.RESULT_CODE_SUCCESS);
			}
		} else {
			JSONArray keyList = new JSONArray();
			for (int i = 0; i < stateTypes.length; i++) {
				JSONObject jsonObject = new JSONObject();

				try {
					jsonObject.put("key", stateTypes[i]);
					keyList.put(jsonObject);
				} catch (JSONException e) {
					throw new RuntimeException(e);
				}
			}
			String exAPICmd = String.format(
					"{\"method\":\"liveroom.room.get_room_extra_info_list\"," +
							" \"params\":{\"roomid\":\"%s\",\"key_list\":%s}}",
					currentRoomID,
					keyList.toString());
			// The request sequence is stored without checking; both maps are keyed by it until the
			// reply arrives.
			int requestSeq = mZegoLiveRoom.callExperimentalAPI(exAPICmd);
			getZegoSyncStateCallBackMap.put(requestSeq, syncStateCallback);
			getStateTypesMap.put(requestSeq, stateTypes);
		}
	}

	@UiThread
	public boolean cancelSetStateTask(String stateType) {
		SetStateTask task = mTasks.remove(stateType);
		if (null != task) {
			if (!task.isCancelled()) {
				task.cancel();
				return true;
			}
		}
		return false;
	}

	private void syncCurrentState() {
		ZLog.d(TAG, "syncCurrentState");
		// Refetches every type already cached; with nothing cached the call does nothing.
		syncStates(mInfos.keySet().toArray(new String[0]), null);
	}

	/**
	 * After the fetch, the task is looked up again because it may have been cancelled meanwhile;
	 * on success the write is regenerated from the refreshed cache.
	 */
	private void syncStateTypeWhenSeqError(String stateType,String roomID){
		syncStates(new String[]{stateType},new ZegoSyncStateCallback(){

			@Override
			public void onSyncState(ResultCode result) {
				SetStateTask stateTask = mTasks.get(stateType);
				if (stateTask != null && !stateTask.isCancelled()) {
					if (result.isSuccess()){
						startSetStateTaskWithState(stateType,roomID);
					}else{
						removeTask(stateType);
						if (stateTask.mSetStateCallback != null) {
							stateTask.mSetStateCallback.onSetState(result);
						}
					}
				}
			}
		});
	}

	@Override
	public void onLoginEventOccur(int event, int seq, ResultCode code) {
		// Event 3 clears all caches and pending requests; event 5 refetches every cached type.
		if (3 == event) {
			reset();
		}else if(5 == event){
			syncCurrentState();
		}
	}

	@Override
	public void onLiveUserJoin(ZegoUser user) {

	}

	@Override
	public void onLiveUserLeave(ZegoUser user) {

	}

	@Override
	public void onAutoReconnectStop(int reason) {

	}

	@Override
	public void onExtraInfoUpdate(ZegoUser user, String extraInfo) {

	}

	@Override
	public void onRecvCustomCommand(ZegoUser user, String content) {

	}

	/**
	 * One cached value with the sequence it was stored under; saveState replaces it only with a
	 * newer sequence.
	 */
	private class StateInfo {
		String mState;
		long mStateSeq;

		private StateInfo(String state, long stateSeq) {
			mState = state;
			mStateSeq = stateSeq;
		}
	}

	/**
	 * What one write sent: the value as transmitted, its type, and the cached sequence it was
	 * based on.
	 */
	private class SendCacheData {
		String content;
		String stateType;
		long currentSeq;

		public SendCacheData(String content, String stateType, long currentSeq) {
			this.content = content;
			this.stateType = stateType;
			this.currentSeq = currentSeq;
		}
	}
}
