/*
 * Receives peer-to-peer chat events from RxBus and turns those with known subtypes into callbacks
 * on one listener. The constructor registers with RxBus, so events can arrive before register sets
 * a listener, and those events are dropped. For each ChatMessage, the remote extension is read for
 * an Integer subtype, converted with Message2BeanUtils or Message.getSysMessage, and passed on the
 * main thread to the matching OnPushMesssgaeArrvial method. destroy unregisters from RxBus and
 * must be called to stop delivery.
 */
package cn.brivarix.live.module.officialchannel;

import cn.brivarix.live.bean.Message;
import cn.brivarix.live.database.ChatMessage;
import cn.brivarix.live.database.LiveMessage;
import cn.brivarix.live.util.LogUtils;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;

import java.util.Map;

public class PushMessageHandler {

    private static final String TAG = "PushMessageHandler";
    /**
     * Guards destroy, so a second call does not unregister from RxBus again.
     */
    private boolean isRegister;
    private OnPushMesssgaeArrvial mListener = null;

    public PushMessageHandler() {
        RxBus.get().register(this);
        isRegister = true;
    }

    public void destroy() {
        if (isRegister) {
            isRegister = false;
            RxBus.get().unregister(this);
        }
    }

    @Subscribe(thread = EventThread.MAIN_THREAD, tags = {
            @Tag("EVENT_P2P_MSG_CHAT")})
    public void getMessage(LiveMessage liveMessage) {

        // Any failure below is caught and printed, and that message is dropped; this covers a
        // missing subtype unboxed at intValue or a value of the wrong type.
        try {
            if (liveMessage != null && liveMessage instanceof ChatMessage) {
                ChatMessage chatMessage = (ChatMessage) liveMessage;
                if (chatMessage.message != null
                        && chatMessage.message.getRemoteExtension() != null) {
                    Integer subtype = (Integer) chatMessage.message.getRemoteExtension()
                            .get("subtype");
                    LogUtils.i(TAG, "message:" + subtype.intValue());
                    Map<String, Object> remoteExt = chatMessage.message.getRemoteExtension();
                    // Subtype 1102 goes to onMessageVipRoomCountDownTime, with the msg string
                    // turned into a system Message. Subtypes other than the four handled here are
                    // ignored.
                    if (1102 == subtype) {
                        Message msg = Message.getSysMessage((String) chatMessage.message.getRemoteExtension().get("msg"));
                        msg.subType = subtype;
                        if (null != mListener) {
                            mListener.onMessageVipRoomCountDownTime(msg);
                        }
                    } else if (1204 == subtype) {
                        LogUtils.i(TAG, "JOIN_OFFICIAL_CHANNEL_LIVE_ROOM");
                        // remoteExt is known to be non-null here, so the bean is always built,
                        // with null fields for any missing keys.
                        HostOfficialInfo hostOfficialInfo = Message2BeanUtils.getHostOfficialInfo(remoteExt);
                        if (null != mListener) {
                            mListener.onMessageJoinOfficialChannel(hostOfficialInfo);
                        }
                    } else if (1205 == subtype) {
                        LogUtils.i(TAG, "LEFT_OFFICIAL_CHANNEL_LIVE_ROOM");
                        HostOfficialInfo hostOfficialInfo = Message2BeanUtils.getHostOfficialInfo(remoteExt);
                        if (null != mListener) {
                            mListener.onMessageLeftOfficialChannel(hostOfficialInfo);
                        }
                    } else if (1207 == subtype) {
                        LogUtils.i(TAG, "onMessageOfficalChanenlCountDown:subtype");
                        LiveChannelStatus.ChannelTips channelTips = Message2BeanUtils.getChannelTips(chatMessage.message
                                .getRemoteExtension());
                        if (null != mListener) {
                            mListener.onMessageOfficialChannelCountDown(channelTips);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface OnPushMesssgaeArrvial {

        void onMessageJoinOfficialChannel(HostOfficialInfo msg);

        void onMessageLeftOfficialChannel(HostOfficialInfo msg);

        void onMessageOfficialChannelCountDown(LiveChannelStatus.ChannelTips channelTips);

        void onMessageVipRoomCountDownTime(Message msg);
    }

    /**
     * Keeps a single listener: a later call replaces the earlier one, and passing null stops
     * delivery.
     */
    public void register(OnPushMesssgaeArrvial listener) {
        mListener = listener;
    }

}
