/*
 * Loads a room's gift history page by page into a list inside a dialog that sits at the bottom in
 * portrait and on the right in landscape. onCreate inflates the layout, binds the views, creates
 * the adapter and fires the first request, and then registers the load-more listener, which
 * repeats the same request. Each request sends the room id with a seq cursor that starts at 0 and
 * moves to the seq of the last item received, so each page continues where the previous one ended.
 * An empty first page swaps the list for a no-data view.
 */
package cn.brivarix.live.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import cn.brivarix.live.R;
import cn.brivarix.live.adapter.GiftHisAdapter;
import cn.brivarix.live.bean.GiftHis;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.GiftHisResp;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.ui.dialog.base.BottomWithLandScreenDialog;
import cn.brivarix.live.ui.widget.AutoRecyclerView;
import cn.brivarix.live.ui.widget.IPullRefershBase;
import cn.brivarix.live.ui.widget.divider.DividerItemDecoration;
import cn.brivarix.live.ui.widgets.layoutmanager.NpaLinearLayoutManager;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.DividerUtils;
import cn.brivarix.live.util.network.HttpHandler;

public class GiftHistoryDialog extends BottomWithLandScreenDialog {

    private AutoRecyclerView mRecyclerView;
    private GiftHisAdapter mAdapter;
    private View mViewNoData;

    private long mRid;
    /**
     * This is the paging cursor: 0 asks for the first page, and after each non-empty page it holds
     * the seq of that page's last item.
     */
    private long mSeq;

    public GiftHistoryDialog(Context context, long rid) {
        super(context);
        this.mRid = rid;
        mSeq = 0;
    }

    private void initListener() {
        mRecyclerView.setOnLoadListener(new IPullRefershBase.OnLoadListener() {
            @Override
            public void onLoad() {
                getGiftHistory();
            }
        });
    }

    private void initData() {
        mAdapter = new GiftHisAdapter(mContext);
        mRecyclerView.setAdapter(mAdapter);

        getGiftHistory();
    }

    private void getGiftHistory() {
        NetWorkWarpper.getGiftHistory(mRid, mSeq, new HttpHandler<GiftHisResp>() {
            @Override
            public void onFailure(ServerTip tip) {
                super.onFailure(tip);
                // Ends the current load with false, so a failed page does not leave the list stuck
                // in its loading state.
                mRecyclerView.onLoadComplete(false);
            }

            @Override
            public void onSuccess(ServerTip st, GiftHisResp resp) {
                if (resp == null || resp.gifts == null || resp.gifts.size() <= 0){
                    // When the adapter already holds rows, an empty reply means the end and
                    // loading stops. With no rows at all, the no-data view replaces the list.
                    if (mAdapter.getDataCount() > 0) {
                        mRecyclerView.onLoadComplete(false);
                    }else {
                        mRecyclerView.setVisibility(View.GONE);
                        mViewNoData.setVisibility(View.VISIBLE);
                    }
                }else {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mViewNoData.setVisibility(View.GONE);
                    mAdapter.addDataList(resp.gifts);
                    // If a page's last item has seq 900, the next getGiftHistory call passes 900.
                    // A null last item leaves the cursor unchanged, so the next load sends the
                    // same seq again.
                    GiftHis giftHis = resp.gifts.get(resp.gifts.size() - 1);
                    if (giftHis != null) {
                        mSeq = giftHis.seq;
                    }
                    mAdapter.notifyDataSetChanged();
                    // The reply's hasmore value is what the list receives on completion.
                    mRecyclerView.onLoadComplete(resp.hasmore());
                }
            }
        });
    }

    private void initView() {
        mRecyclerView = (AutoRecyclerView) findViewById(R.id.recyclerview);
        mRecyclerView.setRefreshEnable(false);
        mRecyclerView.setLayoutManager(new NpaLinearLayoutManager(mContext));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(
                DividerUtils.getDrawableByDimen(lib.evvovo.common.R.dimen.brivarix_px_0_w750, lib.evvovo.common.R.dimen.brivarix_px_30_w750)));
        mViewNoData = findViewById(R.id.view_nodata);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brivarix_popup_gift_his);

        // initView must come first because initData uses mRecyclerView, and the response callbacks
        // also touch mRecyclerView and mViewNoData.
        initView();
        initData();
        initListener();
    }

    @Override
    public int windowHeight() {
        // The height is fixed to the 400px dimension whatever the number of history rows.
        return DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_400_w750);
    }

    @Override
    public int getLandscapeTheme() {
        return R.style.brivarix_dialog_Right_black80;
    }

    @Override
    public int getPortraitTheme() {
        return R.style.brivarix_DialogStyleBottom_black80_transparent;
    }

    @Override
    public int landWindowWidth() {
        return DensityUtil.getScaleHeight();
    }
}
