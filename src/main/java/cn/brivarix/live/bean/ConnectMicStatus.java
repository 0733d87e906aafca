/*
 * Serializable mic connection status with the same fields as ConnectMicPlayStatus but no flag
 * codes.
 */
package cn.brivarix.live.bean;

import java.io.Serializable;

public class ConnectMicStatus implements Serializable {
    public int flag;
    public int mic_ignored;
    public String msg;
    public int subtype;
    public int type;
    public int uid;
}
