package cn.brivarix.live.module.multimike;

/**
 * 连麦状态
 */
public enum MultiConnMicStatus {
    ASKING(0),//申请中
    ASK_TIMEOUT(1),//申请超时  被拉黑
    CONNECTING(2),//连接中
    CONNECT_TIMEOUT(3), //连接超时,副播断流  结束本次连麦
    CONNECTED(4),//连接成功中,音视频正常推拉流
    PAUSE(5),//暂停
    OFFLINE(6),//对方断流
    CLOSE(7),//关闭,断流  结束本次连麦
    CANCEL(8),//点击取消按钮
    REFUSE(9)//拒绝,副播僵尸文件, 被拉黑
    ;
    /**
     * Codes run 0 to 9 in declaration order; keep existing values fixed when adding states.
     */
    public int value;
    MultiConnMicStatus(int value){
        this.value = value;
    }
}
