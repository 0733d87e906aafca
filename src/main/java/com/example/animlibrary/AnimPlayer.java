package com.example.animlibrary;

import android.content.Context;
import android.view.View;

/**
 * One animation player: it owns a view in the container of its layer and plays the items posted
 * to it one after another. Players are created by class (no-argument constructor).
 */
public interface AnimPlayer<T> {

    /**
     * The layer whose container the player's view is added to.
     */
    AnimLayer getAnimLayer();

    /**
     * The view the animations are played in; added once to the layer's container.
     */
    View onCreateView(Context context);

    /**
     * Queues an item; it plays as soon as the items before it have ended.
     */
    void postItem(T item);

    /**
     * Stops the animation that is playing; queued items stay.
     */
    void pause();

    /**
     * Stops the animation that is playing and drops the queue.
     */
    void clear();
}
