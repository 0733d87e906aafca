/*
 * Configures the first-recharge popups with a first window, a second window, a private letter
 * entry and a switch string. Each nested bean names a gift by ID and count and adds display text.
 * The second window and the private letter also carry a URL.
 */
package cn.brivarix.live.bean.resp;

import java.io.Serializable;

public class FirstRechargeFlowerConfig implements Serializable {

    /**首冲弹窗*/
    public FirstWindowBean firstWindow;
    /**二次弹窗*/
    public SecondWindowsBean secondWindows;
    /**私聊窗口*/
    public PrivateLetterBean privateLetter;
    /**
     * Has the same type as secondWindows but is bound to the key second_windows. The two fields
     * are filled independently, and nothing here chooses between them.
     */
    public SecondWindowsBean second_windows;
    public String switched;

    public static class FirstWindowBean {
        /** 首冲赠送的礼物图片 */
        public String icon;
        /** 首冲赠送的礼物id */
        public int giftId;
        /** 首冲赠送的礼物个数 */
        public int cnt;

        public String autoLetter;

        public String text;

        public String giftName;
    }

    public static class SecondWindowsBean{
        /** 发送给谁的uid */
        public int uid;
        public String url;
        /** 二次赠送的礼物id */
        public int giftId;
        /** 二次赠送的礼物个数 */
        public int cnt;
        public String text;
    }

    public static class PrivateLetterBean {
        public String url;
        /** 赠送的礼物id */
        public int giftId;
        /** 赠送的礼物个数 */
        public int cnt;
        public String text;
    }

    }
