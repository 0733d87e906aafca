/*
 * Holds the detail fields of one highlight; createTest fills only liveing, with a random 0 or 1.
 */
package cn.brivarix.live.module.highlight.bean;

import java.util.Random;

import lib.evvovo.core.plugin.IProguard;

public class HighLightDetailBean implements IProguard {
    public int liveing;
    public int follow;
    public long rid;
    public String url;
    public long start;
    public long end;

    /**
     * Every other field keeps its default value.
     */
    public static HighLightDetailBean createTest(){
        HighLightDetailBean highLightDetailBean = new HighLightDetailBean();
        highLightDetailBean.liveing = new Random().nextInt(2);
        return highLightDetailBean;
    }
}
