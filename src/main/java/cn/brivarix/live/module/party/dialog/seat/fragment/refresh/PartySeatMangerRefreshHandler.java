/*
 * Feeds the seat management list from the bus instead of a network call. A page load posts
 * EVENT_POST_MIC_DATA, and the seat list comes back on EVENT_NOTIFY_MIC_DATA, where handleRefresh
 * closes the refresh indicator and replaces the adapter contents. Load-more is disabled because
 * one event carries the whole list, and the dialog dismiss event unregisters the handler.
 */
package cn.brivarix.live.module.party.dialog.seat.fragment.refresh;

import androidx.annotation.Nullable;

import cn.brivarix.live.module.party.bean.ChatroomSeat;
import cn.brivarix.live.module.party.dialog.seat.adapter.PartySeatMangerAdapter;
import cn.brivarix.live.module.party.dialog.seat.base.BasePartySeatRefreshHandler;
import cn.brivarix.live.module.party.dialog.seat.bean.PartySeatMangerBean;
import cn.brivarix.live.module.party.dialog.seat.bean.req.PartySeatManagerReq;
import cn.brivarix.live.ui.widget.AutoRecyclerView;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;

import java.util.ArrayList;
import java.util.List;

public class PartySeatMangerRefreshHandler extends BasePartySeatRefreshHandler<ChatroomSeat> {

    private PartySeatManagerReq req;

    private PartySeatMangerRefreshHandler(PartySeatManagerReq req, AutoRecyclerView mRv, PartySeatMangerAdapter mAdapter) {
        super(mRv, mAdapter);
        this.req = req;
    }

    public static PartySeatMangerRefreshHandler create(PartySeatManagerReq req, AutoRecyclerView mRv, PartySeatMangerAdapter mAdapter) {
        return new PartySeatMangerRefreshHandler(req, mRv, mAdapter);
    }

    /**
     * Builds ten placeholder beans numbered 0 to 9, named test0 to test9.
     */
    private List<PartySeatMangerBean> getTestData() {
        List<PartySeatMangerBean> ret = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            ret.add(PartySeatMangerBean.create(i, "test" + i));
        }
        return ret;
    }

    /**
     * Unregisters when the seat dialog is dismissed, so later mic data posts no longer reach this
     * handler.
     */
    @Subscribe(tags = @Tag("DIALOG_SEAT_DISMISS"))
    public void handleDialogDismiss(@Nullable Object object) {
        registerRxBus(false);
    }

    /**
     * Runs for every post on this tag, not only for answers to onLoadOnePageData; a null list is
     * passed to the adapter unchanged.
     */
    @Subscribe(tags = @Tag("EVENT_NOTIFY_MIC_DATA"))
    public void handleRefresh(@Nullable ArrayList<ChatroomSeat> list) {
        mRv.onRefreshComplete();
        mAdapter.setNewData(list);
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
        // the seat data arrives through EVENT_NOTIFY_MIC_DATA
        RxBus.get().post("EVENT_POST_MIC_DATA", new Object());
    }
}
