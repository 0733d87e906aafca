/*
 * Binds anchor cards. Each card loads a cover image with a placeholder chosen by the item's data
 * index, and fills in the name and intro. It registers the root and chat views as child click
 * targets of the library adapter. A status code is mapped to the enabled and selected state of an
 * indicator view plus a status label.
 */
package cn.brivarix.live.adapter.accompany;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.resp.AccompanyItem;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.util.loading.LoadingPicUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AccompanyListAnchorAdapter extends BaseQuickAdapter<AccompanyItem, BaseViewHolder> {

    public AccompanyListAnchorAdapter(@Nullable List<AccompanyItem> data) {
        super(R.layout.brivarix_item_accompany_anchor, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AccompanyItem item) {

        // Headers are subtracted so the placeholder is picked by data index. For example, with one
        // header, layout position 3 gives pos 2.
        int pos = helper.getLayoutPosition() - getHeaderLayoutCount();
        ImageView ivPic = helper.getView(R.id.iv_pic);
        ImageLoader.get().loadImage(ivPic, item.cover, LoadingPicUtils.getLiveRoomLoadingPic(pos));
        helper.setText(R.id.tv_name, item.cnickName)
                .setText(R.id.tv_intro, item.csignature)
                .addOnClickListener(R.id.ll_root)
                .addOnClickListener(R.id.iv_chat);

        String statusStr = "";
        View status = helper.getView(R.id.v_status);
        // Status 0 is busy (disabled, unselected), 1 is active (enabled, selected) and 2 is online
        // (enabled, unselected). Any other value leaves the indicator's recycled state as it was
        // and sets an empty label.
        switch (item.status) {
            case 0:
                status.setEnabled(false);
                status.setSelected(false);
                statusStr = "忙碌";
                break;
            case 1:
                status.setEnabled(true);
                status.setSelected(true);
                statusStr = "活跃";
                break;
            case 2:
                status.setEnabled(true);
                status.setSelected(false);
                statusStr = "在线";
                break;
        }
        helper.setText(R.id.tv_status, statusStr);

    }


}
