/*
 * Lazily finds views by id under a parent and caches each result in an ArrayMap keyed by the
 * requested id, so a ViewStub is inflated on the first request and the inflated view is returned
 * on later ones; with no cache entry and a null parent the result is null, and onDestroy and
 * remove drop entries.
 */
package cn.brivarix.live.manager;

import android.view.View;
import android.view.ViewStub;

import cn.brivarix.live.module.base.ILifeCycle;

public class StubManager implements ILifeCycle {
    
    private androidx.collection.ArrayMap<Integer, Object> mStubManager = new androidx.collection.ArrayMap<Integer, Object>();

    public <T extends Object> T getStubView(View parent, final int stubId) {
        Object stub = mStubManager.get(stubId);
        if(stub != null) {
            return (T) stub;
        }

        if(parent == null) {
            return null;
        }
        
        stub = parent.findViewById(stubId);
        if(stub instanceof ViewStub) {
            stub = ((ViewStub)stub).inflate();
        }
        
        if(stub != null) {
            mStubManager.put(stubId, stub);
        }

        return (T) stub;
    }

    @Override
    public void onDestroy() {
        mStubManager.clear();
    }

    public void remove(int viewId) {
        mStubManager.remove(viewId);
    }

    public void remove(View view) {

        if(view == null) return;
        // The key here is the view's own id, which matches a cache entry only if it equals the id
        // the view was requested with.
        mStubManager.remove(view.getId());


    }
}
