/*
 * Image scale types that PAGImageExt matches by name.
 */
package cn.brivarix.live.specialgift.pag.enums

enum class PAGScaleTypeEnum {
    None, Corner
}
