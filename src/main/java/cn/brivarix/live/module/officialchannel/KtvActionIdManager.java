/*
 * Dedupes and orders KTV room messages before calling MicHostStatusChangeCallback. Subtype 115
 * messages keep their own newest current value and only report count changes. Subtypes 111 to 114
 * and 118 share a separate newest value; they update the owner's in-room flag, report a mic-list
 * change whenever they are newer, and report the specific mic event once per action id. Other
 * subtypes are ignored, and clear resets every counter and the id set.
 */
package cn.brivarix.live.module.officialchannel;

import cn.brivarix.live.module.ktv.bean.KtvRoomMsgBean;
import cn.brivarix.live.module.ktv.bean.KtvUser;
import cn.brivarix.live.util.LogUtils;

import java.util.HashSet;
import java.util.Set;

public class KtvActionIdManager {
    private String TAG = "KtvActionIdManager";
    private Set<String> actionIds = new HashSet<>();
    /**
     * Two separate high-water marks, so a fresh 115 message never blocks a mic-list message with a
     * lower current, and the reverse holds too.
     */
    private long maxMicListTime = 0, maxOnlineAndIncomInfoCurrent = 0;
    private MicHostStatusChangeCallback mOnMicHostStatusChangeCallback;
    /**
     * Last known owner in-room flag, where 1 means in the room. It starts at 0, so an owner first
     * seen outside the room triggers no callback.
     */
    private int inRoom = 0;

    public void clear() {
        inRoom = 0;
        actionIds.clear();
        maxMicListTime = 0;
        maxOnlineAndIncomInfoCurrent = 0;
    }

    /**
     * 包含了 满人， 等待， 连接中，空闲 状态变化
     */
    public void handle(KtvRoomMsgBean msgBean) {
        //优先看onlineandincome 信息
        if (this.handleMsgForOnlineAndIncome(msgBean)) {
            if (this.mOnMicHostStatusChangeCallback != null) {
                mOnMicHostStatusChangeCallback.onIncomOrOnlineCountChange(msgBean);
            }
            return;
        }

        int subtype = msgBean.getSubtype();
        long current = msgBean.getCurrent();
        if (subtype == 111
                || subtype == 112
                || subtype == 113
                || subtype == 114
                || subtype == 118
        ) {
            // The strict comparison drops repeats: after current 500, a later message at 500 or
            // 400 is ignored before any callback runs.
            if (maxMicListTime >= current) {
                return;
            } else {
                maxMicListTime = current;
            }

            String actionId = msgBean.getActionId();

            KtvUser ktvUser = msgBean.getOwner();

            //<editor-fold desc="处理主播是否在房间的状态回调">
            if (ktvUser != null) {
                int tmpInRoom = ktvUser.inRoom;
                if (tmpInRoom != inRoom) {
                    inRoom = tmpInRoom;
                    if (this.mOnMicHostStatusChangeCallback != null) {
                        mOnMicHostStatusChangeCallback.onMicHostStatusChange(msgBean, inRoom == 1);
                    }
                }
            }
            //</editor-fold>

            if (mOnMicHostStatusChangeCallback != null) {
                // Runs for every newer mic-list message even when its action id was already seen,
                // so list consumers refresh while the per-event callbacks below fire only once.
                mOnMicHostStatusChangeCallback.onMicListChange(msgBean);
            }
            if (actionIds.contains(actionId)) {
                // 如果不包含 actionId 才回调
                return;
            }

            // Subtype 118 passes every check above but has no branch here, so it only reaches
            // onMicListChange and is still recorded as seen.
            if (this.mOnMicHostStatusChangeCallback != null) {
                //有人上麦
                if (msgBean.getSubtype() == 111) {
                    mOnMicHostStatusChangeCallback.onMicStatusChange(msgBean, true);
                } else if (msgBean.getSubtype() == 112) {//有人下麦
                    mOnMicHostStatusChangeCallback.onMicStatusChange(msgBean, false);
                } else if (msgBean.getSubtype() == 114) {//无人上麦
                    mOnMicHostStatusChangeCallback.onMIcStatusNobody(msgBean);
                } else if (msgBean.getSubtype() == 113) {//等待上麦
                    mOnMicHostStatusChangeCallback.onMicStatusWait(msgBean);
                }
            }

            // Recorded after the callbacks; only clear empties the set, so it grows with each
            // distinct action id until then.
            actionIds.add(actionId);
        }
    }

    public boolean inRoom() {
        return inRoom == 1;
    }

    private boolean handleMsgForOnlineAndIncome(KtvRoomMsgBean msgBean) {
        if (msgBean == null) {
            return false;
        }
        if (msgBean.getSubtype() != 115) {
            return false;
        }
        long current = msgBean.getCurrent();
        LogUtils.i(TAG, "OnlineAndIncome>>serverActionId" + msgBean.getActionId() + ",serverCurrent:" + current);
        //过期或者重复ID 信息不处理
        if (maxOnlineAndIncomInfoCurrent >= current) {
            return false;
        }
        maxOnlineAndIncomInfoCurrent = current;
        return true;
    }

    public void setOnMicHostStatusChangeCallback(MicHostStatusChangeCallback onMicHostStatusChangeCallback) {
        this.mOnMicHostStatusChangeCallback = onMicHostStatusChangeCallback;
    }

    public interface MicHostStatusChangeCallback {
        void onMicStatusChange(KtvRoomMsgBean msgBean, boolean onMic);

        void onMIcStatusNobody(KtvRoomMsgBean msgBean);

        void onMicStatusWait(KtvRoomMsgBean msgBean);

        void onMicHostStatusChange(KtvRoomMsgBean msgBean, boolean inRoom);

        void onIncomOrOnlineCountChange(KtvRoomMsgBean msgBean);

        void onMicListChange(KtvRoomMsgBean msgBean);
    }
}
