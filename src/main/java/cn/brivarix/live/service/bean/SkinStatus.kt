/*
 * Names five skin states, from none through downloading to error.
 */
package cn.brivarix.live.service.bean

enum class SkinStatus {
    NONE, SUCCESS, PREPARE, DOWNLOADING, ERROR
}
