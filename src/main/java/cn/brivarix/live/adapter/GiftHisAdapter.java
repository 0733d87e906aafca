/*
 * Shows a gift history list where each row names the giver, the gift with its count and how long
 * ago it was sent. Rows are display only and have no click handling.
 */
package cn.brivarix.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.adapter.base.BaseRecyclerAdapter;
import cn.brivarix.live.adapter.base.BaseViewHolder;
import cn.brivarix.live.bean.GiftHis;
import cn.brivarix.live.util.TimeUtils;

public class GiftHisAdapter extends BaseRecyclerAdapter<GiftHis, GiftHisAdapter.GiftHisViewHolder> {

    public GiftHisAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindItemData(GiftHisViewHolder holder, GiftHis gh, final int position) {
        if (null != gh) {
            holder.tvNickname.setText(gh.nickname);
            // Joins gift name and count with a multiplication sign, e.g. a count of 3 shows as
            // "name×3".
            holder.tvGiftStr.setText(gh.gname + "×" + gh.cnt);
            // ctime is turned into relative time text by TimeUtils.timeDiff.
            holder.tvTime.setText(TimeUtils.timeDiff(gh.ctime));
        }
    }

    @Override
    public GiftHisViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout root's own layout parameters are not applied
        // here.
        return new GiftHisViewHolder(mLayoutInflater.inflate(R.layout.brivarix_item_gift_his, null));
    }

    static class GiftHisViewHolder extends BaseViewHolder {

        private TextView tvNickname, tvGiftStr, tvTime;

        public GiftHisViewHolder(View itemView) {
            super(itemView);
            tvNickname = (TextView) findViewById(R.id.tv_nickname);
            tvGiftStr = (TextView) findViewById(R.id.tv_gift_str);
            tvTime = (TextView) findViewById(R.id.tv_time);
        }
    }
}
