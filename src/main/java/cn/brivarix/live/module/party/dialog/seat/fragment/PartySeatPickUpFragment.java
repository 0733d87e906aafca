/*
 * Lists entries that pair a user with a seat place in one room, and lets the viewer accept one.
 * Accepting runs four nested steps, each started only from the previous step's success: a server
 * check, a Zego pick-up onto the entry's seat, a server report of the new seat, then an app-wide
 * RxBus notification. The room id travels through the arguments set in create and read in
 * initExtra. The list, adapter and refresh handler are set up in the same order as in the
 * seat-management list.
 */
package cn.brivarix.live.module.party.dialog.seat.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.chatroom.ZegoChatroomApiManager;
import cn.brivarix.live.chatroom.ZegoOperateMicCallback;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.module.party.dialog.seat.adapter.PartyPickUpSeatAdapter;
import cn.brivarix.live.module.party.dialog.seat.base.BasePartySeatFragment;
import cn.brivarix.live.module.party.dialog.seat.base.BasePartySeatRefreshHandler;
import cn.brivarix.live.module.party.dialog.seat.bean.req.PartyPickUpSeatCheckReq;
import cn.brivarix.live.module.party.dialog.seat.fragment.refresh.PartyPickUpSeatRefreshHandler;
import cn.brivarix.live.module.party.dialog.userTakeSeat.bean.resp.PartyUserSeatResp;
import cn.brivarix.live.network.PartyPickUpSeatReportReq;
import cn.brivarix.live.ui.widget.AutoRecyclerView;
import cn.brivarix.live.ui.widget.divider.DividerLinearDecoration;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.network.HttpHandler;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hwangjr.rxbus.RxBus;
import com.zego.chatroom.entity.ZegoChatroomUser;

import app.network.BizErrorObserver;

public class PartySeatPickUpFragment extends BasePartySeatFragment {

    private AutoRecyclerView mRv;
    private PartyPickUpSeatAdapter mAdapter;
    private static final String TAG = "PartySeatPickUpFragment";

    /**
     * 房间ID
     */
    private long mRid;

    /**
     * A bundle without rid makes getLong return 0, which init then rejects.
     */
    public static PartySeatPickUpFragment create(long rid){
        PartySeatPickUpFragment fragment = new PartySeatPickUpFragment();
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
    protected boolean init() {
        // While mRid is 0, returns false without calling super.init, so base initialization is
        // skipped.
        if (mRid == 0L) return false;
        return super.init();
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

        // Built from the row layout alone, so the adapter holds no data until it is loaded.
        mAdapter = new PartyPickUpSeatAdapter(R.layout.item_frag_party_pick_up_seat);
        mRv.setAdapter(mAdapter);
    }

    @Override
    protected BasePartySeatRefreshHandler createRefreshHandler() {
        // Unlike the seat-management list, this handler gets the room id, along with the view and
        // adapter already assigned in initViews and initParam.
        return PartyPickUpSeatRefreshHandler.create(mRid,mRv,mAdapter);
    }

    @Override
    protected void loadData() {
        super.loadData();
        loadFirstPageData();
    }

    @Override
    protected void initListener() {
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                // Only the accept button is handled; taps on other row children do nothing.
                if (id == R.id.tv_item_frag_party_pick_up_seat_accept){
                    EventReport.onEvent(mContext , "party_012");
                    // 同意逻辑
                    int truePosition = mRv.getTruePosition(position);
                    // A negative mapped position or a null item stops the tap here, after the
                    // analytics event has already been sent.
                    if (truePosition < 0) return;
                    PartyUserSeatResp.PartyUserSeatBean userSeatBean =
                            mAdapter.getItem(truePosition);
                    if (userSeatBean == null) return;
                    // create takes the room id first and the item's id second; nothing further
                    // runs unless the check reaches onSuccess.
                    NetWorkWarpper.checkMic(PartyPickUpSeatCheckReq.create(mRid , userSeatBean.getId()), new HttpHandler() {
                        @Override
                        public void onSuccess(ServerTip tip, Object o) {
                            // 向服务器报备
                            int place = userSeatBean.getPlace();
                            // The numeric uid becomes the Zego userID as its decimal string, so
                            // uid 1024 gives "1024"; the nickname becomes userName.
                            int uid = userSeatBean.getUid();
                            ZegoChatroomUser zegoChatroomUser = new ZegoChatroomUser();
                            zegoChatroomUser.userID = String.valueOf(uid);
                            zegoChatroomUser.userName = userSeatBean.getNickname();
                            // Places the user on the item's seat index; pick-up failure is
                            // ignored, so no report or notification follows it.
                            ZegoChatroomApiManager.getInstance().pickUp(
                                    zegoChatroomUser,
                                    place,
                                    new ZegoOperateMicCallback() {

                                @Override
                                public void onSuccess() {
                                    // Reuses the item's id, the room id and the seat index in a
                                    // three-value create, unlike the five-value one used for
                                    // off-mic reports.
                                    ZegoChatroomApiManager.getInstance().reportUpMic(PartyPickUpSeatReportReq.create(
                                            userSeatBean.getId(),
                                            mRid,
                                            place
                                    ), new BizErrorObserver<String>(){
                                        @Override
                                        public void onNext(String s) {
                                            super.onNext(s);
                                            // The tag is posted with an empty payload only once
                                            // the check, the pick-up and the report have all
                                            // succeeded.
                                            RxBus.get().post("NOTIFY_SEAT_TAKE_OR_CHANGE_OR_PICK_UP" , "");
                                        }
                                    });
                                }

                                @Override
                                public void onFailed() {

                                }
                            });
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

}
