/*
 * Receives the result of a follow or unfollow request.
 */
package cn.brivarix.live.module.follow;

public interface FollowCallback {
    void onFollowSuccess(long uid, boolean attentionStatus);
    void onFollowFailed(long uid, boolean attentionStatus);
}
