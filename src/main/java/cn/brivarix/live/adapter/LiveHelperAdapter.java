/*
 * Extends the shared recycler adapter for LiveMessage items, but its bind step does nothing and
 * its holder factory returns null. The nested MESSAGE_TYPE interface holds the int constants RECV
 * = 0, SEND = 1 and SYSTEM = 2.
 */
package cn.brivarix.live.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.adapter.base.BaseRecyclerAdapter;
import cn.brivarix.live.database.LiveMessage;

public class LiveHelperAdapter extends BaseRecyclerAdapter<LiveMessage, RecyclerView.ViewHolder> {

    public LiveHelperAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindItemData(RecyclerView.ViewHolder holder, final LiveMessage data, final int position) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    public interface MESSAGE_TYPE {
        int RECV = 0;
        int SEND = 1;
        int SYSTEM = 2;
    }
}
