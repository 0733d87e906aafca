/*
 * Renders the host list as title rows and host rows, choosing each row's view type from its item's
 * LiveType number. A host row shows the avatar, name, show time and status label, and its action
 * button reflects the host's LiveStatus; clicks go to the OnOperateListener. invokeUpdate caches
 * in mHasOnChannel whether any host is already in the channel and tells the listener whether
 * inviting is allowed. Button states therefore depend on the last invokeUpdate call made before
 * rows are bound.
 */
package cn.brivarix.live.module.officialchannel;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;
import cn.brivarix.live.adapter.base.BaseRecyclerAdapter;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.module.officialchannel.HostListBase.LiveType;

public class HostListAdapter extends BaseRecyclerAdapter<HostListBase, RecyclerView.ViewHolder> {
    /**
     * Cached result of hasOnChannel; it stays false until invokeUpdate runs, and binding reads it
     * only for hosts that are LIVING or paused.
     */
    private boolean mHasOnChannel = false;
    private OnOperateListener mOnOperateListener = null;

    public HostListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 1 for title rows and 2 for host rows, the same numbers onCreateContentViewHolder
        // tests.
        return getItem(position).getType().getLiveType();
    }

    @Override
    protected void bindItemData(RecyclerView.ViewHolder holder, final HostListBase data, final int position) {
        // Both the holder type and the item type are checked, so a mismatched pair binds nothing
        // and the row keeps whatever a recycled holder last showed.
        if (holder instanceof TitleViewHolder && data instanceof TitleBean) {
            TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
            TitleBean titleBean = (TitleBean) data;
            titleViewHolder.mTvTitle.setText(titleBean.title);
        } else if (holder instanceof NormalViewHolder && data instanceof Channel) {

            NormalViewHolder normalViewHolder = (NormalViewHolder) holder;
            final Channel channel = (Channel) data;

            normalViewHolder.mTvShowTime.setText(channel.show_time);

            ImageLoader.get().loadImage(normalViewHolder.mIvHostAvartar, channel.head);

            normalViewHolder.mTvHostName.setText(channel.nick);
            // Visibility and text are set on every bind because holders are recycled; without the
            // GONE branch, a recycled row could keep an earlier host's label.
            normalViewHolder.mTvStatus.setVisibility(!TextUtils.isEmpty(channel.getStatusStr()) ? View.VISIBLE : View.GONE);
            if (!TextUtils.isEmpty(channel.getStatusStr())) {
                normalViewHolder.mTvStatus.setText(channel.getStatusStr());
            }

            // A new listener capturing this row's channel is set on each bind, so a recycled
            // button reports the current host, not the previous one.
            normalViewHolder.mBtnOperate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (mOnOperateListener != null) {
                        mOnOperateListener.onOperate(channel);
                    }
                }
            });
            // Compared against the whole list size, so here only the final position hides the
            // divider; a host in the channel hides it again below.
            if (position == mDatas.size() - 1) {

                normalViewHolder.mViewDivider.setVisibility(View.GONE);
            } else {
                normalViewHolder.mViewDivider.setVisibility(View.VISIBLE);
            }

            // Button rules by status: a host in the channel gets an enabled disconnect action, and
            // applying or stopped hosts get a disabled button. LIVING and paused hosts can apply
            // only while no host is in the channel; for example, once one host is in the channel,
            // a LIVING host's button is disabled after invokeUpdate.
            if (channel.getLiving() == Channel.LiveStatus.LIVE_IN_CHANNEL) {
                normalViewHolder.mBtnOperate.setText("断开");
                normalViewHolder.mBtnOperate.setEnabled(true);
                normalViewHolder.mViewDivider.setVisibility(View.GONE);
            } else if (channel.getLiving() == Channel.LiveStatus.APPLYING) {
                normalViewHolder.mBtnOperate.setText("申请中");
                normalViewHolder.mBtnOperate.setEnabled(false);
            } else if (channel.getLiving() == Channel.LiveStatus.LIVE_STOP) {
                normalViewHolder.mBtnOperate.setText("申请连接");
                normalViewHolder.mBtnOperate.setEnabled(false);
            } else {
                normalViewHolder.mBtnOperate.setText("申请连接");
                normalViewHolder.mBtnOperate.setEnabled(!mHasOnChannel);
            }
        }
    }

    /**
     * Scans items and returns true at the first Channel in LIVE_IN_CHANNEL, skipping title rows; a
     * null or empty list gives false.
     */
    public boolean hasOnChannel() {
        if (mDatas != null) {
            for (HostListBase item : mDatas) {
                if (item instanceof Channel) {
                    Channel channel = (Channel) item;
                    if (channel.getLiving() == Channel.LiveStatus.LIVE_IN_CHANNEL) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Refreshes the cache and informs the listener, but rows already bound keep their button state
     * until they are bound again.
     */
    public void invokeUpdate() {
        mHasOnChannel = hasOnChannel();
        if (mOnOperateListener != null) {
            mOnOperateListener.enableInvite(!mHasOnChannel);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        if (viewType == LiveType.NORMAL.getLiveType()) {
            final View normalItemView = mLayoutInflater.inflate(R.layout.brivarix_live_show_host_normal_item, parent, false);
            return new NormalViewHolder(normalItemView);
        } else if (viewType == LiveType.TITLE.getLiveType()) {
            final View layout = mLayoutInflater.inflate(R.layout.brivarix_live_show_host_header_item, parent, false);
            return new TitleViewHolder(layout);
        }
        // Any view type other than 1 or 2 gets a null holder.
        return null;
    }

    public void setOnOperateListener(OnOperateListener onOperateListener) {
        mOnOperateListener = onOperateListener;
    }

    public interface OnOperateListener {
        void enableInvite(boolean enabled);

        void onOperate(Channel channel);
    }

    private class NormalViewHolder extends RecyclerView.ViewHolder {
        public ImageView mIvHostAvartar;
        public TextView mTvStatus;
        public TextView mTvHostName;
        public TextView mTvShowTime;
        public Button mBtnOperate;
        private final View mViewDivider;

        public NormalViewHolder(View itemView) {
            super(itemView);
            mIvHostAvartar = (ImageView) itemView.findViewById(R.id.iv_host_avartar);
            mTvStatus = (TextView) itemView.findViewById(R.id.tv_status);
            mTvHostName = (TextView) itemView.findViewById(R.id.tv_host_name);
            mTvShowTime = (TextView) itemView.findViewById(R.id.tv_show_time);
            mBtnOperate = (Button) itemView.findViewById(R.id.btn_operate);
            mViewDivider = itemView.findViewById(R.id.view_divider);
        }
    }

    private class TitleViewHolder extends RecyclerView.ViewHolder {
        public TextView mTvTitle;

        public TitleViewHolder(View itemView) {
            super(itemView);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }
}
