/*
 * Codes that tell gift-sending text apart from danmu text in a text entry.
 */
package cn.brivarix.live.specialgift.model;

public interface ITextType {
    /**送礼文本*/
    int TYPE_GIFT = 0;
    /**弹幕文本*/
    int TYPE_DANMU = 1;
}
