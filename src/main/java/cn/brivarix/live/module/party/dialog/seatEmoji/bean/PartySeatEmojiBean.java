/*
 * Describes one selectable seat emoji: a type from the TYPE_ constants, the drawable shown in the
 * picker and an emoji id, with the ID_ constants listing known ids.
 */
package cn.brivarix.live.module.party.dialog.seatEmoji.bean;

import androidx.annotation.DrawableRes;
import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 点击座位上麦表情Bean
 */
public class PartySeatEmojiBean {

    /**
     * Source-only IntDef: lint checks that type arguments are one of the five TYPE_ values, but
     * nothing is checked at run time.
     */
    @IntDef({
            TYPE_LAO_HU_JI,
            TYPE_QIU_QIAN,
            TYPE_CAI_QUAN,
            TYPE_SHAI_ZE,
            TYPE_FACE_GIF
    })
    @Retention(RetentionPolicy.SOURCE)
    private @interface PartySeatEmojiBeanType {

    }

    public static final int TYPE_LAO_HU_JI = 1;
    public static final int TYPE_QIU_QIAN = 2;
    public static final int TYPE_CAI_QUAN = 3;
    public static final int TYPE_SHAI_ZE = 4;
    public static final int TYPE_FACE_GIF = 5;

    //表情ID
    public static final long ID_LAO_HU_JI = 1L;
    public static final long ID_QIU_QIAN = 2L;
    public static final long ID_CAI_QUAN = 3L;
    public static final long ID_SHAI_ZE = 4L;
    public static final long ID_BYE = 79L;
    public static final long ID_CRY = 80L;
    public static final long ID_LAUGH = 81L;
    public static final long ID_AWKWARD = 82L;
    public static final long ID_SNICKER = 83L;
    public static final long ID_HONEYED_SMILE = 84L;

    public String result;
    private int defaultDrawableId;
    private long emojiId;
    private int type;

    /**
     * No validation is done; create is an equivalent static factory, and both take type, drawable
     * and id in that order.
     */
    public PartySeatEmojiBean(@PartySeatEmojiBeanType int type, @DrawableRes int defaultDrawableId, long emojiId) {
        this.type = type;
        this.defaultDrawableId = defaultDrawableId;
        this.emojiId = emojiId;
    }

    public static PartySeatEmojiBean create(@PartySeatEmojiBeanType int type, @DrawableRes int defaultDrawableId, long emojiId) {
        return new PartySeatEmojiBean(type, defaultDrawableId, emojiId);
    }

    @DrawableRes
    public int getDefaultDrawableId() {
        return defaultDrawableId;
    }

    public long getEmojiId() {
        return emojiId;
    }

    public int getType() {
        return type;
    }

    /**
     * The bean is mutable; a PartySeatEmojiAdapter showing it picks up a new drawable only when it
     * binds that item again.
     */
    public void setDefaultDrawableId(@DrawableRes int defaultDrawableId) {
        this.defaultDrawableId = defaultDrawableId;
    }

    public void setEmojiId(long emojiId) {
        this.emojiId = emojiId;
    }

    public void setType(@PartySeatEmojiBeanType int type) {
        this.type = type;
    }
}
