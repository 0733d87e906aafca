/*
 * Splits one flat list of seat emojis into pages of ten for a ViewPager. Each page is a new
 * five-column RecyclerView grid backed by its own PartySeatEmojiAdapter, built from the slice that
 * getCurrentPageData returns. setNewData swaps the list and tells the pager to recount. Taps in
 * every page are routed through this class to the one OnPartySeatEmojiItemClick listener, if it is
 * set.
 */
package cn.brivarix.live.module.party.dialog.seatEmoji.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import cn.brivarix.live.R;
import cn.brivarix.live.module.party.dialog.seatEmoji.bean.PartySeatEmojiBean;
import cn.brivarix.live.ui.widget.divider.GridItemDecoration;
import cn.brivarix.live.util.ListUtils;
import cn.brivarix.live.util.ResUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PartySeatEmojiPageAdapter extends PagerAdapter implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Full emoji list shared by all pages; each page's data is a subList view of it.
     */
    private List<PartySeatEmojiBean> list;

    private OnPartySeatEmojiItemClick mOnPartySeatEmojiItemClick;

    @Override
    public void destroyItem(ViewGroup container, int position, Object obj) {
        container.removeView((View) obj);
    }

    @Override
    public int getCount() {
        if (ListUtils.isEmpty(list)) {
            return 0;
        }
        // Ceiling of size / 10: 23 items give 2 full pages plus a remainder of 3, so 3 pages; a
        // null or empty list gives 0.
        int num = list.size() / 10;
        int remainder = list.size() % 10;
        return remainder == 0 ? num : num + 1;
    }

    /**
     * index is a page number. The slice runs from index*10 for up to ten items, cut at the list
     * end, so page 2 of 23 items holds items 20 to 22; a null or empty list gives null.
     */
    public List<PartySeatEmojiBean> getCurrentPageData(int index) {
        if (ListUtils.isEmpty(list)) {
            return null;
        }
        if (index < 0 || index >= list.size()) {
            return null;
        }
        int startIndex = index * 10;
        int endIndex = startIndex + 10;
        if (endIndex > list.size()) {
            endIndex = list.size();
        }
        return list.subList(startIndex, endIndex);
    }

    public OnPartySeatEmojiItemClick getOnPartySeatEmojiItemClick() {
        return mOnPartySeatEmojiItemClick;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        List<PartySeatEmojiBean> data = getCurrentPageData(position);
        RecyclerView rv = new RecyclerView(container.getContext());
        rv.setPadding(ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_38_w750), 0, ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_38_w750), 0);
        // Five columns times two rows fit the ten items each page holds, with spacing from
        // GridItemDecoration and horizontal padding only.
        rv.setLayoutManager(new GridLayoutManager(container.getContext(), 5));
        rv.addItemDecoration(new GridItemDecoration(ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_48_w750)));
        BaseQuickAdapter<PartySeatEmojiBean, BaseViewHolder> adapter = new PartySeatEmojiAdapter(R.layout.item_dialog_party_seat_emoji, data);
        // The page's own adapter reports clicks here, so position counts within that page (0 to
        // 9), not the whole list; read the item from the passed adapter.
        adapter.setOnItemClickListener(this);
        rv.setAdapter(adapter);
        container.addView(rv);
        // The RecyclerView itself is the page key, which is why isViewFromObject compares by
        // identity and destroyItem casts the key back to a View.
        return rv;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (mOnPartySeatEmojiItemClick != null) {
            mOnPartySeatEmojiItemClick.onPartySeatEmojiItemClick(adapter, view, position);
        }
    }

    public void setNewData(List<PartySeatEmojiBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setOnPartySeatEmojiItemClick(OnPartySeatEmojiItemClick onPartySeatEmojiItemClick) {
        mOnPartySeatEmojiItemClick = onPartySeatEmojiItemClick;
    }

    public interface OnPartySeatEmojiItemClick {

        void onPartySeatEmojiItemClick(BaseQuickAdapter adapter, View view, int position);
    }
}
