/*
 * Holds one seat emoji result together with the sender's display data, such as nickname, level,
 * noble and team fields. getResult turns the raw result string into an int array whose length
 * depends on type, and toString writes out every field.
 */
package cn.brivarix.live.module.party.dialog.seatEmoji.bean;

import androidx.annotation.DrawableRes;

/**
 * 座位表情消息Bean
 */
public class PartySeatEmojiMsg {

    /**
     * Raw result text, readable only through the parsing in getResult.
     */
    private String result;
    private long uid;
    private long id;
    private int type;
    private long rid;
    public String nobleUrl;
    public int noble;
    public int msg_custom_type;
    public long prettyUid;//靓号
    private String nickname;//昵称
    private int level;//等级
    public String group_level;//团队等级
    public String group_name;//公会名称
    /**
     * Resource id for the result picture, set from outside; nothing here derives it from result.
     */
    @DrawableRes
    private int resultDrawableId;
    private String emojiResultDesc;
    public int mystery_gift;
    public int nameplate;
    public int speakSkinId;

    public String getEmojiResultDesc() {
        return emojiResultDesc;
    }

    public long getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }

    public int getMsg_custom_type() {
        return msg_custom_type;
    }

    public String getNickname() {
        return nickname;
    }

    public int getNoble() {
        return noble;
    }

    public String getNobleUrl() {
        return nobleUrl;
    }

    public long getPrettyUid() {
        return prettyUid;
    }

    /**
     * Never throws: any parse failure becomes -1 entries, so callers test for -1 rather than
     * catch.
     */
    public int[] getResult() {

        int[] array;
        //老虎机有三个结果
        if (type == PartySeatEmojiBean.TYPE_LAO_HU_JI) {
            try {
                array = new int[3];
                // Splits on commas and reads the first three parts, ignoring any more. "3,1,2"
                // gives {3,1,2}, while "3,1", a null result or " 2" (Integer.valueOf does not
                // trim) lands in the catch.
                String[] strings = result.split(",");
                array[0] = Integer.valueOf(strings[0]);
                array[1] = Integer.valueOf(strings[1]);
                array[2] = Integer.valueOf(strings[2]);
                return array;
            } catch (Exception e) {
                // The array keeps three entries even on failure, so callers can index 0 to 2
                // without checking length.
                return new int[]{-1, -1, -1};
            }
        } else {
            try {
                // Any other type, including values outside the TYPE_ constants, is read as one
                // number: "4" gives {4}, while "1,2" or null gives {-1}.
                return new int[]{Integer.valueOf(result)};
            } catch (Exception e) {
                return new int[]{-1};
            }
        }
    }

    public int getResultDrawableId() {
        return resultDrawableId;
    }

    public long getRid() {
        return rid;
    }

    public int getType() {
        return type;
    }

    public long getUid() {
        return uid;
    }

    public void setEmojiResultDesc(String emojiResultDesc) {
        this.emojiResultDesc = emojiResultDesc;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setMsg_custom_type(int msg_custom_type) {
        this.msg_custom_type = msg_custom_type;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNoble(int noble) {
        this.noble = noble;
    }

    public void setNobleUrl(String nobleUrl) {
        this.nobleUrl = nobleUrl;
    }

    public void setPrettyUid(long prettyUid) {
        this.prettyUid = prettyUid;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setResultDrawableId(int resultDrawableId) {
        this.resultDrawableId = resultDrawableId;
    }

    public void setRid(long rid) {
        this.rid = rid;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        // Prints result as the raw string, not parsed, and includes the public fields.
        return "PartySeatEmojiMsg{" +
                "result='" + result + '\'' +
                ", uid=" + uid +
                ", id=" + id +
                ", type=" + type +
                ", rid=" + rid +
                ", nobleUrl='" + nobleUrl + '\'' +
                ", noble=" + noble +
                ", msg_custom_type=" + msg_custom_type +
                ", prettyUid=" + prettyUid +
                ", nickname='" + nickname + '\'' +
                ", level=" + level +
                ", group_level='" + group_level + '\'' +
                ", group_name='" + group_name + '\'' +
                ", resultDrawableId=" + resultDrawableId +
                ", emojiResultDesc='" + emojiResultDesc + '\'' +
                ", mystery_gift=" + mystery_gift +
                ", nameplate=" + nameplate +
                ", speakSkinId=" + speakSkinId +
                '}';
    }
}
