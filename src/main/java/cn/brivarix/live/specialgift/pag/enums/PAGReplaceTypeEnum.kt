/*
 * Content kinds a PAGReplaceEntity can name by type.
 */
package cn.brivarix.live.specialgift.pag.enums

enum class PAGReplaceTypeEnum {
    Image, Text
}
