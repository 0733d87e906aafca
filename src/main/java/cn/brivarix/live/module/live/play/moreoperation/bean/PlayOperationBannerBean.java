/*
 * Data holder for a banner entry: an image reference and a target, marked with IProguard.
 */
package cn.brivarix.live.module.live.play.moreoperation.bean;

import lib.evvovo.core.plugin.IProguard;

public class PlayOperationBannerBean implements IProguard {
    public String img;
    public String target;

    /**
     * Sets only img; target stays null.
     */
    public static PlayOperationBannerBean createTest(String drawableId) {
        PlayOperationBannerBean bean = new PlayOperationBannerBean();
        bean.img = drawableId;
        return bean;
    }
}
