/*
 * Filters incoming room messages for an official channel room by asking ChannelManager whether
 * each message's session and subtype may pass.
 */
package cn.brivarix.live.module.officialchannel;

import android.app.Activity;
import android.text.TextUtils;

import cn.brivarix.live.message.bean.TypeMessage;
import cn.brivarix.live.module.message.RoomMessageCallback;
import cn.brivarix.live.module.message.RoomMessageParser;

public class OfficialChannelRoomMessageParser extends RoomMessageParser {

    private static final String TAG = "OfficialChannelRoomMessageParser";
    private ChannelManager mChannelManager;

    public OfficialChannelRoomMessageParser(RoomMessageCallback listener,
                                            ChannelManager channelManager, Activity context) {
        super(listener, context);
        this.mChannelManager = channelManager;
    }

    @Override
    public boolean canPass(TypeMessage msg) {
        // Without a manager or a session id, every message passes. A session id that is not a
        // decimal long makes Long.valueOf throw NumberFormatException.
        if (mChannelManager != null && !TextUtils.isEmpty(msg.sessionId)) {
            return mChannelManager.canPass(Long.valueOf(msg.sessionId), msg.subtype);
        }

        return true;
    }
}
