/*
 * Serializable mic connection status, with its flag values listed in FlagStatus.
 */
package cn.brivarix.live.bean;

import java.io.Serializable;

public class ConnectMicPlayStatus implements Serializable {
    public int flag;
    public int mic_ignored;
    public String msg;
    public int subtype;
    public int type;
    public int uid;

    /**
     * Codes for flag: 1 resume, 2 close, 3 pause.
     */
    public interface FlagStatus {
        public static final int close = 2;
        public static final int pause = 3;
        public static final int resume = 1;
    }
}
