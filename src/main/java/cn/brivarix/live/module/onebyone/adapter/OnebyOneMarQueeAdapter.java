/*
 * Serves an endless list of HTML marquee lines: getItemCount reports Integer.MAX_VALUE and each
 * position wraps onto the shared list by modulo, so paging forward never reaches an end. Links
 * tapped inside a line are parsed to a Uri and passed to JmpManager.
 */
package cn.brivarix.live.module.onebyone.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;
import cn.brivarix.live.manager.JmpManager;
import cn.brivarix.live.ui.text.HtmlTextView;

import java.util.List;

public class OnebyOneMarQueeAdapter extends RecyclerView.Adapter<OnebyOneMarQueeAdapter.MyViewHolder> {
    private List<String> datas;
    private Context mContext;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public HtmlTextView mTv;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            mTv = itemView.findViewById(R.id.tv);
            // The link listener is attached once per holder at creation, not on every bind.
            mTv.setUrlClickListener(s -> JmpManager.dispatchEvent(mContext, Uri.parse(s)));
        }
    }

    public OnebyOneMarQueeAdapter(Context context, List<String> datas) {
        this.mContext = context;
        this.datas = datas;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder viewHolder, int i) {
        // Position 7 over 3 entries shows entry 1; with an empty list nothing is set and the
        // recycled view keeps its old text.
        if (datas.size() > 0)
            viewHolder.mTv.setHtmlText(datas.get(i % datas.size()));
    }


    @Override
    public int getItemCount() {
        return Integer.MAX_VALUE;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.brivarix_onebyone_item_marquee, viewGroup, false);
        // Both dimensions are forced to MATCH_PARENT, overriding the inflated layout's params, so
        // each item fills its parent.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }
}
