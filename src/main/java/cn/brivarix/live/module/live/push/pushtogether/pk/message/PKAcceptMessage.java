/*
 * Carries an accepted PK's line id and start time in milliseconds, compared against the system
 * clock.
 */
package cn.brivarix.live.module.live.push.pushtogether.pk.message;

import lib.evvovo.core.plugin.IProguard;

public class PKAcceptMessage implements IProguard {
    public String lineId;
    public long startTime;

    /**
     * True only once the current time is strictly later than startTime.
     */
    public boolean checkPkTime() {
        final long current = System.currentTimeMillis();
        return current > startTime;
    }
}
