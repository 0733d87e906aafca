/*
 * Request body for sending a red packet: message, type, diamonds, room id, room type, count and
 * optional share settings. RedPacketDataRepository may overwrite room_type on this object before
 * it is sent.
 */
package cn.brivarix.live.module.redpacket.bean;

public class RedPacketParams {

    /**
     * Starts at 1 on every new instance and has no setter, so each request carries 1 unless a
     * caller assigns the field directly.
     */
    public int cgi_version = 1;

    public String message; // 红包描述
    public int type;
    /**
     * share_cnt and share_dur are boxed Integers, so they can stay null when unset, unlike the
     * primitive fields, which default to 0.
     */
    public Integer share_cnt;
    public Integer share_dur;
    public int diamonds;
    public long rid; // 房间号
    public int room_type; // 房间类型
    public int number;

    public int getDiamonds() {
        return diamonds;
    }

    public void setDiamonds(int diamonds) {
        this.diamonds = diamonds;
    }

    public int getRoomType() {
        return room_type;
    }

    public void setRoomType(int room_type) {
        this.room_type = room_type;
    }

    public long getRid() {
        return rid;
    }

    public void setRid(long rid) {
        this.rid = rid;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Integer getShare_cnt() {
        return share_cnt;
    }

    public void setShare_cnt(Integer share_cnt) {
        this.share_cnt = share_cnt;
    }

    public Integer getShare_dur() {
        return share_dur;
    }

    public void setShare_dur(Integer share_dur) {
        this.share_dur = share_dur;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
