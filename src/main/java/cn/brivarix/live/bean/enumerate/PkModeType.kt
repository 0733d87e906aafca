/*
 * Enumerates the PK game modes by player count, each with a Chinese display label.
 */
package cn.brivarix.live.bean.enumerate

/**
 * PK游戏模式 Bean
 */
enum class PkModeType(val count: Int, val text: String) {

    TWO(2, "两人"),
    THREE(3, "三人"),
    FOUR(4, "四人");

    companion object {
        /**
         * Scans every mode in turn; a count with no mode, such as 5, gives null.
         */
        fun fromCount(count: Int): PkModeType? {
            for (modeType in values()) {
                if (modeType.count == count) {
                    return modeType
                }
            }
            return null
        }
    }
}
