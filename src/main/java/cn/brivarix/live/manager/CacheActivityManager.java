/*
 * Tracks live BaseActivity instances in one static list in creation order: onCreate appends,
 * onDestroy removes, and every lookup and finish call walks that list. Lookups match by simple
 * class name, by exact runtime class, or by local class name containing given text, so a subclass
 * never matches its parent's Class. The finish methods remove entries before finishing them, so a
 * later onDestroy for those activities removes nothing.
 */
package cn.brivarix.live.manager;

import cn.brivarix.live.ui.activity.BaseActivity;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;

/**
 * 缓存Activity管理类
 */
public class CacheActivityManager {

    private static LinkedList<BaseActivity> activityList = new LinkedList<>();
    private static CacheActivityManager instance;

    private void addActivity(BaseActivity activity) {
        activityList.add(activity);
    }

    public static CacheActivityManager getAppManager() {
        if (instance == null) {
            instance = new CacheActivityManager();
        }
        return instance;
    }

    private void removeActivity(BaseActivity activity) {
        activityList.remove(activity);
    }

    public boolean findActivityByName(String name) {
        for (BaseActivity activity : activityList) {
            if (activity.getClass().getSimpleName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    public boolean findActivityExist(Class<?> clazz) {
        for (BaseActivity activity : activityList) {
            String className = activity.getLocalClassName();
            System.out.println(className);
            if (activity.getClass().equals(clazz)) {
                return true;
            }
        }
        return false;
    }

    public void finishActivity(Class<?> clazz) {
        finishActivity(clazz, null);
    }

    public void finishAllActivity() {
        finishAllActivity(null);
    }

    public <T> T getActivity(Class<T> clazz) {
        for (BaseActivity activity : activityList) {
            String className = activity.getLocalClassName();
            System.out.println(className);
            if (activity.getClass().equals(clazz)) {
                return (T) activity;
            }
        }
        return null;
    }

    /**
     * Throws NoSuchElementException when no activity is tracked.
     */
    public BaseActivity getLastActivity() {
        return activityList.getLast();
    }


    /**
     * Walks to the end and then backwards, returning the newest activity that is not finishing. If
     * every one is finishing, it returns the newest anyway, and an empty list throws as
     * getLastActivity does.
     */
    public BaseActivity getRealLastActivity() {
        ListIterator<BaseActivity> it = activityList.listIterator();
        while (it.hasNext()) {
            it.next();
        }

        while (it.hasPrevious()) {
            BaseActivity activity = it.previous();
            if (!activity.isFinishing()) {
                return activity;
            }
        }
        return activityList.getLast();
    }

    /**
     * Compares only the newest entry. With an empty list the index is -1, get throws
     * IndexOutOfBoundsException, and the catch turns that into false.
     */
    public boolean isCurrentActivity(Class<?> clazz) {
        int index = activityList.size() - 1;
        try {
            if (index < activityList.size() && activityList.get(index).getClass().equals(clazz)) {
                return true;
            }
        } catch (IndexOutOfBoundsException e) {
        }
        return false;
    }

    /**
     * Matches on a substring of the local class name, so any class whose name contains this text
     * counts.
     */
    public boolean obtainPushActivity() {
        for (BaseActivity activity : activityList) {
            String className = activity.getLocalClassName();
            if (className.contains("LivePushActivity")) {
                return true;
            }
        }
        return false;
    }

    public void onCreate(BaseActivity activity) {
        addActivity(activity);
    }

    public void onDestroy(BaseActivity activity) {
        removeActivity(activity);
    }

    /**
     * Stops after the first exact-class match that is not target. With two instances of cls, only
     * the older one is force-finished; the method returns false when none qualifies.
     */
    public boolean finishActivity(Class<?> cls, BaseActivity target) {
        for (Iterator<BaseActivity> iter = activityList.iterator(); iter.hasNext(); ) {
            BaseActivity activity = iter.next();
            if (activity.getClass().equals(cls) && !activity.equals(target)) {
                iter.remove();
                activity.forceFinish();
                return true;
            }
        }
        return false;
    }

    /**
     * With a null target nothing is equal to it, so every tracked activity is removed and
     * finished. Otherwise only target stays in the list.
     */
    public void finishAllActivity(BaseActivity target) {
        for (Iterator<BaseActivity> iter = activityList.iterator(); iter.hasNext(); ) {
            BaseActivity activity = iter.next();
            if (!activity.equals(target)) {
                iter.remove();
                activity.finish();
            }
        }
    }

}
