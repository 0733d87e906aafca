package cn.brivarix.live.module.commerce.base.dialog.commodity.adapter.list;

/**
 * <p> 空的占位类
 */
public final class CommodityListPlaceholder {
}
