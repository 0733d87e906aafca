/*
 * Price lists for three kinds of paid chat, each a list of OneByOneChargeBean options, under a
 * single price field.
 */
package cn.brivarix.live.module.onebyone.bean;

import java.util.List;

import lib.evvovo.core.plugin.IProguard;

public class OneByOneChargeListResponse implements IProguard {

    public OneByOneChargePrice price;

    public static class OneByOneChargePrice {
        public List<OneByOneChargeBean> text;
        public List<OneByOneChargeBean> voice;
        public List<OneByOneChargeBean> video;
    }

    /**
     * One price option; its int fields are carried as given and none are interpreted here.
     */
    public static class OneByOneChargeBean {
        public int fee;
        public int unit;
        public String showPrice;
        public int type;
        public int deleted;
        public int recom;
        public int build;
        public int pid;
    }
}
