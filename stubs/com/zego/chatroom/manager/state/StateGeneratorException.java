// Stand-in for the ZEGO chatroom library (com.zego.chatroom; its parts missing from the tree, not served).
package com.zego.chatroom.manager.state;

/** Thrown by a StateGenerator to refuse the change; mReasonCode goes to the set-state callback. */
public class StateGeneratorException extends Exception {
    public final int mReasonCode;

    public StateGeneratorException(int reasonCode, String message) {
        super(message);
        mReasonCode = reasonCode;
    }
}
