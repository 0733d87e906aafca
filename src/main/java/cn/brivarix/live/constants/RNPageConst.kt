/*
 * Groups integer constants for RN page types and the base module version, plus an enum that gives
 * each dress tab an integer id.
 */
package cn.brivarix.live.constants

object RNPageConst {
    /**
     * RN页面类型
     */
    object PAGE {
        const val DRESS_PAGE = 1
        const val DRESS_NEW_PAGE = 2
    }

    /**
     * RN基本套装Module版本号
     */
    const val RN_BASE_MODULE_VERSION = 1100
    /**
     * DEFAULT uses -1, outside the 0 to 6 range of the real tabs.
     */
    enum class DressTabEnum(val id: Int) {
        DEFAULT(-1),
        COVER_LABEL(0),
        ENTER_CAR(1),
        ANGEL_MARK(2),
        AVATAR_FRAME(3),
        MEDAL(4),
        PRETTY_NUMBER(5),
        COVER_BORDER(6),
    }
}
