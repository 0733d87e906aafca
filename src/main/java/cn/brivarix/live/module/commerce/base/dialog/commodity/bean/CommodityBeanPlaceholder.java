package cn.brivarix.live.module.commerce.base.dialog.commodity.bean;

/**
 * <p> 空的占位类
 */
public final class CommodityBeanPlaceholder {
}
