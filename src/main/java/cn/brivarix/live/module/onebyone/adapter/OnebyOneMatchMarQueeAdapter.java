/*
 * Shows an endless strip of one-line HTML strings: the count is Integer.MAX_VALUE and positions
 * wrap round the given list. Views are built in code, and each holder sends link taps to
 * JmpManager.dispatchEvent with the adapter's context.
 */
package cn.brivarix.live.module.onebyone.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.manager.JmpManager;
import cn.brivarix.live.ui.text.HtmlTextView;

import java.util.List;

import lib.evvovo.common.R;

public class OnebyOneMatchMarQueeAdapter extends RecyclerView.Adapter<OnebyOneMatchMarQueeAdapter.MyViewHolder> {
    private Context mContext;
    private List<String> datas;


    public OnebyOneMatchMarQueeAdapter(Context context, List<String> data) {

        mContext = context;
        datas = data;
    }


    @Override
    public int getItemCount() {
        // Effectively unbounded, so scrolling never reaches an end; onBindViewHolder maps each
        // position back into the list.
        return Integer.MAX_VALUE;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Skipping an empty list also avoids a modulo by zero; with 3 strings, position 7 shows
        // index 7 % 3 = 1.
        if (datas.size() > 0) {
            holder.mTv.setHtmlText(datas.get(position % datas.size()));
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        HtmlTextView textView = new HtmlTextView(mContext);
        textView.setGravity(Gravity.CENTER);
        textView.setShowUnderLine(false);
        textView.setLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        // The dimension is already in pixels, so the size is applied as raw px to avoid scaling it
        // twice.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.brivarix_px_26_w750));
        // With a multiplier of 0, the line height comes from the added spacing alone.
        textView.setLineSpacing(mContext.getResources().getDimensionPixelSize(R.dimen.brivarix_px_36_w750), 0);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        textView.setLayoutParams(layoutParams);
        return new MyViewHolder(textView);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public HtmlTextView mTv;

        public MyViewHolder(@NonNull HtmlTextView itemView) {
            super(itemView);
            mTv = itemView;
            itemView.setUrlClickListener(url -> {
                JmpManager.dispatchEvent(mContext, Uri.parse(url));
            });
        }
    }
}
