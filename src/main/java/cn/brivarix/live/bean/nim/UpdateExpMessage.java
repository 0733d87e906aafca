/*
 * Holds a user id together with an experience value.
 */
package cn.brivarix.live.bean.nim;

public class UpdateExpMessage {
    public long uid;
    public int exp;
}
