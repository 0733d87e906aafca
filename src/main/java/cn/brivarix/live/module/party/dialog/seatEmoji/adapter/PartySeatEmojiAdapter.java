/*
 * Binds each PartySeatEmojiBean to one grid cell by setting the cell's image view to the bean's
 * default drawable resource, so the layout id passed to the constructor must contain the
 * iv_item_dialog_party_seat_emoji view.
 */
package cn.brivarix.live.module.party.dialog.seatEmoji.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import cn.brivarix.live.R;
import cn.brivarix.live.module.party.dialog.seatEmoji.bean.PartySeatEmojiBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PartySeatEmojiAdapter extends BaseQuickAdapter<PartySeatEmojiBean, BaseViewHolder> {

    public PartySeatEmojiAdapter(int layoutResId, @Nullable List<PartySeatEmojiBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PartySeatEmojiBean item) {
        ImageView ivFace = helper.getView(R.id.iv_item_dialog_party_seat_emoji);
        ivFace.setImageResource(item.getDefaultDrawableId());
    }

}
