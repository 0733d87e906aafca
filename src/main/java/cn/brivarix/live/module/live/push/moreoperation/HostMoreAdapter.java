/*
 * RecyclerView adapter for the host "more" menu items. Each row shows either a remote picture with
 * a name or a local function icon with text, a checked state and a "new" badge. A tap first
 * updates the badge and toggle state, both in memory and through SPConfigUtil, then forwards the
 * drawable id and item to OnItemClickListener. That is how BaseHostMoreOperationDialog receives
 * the already updated checked state.
 */
package cn.brivarix.live.module.live.push.moreoperation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.PushActivity;
import cn.brivarix.live.adapter.base.BaseRecyclerAdapter;
import cn.brivarix.live.bean.liveroom.OperateMoreItem;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.module.live.push.SpType;
import cn.brivarix.live.util.DeviceUtils;
import cn.brivarix.live.util.SPConfigUtil;
import cn.brivarix.live.util.ToastUtils;

public class HostMoreAdapter extends BaseRecyclerAdapter<OperateMoreItem, HostMoreAdapter.ViewHolder> {

    private OnItemClickListener onItemClickListener;

    public HostMoreAdapter(Context ctx) {
        super(ctx);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected void bindItemData(ViewHolder viewHolder, OperateMoreItem data, int position) {

        // Entries with isFunc false come from a picture URL and a plain name and never show the
        // badge; function entries use resource ids.
        if (!data.isFunc) {
            ImageLoader.get().loadImage(viewHolder.iv, data.pictureUrl, lib.evvovo.common.R.dimen.brivarix_px_72_w750, lib.evvovo.common.R.dimen.brivarix_px_72_w750, lib.evvovo.common.R.drawable.brivarix_icon_default_avatar);
            viewHolder.tv.setText(data.name);
            viewHolder.ivNew.setVisibility(View.GONE);
        } else {
            viewHolder.iv.setImageResource(data.getDrawable());
            viewHolder.tv.setText(mContext.getString(data.getTextRes()));
            viewHolder.iv.setSelected(data.isChecked());
            viewHolder.ivNew.setVisibility(data.isNew() ? View.VISIBLE : View.GONE);
        }

        // A new listener is installed on every bind, replacing the one left by the item previously
        // bound to this recycled holder.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, taps change nothing, not even the badge.
                if (onItemClickListener != null) {

                    int drawable = data.getDrawable();
                    // Each matched branch saves false under its SpType key so the badge stays
                    // hidden after a reload, and clears data's flag so a rebind does not show it
                    // again.
                    if (drawable == R.drawable.brivarix_selector_beauty_filter) {
                        SPConfigUtil.save(SpType.HAS_NEW_BEAUTY, false);
                        viewHolder.ivNew.setVisibility(View.GONE);
                        data.setNew(false);
                    } else if (drawable == R.drawable.brivarix_selector_anthor_faceunity) {
                        SPConfigUtil.save(SpType.HAS_NEW_FACEUNITY, false);
                        viewHolder.ivNew.setVisibility(View.GONE);
                        data.setNew(false);
                    } else if (drawable == R.drawable.brivarix_selector_msg_call) {
                        SPConfigUtil.save(SpType.HAS_NEW_LIVE_CALL, false);
                        viewHolder.ivNew.setVisibility(View.GONE);
                        data.setNew(false);
                    } else if (drawable == R.drawable.brivarix_selector_msg_size_change_check) {
                        SPConfigUtil.save(SpType.HAS_NEW_SUBTITLING, false);
                        viewHolder.ivNew.setVisibility(View.GONE);
                        data.setChecked(!data.isChecked());
                        viewHolder.iv.setSelected(data.isChecked());

                        int msgString = data.isChecked() ? R.string.brivarix_push_liveroom_big_msg_open : R.string.brivarix_push_liveroom_big_msg_close;
                        viewHolder.tv.setText(mContext.getString(msgString));
                        data.setNew(false);
                    } else if (drawable == R.drawable.brivarix_selector_msg_earback_change_check) {

                        // Without a headset the tap ends here: the badge, the state and the
                        // listener are all left untouched.
                        if (!DeviceUtils.checkIfHeadSetIn()) {
                            ToastUtils.showShort("该功能需要佩戴耳机才能使用");
                            return;
                        }

                        SPConfigUtil.save(SpType.HAS_NEW_EAR_BACK, false);
                        data.setChecked(!data.isChecked());
                        // Stores the new ear-back state under PushActivity.HEAD_SET, separate from
                        // the badge key.
                        SPConfigUtil.save(PushActivity.HEAD_SET, data.isChecked());
                        viewHolder.ivNew.setVisibility(View.GONE);
                        data.setNew(false);

                        int msgString = data.isChecked() ? R.string.brivarix_push_liveroom_ear_back_open : R.string.brivarix_push_liveroom_ear_back_close;
                        viewHolder.tv.setText(mContext.getString(msgString));
                        viewHolder.iv.setSelected(data.isChecked());
                    } else if (drawable == R.drawable.brivarix_selector_push_together) {
                        SPConfigUtil.save(SpType.HAS_NEW_PUSH_TOGETHER, false);
                        viewHolder.ivNew.setVisibility(View.GONE);
                        data.setNew(false);
                    } else if (drawable == R.drawable.icon_record_screen_normal) {
                        SPConfigUtil.save(SpType.HAS_RECORD_SCREEN, false);
                        viewHolder.ivNew.setVisibility(View.GONE);
                        data.setNew(false);
                    } else if (drawable == R.drawable.brivarix_icon_quick_reopen) {
                        SPConfigUtil.save(SpType.HAS_NEW_QUICK_REOPEN, false);
                        viewHolder.ivNew.setVisibility(View.GONE);
                        data.setNew(false);
                    } else if (drawable == R.drawable.brivarix_icon_zhubo_task
                            || drawable == R.drawable.brivarix_icon_zhubo_star_task) {
                        SPConfigUtil.save(SpType.HAS_NEW_ANHOR_BACK, false);
                        viewHolder.ivNew.setVisibility(View.GONE);
                        data.setNew(false);
                    } else if (drawable == R.drawable.brivarix_icon_dress_up) {
                        SPConfigUtil.save(SpType.HAS_NEW_DRESS_UP, false);
                        viewHolder.ivNew.setVisibility(View.GONE);
                        data.setNew(false);
                    }

                    // Runs after the state updates above, so item.isChecked() already reflects the
                    // toggle.
                    onItemClickListener.onItemClick(drawable, data);
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new ViewHolder(mLayoutInflater.inflate(R.layout.brivarix_item_host_more_operation, parent, false));
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iv;
        ImageView ivNew;
        TextView tv;

        public ViewHolder(View view) {
            super(view);
            iv = (ImageView) view.findViewById(R.id.item_iv);
            ivNew = (ImageView) view.findViewById(R.id.item_iv_new);
            tv = (TextView) view.findViewById(R.id.item_tv);
        }
    }

    /**
     * The drawable resource id acts as the action key that the dialog compares against.
     */
    public interface OnItemClickListener {
        void onItemClick(int drawable, OperateMoreItem item);
    }
}
