/*
 * Serializable description of one config-driven gift animation, covering start position, gravity,
 * image and text entries, background, repeat count and effect type. Layout numbers are kept as
 * strings and are parsed wherever the config is used.
 */
package cn.brivarix.live.specialgift.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AnimConfig implements Serializable {
    public String animationDuration;//造型动画运行时长
    public String startX;
    public String startY;
    public int gravity;
    public ImageEntry imageEntry = new ImageEntry();
    public DescTextEntry textEntry = new DescTextEntry();
    public List<AnimItem> containAnim = new ArrayList<>();//整体造型动画
    public String bgColor;
    public String bgAlaph;//背景不透明度
    public int repeatNum;//重复次数
    public String tip;
    public String tip_time;
    public int effectType; //效果类型 0默认 1额外添加pag支持礼物 2额外添加pag大道礼物 3放大爆炸 4 普通礼物放大
    public String id;
    /**
     * Builds a preset with no gravity and a start position of "0","0", a background color of
     * 0x000000 with alpha "0", a 1 by 1 image entry at startY "0", and a gift text entry at startY
     * "0.6" with size 16 text in 0xFF3366. containAnim and imageAnim stay empty lists.
     */
    public static AnimConfig getWebpConfig(){
        AnimConfig config = new AnimConfig();
        config.startX = "0";
        config.startY = "0";
        config.gravity = IGravityType.NO_GRAVITY;
        config.bgColor = "0x000000";
        config.bgAlaph = "0";
        ImageEntry imageEntry = new ImageEntry();
        imageEntry.imageWidth = "1";
        imageEntry.imageHeight = "1";
        imageEntry.startY = "0";
        config.imageEntry = imageEntry;
        DescTextEntry descTextEntry = new DescTextEntry();
        descTextEntry.textType = ITextType.TYPE_GIFT;
        descTextEntry.startX = "0";
        descTextEntry.startY = "0.6";
        UserDescEntry descEntry = new UserDescEntry();
        descEntry.textSize = 16;
        descEntry.textColor = "0xFF3366";
        descTextEntry.descEntry = descEntry;
        config.textEntry = descTextEntry;
        return config;
    }
}
