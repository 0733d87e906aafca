/*
 * Result of redeeming an invite code, carried as a single reward string.
 */
package cn.brivarix.live.bean.resp;

/**
 * 使用邀请码
 */
public class InviteCodeBean {

    public String reward; // 邀请码使用结果
}
