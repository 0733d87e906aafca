/*
 * Callbacks for push-together actions: closing, tapping invite, request failure, and inviting one
 * list item.
 */
package cn.brivarix.live.module.officialchannel;

import cn.brivarix.live.module.live.push.pushtogether.invitelist.InviteListItemBean;

public interface OnOperateListener {

    void onClosePushTogether();

    void onClickInvite();

    void onPushTogetherRequestFail();

    void onInviting(InviteListItemBean bean);
}
