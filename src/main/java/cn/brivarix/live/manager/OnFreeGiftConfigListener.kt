/*
 * Single-method callback interface that hands a FreeGiftConfigCache to whoever implements it.
 */
package cn.brivarix.live.manager

/**
 * 用于接收配置更新后的回调
 */
interface OnFreeGiftConfigListener {
    fun onConfigUpdate(config: FreeGiftConfigCache)
}
