/*
 * Response model carrying a single string id for an invite.
 */
package cn.brivarix.live.module.live.push.pushtogether.invitelist;

import lib.evvovo.core.plugin.IProguard;

public class InvitePushTogetherBean implements IProguard {
    public String id;
}
