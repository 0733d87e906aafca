/*
 * Public-field record; status is an int code and the rest are strings.
 */
package cn.brivarix.live.bean;

/**
 * 实名认证资料。status：0 审核中，1 已认证，2 未通过
 */
public class VerifyWithPhotoStateInfoBean {
    public int status;
    public String name;
    public String idcard;
    public String phone;
    public String photo;
}
