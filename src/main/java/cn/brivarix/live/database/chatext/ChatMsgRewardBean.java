/*
 * Reward chat payload holding an expiry value, content and title. toString prints all three fields
 * and quotes the two strings.
 */
package cn.brivarix.live.database.chatext;

import lib.evvovo.core.plugin.IProguard;

public class ChatMsgRewardBean implements IProguard {

    public long rewardExpiredTS;
    public String content;
    public String title;

    @Override
    public String toString() {
        return "ChatMsgRewardBean{" +
                "rewardExpiredTS=" + rewardExpiredTS +
                ", content='" + content + '\'' +
                ", title='" + title + '\'' +
                '}';
    }
}
