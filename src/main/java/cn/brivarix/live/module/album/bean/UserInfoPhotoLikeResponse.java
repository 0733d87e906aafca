/*
 * Carries a like count and a status as plain public fields.
 */
package cn.brivarix.live.module.album.bean;

import lib.evvovo.core.plugin.IProguard;

public class UserInfoPhotoLikeResponse implements IProguard {
    public int likeCnt;
    public int status;
}
