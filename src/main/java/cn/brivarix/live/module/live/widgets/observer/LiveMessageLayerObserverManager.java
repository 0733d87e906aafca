/*
 * Single shared subject, created through a holder class, that keeps observers in a list without
 * duplicates. It passes each rule change to every registered observer in registration order. Its
 * list is not synchronized.
 */
package cn.brivarix.live.module.live.widgets.observer;

import java.util.ArrayList;

public class LiveMessageLayerObserverManager implements LiveMessageLayerObservable {

    private ArrayList<LiveMessageLayerObserver> list = new ArrayList<>();

    private LiveMessageLayerObserverManager() {
    }

    public static LiveMessageLayerObserverManager getInstance(){
        return LiveMessageLayerObserverManagerHandle.getSharedInstance();
    }

    public void addObserver(LiveMessageLayerObserver observer) {
        // contains compares with equals, so an observer equal to one already held is skipped.
        if (!list.contains(observer)) {
            list.add(observer);
        }
    }

    public boolean containsObserver(LiveMessageLayerObserver observer) {
        return list.contains(observer);
    }

    public void notifyRelativeLayoutRuleChange(boolean addOrRemove, int replaceTargetID, int verb, int... rules) {
        // Observers must not add or remove observers inside their callback, because the list is
        // iterated directly and ArrayList would throw ConcurrentModificationException.
        for (LiveMessageLayerObserver observer : list) {
            observer.updateRelativeLayoutRule(addOrRemove, replaceTargetID, verb, rules);
        }
    }

    public void removeObserver(LiveMessageLayerObserver observer) {
        if (list.contains(observer)) {
            list.remove(observer);
        }
    }

    private static class LiveMessageLayerObserverManagerHandle {
        /**
         * The holder class is initialised on the first getInstance call, and JVM class
         * initialisation creates the instance exactly once.
         */
        private final static LiveMessageLayerObserverManager INSTANCE = new LiveMessageLayerObserverManager();

        static LiveMessageLayerObserverManager getSharedInstance() {
            return INSTANCE;
        }
    }
}
