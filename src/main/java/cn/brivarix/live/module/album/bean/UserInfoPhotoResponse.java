/*
 * Holds the album photo list. size defaults to 1 and hasMore to 0.
 */
package cn.brivarix.live.module.album.bean;

import java.util.List;

import lib.evvovo.core.plugin.IProguard;

public class UserInfoPhotoResponse implements IProguard {
    public int size=1;
    public int hasMore=0;
    public List<UserInfoNewPhoto> list;

}
