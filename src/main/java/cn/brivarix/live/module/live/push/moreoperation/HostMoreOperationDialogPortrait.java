/*
 * Portrait "more operations" panel: a two-row, horizontally scrolling grid of host tools, with an
 * optional horizontal row of game tiles below and a live-duration label. onCreate reads the
 * commerce-live flag first, because that flag decides both which tools are listed and whether the
 * game row shows. Tool clicks go to the inherited onOperateMoreClick. Game clicks go to the
 * listener's onGameClick and then close the dialog. show(long) starts a one-second RxJava timer
 * that refreshes the duration label, and dismiss stops it.
 */
package cn.brivarix.live.module.live.push.moreoperation;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.PushActivity;
import cn.brivarix.live.bean.liveroom.OperateMoreItem;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.DeviceUtils;
import cn.brivarix.live.util.SPConfigUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class HostMoreOperationDialogPortrait extends BaseHostMoreOperationDialog {

    private RecyclerView mRvFun;
    private LinearLayout mLlRoot;
    /**
     * Tool tiles, filled once by initData in onCreate and shared with mFunAdapter.
     */
    private List<OperateMoreItem> mFun1List = new ArrayList<>();
    /**
     * Game tiles supplied by the constructor. It stays empty when the argument is null or empty,
     * which hides the game row.
     */
    private List<OperateMoreItem> mGameList = new ArrayList<>();
    private HostMoreAdapter mFunAdapter;
    private RecyclerView mRvGame;
    private HostMoreAdapter mGameAdapter;
    private TextView mTvTimeStamp;
    /**
     * Subscription of the duration timer. It is replaced on each show and disposed by dismiss.
     */
    private Disposable timestampCountdownDisposable;
    private LinearLayout mLlGameList;

    /**
     * False until initExtra runs in onCreate, so windowHeight called earlier treats the dialog as
     * non-commerce.
     */
    private boolean isCommerceShow;
    
    public HostMoreOperationDialogPortrait(@NonNull Context context, List<OperateMoreItem> operateMoreItems) {
        super(context);
        if (operateMoreItems != null && operateMoreItems.size() > 0) {
            mGameList.addAll(operateMoreItems);
        }
    }

    private void initData() {
        //主播任务
        if (hasAnhorTask()) {
            mFun1List.add(anhorTaskItem());
        }

        // Commerce mode shows only the task tile (if any) plus five tools, and returns before any
        // of the regular list is built.
        if (isCommerceShow){
            //询问
            boolean isCallDivd = SPConfigUtil.loadBoolean("has_new_live_call", true);
            mFun1List.add(new OperateMoreItem(R.string.brivarix_push_liveroom_msg, R.drawable.brivarix_selector_msg_call, isCallDivd));

            //红包
            mFun1List.add(new OperateMoreItem(R.string.brivarix_anthor_operate_redpackage, R.drawable.brivarix_icon_zhubo_hongbao));

            //管理员
            mFun1List.add(new OperateMoreItem(R.string.brivarix_anthor_operate_manager, R.drawable.icon_zhubo_administrator_normal));

            //转向
            mFun1List.add(new OperateMoreItem(R.string.brivarix_anthor_operate_change_shot, R.drawable.brivarix_icon_zhubo_switch));

            //分享
            mFun1List.add(new OperateMoreItem(R.string.brivarix_anthor_operate_share, R.drawable.icon_live_room_share_normal));
            
            return;
        }

        //装扮
        boolean isDressupDivd = SPConfigUtil.loadBoolean("HAS_NEW_DRESS_UP", true);
        mFun1List.add(new OperateMoreItem(R.string.brivarix_anthor_operate_dress_up, R.drawable.brivarix_icon_dress_up, isDressupDivd));


        //美颜
        boolean isBeautyDivd = SPConfigUtil.loadBoolean("has_new_beauty", true);
        mFun1List.add(new OperateMoreItem(R.string.brivarix_anthor_operate_beauty, R.drawable.brivarix_selector_beauty_filter, isBeautyDivd));

        //Faceunity Sdk
        boolean isAnchorFaceunityDivd = SPConfigUtil.loadBoolean("has_new_faceunity", true);
        mFun1List.add(new OperateMoreItem(R.string.brivarix_faceunity, R.drawable.brivarix_selector_anthor_faceunity, isAnchorFaceunityDivd));

        //开播致辞
        mFun1List.add(new OperateMoreItem(R.string.brivarix_push_liveroom_salutatory, R.drawable.brivarix_icon_zhubo_salutatory, true));

        //贴纸
        mFun1List.add(new OperateMoreItem(R.string.brivarix_anthor_operate_paster, R.drawable.brivarix_icon_zhubo_sticker));


        //询问
        boolean isCallDivd = SPConfigUtil.loadBoolean("has_new_live_call", true);
        mFun1List.add(new OperateMoreItem(R.string.brivarix_push_liveroom_msg, R.drawable.brivarix_selector_msg_call, isCallDivd));

        //红包
        mFun1List.add(new OperateMoreItem(R.string.brivarix_anthor_operate_redpackage, R.drawable.brivarix_icon_zhubo_hongbao));

        //码率
        mFun1List.add(new OperateMoreItem(R.string.brivarix_anthor_operate_bit_rate, R.drawable.icon_zhubo_malv, true));

        //转向
        mFun1List.add(new OperateMoreItem(R.string.brivarix_anthor_operate_change_shot, R.drawable.brivarix_icon_zhubo_switch));

        //管理员
        mFun1List.add(new OperateMoreItem(R.string.brivarix_anthor_operate_manager, R.drawable.icon_zhubo_administrator_normal));

        //镜像
        mFun1List.add(new OperateMoreItem(R.string.brivarix_mirror_close, R.drawable.brivarix_selector_mirror, false));

        //耳返开关
        boolean isEarbackDivider = SPConfigUtil.loadBoolean("has_new_ear_back", true);
        // On only when a headset is detected and the stored HEAD_SET flag is true (default false).
        // The same value picks the label and the item's last argument.
        boolean open = DeviceUtils.checkIfHeadSetIn() && SPConfigUtil.loadBoolean(PushActivity.HEAD_SET, false);
        mFun1List.add(new OperateMoreItem(open ? R.string.brivarix_push_liveroom_ear_back_open : R.string.brivarix_push_liveroom_ear_back_close, R.drawable.brivarix_selector_msg_earback_change_check, isEarbackDivider, open));

        //字幕
        boolean isSuptitleDivd = SPConfigUtil.loadBoolean("has_new_subtitling", true);
        mFun1List.add(new OperateMoreItem(R.string.brivarix_push_liveroom_big_msg_close, R.drawable.brivarix_selector_msg_size_change_check, isSuptitleDivd));

        //分享
        mFun1List.add(new OperateMoreItem(R.string.brivarix_anthor_operate_share, R.drawable.icon_live_room_share_normal));

        //互动
        mFun1List.add(new OperateMoreItem(R.string.brivarix_chat, R.drawable.brivarix_selector_chat));

        //日志上传
        mFun1List.add(new OperateMoreItem(R.string.brivarix_act_settings_upload_log, R.drawable.lovshow_icon_upload_log));

        //快速重开
        boolean isQuickReopenDivider = SPConfigUtil.loadBoolean("has_new_quick_reopen", true);
        mFun1List.add(new OperateMoreItem(R.string.brivarix_anthor_operate_quick_reopen, R.drawable.brivarix_icon_quick_reopen, isQuickReopenDivider));
    }

    private void initExtra(){
        // Must run before initView and initData, since both branch on this flag.
        isCommerceShow = SPConfigUtil.loadBoolean("SP_IS_START_COMMERCE_LIVE");
    }

    private void initListener() {
        // Each adapter gets its list object directly, so later in-place item changes show after
        // notifyDataSetChanged.
        mFunAdapter = new HostMoreAdapter(mContext);
        mFunAdapter.setDataList(mFun1List);
        mGameAdapter = new HostMoreAdapter(mContext);
        mGameAdapter.setDataList(mGameList);

        mRvFun.setAdapter(mFunAdapter);
        mRvGame.setAdapter(mGameAdapter);

        mFunAdapter.setOnItemClickListener(new HostMoreAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, OperateMoreItem operateMoreItem) {
                onOperateMoreClick(position, operateMoreItem);
            }
        });

        mGameAdapter.setOnItemClickListener(new HostMoreAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, OperateMoreItem operateMoreItem) {
                // Copies the item's h5Url into target before passing the item on, so the listener
                // receives the page address in target.
                operateMoreItem.target = operateMoreItem.h5Url;
                if (onOperateMoreClickListener != null) {
                    onOperateMoreClickListener.onGameClick(operateMoreItem);
                }
                // The dialog closes after any game click, even when no listener is set.
                dismiss();
            }
        });
    }

    private void initView() {
        mLlRoot = (LinearLayout) findViewById(R.id.ll_root);
        mRvFun = (RecyclerView) findViewById(R.id.rv_fun);
        mLlGameList = (LinearLayout) findViewById(R.id.mLlGameList);
        mRvGame = (RecyclerView) findViewById(R.id.rv_game);
        mTvTimeStamp = (TextView) findViewById(R.id.tv_timestamp);

        mRvFun.setHasFixedSize(true);
        // With horizontal orientation, span count 2 means two rows of tiles that scroll sideways.
        mRvFun.setLayoutManager(new GridLayoutManager(mContext, 2, LinearLayoutManager.HORIZONTAL, false));
        mRvGame.setHasFixedSize(true);
        mRvGame.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));

        // The game row is hidden in commerce mode even when games were supplied.
        if (isCommerceShow){
            mLlGameList.setVisibility(View.GONE);
        }else {
            mLlGameList.setVisibility(null != mGameList && mGameList.size() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 更新镜像状态
     */
    public void changeMirror() {
        try {
            mFunAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateEarback(boolean open) {
        // Sets checked to the opposite of open, with the matching label. In commerce mode there is
        // no ear-back tile, so nothing changes. Before onCreate the list is empty, so the call
        // does nothing.
        for (OperateMoreItem item : mFun1List) {
            if (item.getDrawable() == R.drawable.brivarix_selector_msg_earback_change_check) {
                item.setChecked(!open);
                item.setTextRes(open ? R.string.brivarix_push_liveroom_ear_back_close : R.string.brivarix_push_liveroom_ear_back_open);
                mFunAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public int windowHeight() {
        // 592-unit height when a game row is shown (games present and not commerce), otherwise
        // 400. The root layout is resized to match once it exists.
        int size = null != mGameList && mGameList.size() > 0 && !isCommerceShow ? DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_592_w750) : DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_400_w750);
        if (mLlRoot != null) {
            ViewGroup.LayoutParams layoutParams = mLlRoot.getLayoutParams();
            layoutParams.height = size;
            mLlRoot.setLayoutParams(layoutParams);
        }
        return size;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Stops the duration timer so it does not keep updating after the dialog closes.
        if (timestampCountdownDisposable != null && !timestampCountdownDisposable.isDisposed()) {
            timestampCountdownDisposable.dispose();
        }
    }

    @Override
    public int windowWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brivarix_layout_anchor_more_operate_portrait);
        initExtra();
        // initExtra must come first, then views, then data, then adapters, which need both views
        // and data.
        initView();
        initData();
        initListener();
    }

    public void show(final long startPublishTimeMillis) {
        super.show();
        // Disposes any earlier timer so repeated show calls do not leave several timers running.
        if (timestampCountdownDisposable != null && !timestampCountdownDisposable.isDisposed()) {
            timestampCountdownDisposable.dispose();
        }
        // Emits at once and then every second on the main thread, so the label fills immediately
        // and can be set from onNext.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Keeping the disposable here lets dismiss and the next show stop this
                        // timer.
                        timestampCountdownDisposable = d;
                    }

                    @Override
                    public void onNext(@NonNull Long aLong) {
                        // For a 3,725,000 ms difference: second 3725, minute 62, hour 1, shown as
                        // 01:02:05. Hours are not wrapped, so the hour field grows past two digits
                        // after 99 hours.
                        long diff = System.currentTimeMillis() - startPublishTimeMillis;
                        // When the start time is now or in the future the label keeps its previous
                        // text.
                        if (diff > 0) {
                            long second = diff / 1000;
                            long minute = second / 60;
                            long hour = minute / 60;
                            long showMinute = minute % 60;
                            long showSecond = second % 60;
                            mTvTimeStamp.setText(String.format("本次开播时长: %02d:%02d:%02d", hour, showMinute, showSecond));
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
