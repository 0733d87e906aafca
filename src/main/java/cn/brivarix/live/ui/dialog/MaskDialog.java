/*
 * Shows face effects fetched from the network in a bottom dialog, laid out as a four-column grid
 * in landscape and as a horizontal row in portrait. onCreate finds the list, attaches the adapter,
 * then starts the fetch on RxJava's io scheduler. The fetch task is kept in a CompositeDisposable
 * that destroy disposes. On success, the adapter's items are replaced by the response list with an
 * empty entry placed first.
 */
package cn.brivarix.live.ui.dialog;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;
import cn.brivarix.live.adapter.FaceUnityAdapter;
import cn.brivarix.live.bean.FaceUnityDataResp;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.FaceunityResp;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.ui.dialog.base.BottomWithLandScreenDialog;
import cn.brivarix.live.ui.widgets.layoutmanager.NpaGridLayoutManager;
import cn.brivarix.live.ui.widgets.layoutmanager.NpaLinearLayoutManager;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.network.HttpHandler;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.disposables.CompositeDisposable;

public class MaskDialog extends BottomWithLandScreenDialog {

    private final static String TAG = "App/" + MaskDialog.class.getSimpleName();
    private RecyclerView rvFaceUnity;
    private FaceUnityAdapter faceUnityAdapter;
    /**
     * Holds the scheduled fetch so destroy can cancel it; once the composite is disposed, anything
     * added to it later is disposed at once.
     */
    private CompositeDisposable subscription = new CompositeDisposable();

    public MaskDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brivarix_layout_faceunity);
        initView();
        initParams();
        initData();
    }

    private void initView() {
        rvFaceUnity = findViewById(R.id.rv_operate_faceunity);
        // landScreen comes from the base class and picks between the grid and the row layout.
        if (landScreen) {
            rvFaceUnity.setLayoutManager(new NpaGridLayoutManager(mContext,4));
        }else {
            rvFaceUnity.setLayoutManager(new NpaLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        }
    }

    private void initParams() {
        // The null check keeps a single adapter for the dialog's lifetime.
        if (faceUnityAdapter == null) {
            faceUnityAdapter = new FaceUnityAdapter(mContext);
            rvFaceUnity.setAdapter(faceUnityAdapter);
        }
    }

    private void initData() {
        // Only the time needed to schedule the task is logged, because scheduleDirect returns
        // without waiting for the request.
        long startTime = System.currentTimeMillis();
        subscription.add(Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                NetWorkWarpper.getFaceuntiy(new HttpHandler<FaceunityResp>() {

                    @Override
                    public void onFailure(ServerTip serverTip) {
                        super.onFailure(serverTip);
                        LogUtils.e(TAG, "get faceunity fail ");
                    }

                    @Override
                    public void onSuccess(ServerTip serverTip, FaceunityResp faceunityResp) {
                        faceUnityAdapter.clear();
                        // Inserts an empty entry at position 0 of the response list before it
                        // reaches the adapter, so the server items start at position 1.
                        faceunityResp.list.add(0, new FaceUnityDataResp());
                        faceUnityAdapter.addDataList(faceunityResp.list);
                        faceUnityAdapter.notifyDataSetChanged();
                    }
                });
            }
        }));
        LogUtils.i(TAG, "initFaceunityData ===> " + (System.currentTimeMillis() - startTime));
    }

    /**
     * Cancels the scheduled fetch if it is still pending; the check avoids disposing twice.
     */
    public void destroy() {
        if (!subscription.isDisposed()) {
            subscription.dispose();
        }
    }

    /**
     * Fixed height for the portrait sheet; the width for the landscape side panel below is also
     * read from a dimension resource.
     */
    @Override
    public int windowHeight() {
        return DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_200_w750);
    }

    @Override
    public int landWindowWidth() {
        return DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_544_w750);
    }

    @Override
    public int getLandscapeTheme() {
        return R.style.brivarix_dialog_Right_black85;
    }


}
