package cn.brivarix.live.module.live.play.moreoperation.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.liveroom.OperateMoreItem;
import cn.brivarix.live.manager.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Grid adapter for "more operation" items. Each item is either a remote entry (picture URL and
 * name) or a local function entry (drawable and string resources), chosen by isFunc.
 */
public class PlayMoreOperationAdapter extends BaseQuickAdapter<OperateMoreItem, BaseViewHolder> {
    public PlayMoreOperationAdapter(@Nullable List<OperateMoreItem> data) {
        super(R.layout.brivarix_item_host_more_operation, data);
    }


    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    protected void convert(BaseViewHolder helper, OperateMoreItem item) {

        boolean isFunc = item.isFunc;

        // The "new" badge is visible only when isNew is true, for both kinds of item.
        helper.setGone(R.id.item_iv_new, item.isNew);

        ImageView imageView = helper.getView(R.id.item_iv);

        if (!isFunc) {

            // Remote icon is loaded at 72px on the 750-wide scale, with the default avatar as
            // placeholder.
            ImageLoader.get().loadImage(imageView, item.pictureUrl, lib.evvovo.common.R.dimen.brivarix_px_72_w750, lib.evvovo.common.R.dimen.brivarix_px_72_w750, lib.evvovo.common.R.drawable.brivarix_icon_default_avatar);

            helper.setText(R.id.item_tv, item.name);

        } else {

            // Only function items set the unread dot's visibility.
            helper.setGone(R.id.iv_more_unread, item.showUnread);

            imageView.setImageDrawable(mContext.getResources().getDrawable(item.drawable));

            helper.setText(R.id.item_tv, item.textRes);
        }
    }
}
