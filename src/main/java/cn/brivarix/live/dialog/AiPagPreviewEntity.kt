/*
 * Mutable gift entry for the preview dialog. A price of -1 leaves the dialog's price label empty.
 */
package cn.brivarix.live.dialog

import java.util.HashMap

class AiPagPreviewEntity {
        var gid = 0
        var name = ""
        var price = -1
        var needSendAction = true
        var effect_gift_info = HashMap<String, Any>()
        var paintId = -1
        var picIndex = -1
        var giftLibId = -1
    }
