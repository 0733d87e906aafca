/*
 * Chat message model carrying the sender's identity, the text, display flags and an optional
 * action with button text and style, and it is the base for richer messages such as
 * EffectTextMessage. Its helpers count badges, decide whether the action is clickable for the
 * current viewer, tell whether the sender has a hidden or mystery identity, and check that a
 * message has the parts needed to show it.
 */
package cn.brivarix.live.bean;

import android.text.SpannableString;
import android.text.TextUtils;

import cn.brivarix.live.bean.nim.NimMessageText;
import cn.brivarix.live.bean.nim.NimMsgGift;

import java.util.ArrayList;
import java.util.List;

public class BaseMessage {
    public static final int BUTTON_STYLE_FREE_GIFT_TIP = -10;
    public static final int BUTTON_STYLE_GONGGAO = 0;
    public static final int BUTTON_STYLE_GUANZHU = 1;
    public static final int BUTTON_STYLE_OPEN_FANS = 11;
    public static final int BUTTON_STYLE_SHARE = 2;
    public int action = 0;
    public int auth_clickable = 1;
    public List<NimMessageText.BadgeItemEntity> badges;
    public int button_style;
    public String button_text;
    public String content;
    public String giftImg;
    /**
     * Starts as an empty list, so callers can append without a null check.
     */
    public ArrayList<NimMsgGift.PairKeySet<String, SpannableString>> giftImgs = new ArrayList();
    public String group_level;
    public String group_name;
    public String head;
    public int hid;
    public boolean isKtvRedpack;
    public boolean isScrollToFixBottom = false;
    public int is_new_user;
    public int is_potential_user;
    public String join_msg;
    /**
     * Starts at -1, so an unset level differs from level 0.
     */
    public int level = -1;
    public int msgCustomType;
    public int msg_custom_type;
    public boolean mystery = false;
    public String mysteryId;
    public boolean mystery_gift = false;
    public String name;
    public int nameplate = 0;
    public int noble;
    public String noble_url;
    public long pretty_uid;
    public int speak_skin_id;
    public boolean stealth = false;
    public String target;
    public long timestamp;
    public String TwoContent;
    public long uid = -1;
    public int viewType;

    public int getBadgesCount() {
        // A null badge list counts as zero badges.
        return this.badges == null ? 0 : this.badges.size();
    }

    public boolean hasAction() {
        // actions 2 and 3 have no effect on the local user's own messages
        if (this.action == 2 || this.action == 3) {
            if (User.getLocalUid() == this.uid) {
                return false;
            }
        }
        // Only codes 1 to 6 give true, so the default 0 and any other value give false; for
        // example, action 2 from another uid gives true and from the local uid gives false.
        return this.action == 1 || this.action == 2 || this.action == 3 || this.action == 4 || this.action == 5 || this.action == 6;
    }

    public boolean isMysteryMan() {
        return this.mystery_gift;
    }

    public boolean isMysteryTohao() {
        return this.mystery;
    }

    public boolean isSpecialIdentityUser() {
        // True if any of mystery_gift, mystery or stealth is set.
        return (this.mystery_gift || this.mystery) ? true : this.stealth;
    }

    public boolean isStealth() {
        return this.stealth;
    }

    public boolean legalMessage() {
        // toString() is not overridden in this class, so for a plain BaseMessage that check always
        // passes and only name and content decide.
        return (TextUtils.isEmpty(toString()) || TextUtils.isEmpty(this.name) || TextUtils.isEmpty(this.content)) ? false : true;
    }

    /**
     * Builds a debug string of most fields; badges, giftImg, giftImgs, stealth, mystery_gift,
     * nameplate, speak_skin_id and TwoContent are left out.
     */
    public String toTwoString() {
        return "BaseMessage{"
                + "action=" + this.action
                + ", target='" + this.target + '\''
                + ", button_text='" + this.button_text + '\''
                + ", button_style=" + this.button_style
                + ", auth_clickable=" + this.auth_clickable
                + ", isKtvRedpack=" + this.isKtvRedpack
                + ", hid=" + this.hid
                + ", mysteryId='" + this.mysteryId + '\''
                + ", msgCustomType=" + this.msgCustomType
                + ", timestamp=" + this.timestamp
                + ", mystery=" + this.mystery
                + ", noble_url='" + this.noble_url + '\''
                + ", noble=" + this.noble
                + ", group_level='" + this.group_level + '\''
                + ", group_name='" + this.group_name + '\''
                + ", viewType=" + this.viewType
                + ", name='" + this.name + '\''
                + ", content='" + this.content + '\''
                + ", uid=" + this.uid
                + ", level=" + this.level
                + ", head='" + this.head + '\''
                + ", msg_custom_type=" + this.msg_custom_type
                + ", pretty_uid=" + this.pretty_uid
                + ", join_msg='" + this.join_msg + '\''
                + '}';
    }
}
