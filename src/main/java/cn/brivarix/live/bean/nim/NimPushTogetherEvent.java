/*
 * Pairs a raw JSON string with its sub type and user id, all assigned in the constructor.
 */
package cn.brivarix.live.bean.nim;

public class NimPushTogetherEvent {
    public String jsonStr;
    public int subtype;
    public long uid;
    public NimPushTogetherEvent(String jsonStr, int subtype, long uid){
        this.jsonStr=jsonStr;
        this.subtype=subtype;
        this.uid=uid;
    }
}
