/*
 * Lays out a mixed list of market items in a RecyclerView. A CommodityType becomes a section
 * title, a Commodity becomes a left or right cell, and any other item becomes the header with the
 * local user's info. A cell's side comes from counting the commodities directly above it back to
 * the nearest non-commodity item, so cells alternate left then right within each section.
 * getItemViewType drives both holder creation and binding, so the holder casts in bindItemData
 * match the layout made for that type.
 */
package cn.brivarix.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.adapter.base.BaseRecyclerAdapter;
import cn.brivarix.live.adapter.base.BaseViewHolder;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.resp.Commodity;
import cn.brivarix.live.bean.resp.CommodityType;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.ui.widget.MarketHeadView;

public class MarketAdapter extends BaseRecyclerAdapter<Object, BaseViewHolder> {
    public static final int ITEM_TYPE_HEADER = 0;
    public static final int ITEM_TYPE_TITLE = 1;
    public static final int ITEM_TYPE_COMMODITY_LEFT = 2;
    public static final int ITEM_TYPE_COMMODITY_RIGHT = 3;

    private Context mContext;

    public MarketAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is neither a CommodityType nor a Commodity, null included, is treated as
        // the header.
        Object data = getItem(position);
        if (data instanceof CommodityType) {
            return ITEM_TYPE_TITLE;
        } else if (data instanceof Commodity) {
            if (isLeftCommodity(position)) {
                return ITEM_TYPE_COMMODITY_LEFT;
            } else {
                return ITEM_TYPE_COMMODITY_RIGHT;
            }
        } else {
            return ITEM_TYPE_HEADER;
        }
    }

    @Override
    protected void bindItemData(BaseViewHolder holder, Object item, int position) {
        switch (getItemViewType(position)) {
            case ITEM_TYPE_HEADER:
                ((MarketHeadHolder) holder).headView.setUserInfo(User.getLocalUser());
                break;
            case ITEM_TYPE_TITLE:
                bindCommodityTitle((MarketTitleHolder) holder, (CommodityType) item);
                break;
            default:
                // Left and right commodity cells share CommodityHolder, so one branch binds both.
                bindCommodityInfo((CommodityHolder) holder, (Commodity) item);
                break;
        }
    }

    @Override
    public BaseViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case ITEM_TYPE_HEADER:
                // Inflated with a null parent, so the root's layout_ attributes are not resolved
                // against the RecyclerView.
                view = mLayoutInflater.inflate(R.layout.brivarix_market_header, null);
                return new MarketHeadHolder(view);
            case ITEM_TYPE_TITLE:
                view = mLayoutInflater.inflate(R.layout.brivarix_market_title, null);
                return new MarketTitleHolder(view);
            case ITEM_TYPE_COMMODITY_LEFT:
                view = mLayoutInflater.inflate(R.layout.brivarix_market_commodity_left, null);
                return new CommodityHolder(view);
            default:
                view = mLayoutInflater.inflate(R.layout.brivarix_market_commodity_right, null);
                return new CommodityHolder(view);
        }
    }

    /**
     * Counts the unbroken run of commodities above the position, and an even count means left. For
     * example, with a title at 4 and commodities at 5, 6 and 7, the counts are 0, 1 and 2, giving
     * left, right, left. Each call walks the whole run above it.
     */
    private boolean isLeftCommodity(int position) {
        int offset = 0;
        for (int index = position - 1; index >= 0; index--) {
            Object item = getItem(index);
            if (item instanceof Commodity) {
                offset++;
            } else {
                break;
            }
        }
        return !((offset & 0x00000001) == 1);
    }

    private void bindCommodityInfo(CommodityHolder holder, Commodity item) {
        ImageLoader.get().loadImage(holder.ivPic, item.getPng(), lib.evvovo.common.R.drawable.brivarix_image_default);
        // The commodity's type is stored as the cell's tag.
        holder.rlCommodity.setTag(item.getType());
    }

    private void bindCommodityTitle(MarketTitleHolder holder, CommodityType item) {
        holder.tvName.setText(item.getName());
        holder.tvMore.setTag(item.getType());

        String text = "";
        // The "more" text shows only when hasmore is exactly 1. Otherwise it is set to empty, so a
        // reused holder does not keep an earlier section's text.
        if (item.getHasmore() == 1) {
            text = mContext.getString(R.string.brivarix_more_click);
        }
        holder.tvMore.setText(text);
    }

    static class CommodityHolder extends BaseViewHolder {
        View rlCommodity;
        ImageView ivPic;

        public CommodityHolder(View view) {
            super(view);
            ivPic = (ImageView) findViewById(R.id.iv_pic);
            rlCommodity = findViewById(R.id.rl_commodity);
        }
    }

    static class MarketTitleHolder extends BaseViewHolder {
        TextView tvName;
        TextView tvMore;

        public MarketTitleHolder(View view) {
            super(view);
            tvName = (TextView) findViewById(R.id.tv_name);
            tvMore = (TextView) findViewById(R.id.tv_more);
        }
    }

    static class MarketHeadHolder extends BaseViewHolder {
        MarketHeadView headView;

        public MarketHeadHolder(View view) {
            super(view);
            // The container view must be a MarketHeadView for this cast to succeed.
            headView = (MarketHeadView) view.findViewById(R.id.view_userinfo_container);
        }
    }

}
