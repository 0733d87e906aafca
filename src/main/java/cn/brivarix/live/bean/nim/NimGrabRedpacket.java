package cn.brivarix.live.bean.nim;

/**
 * 抢红包消息：msg carries the text shown for it.
 */
public class NimGrabRedpacket extends NimMsg {
}
