/*
 * Carries the data one danmu item displays: sender uid, level, avatar source, nickname and
 * message, plus a type where 1 makes DanMuChannel blank the name and message.
 */
package lib.evvovo.common.danmubase;

import cn.brivarix.live.bean.LocalUser;

import lib.evvovo.core.plugin.IProguard;

public class DanMuEntity implements IProguard {

    public long uid;
    public int level;
    public String head;
    public String nickname;
    public String message;
    public int danmaType = 0;

    public DanMuEntity() {
    }

    /**
     * Copies the sender fields from the user; the second argument becomes the message text.
     */
    public DanMuEntity(LocalUser user, String context) {
        this.message = context;
        this.level = user.level;
        this.nickname = user.nickname;
        this.uid = user.uid;
        this.head = user.head;
    }
}
