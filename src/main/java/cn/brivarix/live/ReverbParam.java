/*
 * Mutable holder of six integer reverb settings, with no ranges enforced.
 */
package cn.brivarix.live;

public class ReverbParam {
    public int reverbrance;
    public int hfDamping;
    public int roomScale;
    public int stereoDepth;
    public int preDelay;
    public int wetGain;
}
