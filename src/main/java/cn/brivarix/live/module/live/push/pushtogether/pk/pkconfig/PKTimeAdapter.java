/*
 * Shows the available PK durations as tappable chips and keeps one selected, starting with the
 * first. Each bind highlights the selected position, formats the duration label and installs a
 * click handler that moves the selection. getSelectValue returns the selected duration for the
 * invite.
 */
package cn.brivarix.live.module.live.push.pushtogether.pk.pkconfig;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;

import lib.evvovo.core.adapter.BaseRecyclerAdapter;

/**
 * PK 对战时间
 */
public class PKTimeAdapter extends BaseRecyclerAdapter<Integer,PKTimeAdapter.Holder> {
    private int selectPos;
    /**
     * Chooses the label format. true uses the string resource template with the raw value; false
     * treats the value as seconds.
     */
    public  boolean   isMinute;

    public PKTimeAdapter(Context context) {
        super(context);
        selectPos = 0;
        isMinute = true;
    }

    @Override
    protected Holder onCreateView(ViewGroup parent, int viewType) {
        return new Holder(inflate(R.layout.brivarix_item_pk));
    }

    @Override
    protected void onBindView(final Holder holder, final int position) {
            Integer item = getItem(position);
        if (position == selectPos) {
            holder.textView.setBackgroundResource(R.drawable.brivarix_bg_pk_selected);
            holder.textView.setTextColor(mContext.getResources()
                    .getColor(R.color.brivarix_white));
        } else {
            holder.textView.setBackgroundResource(R.drawable.brivarix_bg_pk_normal);
            holder.textView.setTextColor(mContext.getResources()
                    .getColor(lib.evvovo.common.R.color.color_484444));
        }
        if(isMinute){
            holder.textView.setText(String.format(
                    mContext.getString(R.string.brivarix_pk_invited_time_format)
                    , item));
        }else {
            // Splits seconds into minutes and a remainder: 90 gives 1分钟30秒, 120 gives 2分钟 and 45
            // gives 45秒. 0 falls to the last branch as 0秒.
            int min = item / 60;
            int secs = (item % 60);
            if (secs > 0 && min > 0) {
                holder.textView.setText(String.format("%d分钟%d秒", min, secs));
            } else if (min > 0) {
                holder.textView.setText(String.format("%d分钟", min));
            } else {
                holder.textView.setText(String.format("%d秒", secs));
            }
        }

        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSelectPos(position);
            }
        });
    }

    public Integer getSelectValue(){
        // Reads the item at selectPos; PKDialog fills this list only after configLegal confirms
        // there is at least one time entry.
        return getItem(selectPos);
    }

    class Holder extends RecyclerView.ViewHolder {
        TextView textView;
        public Holder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.item_pk);
        }
    }

    private void changeSelectPos(int position){
        // Ignores taps on the selected chip; otherwise rebinds only the old and new positions.
        if (position == selectPos) return;
        int lastPos = selectPos;
        selectPos = position;
        notifyItemChanged(lastPos);
        notifyItemChanged(selectPos);
    }
}
