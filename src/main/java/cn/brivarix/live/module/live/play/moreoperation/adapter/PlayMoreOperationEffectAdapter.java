/*
 * Fills a quick-adapter list with PartySeatEmojiBean entries, each row showing only the bean's
 * default drawable in the item layout's image view.
 */
package cn.brivarix.live.module.live.play.moreoperation.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import cn.brivarix.live.R;
import cn.brivarix.live.module.party.dialog.seatEmoji.bean.PartySeatEmojiBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PlayMoreOperationEffectAdapter extends BaseQuickAdapter<PartySeatEmojiBean, BaseViewHolder> {
    private Context mContext;

    public PlayMoreOperationEffectAdapter(Context context, List<PartySeatEmojiBean> data) {
        super(R.layout.brivarix_play_item_more_operation_effect, data);
        this.mContext = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, PartySeatEmojiBean bean) {
        // The base adapter recycles rows, so the image is set again on every bind and never
        // carries over from an earlier item.
        ImageView imageView = helper.getView(R.id.iv);
        imageView.setImageResource(bean.getDefaultDrawableId());
    }
}
