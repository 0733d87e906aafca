/*
 * Describes one input rectangle by its edges and a layer number; width and height come from
 * opposite edges.
 */
package cn.brivarix.live.module.live.push.pushtogether.message;

import lib.evvovo.core.plugin.IProguard;

public class StreamMixInputsConfig implements IProguard {

    public int left;
    public int right;
    public int top;
    public int bottom;
    public int layer;

    public int getBottom() {
        return bottom;
    }

    /**
     * No check is made on the edges; for example top 20 and bottom 320 give 300.
     */
    public int getHeight() {
        return bottom - top;
    }

    public int getTop() {
        return top;
    }

    public int getWidth() {
        return right - left;
    }

    /**
     * @return true 主播窗口
     */
    public boolean isInvitedHostConfig() {
        // Only layer 1 counts; any other value, including 0, returns false.
        return layer == 1;
    }

}
