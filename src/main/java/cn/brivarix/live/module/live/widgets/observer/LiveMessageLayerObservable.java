/*
 * Defines a subject that registers LiveMessageLayerObserver instances and pushes RelativeLayout
 * rule changes to them, given as a target view id, a verb and rules.
 */
package cn.brivarix.live.module.live.widgets.observer;

import androidx.annotation.IdRes;

public interface LiveMessageLayerObservable {


    public void addObserver(LiveMessageLayerObserver observer);

    public boolean containsObserver(LiveMessageLayerObserver observer);

    public void notifyRelativeLayoutRuleChange(boolean update, @IdRes int replaceTargetID, int verb, int... rules);

    public void removeObserver(LiveMessageLayerObserver observer);
}
