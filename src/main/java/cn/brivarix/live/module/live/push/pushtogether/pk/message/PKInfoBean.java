/*
 * Snapshot of one PK between an initiator and a participant, with times compared against the
 * millisecond system clock.
 */
package cn.brivarix.live.module.live.push.pushtogether.pk.message;

import java.util.List;

import lib.evvovo.core.plugin.IProguard;

public class PKInfoBean implements IProguard {

    public String id;
    public String lineId;
    public long winner;
    public PKInfoInitiator initiator;
    public PKInfoParticipant participant;
    public long startTime;
    public long endTime;
    public int status;
    public String penalty;
    public long penaltyStart;
    public long penaltyEnd;
    public int peakStatus;

    public List<PKInfoMessage.Guarder> initiatorGuarders;
    public List<PKInfoMessage.Guarder> participantGuarders;

    /**
     * Gives the remaining seconds, truncated toward zero: an endTime 90,500 ms ahead gives 90, and
     * the result turns negative once endTime has passed.
     */
    public long getPKCountDownTime() {
        return (endTime - System.currentTimeMillis()) / 1000;
    }

    /**
     * Uses the same calculation against penaltyEnd.
     */
    public long getPunishedCountDownTime() {
        return (penaltyEnd - System.currentTimeMillis()) / 1000;
    }
}
