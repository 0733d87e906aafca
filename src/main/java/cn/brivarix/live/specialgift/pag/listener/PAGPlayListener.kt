/*
 * Playback lifecycle callbacks; onPAGReplace returns the content to use for a replace key and its
 * entry.
 */
package cn.brivarix.live.specialgift.pag.listener

import cn.brivarix.live.specialgift.pag.bean.PAGReplaceEntity

interface PAGPlayListener {

    fun onPlayStart()

    fun onPlayEnd()

    fun onPlayFail(errorCode: Int, errorMsg: String?)

    fun onPAGReplace(key: String?, conf: PAGReplaceEntity?): Any?
}
