/*
 * Text block of an animation config, made up of its type (gift or danmu text), its start position,
 * its text animation steps and optional head, level and description entries.
 */
package cn.brivarix.live.specialgift.model;

import java.io.Serializable;
import java.util.List;

public class DescTextEntry implements Serializable {
    public int textType;//文本类型 0送礼文本 1弹幕文本
    public String startX;
    public String startY;
    public List<AnimItem> textAnim;
    public UserHeadEntry headEntry;
    public UserLevelEntry levelEntry;
    public UserDescEntry descEntry;

    /**
     * 默认省略了弹幕的bean
     */
    public DescTextEntry getDanmuTextItem(){
        // Both helpers return a new entry with only textType set; nothing is copied from this
        // instance.
        DescTextEntry danmuTextItem = new DescTextEntry();
        danmuTextItem.textType = ITextType.TYPE_DANMU;
        return danmuTextItem;
    }

    /**
     * 默认省略了送礼的bean
     */
    public DescTextEntry getGiftDescTextItem(){
        DescTextEntry giftDescTextItem = new DescTextEntry();
        giftDescTextItem.textType = ITextType.TYPE_GIFT;
        return giftDescTextItem;
    }

}
