/*
 * Pairs one output setting with a list of input rectangles; configLegal accepts it only when both
 * are present and the list is non-empty.
 */
package cn.brivarix.live.module.live.push.pushtogether.message;

import java.util.List;

import lib.evvovo.core.plugin.IProguard;

public class StreamMixConfig implements IProguard {


    public StreamMixConfig() {
    }

    public StreamMixOutConfig mixOut;
    public List<StreamMixInputsConfig> inputs;

    public boolean configLegal() {
        return mixOut != null && inputs != null && inputs.size() > 0;
    }
}
