/*
 * Account flags for phone binding, real-name auth and anchor recommendation; bindPhone starts
 * false.
 */
package cn.brivarix.live.bean;

public class BindPhoneBean {
    public boolean bindRealAuth;
    public boolean bindPhone = false;
    public boolean quality_anchor_recom;
}
