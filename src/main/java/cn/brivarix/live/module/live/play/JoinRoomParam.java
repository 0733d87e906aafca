/*
 * Holds what joining a room needs: room id, whether it is the official channel, plus location,
 * entry type and category.
 */
package cn.brivarix.live.module.live.play;

public class JoinRoomParam {
    public long rid;
    public boolean isOfficialChannel = false;
    public String location;
    public int inType;

    /**
     * Has no accessor; it is read and written directly, like inType.
     */
    public String inCategory;

    public String getLocation() {
        return location;
    }

    public long getRid() {
        return rid;
    }

    public boolean isOfficialChannel() {
        return isOfficialChannel;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setOfficialChannel(boolean officialChannel) {
        isOfficialChannel = officialChannel;
    }

    public void setRid(long rid) {
        this.rid = rid;
    }
}
