/*
 * Holds the settings for a free gift. The interval is fixed at construction and every other field
 * can be reassigned; the class implements IProguard.
 */
package cn.brivarix.live.manager

import lib.evvovo.core.plugin.IProguard

data class FreeGiftConfig(val interval : Int,
                          var num: Int,
                          var newUser: Boolean,
                          var giftName: String,
                          var gid: Int,
                          var giftImg: String,
                          var popup: Boolean): IProguard
