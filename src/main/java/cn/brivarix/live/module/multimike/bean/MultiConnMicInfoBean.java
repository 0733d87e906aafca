/*
 * Holds one mic seat's state as delivered by the server, including status, join type, timing and
 * user fields. Its helpers derive UI decisions from that state. One decides whether the local user
 * may close the seat. Others check the status and join type to tell whether an application timed
 * out, is still random-matching, or is in a live phase.
 */
package cn.brivarix.live.module.multimike.bean;

import cn.brivarix.live.bean.User;
import cn.brivarix.live.module.multimike.MicJoinTypeEnum;
import cn.brivarix.live.module.multimike.MultiConnMicStatus;
import cn.brivarix.live.util.ListUtils;

import java.util.List;

public class MultiConnMicInfoBean {
    public int id;
    public long uid;
    public String nickname;
    public String head;
    public MultiConnMicStatus status;
    public String channel;
    public String streamId;
    public boolean hadRole;//是否有申请过连麦
    public boolean follow;//是否关注
    public long askExpireTime;//申请过期时间
    public long currentTime;//当前时间
    public List<Long> closeableUids;//有关闭权限的uids
    public String statusText;//状态文案
    public MicJoinTypeEnum joinType;//申请的连麦类型 是否是主播邀请连麦
    public boolean isMainScreen;
    public long restSeconds;//匹配倒计时
    public int type;//1:申请,2:关闭

    public int micType;   //1:静音 2:开麦
    public boolean isShowMainScreen;

    public boolean closable(){
        // Returns true only when the list is non-empty and holds the local uid. A null or empty
        // list yields false. contains boxes the long to Long, so the match is by value.
        if(ListUtils.isNotEmpty(closeableUids)) {
            long uid = User.getLocalUid();
            return closeableUids.contains(uid);
        }else{
            return false;
        }
    }

    /**
     * Only the follow flag is carried over from the other instance; all other fields stay as they
     * are.
     */
    public void copyState(MultiConnMicInfoBean info){
        this.follow = info.follow;
    }

    /**
     * 是否超时 申请超时
     */
    public boolean isTimeOut() {
        return status == MultiConnMicStatus.ASK_TIMEOUT;
    }


    /**
     * 是否匹配中
     */
    public boolean isRandomMatching() {
        return status == MultiConnMicStatus.ASKING
                && joinType == MicJoinTypeEnum.RANDOM_MATCHED;
    }

    public boolean matchSwapScreenStatus(){
        // True for CONNECTING, CONNECTED and PAUSE. ASKING, OFFLINE, CLOSE and the remaining
        // statuses give false.
        return this.status ==MultiConnMicStatus.CONNECTING
                || this.status == MultiConnMicStatus.CONNECTED
                || this.status ==MultiConnMicStatus.PAUSE;
    }

}
