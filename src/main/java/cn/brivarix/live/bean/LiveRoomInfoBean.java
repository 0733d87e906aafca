/*
 * Serializable value holding a room id with a nickname, head, isAuth flag and authUrl, all set by
 * its one constructor.
 */
package cn.brivarix.live.bean;

import java.io.Serializable;

public class LiveRoomInfoBean implements Serializable {

    public long rid;
    public String nickname;
    public String head;
    public int isAuth;
    public String authUrl;

    public LiveRoomInfoBean(long rid, String nickname, String head, int isAuth, String authUrl) {
        this.rid = rid;
        this.nickname = nickname;
        this.head = head;
        this.isAuth = isAuth;
        this.authUrl = authUrl;
    }
}
