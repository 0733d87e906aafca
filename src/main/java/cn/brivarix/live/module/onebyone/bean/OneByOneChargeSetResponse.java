/*
 * Holds a user's current charge setting for text, voice and video, one OneByOneChargeSetBean each,
 * with codes 0 to 2 named for those kinds.
 */
package cn.brivarix.live.module.onebyone.bean;

import lib.evvovo.core.plugin.IProguard;

public class OneByOneChargeSetResponse implements IProguard {

    public static final int TEXT = 0;
    public static final int VOICE = 1;
    public static final int VIDEO = 2;

    public OneByOneChargeSettings settings;

    public static class OneByOneChargeSetBean implements IProguard{
        public long uid;
        public int type;
        public int pid;
        public int switched;
        public String showPrice;

        /**
         * The flag is inverted: switched 0 means on, so any nonzero value reads as off.
         */
        public boolean isSwitch() {
            return switched == 0;
        }

        /**
         * setSwitch(true) stores 0 and setSwitch(false) stores 1, keeping isSwitch consistent.
         */
        public void setSwitch(boolean bool) {
            if (bool) {
                switched = 0;
            } else {
                switched = 1;
            }
        }
    }

    public static class OneByOneChargeSettings {
        public OneByOneChargeSetBean text;
        public OneByOneChargeSetBean voice;
        public OneByOneChargeSetBean video;
    }
}
