/*
 * One applicant in the mic-link apply queue, as bound by the accept list.
 */
package cn.brivarix.live.module.multimike.bean;

public class MultiConnMicUser {
    public int id;
    public long uid;
    public String nickname;
    public String head;
    public int version;

    public int micType;  //1:静音 2:开麦
}
