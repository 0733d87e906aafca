/*
 * Turns raw room message JSON into chat view models and gift events, and hands them to a callback
 * handler. dispatchMessage reads type and subtype through TypeMessage, then sends type 0 to the
 * common path and type 1 to the system path; other types, subtypes and unparseable input are
 * dropped without notice. The common path builds text and entry messages through getCommonMessage,
 * builds magic text messages, and normalises gift repeat fields before passing the gift on. The
 * system path turns special notices into notify messages and adds button fields through
 * insertAction. The same string is parsed once to route it and again into its concrete bean.
 */
package cn.brivarix.live.module.highlight

import android.text.TextUtils

import cn.brivarix.live.bean.MagicTextMessage
import cn.brivarix.live.bean.Message
import cn.brivarix.live.bean.User
import cn.brivarix.live.bean.nim.NimMessageText
import cn.brivarix.live.bean.nim.NimMsg
import cn.brivarix.live.bean.nim.NimMsgGift
import cn.brivarix.live.bean.nim.NimMsgSpecial
import cn.brivarix.live.message.bean.TypeMessage
import cn.brivarix.live.util.JsonUtils

/**
 * Every result is delivered through this handler, synchronously inside dispatchMessage; the parser
 * keeps no other state.
 */
class HighLightRoomMessageParser(private var mRoomMessageCallbackHandler: RoomMessageCallbackHandler) {

    /**
     * msg is the full JSON string and is parsed again into the bean each subtype needs; a null
     * parse result means nothing is shown, and subtypes other than 0, 39, 16, 1 and 40 are
     * ignored.
     */
    private fun dispatchCommonMessage(subtype: Int, msg: String, timeStamp: String?) {
        when (subtype) {
            0 -> {
                // 文本消息
                val textMessage = JsonUtils.parseObject(msg, NimMessageText::class.java)
                if (textMessage != null) {
                    val normalMsg = getCommonMessage(textMessage, timeStamp)
                    mRoomMessageCallbackHandler.addMsgtoView(normalMsg)
                }
            }
            39 -> {
                val msgNimMessageText = JsonUtils.parseObject(msg, NimMessageText::class.java)
                // A magic message with an empty gif is dropped entirely, with no plain-text
                // fallback.
                if (msgNimMessageText != null && !TextUtils.isEmpty(msgNimMessageText.gif)) {
                    val message_magic = MagicTextMessage
                        .getMagicTextMessage(
                            msgNimMessageText.uid,
                            msgNimMessageText.nickname,
                            timeStamp, msgNimMessageText.level
                        )
                    message_magic.magicUrl = msgNimMessageText.gif
                    message_magic.magicId = msgNimMessageText.gifid
                    message_magic.msg_custom_type = msgNimMessageText.msg_custom_type
                    message_magic.head = msgNimMessageText.head
                    message_magic.id = msgNimMessageText.id
                    message_magic.noble = msgNimMessageText.noble
                    message_magic.noble_url = msgNimMessageText.noble_url
                    message_magic.isRandomGif = msgNimMessageText.is_random_gif
                    message_magic.fileName = msgNimMessageText.lottie_name
                    message_magic.afterSeconds = msgNimMessageText.after_seconds
                    message_magic.pretty_uid = msgNimMessageText.pretty_uid
                    // time comes from the local clock at parse time, while timeStamp only goes
                    // into the factory call.
                    message_magic.time = System.currentTimeMillis()
                    message_magic.group_level = msgNimMessageText.group_level
                    message_magic.group_name = msgNimMessageText.group_name
                    // Only the integer value 1 maps to true; 0, 2 or any other value becomes
                    // false.
                    message_magic.mystery_gift = msgNimMessageText.mystery_gift == 1
                    message_magic.nameplate = msgNimMessageText.nameplate
                    mRoomMessageCallbackHandler.addMsgtoView(message_magic)
                }
            }
            16 -> {
                val msgEnterRoom = JsonUtils.parseObject(msg, NimMessageText::class.java)
                // Entries whose iuid User.isLocal accepts are skipped.
                if (msgEnterRoom != null && !User.isLocal(msgEnterRoom.iuid)) {
                    val msgok = getCommonMessage(msgEnterRoom, timeStamp)
                    // These overrides replace the noble and noble_url values that getCommonMessage
                    // copied, using nid and medal_icon instead.
                    msgok.subType = 2
                    msgok.noble = msgEnterRoom.nid
                    msgok.noble_url = msgEnterRoom.medal_icon
                    mRoomMessageCallbackHandler.addMsgtoView(msgok)
                }
            }
            1, 40 -> {
                val msgGift = JsonUtils.parseObject(msg, NimMsgGift::class.java)
                // Gifts flagged hide == 1 never reach the handler.
                if (msgGift != null && msgGift.hide != 1) {
                    when (msgGift.repeat_type) {
                        1, 2 ->  // 判断是否允许连续打赏
                            msgGift.sequent = 1
                        else -> {
                            // Any repeat_type other than 1 or 2 is reset, so the handler only sees
                            // 0, 1 or 2. For example, repeat_type 5 arrives as repeat_type 0 with
                            // sequent 0.
                            msgGift.sequent = 0
                            msgGift.repeat_type = 0
                        }
                    }

                    // 礼物消息
                    mRoomMessageCallbackHandler.onMessageReceiveGift(msgGift)
                }
            }
        }

    }

    /**
     * Subtypes 19 and 15 take the same steps: NimMsgSpecial.valueOf, toNotifyMessage, then
     * insertAction. Any other subtype is ignored.
     */
    private fun dispatchSystemMessage(subtype: Int, msg: String, timeStamp: String?) {
        val kind_msg = JsonUtils.parseObject(msg, TypeMessage::class.java)
        when (subtype) {
            19 -> {
                val msgNimMsgSpecial = NimMsgSpecial.valueOf(msg)
                if (msgNimMsgSpecial != null) {
                    val m = msgNimMsgSpecial.toNotifyMessage()
                    val message = insertAction(msgNimMsgSpecial, m)
                    mRoomMessageCallbackHandler.addMsgtoView(message)
                }
            }
            15 -> {
                val msg_special = NimMsgSpecial.valueOf(msg)
                if (msg_special != null) {
                    val msg_ok = msg_special.toNotifyMessage()
                    mRoomMessageCallbackHandler.addMsgtoView(insertAction(msg_special, msg_ok))
                }
            }
        }
    }

    /**
     * Shared builder for text and entry messages; it copies the profile and decoration fields and
     * works out the level and mention flag.
     */
    private fun getCommonMessage(textMessage: NimMessageText, timeStamp: String?): Message {
        val normalMsg = Message.getCommonMessage(
            textMessage.uid, textMessage.nickname,
            timeStamp, textMessage.msg_custom_type, textMessage.head
        )
        val level = textMessage.level
        // Clamps missing or invalid levels: 0 or -3 becomes 1, and 7 stays 7.
        normalMsg.level = if (level <= 0) 1 else level
        normalMsg.noble_url = textMessage.noble_url
        normalMsg.noble = textMessage.noble
        normalMsg.msg_custom_type = textMessage.msg_custom_type
        normalMsg.group_level = textMessage.group_level
        normalMsg.group_name = textMessage.group_name
        normalMsg.pretty_uid = textMessage.pretty_uid
        normalMsg.is_new_user = textMessage.is_new_user
        normalMsg.is_potential_user = textMessage.is_potential_user
        normalMsg.speak_skin_id = textMessage.speak_skin_id
        normalMsg.mystery_gift = textMessage.mystery_gift == 1
        normalMsg.mysteryId = textMessage.mystery_id
        normalMsg.nameplate = textMessage.nameplate
        // isAted becomes true if any mentioned id belongs to the local user; the loop does not
        // stop early, and a later non-match never resets the flag.
        if (textMessage.atids != null && !textMessage.atids!!.isEmpty()) {
            val len = textMessage.atids!!.size
            for (i in 0 until len) {
                if (User.isLocal(textMessage.atids!!.get(i).toLong())) {
                    normalMsg.isAted = true
                }
            }

        }
        return normalMsg
    }

    /**
     * 在原有的base上插入按钮
     */
    private fun insertAction(msg: NimMsg, base: Message): Message {
        base!!.action = msg.action
        base!!.button_text = msg.button_text
        base!!.target = msg.target
        base!!.button_style = msg!!.button_style
        return base
    }

    @JvmOverloads
    fun dispatchMessage(message: String, content: String? = null) {
        val kind_msg = JsonUtils.parseObject(message, TypeMessage::class.java)
        if (kind_msg != null) {
            val kind = kind_msg.type
            when (kind) {
                0 -> dispatchCommonMessage(kind_msg.subtype, message, content)
                1 -> dispatchSystemMessage(kind_msg.subtype, message, content)
                else -> {
                }
            }// nothing
        }
    }

    /**
     * The two addMsgtoView overloads are chosen by the static type of the argument at each call
     * site.
     */
    interface RoomMessageCallbackHandler {
        fun addMsgtoView(chatMsg: Message)

        fun addMsgtoView(msg: MagicTextMessage)

        fun onMessageReceiveGift(gift: NimMsgGift)
    }


}
