/*
 * Names string event codes for two flows, a line flow and a PK flow. As interface fields they are
 * implicitly public static final compile-time constants, inlined into callers. Each value is its
 * field name lowercased, minus the EVENT_LINE_INFO_ prefix or, for PK events, the EVENT_ prefix;
 * for example EVENT_PK_ACCEPT_MSG gives pk_accept_msg.
 */
package cn.brivarix.live.constants;

public interface LineInfoEvent {

    /**
     * Ask, cancel, accept, refuse and close each have a recv_ counterpart further down, and both
     * stream actions have a _result counterpart.
     */
    String EVENT_LINE_INFO_ASK_LINE = "ask_line";

    String EVENT_LINE_INFO_CANCEL_LINE = "cancel_line";

    String EVENT_LINE_INFO_ACCEPT_LINE = "accept_line";
    String EVENT_LINE_INFO_REFUSE_LINE = "refuse_line";

    String EVENT_LINE_INFO_CLOSE_LINE = "close_line";

    String EVENT_LINE_INFO_PUSH_LINE_STREAM = "push_line_stream";

    String EVENT_LINE_INFO_REPUSH_LINE_STREAM = "repush_line_stream";

    String EVENT_LINE_INFO_PUSH_LINE_STREAM_RESULT = "push_line_stream_result";

    String EVENT_LINE_INFO_PLAY_OTHER_STREAM = "play_other_stream";

    String EVENT_LINE_INFO_PLAY_OTHER_STREAM_RESULT = "play_other_stream_result";

    String EVENT_LINE_INFO_RECV_ACCEPT_LINE = "recv_accept_line";

    String EVENT_LINE_INFO_RECV_REFUSE_LINE = "recv_refuse_line";

    String EVENT_LINE_INFO_RECV_ASK_LINE = "recv_ask_line";

    String EVENT_LINE_INFO_RECV_CANCEL_LINE = "recv_cancel_line";

    String EVENT_LINE_INFO_RECV_MIX_STREAM_SUCC = "recv_mix_stream_succ";

    String EVENT_PK_ASK = "pk_ask";

    String EVENT_PK_ACCEPT = "pk_accept";

    String EVENT_PK_REFUSE = "pk_refuse";

    String EVENT_PK_INVITED_MSG = "pk_invited_msg";

    String EVENT_PK_REFUSE_MSG = "pk_refuse_msg";

    String EVENT_PK_ACCEPT_MSG = "pk_accept_msg";

    String EVENT_LINE_INFO_RECV_CLOSE_LINE = "recv_close_line";

    String EVENT_PK_END_MSG = "pk_end_msg";

    String EVENT_PK_PUNISHED_MSG = "pk_punished_msg";

    String EVENT_PK_PUNISHED_END_MSG = "pk_punished_end_msg";

    String EVENT_PK_RUNNING_MSG = "pk_running_msg";
}
