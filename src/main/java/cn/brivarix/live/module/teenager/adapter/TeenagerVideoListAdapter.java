/*
 * Binds TeenagerVideoEntity.Video items to list cells that show only each item's cover image.
 */
package cn.brivarix.live.module.teenager.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import cn.brivarix.live.R;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.module.teenager.bean.TeenagerVideoEntity;
import cn.brivarix.live.util.loading.LoadingPicUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class TeenagerVideoListAdapter extends BaseQuickAdapter<TeenagerVideoEntity.Video, BaseViewHolder> {

    public TeenagerVideoListAdapter(@Nullable List<TeenagerVideoEntity.Video> data) {
        super(R.layout.brivarix_item_teenager_video_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TeenagerVideoEntity.Video item) {
        // Subtracting the header views turns the layout position into the item's index in the data
        // list, and that index selects the placeholder image. The cell's root view is cast
        // directly to ImageView.
        int position = helper.getLayoutPosition()-getHeaderLayoutCount();
        ImageLoader.get().loadImage((ImageView)helper.itemView, item.coverUrl, LoadingPicUtils.getLiveRoomLoadingPic(position));
    }
}
