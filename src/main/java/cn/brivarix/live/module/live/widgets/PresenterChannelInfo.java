/*
 * Plain data holder pairing a stream id and a user id with a stream-mix configuration.
 */
package cn.brivarix.live.module.live.widgets;

import cn.brivarix.live.module.live.push.pushtogether.message.StreamMixConfig;

public class PresenterChannelInfo {
    public String channel_stream_id;
    public int uid;
    public StreamMixConfig config;
}
