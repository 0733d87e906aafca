/*
 * Wraps a single user's uid, nick and head image URL under user_info, with uid kept as a String.
 */
package cn.brivarix.live.module.live.push.pushtogether.pk.message;

import lib.evvovo.core.plugin.IProguard;

public class PkFirstBloodUser implements IProguard {

    public UserInfo user_info;

    public class UserInfo implements IProguard {

        public String uid;
        public String nick;
        public String headurl;
    }
}
