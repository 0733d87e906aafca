/*
 * Pairs a user id with whether that user is followed, as a small value object marked IProguard.
 */
package cn.brivarix.live.bean;

import lib.evvovo.core.plugin.IProguard;

public class LivePlayFollows implements IProguard {

    public long uid;

    public boolean hasFollow;


    public LivePlayFollows(long uid, boolean hasFollow) {
        this.uid = uid;
        this.hasFollow = hasFollow;
    }


}
