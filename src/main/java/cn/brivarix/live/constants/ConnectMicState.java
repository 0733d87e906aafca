package cn.brivarix.live.constants;

/**
 * States of the viewer's own connect-mic (连麦) request. A field holding one of these starts at 0,
 * which is neither state: no request made.
 */
public interface ConnectMicState {
    /** 已申请连麦，等待主播同意 */
    int REQUESTED = 1;
    /** 连麦中 */
    int CONNECTED = 2;
}
