/*
 * Mutable data holder that pairs a tuid and a day string with a FreeGiftConfig, two counters and
 * two flags that default to false.
 */
package cn.brivarix.live.manager

import lib.evvovo.core.plugin.IProguard

data class FreeGiftConfigCache(
    var tuid: Long,
    var curGiftCount: Int,
    var curAnimTime: Int,
    var day: String,
    var config: FreeGiftConfig,
    var isShowFloating:Boolean =false,//是否显示免费礼物的浮窗
    var isSendFreeGift:Boolean =false//是否赠送过免费礼物
) : IProguard
