package cn.brivarix.live.module.multimike.bean;

/**
 * 接受连麦 发起连麦 取消连麦 连麦轮询
 */
public class MultiConnMinBean {
    /**
     * Both ids are long, unlike the int id in MultiConnMicUser.
     */
    public long id;
    public long micRid;
}
