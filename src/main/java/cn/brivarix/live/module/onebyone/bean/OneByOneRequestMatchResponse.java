/*
 * Holds a list of marquee strings under the marquees field.
 */
package cn.brivarix.live.module.onebyone.bean;

import java.util.List;

import lib.evvovo.core.plugin.IProguard;

public class OneByOneRequestMatchResponse implements IProguard {

    public List<String> marquees;
}
