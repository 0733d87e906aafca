/*
 * Shows room privilege entries as fixed-height text rows, one per ManageStatusBean, and reports
 * taps to an optional listener. Rows are inflated in onCreateView, and the holder fills each one
 * with its entry's title. Every bind also attaches a fresh click handler, which looks the entry up
 * again when tapped and passes it to the listener if one is set.
 */
package cn.brivarix.live.module.live.manage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;
import cn.brivarix.live.module.live.manage.bean.ManageStatusBean;
import cn.brivarix.live.util.ResUtils;

import lib.evvovo.core.adapter.BaseRecyclerAdapter;

/**
 * 直播间权限类型列表
 */
public class ManagePrivilegeAdapter extends BaseRecyclerAdapter<ManageStatusBean, ManagePrivilegeAdapter.PrivilegeHolder> {

    /**
     * May stay null, in which case taps do nothing; it can be set at any time because the handler
     * reads it only when a row is tapped.
     */
    private ManagePrivilegeAdapter.OnPrivileteItemClickListener mOnPrivileteItemClickListener;

    public ManagePrivilegeAdapter(Context context) {
        super(context);
    }

    public void setOnPrivileteItemClickListener(ManagePrivilegeAdapter.OnPrivileteItemClickListener mOnPrivileteItemClickListener) {
        this.mOnPrivileteItemClickListener = mOnPrivileteItemClickListener;
    }

    @Override
    protected void onBindView(PrivilegeHolder holder, int index) {
        holder.bindPrivilege(getItem(index));
        // A new handler replaces the old one on each bind, so a recycled row reports the entry it
        // now shows.
        holder.mItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnPrivileteItemClickListener != null) {
                    mOnPrivileteItemClickListener.onPrivilegeItemClick(getItem(index));
                }
            }
        });
    }

    @Override
    protected PrivilegeHolder onCreateView(ViewGroup parent, int viewType) {
        View view = inflate(R.layout.manage_privilege_item_layout);
        // Gives each row full width and a fixed height taken from a dimension resource, replacing
        // whatever layout params the inflated view had.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_100_w750)));
        return new PrivilegeHolder(view);
    }

    protected class PrivilegeHolder extends RecyclerView.ViewHolder {

        private View mItemView;
        private TextView mTvPrivilege;

        public PrivilegeHolder(View itemView) {
            super(itemView);
            mItemView = itemView;
            mTvPrivilege = (TextView) itemView.findViewById(R.id.manage_privilege_tv_content);
        }

        public void bindPrivilege(ManageStatusBean bean) {
            // Only the title is shown; key, desc and notify are not displayed here.
            mTvPrivilege.setText(bean.title);
        }

    }

    public interface OnPrivileteItemClickListener {

        void onPrivilegeItemClick(ManageStatusBean bean);

    }
}
