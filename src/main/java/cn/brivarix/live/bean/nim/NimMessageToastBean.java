package cn.brivarix.live.bean.nim;

/**
 * @Description toast bean
 * {"nid":"mic_mode_ignored","type":1,"subtype":1,"toastMsg":"嗨，9号~麦位已被主播忽略，无法媲美"}
 */


public class NimMessageToastBean {
    /**
     * "toastMsg":"嗨，9号~麦位已被主播忽略，无法媲美"
     */
    public String toastMsg;

}
