/*
 * Shows barrage skins as swipeable pages of up to six, each page an inner three-column grid.
 * updateData cuts the flat skin list into pages, and each outer page holder owns one ItemAdapter
 * that receives its page's list on bind. The selected skin id lives in the outer adapter and is
 * read and written by the inner item holders. A tap updates that shared id and then refreshes the
 * outer adapter, which rebinds every page and redraws the selection marks on all of them.
 */
package cn.brivarix.live.module.live.manage;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.resp.QueryBarrageSkinListResp;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class BarrageSkinPageAdapter extends RecyclerView.Adapter<BarrageSkinPageAdapter.PageViewHolder> {

    /**
     * One list per page; updatePagedData can set it to null, which the count and page lookups
     * tolerate.
     */
    private List<List<QueryBarrageSkinListResp.BarrageSkinEntity>> pagedData = new ArrayList<>();
    private OnItemClickListener itemClickListener;
    /**
     * Id of the selected skin, or -1 for none; shared by all pages, so one id decides the mark on
     * every page.
     */
    private int selectSkinId = -1;

    /**
     * Slices the list into consecutive chunks of pageSize, the last one possibly shorter. With 14
     * skins and a size of 6, pageCount is ceil(14 / 6.0) = 3 and the chunks cover indexes 0–5,
     * 6–11 and 12–13. Each chunk is copied into its own ArrayList, so pages do not stay subList
     * views of the caller's list. A null or empty list gives no pages.
     */
    private List<List<QueryBarrageSkinListResp.BarrageSkinEntity>> splitIntoPages(List<QueryBarrageSkinListResp.BarrageSkinEntity> list, int pageSize) {
        List<List<QueryBarrageSkinListResp.BarrageSkinEntity>> pages = new ArrayList<>();
        if (list == null || list.isEmpty()) return pages;

        int total = list.size();
        int pageCount = (int) Math.ceil(total / (double) pageSize);

        for (int i = 0; i < pageCount; i++) {
            int start = i * pageSize;
            int end = Math.min(start + pageSize, total);
            List<QueryBarrageSkinListResp.BarrageSkinEntity> pageItems = list.subList(start, end);
            pages.add(new ArrayList<>(pageItems));
        }
        return pages;
    }

    /**
     * Only stores the value and does not refresh any view; the caller must notify the adapter for
     * the marks to change.
     */
    public void clearSelectSkinId() {
        this.selectSkinId = -1;
    }

    @Override
    public int getItemCount() {
        return pagedData == null ? 0 : pagedData.size();
    }

    /**
     * Returns a fresh empty list for an index outside the pages instead of throwing.
     */
    public List<QueryBarrageSkinListResp.BarrageSkinEntity> getPageData(int position) {
        if (pagedData == null || position < 0 || position >= pagedData.size()) {
            return new ArrayList<>();
        }
        return pagedData.get(position);
    }

    public int getSelectSkinId() {
        return selectSkinId;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Like clearSelectSkinId, this only stores the id; the marks follow on the next bind.
     */
    public void setSelectSkinId(int selectSkinId) {
        this.selectSkinId = selectSkinId;
    }

    public void updateData(List<QueryBarrageSkinListResp.BarrageSkinEntity> skins) {
        // Six per page fills two rows of the three-column grid set up in PageViewHolder.
        pagedData = splitIntoPages(skins, 6);
        notifyDataSetChanged();
    }


    /**
     * Keeps the caller's already-split list itself rather than a copy, so later changes to it show
     * up on the next bind.
     */
    public void updatePagedData(List<List<QueryBarrageSkinListResp.BarrageSkinEntity>> paged) {
        this.pagedData = paged;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull PageViewHolder holder, int position) {
        // Passes the page index along so item clicks can report which page they came from.
        holder.bind(pagedData.get(position), position);
    }

    @NonNull
    @Override
    public PageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each page is a padded FrameLayout filling the parent, whose only child is the grid;
        // PageViewHolder finds the grid as child 0, so adding a view before it would break that
        // lookup.
        FrameLayout container = new FrameLayout(parent.getContext());
        int padding = DensityUtil.dp2px(5f);
        container.setPadding(padding, padding, padding, padding);
        container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        RecyclerView rv = new RecyclerView(parent.getContext());
        // The inner grid neither shows over-scroll effects nor joins nested scrolling, leaving
        // drags to the outer list.
        rv.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        rv.setNestedScrollingEnabled(false);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rv.setLayoutParams(lp);

        container.addView(rv);
        return new PageViewHolder(container);
    }

    public interface OnItemClickListener {
        /**
         * pagePosition is the page index and itemPosition the index within that page, not within
         * the full list; with six per page the eighth skin gives 1 and 1.
         */
        void onItemClick(QueryBarrageSkinListResp.BarrageSkinEntity item, int pagePosition, int itemPosition);
    }

    class PageViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyclerView;
        /**
         * Created once per holder and fed a new page on each bind, so a recycled page reuses the
         * same inner adapter.
         */
        private ItemAdapter adapter;

        PageViewHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) ((ViewGroup) itemView).getChildAt(0);
            recyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 3, GridLayoutManager.VERTICAL, false));
            adapter = new ItemAdapter();
            recyclerView.setAdapter(adapter);
        }

        void bind(List<QueryBarrageSkinListResp.BarrageSkinEntity> data, int pagePosition) {
            adapter.setData(data, pagePosition);
        }
    }

    class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemViewHolder> {
        private List<QueryBarrageSkinListResp.BarrageSkinEntity> data = new ArrayList<>();
        private int pagePosition;

        /**
         * Copies the page into its own list, so a null page shows as empty, and records the page
         * index used by the click callback.
         */
        void setData(List<QueryBarrageSkinListResp.BarrageSkinEntity> newData, int pagePosition) {
            data.clear();
            if (newData != null) {
                data.addAll(newData);
            }
            this.pagePosition = pagePosition;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            holder.bind(data.get(position), position);
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rcyclerview_item_barrage_skin, parent, false);
            return new ItemViewHolder(itemView);
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {
            private TextView tvName;
            private TextView tvCount;
            private ImageView ivBg;
            private ImageView ivLock;
            private View selectLayout;

            ItemViewHolder(@NonNull View itemView) {
                super(itemView);
                tvName = itemView.findViewById(R.id.tv_name);
                tvCount = itemView.findViewById(R.id.tv_count);
                ivBg = itemView.findViewById(R.id.iv_bg);
                ivLock = itemView.findViewById(R.id.iv_lock);
                selectLayout = itemView.findViewById(R.id.spv_select);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // NO_POSITION is returned while the holder is being removed or the data
                        // awaits a layout; the tap is then dropped.
                        int adapterPosition = getAdapterPosition();
                        if (adapterPosition != RecyclerView.NO_POSITION) {
                            QueryBarrageSkinListResp.BarrageSkinEntity item = data.get(adapterPosition);


                            // A skin with no count left cannot be selected: its hint, if any, is
                            // toasted and neither the selection nor the listener is touched.
                            if (item.cnt <= 0) {
                                if (!TextUtils.isEmpty(item.hint)) {
                                    ToastUtils.showShort(item.hint);
                                }
                                return;
                            }
                            //选中状态
                            if (selectSkinId == item.id) {
                                // Tapping the already selected skin clears the selection; tapping
                                // another moves it there.
                                selectSkinId = -1;
                            } else {
                                selectSkinId = item.id;
                            }
                            if (itemClickListener != null) {
                                // The listener runs after the id has changed, so getSelectSkinId
                                // already reflects this tap, or -1 after a deselect.
                                itemClickListener.onItemClick(item, pagePosition, adapterPosition);
                            }



                            // Refreshes the outer adapter rather than this page's, so a mark on a
                            // previously selected skin on another page is cleared too.
                            BarrageSkinPageAdapter.this.notifyDataSetChanged();
                        }

                    }
                });
            }

            /**
             * The lock icon is cleared when the count is positive and set otherwise, and the
             * selection check below may then replace it with the select icon; the count text, such
             * as "x3", is set even while hidden.
             */
            void bind(QueryBarrageSkinListResp.BarrageSkinEntity item, int position) {
                tvName.setText(item.name);
                if (item.cnt > 0) {
                    tvCount.setVisibility(View.VISIBLE);
                    ivLock.setImageResource(0);
                } else {
                    tvCount.setVisibility(View.GONE);
                    ivLock.setImageResource(R.drawable.icon_barrage_skin_lock);
                }
                tvCount.setText("x" + item.cnt);
                ImageLoader.get().loadImage(ivBg, item.bgImg);






                if (selectSkinId == item.id) {
                    ivLock.setImageResource(R.drawable.icon_barrage_skin_select);
                    selectLayout.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE, unlike GONE, keeps the overlay's layout space.
                    selectLayout.setVisibility(View.INVISIBLE);
                }




            }


        }
    }
}
