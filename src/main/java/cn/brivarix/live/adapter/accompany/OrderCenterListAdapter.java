/*
 * Binds rows of the order list. Each row compares the local user id with the order's tuid to
 * decide whether the viewer is the anchor side. That choice picks whose profile the avatar opens
 * and which unread counter controls the unread dot. The status text is tinted with a colour string
 * from the order, falling back to grey. Whole-row taps go to this class's own listener with the
 * data position.
 */
package cn.brivarix.live.adapter.accompany;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.resp.OrderDetail;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.module.user.UserInfoAct;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;


public class OrderCenterListAdapter extends BaseQuickAdapter<OrderDetail, BaseViewHolder> {

    /**
     * A nested interface type, distinct from the library's listener of the same simple name, so
     * setOnItemClickListener here overloads rather than replaces the library setter.
     */
    public OnItemClickListener mOnItemClickListener;

    public OrderCenterListAdapter(@Nullable List<OrderDetail> data) {
        super(R.layout.brivarix_item_accompany_order_list, data);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final OrderDetail item) {

        ImageView ivAvatar = helper.getView(R.id.iv_avatar);
        ImageLoader.get().loadImage(ivAvatar, item.headurl, R.drawable.brivarix_icon_default_avatar);

        // True when the local user is the order's tuid. The avatar then opens uid's profile,
        // otherwise tuid's, so it always opens the other party.
        final boolean isAnchor = User.getLocalUid() == item.tuid;
        ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserInfoAct.intentStart(mContext, isAnchor ? item.uid : item.tuid);
            }
        });
        // The anchor side reads tunread and the other side reads unread. The dot shows when the
        // chosen count is non-zero.
        boolean isVisUnread = isAnchor ? item.tunread != 0 : item.unread != 0;

        int statusColorInt = mContext.getResources().getColor(R.color.color_999999);
        // Color.parseColor throws on a null or malformed string, which leaves the grey fallback in
        // place.
        try {
            statusColorInt = Color.parseColor(item.statusColor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        helper.setText(R.id.tv_status, item.showStatus)
                .setTextColor(R.id.tv_status, statusColorInt)
                .setGone(R.id.v_unread, isVisUnread)
                .setText(R.id.tv_content, String.format("%s %s*%d*%s", item.typeName, item.showStartTime, item.quantity, item.showDuration))
                .setText(R.id.tv_price, item.showFee);

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    // Position is read at click time, not bind time, and headers are subtracted to
                    // give the data index.
                    mOnItemClickListener.onItemClick(helper.getLayoutPosition() - getHeaderLayoutCount());
                }
            }
        });

    }


    public interface OnItemClickListener {
        void onItemClick(int position);
    }


}
