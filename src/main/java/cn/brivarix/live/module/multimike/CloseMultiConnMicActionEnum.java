/*
 * Integer codes, kept in value, for the ways a mic link gets closed.
 */
package cn.brivarix.live.module.multimike;

/**
 * 关闭连麦动作枚举定义
 */
public enum CloseMultiConnMicActionEnum {
    USER_CANCEL(0),//用户主动取消
    ANCHOR_REJECT(1),//主播主动取消
    CLOSE_MIC(2)
    ;
    public int value;
    CloseMultiConnMicActionEnum(int value){
        this.value = value;
    }
}
