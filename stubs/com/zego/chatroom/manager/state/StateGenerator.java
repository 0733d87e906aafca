// Stand-in for the ZEGO chatroom library (com.zego.chatroom; its parts missing from the tree, not served).
package com.zego.chatroom.manager.state;

import androidx.annotation.Nullable;

/** Computes the new value of a state from the value cached now (null when there is none). */
public interface StateGenerator {
    String operation(@Nullable String oldValue) throws StateGeneratorException;
}
