/*
 * The anchor's mic-link sheet offers random and friend linking, both passed out through
 * OnViewClick. It also shows a horizontal list of pending applicants that the anchor can reject or
 * accept. mConnectMicUserList is the same list instance handed to the adapter, so the code changes
 * it in place and then notifies the adapter. requestData reloads the queue when the sheet is
 * created, when the refresh RxBus tag arrives, and after an accept. Its optional handler runs once
 * the list has been replaced.
 */
package cn.brivarix.live.module.multimike.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.module.multimike.CloseMultiConnMicActionEnum;
import cn.brivarix.live.module.multimike.adapter.AnchorAcceptConnMicAdapter;
import cn.brivarix.live.module.multimike.bean.MultiConnMicApplyListResp;
import cn.brivarix.live.module.multimike.bean.MultiConnMicUser;
import cn.brivarix.live.ui.dialog.base.BottomDialog;
import cn.brivarix.live.util.ListUtils;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.ViewUtils;
import cn.brivarix.live.util.network.HttpHandler;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;

import java.util.ArrayList;
import java.util.List;

/**
 * 主播端 点击连麦按钮展示 包含随机连麦和好友连麦入口
 * 如果连麦队列有申请用户 将展示申请列表
 */
public class AnchorMultiConnMicDialog extends BottomDialog {

    private static final String TAG = AnchorMultiConnMicDialog.class.getSimpleName();

    private TextView mTvPlayingCount;
    private RecyclerView mRvList;
    private TextView mTvNoData;
    /**
     * Shared with the adapter. It must be changed in place and never reassigned, or the adapter
     * would keep drawing the old list.
     */
    private List<MultiConnMicUser> mConnectMicUserList = new ArrayList<>();
    private AnchorAcceptConnMicAdapter mAdapter;
    /**
     * May be null, in which case the two entry clicks do nothing.
     */
    private OnViewClick mOnViewClick;

    public AnchorMultiConnMicDialog(Context context) {
        super(context);
    }

    @Override
    public int getPortraitTheme() {
        return R.style.brivarix_transdialog;
    }

    @Override
    public int windowWidth() {
        return -1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_anchor_conn_mic);
        initView();
        requestData();
        initListener();
    }

    @Override
    protected boolean initRxBus() {
        return true;
    }

    @Subscribe(tags = {@Tag("EVENT_REFRESH_ANCHOR_APPLY_MIC_LIST")})
    public void onRefreshApplyList(String tip) {
        LogUtils.e(TAG,"刷新申请连麦列表");
        requestData();
    }

    private void initListener() {
        findViewById(R.id.ll_random_conn_mic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnViewClick != null){
                    mOnViewClick.onRandomConnMicClick();
                }
            }
        });

        findViewById(R.id.ll_friend_conn_mic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnViewClick != null){
                    mOnViewClick.onFriendConnMicClick();
                }
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                if(mConnectMicUserList.size() != 0) {
                    // The adapter position indexes this list directly, because the adapter was
                    // built on this same list.
                    final MultiConnMicUser multiConnMicUser = mConnectMicUserList.get(position);
                    int id = view.getId();
                    if (id == R.id.iv_close) {
                            // Rejects with ANCHOR_REJECT. On success the row is found again by
                            // indexOf rather than by the captured position. MultiConnMicUser does
                            // not override equals, so the match is by identity. If the list was
                            // reloaded meanwhile, it holds new objects, index is -1 and nothing is
                            // removed.
                            NetWorkWarpper.closeMultiConnMic(multiConnMicUser.id, CloseMultiConnMicActionEnum.ANCHOR_REJECT, new HttpHandler() {
                                @Override
                                public void onSuccess(ServerTip tip, Object obj) {
                                    ToastUtils.showShort("已拒绝该申请");
                                    int index = mConnectMicUserList.indexOf(multiConnMicUser);
                                    if (index >= 0) {
                                        mConnectMicUserList.remove(index);
                                        mAdapter.notifyItemRemoved(index);
                                    }
                                }
                            });
                    } else if (id == R.id.btn_accept) {
                            EventReport.onEvent(getContext(),"live_mike_006");
                            // After a successful accept the queue is fetched again. When the
                            // reloaded list is empty, as it is after accepting the last applicant,
                            // the sheet dismisses itself.
                            NetWorkWarpper.acceptMultiConnMic(multiConnMicUser.id, new HttpHandler() {
                                @Override
                                public void onSuccess(ServerTip tip, Object obj) {
                                    ToastUtils.showShort("接受成功");
                                    requestData( new HttpHandler<MultiConnMicApplyListResp>(){
                                        @Override
                                        public void onSuccess(ServerTip tip, MultiConnMicApplyListResp obj) {
                                            if(ListUtils.isEmpty(obj.list)){
                                                AnchorMultiConnMicDialog.this.dismiss();
                                            }
                                        }
                                    });
                                }
                            });
                    }

                }
            }
        });
    }

    private void initView() {
        mTvPlayingCount = findViewById(R.id.tv_playing_count);
        mRvList = findViewById(R.id.rv_list);
        mTvNoData = findViewById(R.id.tv_no_data);
        mRvList.setHasFixedSize(true);
        mRvList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL,false));
        mRvList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                outRect.left = position == 0 ? ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_32_w750) : 0;
                outRect.right = ResUtils.getDimenPixRes(position == mConnectMicUserList.size() - 1 ? lib.evvovo.common.R.dimen.brivarix_px_32_w750 : lib.evvovo.common.R.dimen.brivarix_px_24_w750);
            }
        });
        mAdapter = new AnchorAcceptConnMicAdapter(mConnectMicUserList);
        mRvList.setAdapter(mAdapter);

    }

    public void requestData(){
        // Reload with no follow-up callback.
        requestData(null);
    }

    public void requestData(final HttpHandler<MultiConnMicApplyListResp> listener) {
        NetWorkWarpper.getMultiConnMicApplyList(new HttpHandler<MultiConnMicApplyListResp>() {
            @Override
            public void onSuccess(ServerTip tip, MultiConnMicApplyListResp obj) {
                mTvPlayingCount.setText(obj.rankUserText);
                // The list is cleared before refilling, so a reload never duplicates rows. An
                // empty or null server list leaves it empty.
                mConnectMicUserList.clear();
                if(ListUtils.isNotEmpty(obj.list)) {
                    mConnectMicUserList.addAll(obj.list);
                    mAdapter.notifyDataSetChanged();
                }
                // The caller's handler runs after the list has been replaced, so it sees the fresh
                // queue. It runs before the empty-state views are toggled.
                if(listener != null){
                    listener.onSuccess(tip,obj);
                }
                // Shows either the no-data text or the list, depending on whether any applicants
                // remain.
                ViewUtils.showOrGoneView(mTvNoData,ListUtils.isEmpty(mConnectMicUserList));
                ViewUtils.showOrGoneView(mRvList,ListUtils.isNotEmpty(mConnectMicUserList));
            }
        });
    }

    public void setOnViewClick(OnViewClick onViewClick){
        mOnViewClick = onViewClick;
    }

    public interface OnViewClick{
        void onRandomConnMicClick();
        void onFriendConnMicClick();
    }

}
