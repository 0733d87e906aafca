package cn.brivarix.live.module.multimike;

/**
 * 申请连麦 类型 好友邀请连麦和随机匹配连麦
 */
public enum MicJoinTypeEnum {
    DEFAULT(0),
    FRIEND_INVITED(1),//用户发起连麦
    RANDOM_MATCHED(2),//系统匹配连麦

    RAND_INVITE(3)
    ; //主播邀请连麦
    /**
     * Explicit codes 0 to 3 stay fixed even if constants are reordered.
     */
    public int value;
    MicJoinTypeEnum(int value){
        this.value = value;
    }
}
