package cn.brivarix.live.bean.resp;

/**氛围悬浮暖窗**/
public class InWelfareConfigBean extends EmbeddedWindowHomeResp.PopupConfigBean {
    /**
     * Only 0 (single tap) and 1 (double tap) are given meanings.
     */
    public int floatClickType; // 悬浮窗点击类型 0:单点 1:双点
    public String floatClickAction; // 悬浮窗跳转地址
    public String floatImageUrl; // 悬浮窗图片地址

}
