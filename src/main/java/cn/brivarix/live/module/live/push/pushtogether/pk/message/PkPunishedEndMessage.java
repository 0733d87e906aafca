/*
 * Message body that holds only a line_id string.
 */
package cn.brivarix.live.module.live.push.pushtogether.pk.message;

import lib.evvovo.core.plugin.IProguard;

public class PkPunishedEndMessage implements IProguard {

    public String line_id;
}
