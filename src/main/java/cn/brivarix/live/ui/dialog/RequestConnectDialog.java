/*
 * Bottom sheet, or side panel in landscape, listing users who asked to connect to the mic in room
 * mRid. initView builds the grid and adapter, then initData fetches the list and fills it; the
 * title shows the request count or a none-yet text. Choosing a user asks the outer listener
 * whether to accept and closes the list when it agrees; a deletion in the adapter recounts the
 * title.
 */
package cn.brivarix.live.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;
import cn.brivarix.live.adapter.RequestConnectMicAdapter;
import cn.brivarix.live.bean.BroadcastConnects;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.ui.dialog.base.BottomWithLandScreenDialog;
import cn.brivarix.live.ui.widget.divider.DividerGridItemDecoration;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.DividerUtils;
import cn.brivarix.live.util.network.HttpHandler;


public class RequestConnectDialog extends BottomWithLandScreenDialog {

    /**
     * Room id; it is only handed to the adapter.
     */
    private long mRid;
    private RecyclerView mRecyclerView;
    private RequestConnectMicAdapter mAdapter;
    private OnConnMikeDialogListener mOnConnMikeDialogListener;
    private TextView mTvTitle;


    public RequestConnectDialog(Context context, long rid) {
        super(context);
        this.mRid = rid;
    }

    public void initData() {
        NetWorkWarpper.getConnectMicList(new HttpHandler<BroadcastConnects>() {
            @Override
            public void onSuccess(ServerTip tip, BroadcastConnects entity) {
                // The server list replaces the adapter data, and the title uses the same count:
                // for 3 requests the counted format string gets 3, for a null or empty list the
                // none-yet text is shown.
                mAdapter.setDataList(entity.connects);
                int count = entity.connects != null ? entity.connects.size() : 0;
                if (count == 0) {
                    mTvTitle.setText(mContext.getString(R.string.brivarix_request_broadcast_notify_noneone));
                } else {
                    mTvTitle.setText(mContext.getString(R.string.brivarix_request_broadcast_notify, count));
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    public void initView() {
        mTvTitle = findViewById(R.id.tv_titile);
        mTvTitle.setText(mContext.getString(R.string.brivarix_request_broadcast_notify_noneone));
        mRecyclerView = findViewById(R.id.rv_connect_mic_request);
        // Three columns in landscape, five in portrait.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, landScreen ? 3 : 5));
        mRecyclerView.addItemDecoration(new DividerGridItemDecoration(DividerUtils.getDrawableByDimen(R.dimen.brivarix_latest_item_decoration, R.dimen.brivarix_px_12_w750)));
        mAdapter = new RequestConnectMicAdapter(mContext, mRid);
        mAdapter.setChooseUserListener(new RequestConnectMicAdapter.ChooseConnectUserListener() {
            @Override
            public void choose(long uid) {
                // Defaults to true, so without an outer listener any choice counts as accepted and
                // closes the dialog.
                boolean ret = true;
                if (mOnConnMikeDialogListener != null) {
                    ret = mOnConnMikeDialogListener.onChooseConnMike(uid);
                }
                // A false answer keeps the list open for another choice.
                if (ret) {
                    // 允许接通
                    EventReport.onEvent(mContext, "apply_enable");
                    dismiss();
                }
            }

            @Override
            public void del(long uid) {
                //同一个人被删除了,那么刷新标题
                refreshTitle();
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    private void refreshTitle() {
        // Counts from the adapter rather than the last server reply, so removals made in the
        // adapter are reflected.
        int size = mAdapter == null ? 0 : mAdapter.getDataCount();
        if (size == 0) {
            mTvTitle.setText(mContext.getString(R.string.brivarix_request_broadcast_notify_noneone));
        } else {
            mTvTitle.setText(mContext.getString(R.string.brivarix_request_broadcast_notify, size));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brivarix_dialog_broadcast_list);
        // initView must run first: the network callback writes to mAdapter and mTvTitle, which it
        // creates.
        initView();
        initData();
    }

    @Override
    public int getLandscapeTheme() {
        return R.style.brivarix_dialog_Right_white_lt_lb_cor25;
    }

    @Override
    public int getPortraitTheme() {
        return R.style.brivarix_DialogStyleBottom_white_tl_tr_cor25;
    }

    /**
     * Portrait height and landscape width come from fixed dimension resources.
     */
    @Override
    public int windowHeight() {
        return DensityUtil.getSize(R.dimen.brivarix_px_482_w750);
    }

    @Override
    public int landWindowWidth() {
        return DensityUtil.getSize(R.dimen.brivarix_px_520_w750);
    }

    public void setOnConnMikeDialogListener(OnConnMikeDialogListener onConnMikeDialogListener) {
        this.mOnConnMikeDialogListener = onConnMikeDialogListener;
    }

    /**
     * Lets the host decide whether a chosen user is accepted; the return value controls whether
     * this dialog closes.
     */
    public interface OnConnMikeDialogListener {

        /**
         * 选择某人连麦
         *
         * @param uid - 连麦用户id
         * @return - 允许连麦，则选择之后自动关闭此列表dialog
         */
        boolean onChooseConnMike(long uid);
    }
}
