/*
 * Public-field payload for a greeting chat message. It holds type and subtype codes, a bonus,
 * extra message data, and a nested Greet with one text and three image strings.
 */
package cn.brivarix.live.database.chatext;

import lib.evvovo.core.plugin.IProguard;

public class ChatMsgGreetBean implements IProguard {

    public long uid;
    public int sys_msg_type;

    public int type;
    public int subtype;

    public Greet greet;

    public int bonus;

    public String ext_msg;
    public int ext_type;

    public static class Greet implements IProguard {
        public String text;
        public String image1;
        public String image2;
        public String image3;
    }

}
