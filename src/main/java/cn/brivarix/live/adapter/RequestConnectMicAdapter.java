/*
 * Lists users who have applied to join the mic and lets one be picked or rejected. Tapping a row
 * expands its operate buttons, and choosePosition remembers the single expanded row. This adapter
 * is the shared click listener for the row, delete and connect taps, and onClick reports the
 * chosen or deleted uid to ChooseConnectUserListener. Each click reads the row index from the
 * view's tag, which bindItemData sets on every bind.
 */
package cn.brivarix.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.adapter.base.BaseRecyclerAdapter;
import cn.brivarix.live.adapter.base.BaseViewHolder;
import cn.brivarix.live.bean.ConnectMicUser;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.util.StringUtils;

import de.hdodenhof.circleimageview.CircleImageView;


public class RequestConnectMicAdapter extends BaseRecyclerAdapter<ConnectMicUser, RequestConnectMicAdapter.ViewHolder> implements View.OnClickListener {
    private ImageLoader mImageLoader;
    private Context mContext;
    private ChooseConnectUserListener mChooseUserListener;
    /**
     * Passed to the cancel request together with the applicant's uid when a request is deleted.
     */
    private long mRid;
    private View lastOperateLayout;
    /**
     * Index of the row whose operate layout is shown, or -1 when none is.
     */
    private int choosePosition;

    public RequestConnectMicAdapter(Context context, long rid) {
        super(context);
        this.mContext = context;
        mImageLoader = ImageLoader.get();
        mRid = rid;
        choosePosition = -1;
    }

    private void hideLastOperateLayout() {
        if (lastOperateLayout != null) {
            lastOperateLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.connect_mic_list_item_layout) {
            // Tapping the expanded row again collapses it: with choosePosition 2, tapping row 2
            // gives -1 and tapping row 5 gives 5. Rebinding every row then hides the layout of the
            // row that was expanded before.
            int position = (int) v.getTag();
            choosePosition = choosePosition == position ? -1 : position;
            notifyDataSetChanged();
        } else if (id == R.id.btn_del) {
            int position = (int) v.getTag();
            // The uid is read before removeData, because after removal this position refers to a
            // different user or lies past the end.
            long uid = getDataList().get(position).uid;
            // 取消申请连麦
            NetWorkWarpper.cancelConnectMic(1, mRid, getDataList().get(position).uid, NetWorkWarpper.emptyHttpHandler);
            EventReport.onEvent(mContext, "apply_disable");
            removeData(position);
            // Reset because removal shifts the positions of later rows, so the old index no longer
            // matches the expanded user.
            choosePosition = -1;
            notifyDataSetChanged();
            if (mChooseUserListener != null) {
                mChooseUserListener.del(uid);
            }
        } else if (id == R.id.btn_connect) {
            int position = (int) v.getTag();
            long uid = getDataList().get(position).uid;
            // Connecting only informs the listener; the row stays in the list.
            if (mChooseUserListener != null) {
                mChooseUserListener.choose(uid);
            }
        }
    }

    public void setChooseUserListener(ChooseConnectUserListener listener) {
        this.mChooseUserListener = listener;
    }

    class ViewHolder extends BaseViewHolder {
        /**
         * Field initializers run right after super(itemView), so these lookups rely on the base
         * holder having the item view by then.
         */
        CircleImageView ivAvatar = (CircleImageView) findViewById(R.id.iv_avatar);
        TextView tvName = (TextView) findViewById(R.id.tv_name);
        Button btnConnect = (Button) findViewById(R.id.btn_connect);
        ImageView btnDel = (ImageView) findViewById(R.id.btn_del);
        View mOperateLayout = findViewById(R.id.zego_operate_layout);
        View mBroadcastListLayout = findViewById(R.id.connect_mic_list_item_layout);
        View mIvMicAudio = findViewById(R.id.iv_mic_audio);

        public ViewHolder(View itemView) {
            super(itemView);
            // bindItemData replaces this tag with the row position, which onClick casts to int.
            mBroadcastListLayout.setTag(this);
            mBroadcastListLayout.setOnClickListener(RequestConnectMicAdapter.this);
            btnConnect.setOnClickListener(RequestConnectMicAdapter.this);
            btnDel.setOnClickListener(RequestConnectMicAdapter.this);
        }
    }

    @Override
    protected void bindItemData(ViewHolder vh, ConnectMicUser item, int position) {
        if (item != null) {
            if (StringUtils.isEmpty(item.head)) {
                vh.ivAvatar.setImageResource(R.drawable.brivarix_icon_default_avatar);
            } else {
                mImageLoader.loadImage(vh.ivAvatar, item.head, R.dimen.brivarix_px_100_w750, R.dimen.brivarix_px_100_w750);
            }
            vh.tvName.setText(item.nickname);
            vh.btnConnect.setTag(position);
            vh.btnDel.setTag(position);
            vh.mBroadcastListLayout.setTag(position);

            // A mic_type of 0 hides the audio icon; any other value shows it.
            if (item.mic_type == 0) {
                vh.mIvMicAudio.setVisibility(View.GONE);
            } else {
                vh.mIvMicAudio.setVisibility(View.VISIBLE);
            }

            if (position == choosePosition) {
                vh.mOperateLayout.setVisibility(View.VISIBLE);
            } else {
                vh.mOperateLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public RequestConnectMicAdapter.ViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        return new RequestConnectMicAdapter.ViewHolder(mLayoutInflater.inflate(R.layout.brivarix_dialog_broadcast_list_item, null));
    }


    public interface ChooseConnectUserListener {
        void choose(long toUid);

        void del(long toUid);
    }
}
