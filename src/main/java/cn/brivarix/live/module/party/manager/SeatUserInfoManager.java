/*
 * Keeps a process-wide cache of party user profiles keyed by uid and loads missing ones from the
 * server for one room. getUserList answers from the cache when every requested uid is present, and
 * otherwise requests only the missing uids, or all of them when the cache is empty, then merges
 * the results. The room id is fixed when the instance is first created, and release clears both
 * the instance and the cache. Each loaded profile of the local user can restore the apply-mic id
 * in the chatroom manager when that id is 0.
 */
package cn.brivarix.live.module.party.manager;

import cn.brivarix.live.bean.LocalUser;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.chatroom.ZegoChatroomApiManager;
import cn.brivarix.live.module.party.activity.config.bean.PartyUser;
import cn.brivarix.live.module.party.bean.UserListResp;
import cn.brivarix.live.util.ListUtils;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.network.HttpHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import cn.brivarix.live.util.LogUtils;

public class SeatUserInfoManager {
    private static final String TAG = "SeatUserInfoManager";
    /**
     * This instance is shared until release sets it back to null.
     */
    private static SeatUserInfoManager sInstance;
    private long mRid;
    /**
     * Entries are changed in place by updateAiDou, and getUserMap hands out this same map.
     */
    private Map<Long, PartyUser> mUserMap = new HashMap<>();

    private SeatUserInfoManager(long rid) {
        this.mRid = rid;
    }

    /**
     * This acts only for the local user: when the chatroom manager holds 0, the id saved in the
     * profile is copied back.
     */
    private void checkRecoveryApplyMicId(PartyUser partyUser) {
        if(LocalUser.isMySelf(partyUser.uid)) {
            long applyMicId = ZegoChatroomApiManager.getInstance().getApplyMicId();
            if(0 == applyMicId) {
                LogUtils.e(TAG, "applyMicId为0，说明是异常退出，从PartyUser中取，partyMicId: "+partyUser.partyMicId
                );
                ZegoChatroomApiManager.getInstance().onGetApplyMicId(partyUser.partyMicId);
            }
        }
    }

    /**
     * rid is used only when the instance is created. For example, getInstance(5) followed by
     * getInstance(7) returns the instance for room 5.
     */
    public static SeatUserInfoManager getInstance(long rid) {
        if (sInstance == null) {
            synchronized (SeatUserInfoManager.class) {
                if (sInstance == null) {
                    sInstance = new SeatUserInfoManager(rid);
                }
            }
        }
        return sInstance;
    }

    public void getUserList(List<Long> uidList, final OnGetUserCallBack callBack) {
        // The key set is a live view of the cache, so later writes to the map show up in it.
        Set<Long> uidSet = mUserMap.keySet();
        // resultMap collects the answer for this call only.
        final Map<Long, PartyUser> resultMap = new HashMap<>(9);
        // For example, with cache {1,2} and request [1,3], uid 1 is copied from the cache and only
        // 3 is requested.
        if (uidSet.isEmpty() || !uidSet.containsAll(uidList)) {
            // 如果没搜索到当前需要用户的数据，再去获取内容
            final List<Long> reqUidList = new ArrayList<>();
            // 通过缓存map获取不到，要从接口返回
            if (uidSet.isEmpty()) {
                LogUtils.e(TAG, "当前没有缓存，添加uid集合到待获取集合中");
                // With an empty cache, the whole list is requested, even when it is empty.
                reqUidList.addAll(uidList);
            } else {
                LogUtils.e(TAG, "部分用户在缓存中可以找到，找出需要获取用户资料的uid集合");
                // 循环遍历需要的uid
                for (Long reqUid : uidList) {
                    if (uidSet.contains(reqUid)) {
                        resultMap.put(reqUid, mUserMap.get(reqUid));
                    } else {
                        reqUidList.add(reqUid);
                    }
                }
            }
            NetWorkWarpper.getUserList(mRid, reqUidList, new HttpHandler<UserListResp>() {
                @Override
                public void onSuccess(ServerTip tip, UserListResp resp) {
                    // Returned users go into both the cache and the result. A uid the server does
                    // not return is missing from the result map.
                    if (resp != null && ListUtils.isNotEmpty(resp.list)) {
                        for (PartyUser partyUser : resp.list) {
                            mUserMap.put(partyUser.uid, partyUser);
                            resultMap.put(partyUser.uid, partyUser);
                            checkRecoveryApplyMicId(partyUser);
                        }
                    }
                    if (callBack != null) {
                        callBack.onGetUser(resultMap);
                    }
                }

                @Override
                public void onFailure(ServerTip tip) {
                    ToastUtils.showDebug(tip.desc);
                    // On failure, the callback still receives whatever the cache supplied, which
                    // may be an empty map.
                    if (callBack != null) {
                        callBack.onGetUser(resultMap);
                    }
                }
            });
        } else {
            LogUtils.e(TAG, "使用缓存中对应全部用户");
            // 如果缓存用户已存在，则全部从缓存中取数据
            for (Long reqUid : uidList) {
                resultMap.put(reqUid, mUserMap.get(reqUid));
            }
            if (callBack != null) {
                callBack.onGetUser(resultMap);
            }
        }
    }

    public Map<Long, PartyUser> getUserMap() {
        return mUserMap;
    }

    /**
     * Clears the singleton and the cache, so the next getInstance may bind a new room id.
     */
    public void release(){
        sInstance = null;
        mUserMap.clear();
    }

    /**
     * The uid string is parsed as a long. A non-numeric value is printed and the cache is left
     * unchanged.
     */
    public void removeUser(String uid){
        try{
            mUserMap.remove(Long.valueOf(uid));
        }catch (NumberFormatException e){
            e.printStackTrace();
        }
    }

    /**
     * Only cached users are updated, so an unknown uid is a no-op.
     */
    public void updateAiDou(long uid, long newAiDou){
        PartyUser partyUser = mUserMap.get(uid);
        if (partyUser != null ){
            partyUser.aidou = newAiDou;
        }
    }

    /**
     * The map is keyed by uid and may hold only some of the requested users.
     */
    public interface OnGetUserCallBack {
        void onGetUser(Map<Long, PartyUser> userInfoMap);
    }
}
