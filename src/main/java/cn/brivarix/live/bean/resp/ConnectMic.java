/*
 * Carries one mic-connection event: user, pull stream, type codes, a message and an ignored count.
 * Status starts true unless the parsed data sets it otherwise.
 */
package cn.brivarix.live.bean.resp;

import java.io.Serializable;

public class ConnectMic implements Serializable {
    public int subtype;
    public long uid;
    public String pull_stream;
    public int type;
    public String msg;
    public int mic_type;
    public String nick;
    public String head;
    public int mic_ignored;
    public boolean status = true;
}
