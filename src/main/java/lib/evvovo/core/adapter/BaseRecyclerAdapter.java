package lib.evvovo.core.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * AbsBaseAdapter that starts empty; items come later through setItems or addItems.
 */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends AbsBaseAdapter<T, VH> {

    public BaseRecyclerAdapter(Context context) {
        super(context, null);
    }

    protected View inflate(int layoutRes) {
        return getInflateView(layoutRes);
    }
}
