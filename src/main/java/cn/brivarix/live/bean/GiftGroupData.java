package cn.brivarix.live.bean;

/**
 * 礼物快捷数量：number 为数量(小于等于 0 表示自定义)，desc 为寓意
 */
public class GiftGroupData {
    public int number;
    public String desc;
}
