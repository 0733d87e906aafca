/*
 * Shows a list of users as swipeable rows, each with an avatar, a nickname and a delete button
 * that swiping reveals. onCreateContentViewHolder builds the rows and bindItemData fills them.
 * Pressing delete removes nothing by itself: it hands the user and its position to the callback
 * set through setOnDelCallBack, so the owner decides how to remove the entry.
 */
package cn.brivarix.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.adapter.base.BaseRecyclerAdapter;
import cn.brivarix.live.adapter.base.BaseViewHolder;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.util.StringUtils;

import com.tubb.smrv.SwipeMenuLayout;

public class AdminInfoAdapter extends BaseRecyclerAdapter<User, AdminInfoAdapter.AdminInfoHolder> {

    /**
     * Implemented by the screen that owns the list. It receives the bound user and the row
     * position when delete is pressed.
     */
    public interface OnDelCallBack {
        void onDelCall(User user, int position);
    }

    private OnDelCallBack mOnDelCallBack;

    public void setOnDelCallBack(OnDelCallBack callBack) {
        this.mOnDelCallBack = callBack;
    }

    public AdminInfoAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindItemData(AdminInfoHolder holder, final User item, final int position) {
        if (item != null) {

            // The root view of brivarix_item_admin must be a SwipeMenuLayout, or this cast throws.
            SwipeMenuLayout swipeMenuLayout = (SwipeMenuLayout) holder.itemView;
            // Rows are recycled, so the empty branches clear the avatar and the nickname. Without
            // them a row could keep the previous user's picture or name.
            if (StringUtils.isNotEmpty(item.head))
                ImageLoader.get().loadImage(holder.ivAvatar, item.head, lib.evvovo.common.R.dimen.brivarix_px_76_w750, lib.evvovo.common.R.dimen.brivarix_px_76_w750);
            else
                holder.ivAvatar.setImageDrawable(null);

            if (StringUtils.isNotEmpty(item.nickname))
                holder.tvNickname.setText(item.nickname);
            else
                holder.tvNickname.setText("");

            // Swiping and both bounce interpolators are set again on every bind, so each reused
            // row behaves the same.
            swipeMenuLayout.setSwipeEnable(true);
            swipeMenuLayout.setOpenInterpolator(new BounceInterpolator());
            swipeMenuLayout.setCloseInterpolator(new BounceInterpolator());

            holder.btnDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no callback registered the press is ignored. The position passed on is
                    // the one captured when the row was last bound.
                    if (mOnDelCallBack != null)
                        mOnDelCallBack.onDelCall(item, position);
                }
            });
        }
    }

    public int maxCount;

    @Override
    public AdminInfoHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.brivarix_item_admin, null);
        return new AdminInfoHolder(view);
    }

    static class AdminInfoHolder extends BaseViewHolder {

        ImageView ivAvatar;
        TextView tvNickname;
        Button btnDel;

        public AdminInfoHolder(View itemView) {
            super(itemView);
            ivAvatar = (ImageView) findViewById(R.id.iv_avatar);
            tvNickname = (TextView) findViewById(R.id.tv_nickname);
            btnDel = (Button) findViewById(R.id.btn_del);
        }
    }
}
