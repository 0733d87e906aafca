/*
 * Shows a horizontally scrolling list of indicator items for one room and reports the user's
 * choice to the server. onCreate binds the list view, creates the adapter and its backing list,
 * then starts a background fetch whose success callback replaces both the list and the adapter
 * contents. Selecting an item sends that item's value with the room id, and unselecting sends 0
 * with the room id. Every background task goes into one CompositeDisposable, which destroy
 * disposes.
 */
package cn.brivarix.live.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;
import cn.brivarix.live.adapter.IndicatorAdapter;
import cn.brivarix.live.bean.IndicatorItem;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.IndicatorResp;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.ui.dialog.base.BottomWithLandScreenDialog;
import cn.brivarix.live.ui.widgets.layoutmanager.NpaLinearLayoutManager;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.network.HttpHandler;

import java.util.ArrayList;
import java.util.List;


import io.reactivex.schedulers.Schedulers;

import io.reactivex.disposables.CompositeDisposable;

public class StickerDialog extends BottomWithLandScreenDialog implements IndicatorAdapter.OnIndicatorItemSelectListener {
    private RecyclerView rvIndicator;

    private IndicatorAdapter indicatorAdapter;
    private List<IndicatorItem> indicatorData;

    /**
     * Holds each task scheduled on the io scheduler so destroy can cancel any that are still
     * pending; once it is disposed, a task added later is disposed as soon as it is added.
     */
    private CompositeDisposable subscription = new CompositeDisposable();

    /**
     * Sent with every setIndicator call, on both select and unselect.
     */
    private long roomid;
    private static final String TAG = "App/" + StickerDialog.class.getSimpleName();

    public StickerDialog(Context context, long roomid) {
        super(context);
        this.roomid = roomid;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.brivarix_layout_indicators);

        // Order matters: initParams attaches the adapter to the view that initView finds, and the
        // callback in initIndicatorData writes into the list and adapter that initParams creates.
        initView();
        initParams();
        initIndicatorData();
    }

    private void initIndicatorData() {
        // The logged time covers only the scheduling, because scheduleDirect returns at once; the
        // network call and its callback run later on an io thread.
        long s = System.currentTimeMillis();
        subscription.add(Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                NetWorkWarpper.getIndicatorsData(new HttpHandler<IndicatorResp>() {
                    @Override
                    public void onSuccess(ServerTip tips, IndicatorResp resp) {
                        // The backing list is cleared and refilled so that position lookups in
                        // OnIndicatorItemSelect follow the order the server returned.
                        indicatorData.clear();
                        indicatorData.addAll(resp.cue_card_list);

                        indicatorAdapter.clear();
                        indicatorAdapter.addDataList(indicatorData);
                        indicatorAdapter.notifyDataSetChanged();
                    }
                });
            }
        }));
        LogUtils.i(TAG,"initIndicatorData ===> " + (System.currentTimeMillis() - s));
    }

    private void initParams() {
        // indicatorData is replaced on every call, while the null check makes sure the adapter is
        // created and attached only once.
        indicatorData = new ArrayList<>();
        if (indicatorAdapter == null) {
            indicatorAdapter = new IndicatorAdapter(mContext);
            indicatorAdapter.setOnIndicatorItemClickListener(this);
            rvIndicator.setAdapter(indicatorAdapter);
        }
    }

    private void initView() {
        rvIndicator = (RecyclerView) findViewById(R.id.rv_operate_indicator);
        rvIndicator.setLayoutManager(new NpaLinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
    }

    @Override
    public void OnIndicatorItemSelect(int position, View view) {
        subscription.add(Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                // position is looked up in indicatorData when the task runs, not at the moment of
                // the click.
                NetWorkWarpper.setIndicator(indicatorData.get(position).item, roomid);
            }
        }));
    }

    @Override
    public void OnIndicatorItemUnSelect(int position, View view) {
        subscription.add(Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                // Unselect sends 0 in place of an item value for this room.
                NetWorkWarpper.setIndicator(0, roomid);
            }
        }));
    }

    public void destroy() {
        if (!subscription.isDisposed()) {
            subscription.dispose();
        }
    }

    @Override
    public int getLandscapeTheme() {
        return R.style.brivarix_dialog_Right_white_lt_lb_cor25;
    }

    @Override
    public int landWindowWidth() {
        // This width applies only in landscape; portrait and landscape each use their own style,
        // given below and above.
        return DensityUtil.getSize(R.dimen.brivarix_px_544_w750);
    }


    @Override
    public int getPortraitTheme() {
        return R.style.brivarix_DialogStyleBottom_white_tl_tr_cor25_transparent;
    }
}
