/*
 * A plain public-field bean with no logic; each field is set directly.
 */
package cn.brivarix.live.bean;

import lib.evvovo.core.plugin.IProguard;

/**
 * 主播提示牌：item 为提示牌编号，img 为图片，desc 为说明
 */
public class IndicatorItem implements IProguard {
    public int item;
    public String img;
    public String desc;
}
