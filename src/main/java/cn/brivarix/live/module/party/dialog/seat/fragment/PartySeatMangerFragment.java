/*
 * Shows the room's chatroom seats as a list, with per-row mute, kick-out and close buttons that
 * act through the Zego chatroom manager. The room id is written to the arguments by create and
 * read back in initExtra. initViews finds the list, and initParam gives it a layout manager, a
 * divider and an adapter that starts empty. Loading is delegated to the handler from
 * createRefreshHandler. A successful kick of someone other than the local user is also reported to
 * the server.
 */
package cn.brivarix.live.module.party.dialog.seat.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.LocalUser;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.chatroom.ZegoChatroomApiManager;
import cn.brivarix.live.chatroom.ZegoOperateMicCallback;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.module.party.bean.ChatroomSeat;
import cn.brivarix.live.module.party.dialog.seat.adapter.PartySeatMangerAdapter;
import cn.brivarix.live.module.party.dialog.seat.base.BasePartySeatFragment;
import cn.brivarix.live.module.party.dialog.seat.base.BasePartySeatRefreshHandler;
import cn.brivarix.live.module.party.dialog.seat.fragment.refresh.PartySeatMangerRefreshHandler;
import cn.brivarix.live.network.PartyPickUpSeatReportReq;
import cn.brivarix.live.ui.widget.AutoRecyclerView;
import cn.brivarix.live.ui.widget.divider.DividerLinearDecoration;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.ToastUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * 麦位管理
 */
public class PartySeatMangerFragment extends BasePartySeatFragment {

    private AutoRecyclerView mRv;
    private PartySeatMangerAdapter mAdapter;

    /**
     *房间ID
     */
    private long mRid;

    /**
     * initExtra reads rid straight from the arguments, so instances should be built through this
     * factory.
     */
    public static PartySeatMangerFragment create(long rid){
        PartySeatMangerFragment fragment = new PartySeatMangerFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("rid", rid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int obtainContentView() {
        return R.layout.fragment_party_take_seat;
    }

    @Override
    protected void initExtra() {
        super.initExtra();
        mRid = getArguments().getLong("rid");
    }

    @Override
    protected void initViews(View root) {
        super.initViews(root);

        mRv = (AutoRecyclerView) findViewById(R.id.rv_fragment_party_take_seat);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        view.getId();
    }

    @Override
    protected void initParam() {
        mRv.setLayoutManager(new LinearLayoutManager(mContext));
        mRv.addItemDecoration(new DividerLinearDecoration(
                1,
                ResUtils.getColorRes(lib.evvovo.common.R.color.color_e5e5e5),
                ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_2_w750)));

        // Created with null data, so the list is empty until data is loaded.
        mAdapter = new PartySeatMangerAdapter(null);
        mRv.setAdapter(mAdapter);
    }

    @Override
    protected BasePartySeatRefreshHandler createRefreshHandler() {
        // Receives the current mRv and mAdapter references, so it must run after initViews and
        // initParam assign them; the first argument is null here.
        return PartySeatMangerRefreshHandler.create(null,mRv,mAdapter);
    }

    @Override
    protected void initListener() {
        // One listener serves every row button and dispatches on the view id; each branch logs an
        // analytics event before calling the chatroom manager.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();

                // The mapped position indexes the data list and is also passed as the seat index
                // to muteSeat, closeSeat and the off-mic report.
                int finalPosition = mRv.getTruePosition(position);
                ChatroomSeat chatroomSeat = mAdapter.getData().get(finalPosition);
                if (id == R.id.iv_item_frag_party_manager_seat_mute){
                    // Mute sends the opposite of the seat's isMute flag, so each tap requests a
                    // toggle; only failure gives feedback, as a toast.
                    EventReport.onEvent(mContext , "party_014");
                    // 禁麦逻辑
                    ZegoChatroomApiManager.getInstance().muteSeat(!chatroomSeat.isMute, finalPosition, new ZegoOperateMicCallback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onFailed() {
                            ToastUtils.showLong("禁麦失败");
                        }
                    });
                } else if (id == R.id.tv_item_frag_party_manager_seat_leave){
                    // Kick-out targets the seat's chatroom user, not its index; the index matters
                    // only for the later server report.
                    EventReport.onEvent(mContext , "party_013");
                    //退麦逻辑
                    ZegoChatroomApiManager.getInstance().kickOut(chatroomSeat.zegoChatroomUser, new ZegoOperateMicCallback() {
                        @Override
                        public void onSuccess() {
                            // Skipped for the local user, so freeing one's own seat from this list
                            // sends no off-mic report.
                            if (!LocalUser.isMySelf(chatroomSeat.zegoChatroomUser.userID)) {
                                reportOffMic(chatroomSeat.uid , finalPosition);
                            }
                        }

                        @Override
                        public void onFailed() {
                            ToastUtils.showLong("退麦失败");
                        }
                    });
                } else if (id == R.id.iv_item_frag_party_manager_seat_close){
                    EventReport.onEvent(mContext , "party_015");
                    //封麦逻辑
                    boolean isCloseSeat = chatroomSeat.status == 2;
                    // The flag is the negation of status == 2: status 2 sends false, and any other
                    // status sends true.
                    ZegoChatroomApiManager.getInstance().closeSeat(
                            !isCloseSeat,
                            finalPosition,
                            new ZegoOperateMicCallback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onFailed() {
                            ToastUtils.showLong("封麦失败");
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void loadData() {
        super.loadData();
        loadFirstPageData();
    }

    /**
     * Reports uid leaving seat position in room mRid; the last argument is fixed at 1 and the
     * callback is null, so the outcome is not observed.
     */
    private void reportOffMic(long uid,int position){
        NetWorkWarpper.reportPartyOffMic(PartyPickUpSeatReportReq.create(
                0L /*非申请上麦的操作类型*/,
                mRid,
                uid,
                position,
                1
        ) , null);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

}
