/*
 * Describes one top guarder entry; rid is its only mutable field and can be assigned after
 * construction.
 */
package cn.brivarix.live.bean

class TopGuardersEntity(
    val uid: Int = 0,
    val nick: String = "",
    val headurl: String = "",
    val mystery_gift: Int = 0,
    val mystery_id: String = "",

    var rid: Int = 0
) {
    /**
     * Only a mystery_gift of exactly 1 counts; 0 or any other value gives false.
     */
    fun isMysteryMan(): Boolean {
        return mystery_gift == 1
    }

    override fun toString(): String {
        return "TopGuarders(uid=$uid, nick='$nick')"
    }
}
