/*
 * Host callback that reports whether a PK is running and starts playback from an effect map.
 */
package cn.brivarix.live.specialgift.pag.listener

import java.util.HashMap

/**
 * @description pk礼物监听回调
 */
interface PAGDynamicPkPlayListener {

    /**
     * @description pk中
     */
    fun isPKing(): Boolean

    fun onPlayStart(pkEffectMap: HashMap<String, String>, listener: PAGPlaySimpleListener)
}
