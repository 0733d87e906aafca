/*
 * Apply-queue response: a banner text plus the waiting applicants.
 */
package cn.brivarix.live.module.multimike.bean;

import java.util.List;

/**
 * 连麦申请队列
 */
public class MultiConnMicApplyListResp {
    public String rankUserText;//本场在连麦用户
    public List<MultiConnMicUser> list;
}
