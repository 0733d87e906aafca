/*
 * Pairs a message's timestamp with its server id; toString prints both long fields.
 */
package cn.brivarix.live.database.chatext;

import lib.evvovo.core.plugin.IProguard;

public class MessageServerId implements IProguard{

    public long timestamp;
    public long serverid;

    @Override
    public String toString() {
        return "MessageServerId{" +
                "timestamp=" + timestamp +
                ", serverid=" + serverid +
                '}';
    }
}
