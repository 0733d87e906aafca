/*
 * Shows, as a single-page list, the users applying for a mic in a party room. Each load requests
 * the whole list for the room id held in req and replaces the adapter data. Load-more is switched
 * off, so onLoadNextData never has work to do. A reload also runs whenever a seat take, change or
 * pick-up notice is posted on the bus, and the seat dialog's dismiss event unregisters the handler
 * so later notices stop reaching it.
 */
package cn.brivarix.live.module.party.dialog.seat.fragment.refresh;

import android.view.View;

import androidx.annotation.Nullable;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.module.party.dialog.seat.adapter.PartyPickUpSeatAdapter;
import cn.brivarix.live.module.party.dialog.seat.base.BasePartySeatRefreshHandler;
import cn.brivarix.live.module.party.dialog.userTakeSeat.bean.req.PartyUserSeatReq;
import cn.brivarix.live.module.party.dialog.userTakeSeat.bean.resp.PartyUserSeatResp;
import cn.brivarix.live.ui.widget.AutoRecyclerView;
import cn.brivarix.live.util.ListUtils;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.ViewUtils;
import cn.brivarix.live.util.network.HttpHandler;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;

import java.util.List;

public class PartyPickUpSeatRefreshHandler extends BasePartySeatRefreshHandler<PartyUserSeatResp.PartyUserSeatBean> {

    private PartyUserSeatReq req;

    private PartyPickUpSeatRefreshHandler(PartyUserSeatReq req, AutoRecyclerView mRv, PartyPickUpSeatAdapter mAdapter) {
        super(mRv, mAdapter);
        this.req = req;
    }

    /**
     * Builds the request from the room id once; every later load reuses that same request object.
     */
    public static PartyPickUpSeatRefreshHandler create(long rid, AutoRecyclerView mRv, PartyPickUpSeatAdapter mAdapter) {
        return new PartyPickUpSeatRefreshHandler(PartyUserSeatReq.create(rid), mRv, mAdapter);
    }

    @Subscribe(tags = @Tag("DIALOG_SEAT_DISMISS"))
    public void handleDialogDismiss(@Nullable Object object) {
        registerRxBus(false);
    }

    @Subscribe(tags = @Tag("NOTIFY_SEAT_TAKE_OR_CHANGE_OR_PICK_UP"))
    public void handleRefresh(Object object) {
        onLoadOnePageData();
    }

    @Override
    protected boolean initRxBus() {
        return true;
    }

    @Override
    protected void initView() {
        super.initView();
        mRv.setLoadEnable(false);
    }

    @Override
    public void onLoadNextData() {

    }

    @Override
    public void onLoadOnePageData() {
        NetWorkWarpper.getApplyMicList(req, new HttpHandler<PartyUserSeatResp>() {
            @Override
            public void onFailure(ServerTip tip) {
                super.onFailure(tip);
                // Closes the refresh indicator on failure as well as on success, so neither
                // outcome leaves it open.
                mRv.onRefreshComplete();
            }

            @Override
            public void onSuccess(ServerTip tip, PartyUserSeatResp partyUserSeatResp) {
                mRv.onRefreshComplete();
                List<PartyUserSeatResp.PartyUserSeatBean> download = partyUserSeatResp.getList();
                mAdapter.setNewData(download);
                // The empty view is built only when none is attached yet, so repeated empty
                // refreshes reuse the first one; when rows are present the adapter shows them
                // instead.
                if (ListUtils.isEmpty(download) && mAdapter.getEmptyViewCount() == 0) {
                    View emptyView = ViewUtils.getEmptyView(mRv,
                            ResUtils.getDimenPixRes(R.dimen.brivarix_px_400_w750),
                            ResUtils.getDimenPixRes(R.dimen.brivarix_px_400_w750),
                            R.drawable.dialog_party_user_seat_empty);
                    emptyView.setPadding(0, 0, 0, ResUtils.getDimenPixRes(R.dimen.brivarix_px_108_w750));
                    mAdapter.setEmptyView(emptyView);
                }
            }
        });
    }
}
