/*
 * Receives the loaded PAGConfigEntity, or an error code and optional message.
 */
package cn.brivarix.live.specialgift.pag.listener

import cn.brivarix.live.specialgift.pag.bean.PAGConfigEntity

interface PAGLoadConfigListener {

    fun onSuccess(pagConfigEntity: PAGConfigEntity)

    fun onFail(errorCode: Int, errorMsg: String?)
}
