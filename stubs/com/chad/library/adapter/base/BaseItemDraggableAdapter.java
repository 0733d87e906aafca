// Stand-in for BaseRecyclerViewAdapterHelper 2.9.x (com.chad.library, not served): the adapter base of
// draggable lists; the project uses only its constructors, the list behaviour is BaseQuickAdapter's.
package com.chad.library.adapter.base;

import java.util.List;

public abstract class BaseItemDraggableAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    public BaseItemDraggableAdapter(List<T> data) {
        super(data);
    }

    public BaseItemDraggableAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }
}
