// Stand-in for the ZEGO LiveRoom SDK media kit (com.zego.zegoavkit2; not served by any registry).
package com.zego.zegoavkit2;

/** Where to pull a stream from besides the room: RTMP or FLV addresses, extra parameters. */
public class ZegoStreamExtraPlayInfo {
    public String params;
    public String[] rtmpUrls;
    public String[] flvUrls;
}
