/*
 * Shows a draggable grid of picture paths for a post, three square cells per row, with an empty
 * string at the end acting as the add cell. onAttachedToRecyclerView computes the cell size, so it
 * must run before convert; until then the size is 0. Tapping any cell's picture reports its
 * position to an optional listener. Tapping a close icon removes that picture, re-adds the add
 * cell when needed, and calls PostMsgActivity when only the add cell is left.
 */
package cn.brivarix.live.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.usercenter.PostMsgActivity;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.util.DensityUtil;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PostMsgPicAdapter extends BaseItemDraggableAdapter<String, BaseViewHolder> {

    public PostMsgPicAdapter(@Nullable List<String> data) {
        super(R.layout.brivarix_item_postmsg_pic, data);
    }

    private OnItemOnClickListener onItemOnClickListener;
    private int PIC_WIDTH;
    private int PIC_HEIGHT;

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mContext = recyclerView.getContext();
        int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;// 屏幕宽度
        // 减去图片之间的间距, 3是一行显示3个
        PIC_WIDTH = PIC_HEIGHT = (screenWidth
                - (int) mContext.getResources().getDimension(lib.evvovo.common.R.dimen.brivarix_px_32_w750) - DensityUtil.dip2px(mContext, 1)) / 3;
    }

    public void setOnItemOnClickListener(OnItemOnClickListener onItemOnClickListener) {
        this.onItemOnClickListener = onItemOnClickListener;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        // Each bind sets fresh square layout params, so every cell has the computed size.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(PIC_WIDTH, PIC_HEIGHT);
        helper.itemView.setLayoutParams(params);

        ImageView picture = helper.getView(R.id.brivarix_postMsg_item_pic);
        ImageView choose_or_not = helper.getView(R.id.brivarix_postMsg_item_choose_or_not);

        //加号
        if (TextUtils.isEmpty(item) &&
                helper.getLayoutPosition() + 1 ==
                        getData().size()) {
            picture.setImageResource(R.drawable.friend_icon_add);
            choose_or_not.setImageBitmap(null);
        } else {
            ImageLoader.get().loadImage(picture, item, R.drawable.pictures_no);
            // 点击 关闭
            choose_or_not.setImageResource(R.drawable.friend_icon_close);
            choose_or_not.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventReport.onEvent(mContext, "pre_publish_to_delete_photo");
                    // Removing by layout position can leave a non-empty item last, for example
                    // when the grid was full with no add cell, so an empty entry is appended to
                    // restore it.
                    remove(helper.getLayoutPosition());
                    // 若最后一项不是加号，则 add 加号
                    if (!TextUtils.isEmpty(getData().get(getData().size() - 1))) {
                        addData("");
                    }
                    // The whole list is redrawn so every cell's position and the add cell are up
                    // to date.
                    notifyDataSetChanged();
                    // Because the last entry is now always the add cell, a size of 1 means no
                    // pictures remain.
                    if (getData().size() == 1) {
                        if (mContext instanceof PostMsgActivity) {
                            ((PostMsgActivity) mContext).setPostButton(getData().size());
                        }
                    }
                }
            });
        }
        // The add cell's picture also reports its position, so the listener must tell the add cell
        // from a real picture itself.
        picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemOnClickListener != null)
                    onItemOnClickListener.onItemOnClickListener(helper.getLayoutPosition());
            }
        });
    }

    public interface OnItemOnClickListener {
        void onItemOnClickListener(int pos);
    }
}
