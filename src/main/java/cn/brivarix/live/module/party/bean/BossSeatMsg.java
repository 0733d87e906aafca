/*
 * Holds the boss seat holder and room id; BossSeatDialog reads end_time as epoch milliseconds.
 */
package cn.brivarix.live.module.party.bean;

public class BossSeatMsg {
    public int uid;
    public String nick;
    public String head;
    public long end_time;
    public int rid;
}
