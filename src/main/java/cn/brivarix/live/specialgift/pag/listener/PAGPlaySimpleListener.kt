/*
 * Reduced playback callbacks: start, and end with a code and optional message.
 */
package cn.brivarix.live.specialgift.pag.listener

interface PAGPlaySimpleListener {

    fun onPlayStart()

    /**
     * 礼物结束播放
     */
    fun onPlayEnd(code: Int, message: String?)
}
