/*
 * Carries a single message text from a response.
 */
package cn.brivarix.live.bean.resp;

public class ToastResp {
    public String msg;

}
