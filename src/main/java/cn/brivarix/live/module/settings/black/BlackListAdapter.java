/*
 * Renders one row per blocked user. Rows for the two mystery types show a fixed name and a local
 * icon instead of the server nickname and avatar. Item clicks are routed through the item view's
 * own listener rather than the base adapter's mechanism.
 */
package cn.brivarix.live.module.settings.black;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.brivarix.live.R;
import cn.brivarix.live.manager.SupperImageLoader;
import cn.brivarix.live.module.settings.black.bean.BlackUserBean;
import cn.brivarix.live.util.TimeUtils;
import cn.brivarix.live.util.ToastUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class BlackListAdapter extends BaseQuickAdapter<BlackUserBean, BaseViewHolder> {

    /**
     * Kept here because the overridden setter below stores the listener, and convert invokes it
     * directly.
     */
    private BaseQuickAdapter.OnItemClickListener mOnItemClickListener;

    private Fragment mFragment;

    public BlackListAdapter(@Nullable List<BlackUserBean> data, Fragment fragment) {
        super(R.layout.brivarix_item_blackuser, data);
        mFragment = fragment;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, BlackUserBean item) {
        ImageView ivHead = helper.getView(R.id.iv_head);
        // TYPE_TUHAO and TYPE_MYSTERY rows show a bundled icon and label. Any other type,
        // including TYPE_NONE, loads the avatar URL through the fragment's lifecycle.
        switch (item.type) {
            case BlackUserBean.TYPE_TUHAO:
                helper.setText(R.id.tv_name, "神秘土豪");
                ivHead.setImageResource(R.drawable.vip_mystery_icon);
                break;
            case BlackUserBean.TYPE_MYSTERY:
                helper.setText(R.id.tv_name, "神秘人");
                ivHead.setImageResource(R.drawable.brivarix_shenmiren_touxiang);
                break;
            default:
                helper.setText(R.id.tv_name, item.nickname);
                SupperImageLoader.with(mFragment)
                        .url(item.head)
                        .imageView(ivHead)
                        .loadAvastar();
                break;
        }

        // The date field is formatted as a full timestamp after the label, for example 2000-01-01
        // 08:30:00.
        helper.setText(R.id.tv_time, "拉黑时间：" + TimeUtils.getDateTimeString(item.date, "yyyy-MM-dd HH:mm:ss"));

        helper.itemView.setOnClickListener(view -> {
            // Clicks at layout position 0 do nothing. For other rows the listener receives layout
            // position minus one, so position 3 reports index 2. The fragment then uses that index
            // to look up its data list.
            if (helper.getLayoutPosition() >= 1) {
                // Mystery rows only show a toast, so their profile is never opened.
                if (item.type == BlackUserBean.TYPE_TUHAO) {
                    ToastUtils.showShort("该用户为神秘土豪");
                    return;
                } else if (item.type == BlackUserBean.TYPE_MYSTERY) {
                    ToastUtils.showShort("该用户为神秘人");
                    return;
                }
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(this, view, helper.getLayoutPosition() - 1);
                }
            }
        });
    }
}
