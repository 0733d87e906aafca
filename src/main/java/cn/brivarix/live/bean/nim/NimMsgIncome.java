/*
 * Holds an anchor's income counters as a system message with type code 5, and bases its hash code
 * on those counters.
 */
package cn.brivarix.live.bean.nim;

/**
 * 主播收益
 */

public class NimMsgIncome extends NimMsgSys {
    public int total;
    public int cur;
    public int online;
    public int group_total;
    public long seq;

    public NimMsgIncome() {
        super(5);
    }

    @Override
    public int hashCode() {
        // Joins total, cur, online and group_total with colons before hashing, for example
        // "10:2:3:40", so seq never changes the hash.
        return new StringBuilder()
                .append(total)
                .append(':')
                .append(cur)
                .append(':')
                .append(online)
                .append(':')
                .append(group_total).toString().hashCode();
    }
}
