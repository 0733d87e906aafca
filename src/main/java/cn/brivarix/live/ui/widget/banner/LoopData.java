/*
 * Lets each banner item name the view type LoopAdapter creates for it.
 */
package cn.brivarix.live.ui.widget.banner;

/**
 * 用于标识轮播数据类型的接口
 *
 */
public interface LoopData {

    int viewType();
}
