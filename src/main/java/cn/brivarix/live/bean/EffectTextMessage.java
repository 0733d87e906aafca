/*
 * Chat message that plays a seat emoji effect. The factory copies sender and display fields from a
 * PartySeatEmojiMsg and, based on the message id, sets an effect type with its frame time and
 * frame count. getAnimResIds gives the drawables for the animation, and getResultResIds turns the
 * message's result numbers into final drawables by building resource names.
 */
package cn.brivarix.live.bean;

import android.text.TextUtils;

import cn.brivarix.live.R;
import cn.brivarix.live.module.party.dialog.seatEmoji.bean.PartySeatEmojiMsg;
import cn.brivarix.live.util.HexStringUtils;
import cn.brivarix.live.util.ResIdUtils;

import java.util.ArrayList;
import java.util.List;

public class EffectTextMessage extends BaseMessage {
    public int animIndex;
    /**
     * The defaults 100 and 15 are overwritten for every id the factory accepts.
     */
    public int animTime = 100;
    public int effectType;
    public int maxAnimIndex = 15;
    public PartySeatEmojiMsg msg;
    public long time;

    public static EffectTextMessage getMagicTextMessage(PartySeatEmojiMsg msg) {
        EffectTextMessage item = new EffectTextMessage();
        item.uid = msg.getUid();
        item.name = HexStringUtils.repleaceUnicode(msg.getNickname());
        item.level = msg.getLevel();
        item.viewType = 2;
        item.time = System.currentTimeMillis();
        item.msg = msg;
        item.noble = msg.noble;
        item.noble_url = msg.nobleUrl;
        item.pretty_uid = msg.prettyUid;
        item.group_level = msg.group_level;
        item.group_name = msg.group_name;
        item.mystery_gift = msg.mystery_gift == 1;
        item.nameplate = msg.nameplate;
        item.speak_skin_id = msg.speakSkinId;
        // Ids 1 to 4 give the effect type with the same number, and animTime times maxAnimIndex is
        // 3000 for each of them, for example 125 × 24 for id 1 and 500 × 6 for id 3; any other id
        // returns null, so no message is built.
        if (msg.getId() == 1) {
            item.effectType = 1;
            item.animTime = 125;
            item.maxAnimIndex = 24;
            return item;
        } else if (msg.getId() == 2) {
            item.effectType = 2;
            item.animTime = 250;
            item.maxAnimIndex = 12;
            return item;
        } else if (msg.getId() == 3) {
            item.effectType = 3;
            item.animTime = 500;
            item.maxAnimIndex = 6;
            return item;
        } else if (msg.getId() != 4) {
            return null;
        } else {
            item.effectType = 4;
            item.animTime = 250;
            item.maxAnimIndex = 12;
            return item;
        }
    }

    /**
     * An unknown effect type gives an empty array, not null; the tiger effect has four frames and
     * the others three.
     */
    public int[] getAnimResIds() {
        if (this.effectType == 1) {
            return new int[]{R.drawable.face_emoji_tiger_1, R.drawable.face_emoji_tiger_2, R.drawable.face_emoji_tiger_3, R.drawable.face_emoji_tiger_4};
        } else if (this.effectType == 2) {
            return new int[]{R.drawable.face_sticks_1, R.drawable.face_sticks_2, R.drawable.face_sticks_3};
        } else if (this.effectType == 3) {
            return new int[]{R.drawable.face_finger_1, R.drawable.face_finger_2, R.drawable.face_finger_3};
        } else if (this.effectType != 4) {
            return new int[0];
        } else {
            return new int[]{R.drawable.face_dice_dynamic1, R.drawable.face_dice_dynamic2, R.drawable.face_dice_dynamic3};
        }
    }

    public int[] getResultResIds() {
        int[] result = this.msg.getResult();
        // An empty result is returned as it is.
        if (result.length == 0) {
            return result;
        }
        String prefix = "";
        if (this.effectType == 1) {
            prefix = "face_lhj_result_";
        } else if (this.effectType == 2) {
            // For sticks only the first value is bucketed: below 4 becomes 1, 4 to 6 becomes 3,
            // and 7 or more becomes 2, so 5 maps to 3.
            int i2;
            if (result[0] >= 4) {
                if (result[0] < 7) {
                    i2 = 3;
                } else {
                    i2 = 2;
                }
            } else {
                i2 = 1;
            }
            result[0] = i2;
            prefix = "face_sticks_result2_";
        } else if (this.effectType == 3) {
            prefix = "face_finger_";
        } else if (this.effectType == 4) {
            prefix = "face_dice_result_";
        }
        // Effect types outside 1 to 4 leave the prefix empty and return an empty array.
        if (TextUtils.isEmpty(prefix)) {
            return new int[0];
        }
        int n;
        List<Integer> resList = new ArrayList();
        for (int i3 : result) {
            // Each number is appended to the prefix and looked up as a drawable name, so 3 with
            // effect 4 gives "face_dice_result_3"; names with no positive id are dropped, so the
            // output can be shorter than the input.
            n = ResIdUtils.getDrawableId(prefix + i3);
            if (n > 0) {
                resList.add(Integer.valueOf(n));
            }
        }
        result = new int[resList.size()];
        for (n = 0; n < resList.size(); n++) {
            result[n] = resList.get(n).intValue();
        }
        return result;
    }
}
