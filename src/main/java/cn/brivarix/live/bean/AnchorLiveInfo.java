/*
 * Room info for a live broadcast, with the anchor defaulting to the local user.
 */
package cn.brivarix.live.bean;

import android.text.TextUtils;

public class AnchorLiveInfo extends SimpleRoomInfo {
    public String fms;
    public int live_mode;
    public String stream;
    public String tagurl;

    public AnchorLiveInfo() {
        this.anchor = User.getLocalUser();
    }

    /**
     * True when either fms or stream is non-empty.
     */
    public boolean hasValidStream() {
        return TextUtils.isEmpty(this.fms) ? !TextUtils.isEmpty(this.stream) : true;
    }
}
