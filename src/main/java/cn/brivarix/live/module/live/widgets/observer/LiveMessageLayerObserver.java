/*
 * Receives one relative layout rule change pushed from the observable side.
 */
package cn.brivarix.live.module.live.widgets.observer;

import androidx.annotation.IdRes;

public interface LiveMessageLayerObserver {

    public void updateRelativeLayoutRule(boolean update, @IdRes int replaceTargetID, int verb, int... rules);
}
