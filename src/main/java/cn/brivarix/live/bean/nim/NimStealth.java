/*
 * Holds a stealth notice: type, sub type, message text, iuid and session id.
 */
package cn.brivarix.live.bean.nim;

public class NimStealth {
    public  int type;
    public String msg;
    public int subtype;
    public int iuid;
    public String sessionId;
}
