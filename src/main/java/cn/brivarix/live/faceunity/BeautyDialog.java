/*
 * Builds the beauty settings panel, which sits at the bottom in portrait and on the right in
 * landscape, with five tabs: basic beauty, advanced beauty, filters, face styles and a reset
 * action. Each tab's content view is inflated once, and all of them are stacked in one
 * FrameLayout; a tab click shows one and hides the others. Slider and list callbacks write
 * straight into the FaceUnityParams singleton, which is saved and reported when the dialog is
 * dismissed. Levels map to slider progress through maxValue, so a stored 0.35 shows as progress 35
 * and progress 35 writes back 0.35.
 */
package cn.brivarix.live.faceunity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.adapter.BeautyAdvncedAdapter;
import cn.brivarix.live.adapter.SpaceGridItemDecoration;
import cn.brivarix.live.bean.BeautyAdvncedBean;
import cn.brivarix.live.bean.FaceBeautyFilterBean;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.sdk.core.LiveCore;
import cn.brivarix.live.sdk.core.LivePluginProxy;
import cn.brivarix.live.ui.dialog.ConfirmDialog;
import cn.brivarix.live.ui.dialog.base.BottomWithLandScreenDialog;
import cn.brivarix.live.ui.widgets.layoutmanager.NpaGridLayoutManager;
import cn.brivarix.live.ui.widgets.layoutmanager.NpaLinearLayoutManager;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.SPConfigUtil;
import cn.brivarix.live.util.ToastUtils;

import java.util.ArrayList;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

/**
 * Dialog for live beauty settings. onCreate must run initView before initSetup because every setup
 * step reads the views that initView looks up.
 */
public class BeautyDialog extends BottomWithLandScreenDialog {

    private static final String TAG = "App/" + BeautyDialog.class.getSimpleName();

    /**
     * Underline under the tab row. onTabClick moves it by changing its left margin so it sits
     * under the selected tab.
     */
    private View  cv_indicator;
    private TextView rb1,rb2,rb3,rb4,rb5;
    /**
     * Holds every tab content view. After a tab click, only that tab's view is VISIBLE.
     */
    private FrameLayout mFrame;
    private View viewContainerBeauty;
    private View viewContainerAdvanced;
    private View viewContainerFilter;
    private FaceChooseAdapter mFaceAdapter;
    private BeautyFilterAdapter mFilterAdapter;
    private View viewContainerFace;
    /**
     * Scale between a 0..1 parameter level and an integer slider progress of 0..100. It is static
     * so the nested static listener can use it too.
     */
    private static float maxValue=100;
    /**
     * Stays null when advanced beauty is disabled, because initAdvanced returns before creating
     * it. reset checks for that.
     */
    private BeautyAdvncedAdapter advanceAdapter;
    private BeautyAdvncedAdapter normalAdapter;

    public BeautyDialog(Context context) {
        super(context);
    }

    /**
     * The layout is set before the view lookups so findViewById can resolve the tab, frame and
     * indicator ids.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brivarix_layout_beauty_tablayout);
        initView();
        initSetup();
    }

    /**
     * Finds a DiscreteSeekBar inside container, binds it to one BeautyType code, turns off the
     * value popup and shows value as progress. Example: value 0.42 gives progress 42; the int cast
     * truncates, so 0.429 also gives 42.
     */
    public static DiscreteSeekBar createBeautySeekbar(View container, @IdRes int resId,int type,float value) {
        DiscreteSeekBar beatySeekbar = container.findViewById(resId);
        beatySeekbar.setOnProgressChangeListener(new OnProgressChangeListener(type));
        beatySeekbar.setIndicatorPopupEnabled(false);
        beatySeekbar.setProgress((int) (value*maxValue));
        return beatySeekbar;
    }


    /**
     * Does nothing when advanced beauty is disabled, which leaves viewContainerAdvanced and
     * advanceAdapter null. Otherwise it fills a two-column grid with the advanced parameter list
     * below a header row.
     */
    private void initAdvanced() {
       if(! FaceUnityParams.getInstance().isEnableAdvanced()){
          return;
       }

        if(viewContainerAdvanced==null){
            viewContainerAdvanced = getLayoutInflater().inflate(R.layout.brivarix_layout_advanced, null);
        }
        RecyclerView rv = viewContainerAdvanced.findViewById(R.id.rv);
        if(landScreen){
            rv.setLayoutManager(new GridLayoutManager(mContext,2));
        }else {
            rv.setLayoutManager(new GridLayoutManager(mContext,2));
        }

        View inflate = View.inflate(getContext(), R.layout.brivarix_item_beauty_header, null);
        // A fresh list is built here. reset later swaps in another freshly built list through
        // setNewData.
        advanceAdapter = new BeautyAdvncedAdapter(FaceBeautySource.buildAdvecnParams());
        advanceAdapter.addHeaderView(inflate);
        rv.setAdapter(advanceAdapter);

        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if(viewContainerBeauty==null){
                    return;
                }
                View cvP=viewContainerAdvanced.findViewById(R.id.cv_p);
                View cvD=viewContainerAdvanced.findViewById(R.id.cv_d);

                // 获取rv控件的高度
                int height = recyclerView.computeVerticalScrollExtent();
                // 获取内容总高度
                int range = recyclerView.computeVerticalScrollRange();
                // 获取RecyclerView滑动偏移
                int offset = recyclerView.computeVerticalScrollOffset();
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) cvD.getLayoutParams();
                // A scroll event with no vertical movement puts the thumb back at the top of its
                // track.
                if(dy==0){
                    lp.topMargin = 0;
                }else {
                    // Moves the thumb cv_d down its track cv_p in step with how far the list has
                    // scrolled. Example: track 200, thumb 40, offset 300, range 1000, extent 400
                    // gives 160 * 300 / 600 = 80 pixels. Multiplying before dividing keeps the
                    // integer result precise.
                    lp.topMargin = (cvP.getHeight()-cvD.getHeight()) * offset / (range - height);
                }
                cvD.setLayoutParams(lp);
            }
        });

    }

    /**
     * Basic beauty tab. It uses the same layout as the advanced tab but gets its list from
     * buildNormalParams. initSetup calls it first, so viewContainerBeauty is non-null for the rest
     * of setup.
     */
    private void initBeauty() {
        if(viewContainerBeauty==null){
            viewContainerBeauty = getLayoutInflater().inflate(R.layout.brivarix_layout_advanced, null);
        }
        RecyclerView rv = viewContainerBeauty.findViewById(R.id.rv);

        // In landscape the scroll track is hidden but still takes up space; in portrait it is
        // shown.
        if(isLandScreen()){
            viewContainerBeauty.findViewById(R.id.cv_p).setVisibility(View.INVISIBLE);
        }else {
            viewContainerBeauty.findViewById(R.id.cv_p).setVisibility(View.VISIBLE);
        }

        if(landScreen){
            rv.setLayoutManager(new GridLayoutManager(mContext,2));
        }else {
            rv.setLayoutManager(new GridLayoutManager(mContext,2));
        }

        View inflate = View.inflate(getContext(), R.layout.brivarix_item_beauty_header, null);
        normalAdapter = new BeautyAdvncedAdapter(FaceBeautySource.buildNormalParams());
        normalAdapter.addHeaderView(inflate);
        rv.setAdapter(normalAdapter);

        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if(viewContainerBeauty==null){
                    return;
                }
                View cvP=viewContainerBeauty.findViewById(R.id.cv_p);
                View cvD=viewContainerBeauty.findViewById(R.id.cv_d);

                // 获取rv控件的高度
                int height = recyclerView.computeVerticalScrollExtent();
                // 获取内容总高度
                int range = recyclerView.computeVerticalScrollRange();
                // 获取RecyclerView滑动偏移
                int offset = recyclerView.computeVerticalScrollOffset();
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) cvD.getLayoutParams();
                if(dy==0){
                    lp.topMargin = 0;
                }else {
                    // Same mapping as the advanced tab: offset 0 puts the thumb at the top, and an
                    // offset equal to range minus extent puts it at the bottom of the track.
                    lp.topMargin = (cvP.getHeight()-cvD.getHeight()) * offset / (range - height);
                }
                cvD.setLayoutParams(lp);
            }
        });

    }

    /**
     * Face style tab. The adapter is created only once, so a second call keeps the existing list,
     * layout manager and item decoration instead of stacking another decoration.
     */
    private void initFaceView() {
        if(viewContainerFace==null){
            viewContainerFace = getLayoutInflater().inflate(R.layout.brivarix_layout_face, null);
        }
        if(mFaceAdapter==null) {
            RecyclerView beauty_filter_rv = viewContainerFace.findViewById(R.id.face_list);
            // Landscape shows a four-column grid with spacing; portrait shows a single horizontal
            // row.
            if(landScreen){
                beauty_filter_rv.setLayoutManager(new NpaGridLayoutManager(mContext,4));
                beauty_filter_rv.addItemDecoration(new SpaceGridItemDecoration(4,LiveCore.getContext().getResources().getDimensionPixelOffset(lib.evvovo.common.R.dimen.brivarix_px_60_w750)));
            }else {
                beauty_filter_rv.setLayoutManager(new NpaLinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
            }
            mFaceAdapter= new FaceChooseAdapter(FaceBeautySource.buildStylesParams());
            mFaceAdapter.setOnFaceSelectListener(key -> {
                TextUtils.isEmpty(key);
            });
            beauty_filter_rv.setAdapter(mFaceAdapter);
        }

    }

    /**
     * Filter tab. The list is built only on the first call, but the strength slider is re-synced
     * and re-bound on every call.
     */
    private void initFilter() {
        if(viewContainerFilter==null){
            viewContainerFilter = getLayoutInflater().inflate(R.layout.brivarix_layout_beauty_filter, null);
        }
        if(mFilterAdapter==null) {
            RecyclerView beauty_filter_rv = viewContainerFilter.findViewById(R.id.rv_operate_beauty_filter);
            // The scroll track is shown only in landscape, where the list is a vertical grid. The
            // horizontal portrait list leaves the track invisible.
            if(landScreen){
                NpaGridLayoutManager gridLayoutManager = new NpaGridLayoutManager(mContext, 4);
                viewContainerFilter.findViewById(R.id.cv_p).setVisibility(View.VISIBLE);
                beauty_filter_rv.setLayoutManager(gridLayoutManager);
                beauty_filter_rv.addItemDecoration(new SpaceGridItemDecoration(4,LiveCore.getContext().getResources().getDimensionPixelOffset(lib.evvovo.common.R.dimen.brivarix_px_60_w750)));
            }else {
                viewContainerFilter.findViewById(R.id.cv_p).setVisibility(View.INVISIBLE);
                beauty_filter_rv.setLayoutManager(new NpaLinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
            }
            mFilterAdapter = new BeautyFilterAdapter(mContext);
            mFilterAdapter.setOnFilterItemClickListener(new BeautyFilterAdapter.BeautyFilterItemClickListener() {
                @Override
                public void OnFilterItemSelect(int pos, FaceBeautyFilterBean item, View itemView) {
                    // Selecting a filter stores only its key. The filter strength comes from the
                    // slider below.
                    FaceUnityParams.getInstance().setFilterName(item.key);
                }
                @Override
                public void OnFilterItemUnSelect(int pos, FaceBeautyFilterBean item, View itemView) {
                }
            });
            // Clearing before adding keeps the adapter from holding the filter entries twice.
            mFilterAdapter.clear();
            mFilterAdapter.addDataList(FaceBeautySource.buildFilters());
            beauty_filter_rv.setAdapter(mFilterAdapter);

            beauty_filter_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    if(viewContainerFilter==null){
                        return;
                    }
                    View cvP=viewContainerFilter.findViewById(R.id.cv_p);
                    View cvD=viewContainerFilter.findViewById(R.id.cv_d);

                    // 获取rv控件的高度
                    int height = recyclerView.computeVerticalScrollExtent();
                    // 获取内容总高度
                    int range = recyclerView.computeVerticalScrollRange();
                    // 获取RecyclerView滑动偏移
                    int offset = recyclerView.computeVerticalScrollOffset();
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) cvD.getLayoutParams();
                    if(dy==0){
                        lp.topMargin = 0;
                    }else {
                        // Same thumb mapping as the other tabs, applied to the filter grid's
                        // track.
                        lp.topMargin = (cvP.getHeight()-cvD.getHeight()) * offset / (range - height);
                    }
                    cvD.setLayoutParams(lp);
                }
            });

        }

        SeekBar filter_progress = viewContainerFilter.findViewById(R.id.filter_progress);
        // Shows the current filter strength, so a level of 0.6 sets progress 60.
        filter_progress.setProgress((int) (FaceUnityParams.getInstance().mBeautyFilterLevel*maxValue));

        filter_progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is ignored, so programmatic progress changes are applied as well.
                // Progress 75 sets the level to 0.75.
                float value = (float) progress / maxValue * 1.0f;
                FaceUnityParams.getInstance().setFaceBeautyFilterLevel(value);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) { }
        });
    }

    /**
     * Builds every tab view, wires the tab clicks, then stacks the views in mFrame with only the
     * basic beauty view visible.
     */
    private void initSetup() {

        initTabs();
        initBeauty();
        initFaceView();
        initFilter();
        initAdvanced();

        TextView[] tvTabs={rb1,rb2,rb3,rb4,rb5};
        for(TextView tv:tvTabs){
            tv.setOnClickListener(v->onTabClick(v));
        }
        // Removing old children first keeps any container from being added to the frame twice.
        mFrame.removeAllViews();
        mFrame.addView(viewContainerBeauty);
        // The advanced view is added only when that feature is enabled; otherwise
        // viewContainerAdvanced is null here.
        if(FaceUnityParams.getInstance().isEnableAdvanced()){
            mFrame.addView(viewContainerAdvanced);
            viewContainerAdvanced.setVisibility(View.GONE);
        }
        mFrame.addView(viewContainerFilter);
        mFrame.addView(viewContainerFace);
        viewContainerFace.setVisibility(View.GONE);
        viewContainerFilter.setVisibility(View.GONE);

        // 按住时关闭美颜以对比效果，松开后恢复
        findViewById(R.id.bt_compare).setOnTouchListener((view, motionEvent) -> {
            if(motionEvent.getAction()==MotionEvent.ACTION_DOWN){
                LivePluginProxy.getService(IFaceunityManager.class).enableBeauty(false);
                return true;
            }else if(motionEvent.getAction()==MotionEvent.ACTION_UP||motionEvent.getAction()==MotionEvent.ACTION_CANCEL){
                LivePluginProxy.getService(IFaceunityManager.class).enableBeauty(true);

            }
            // Returning true for every action, including ACTION_DOWN, keeps the button receiving
            // the later UP or CANCEL, which turns beauty back on.
            return true;
        });


        // Opens on the face tab when a face style is already chosen. This goes through onTabClick,
        // so the indicator and visibility update just as they do for a tap.
        if(FaceUnityParams.getInstance().isSelectFace()){
            rb4.callOnClick();
        }

    }

    private void initTabs() {

    }

    /**
     * Looks up the frame, the five tabs and the indicator. It must run after setContentView.
     */
    private void initView() {
        mFrame = findViewById(R.id.frame_id);
        rb1 = findViewById(R.id.rb_1);
         rb2 = findViewById(R.id.rb_2);
         rb3 = findViewById(R.id.rb_3);
         rb4 = findViewById(R.id.rb_4);
         rb5 = findViewById(R.id.rb_5);
        cv_indicator = findViewById(R.id.cv_indicator);
    }

    /**
     * Tabs 1 to 3 are refused with a toast while a face style is chosen. Tab 4 is always allowed.
     * Tab 5 only opens the reset confirmation and does not change the selected tab.
     */
    private void onTabClick(View v) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) cv_indicator.getLayoutParams();
        int dimensionPixelOffset1 = LiveCore.getContext().getResources().getDimensionPixelOffset(lib.evvovo.common.R.dimen.brivarix_px_60_w750);
        int px_150 = LiveCore.getContext().getResources().getDimensionPixelOffset(lib.evvovo.common.R.dimen.brivarix_px_150_w750);
        // The indicator offset is brivarix_px_60_w750 plus brivarix_px_150_w750 per tab index, so
        // tab 3 (index 2) sits at px_60 + 2 * px_150.
        if(v.getId()==R.id.rb_1){
            if(TextUtils.isEmpty(FaceUnityParams.getInstance().faceChooseStyle)){
                layoutParams.leftMargin=dimensionPixelOffset1;
            }else {
                ToastUtils.showShort("请先取消选择风格推荐");
                return;
            }
        }
        else if(v.getId()==R.id.rb_2){
            if(TextUtils.isEmpty(FaceUnityParams.getInstance().faceChooseStyle)){
                layoutParams.leftMargin=dimensionPixelOffset1+px_150;
            }else {
                ToastUtils.showShort("请先取消选择风格推荐");
                return;
            }
        }
        else if(v.getId()==R.id.rb_3){
            if(TextUtils.isEmpty(FaceUnityParams.getInstance().faceChooseStyle)){
                layoutParams.leftMargin=dimensionPixelOffset1+px_150*2;
            }else {
                ToastUtils.showShort("请先取消选择风格推荐");
                return;
            }
        }
        else if(v.getId()==R.id.rb_4){
            layoutParams.leftMargin=dimensionPixelOffset1+px_150*3;
        }else if(v.getId()==R.id.rb_5){
            reset();
            return;
        }

        // Only four tabs have a selected state, because tab 5 never reaches this point.
        rb1.setSelected(v.getId()==R.id.rb_1);
        rb2.setSelected(v.getId()==R.id.rb_2);
        rb3.setSelected(v.getId()==R.id.rb_3);
        rb4.setSelected(v.getId()==R.id.rb_4);
        cv_indicator.setLayoutParams(layoutParams);
        viewContainerBeauty.setVisibility(v.getId()==R.id.rb_1?View.VISIBLE:View.GONE);
        // Checked for null because the advanced view exists only when the feature is enabled.
        if(viewContainerAdvanced!=null&&FaceUnityParams.getInstance().isEnableAdvanced()){
            viewContainerAdvanced.setVisibility(v.getId()==R.id.rb_2?View.VISIBLE:View.GONE);
        }
        viewContainerFilter.setVisibility(v.getId()==R.id.rb_3?View.VISIBLE:View.GONE);
        viewContainerFace.setVisibility(v.getId()==R.id.rb_4?View.VISIBLE:View.GONE);
    }

    /**
     * Each time the dialog closes, it saves the parameters and then reports them, after the window
     * is dismissed.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        FaceUnityParams.getInstance().saveParams();
        reportEvent();
    }

    /**
     * Sends the current parameter map from FaceUnityParams as a single event.
     */
    private void reportEvent() {
        EventReport.onEvent(mContext, "live_more_faciall", FaceUnityParams.getInstance().getEventMap());
    }


    /**
     * Landscape uses a transparent style anchored to the right side.
     */
    @Override
    public int getLandscapeTheme() {
        return lib.evvovo.common.R.style.brivarix_dialog_Right_transparent;
    }

    /**
     * Width of the dialog window in landscape.
     */
    @Override
    public int landWindowWidth() {
        return DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_750_w750);
    }

    /**
     * Asks for confirmation before restoring defaults. Because the dialog is not cancelable, only
     * its two buttons close it.
     */
    private void reset(){
        ConfirmDialog dialog=new ConfirmDialog(mContext,"确定将所有美颜参数恢复默认？","取消","重置");
        dialog.setCancelable(false);
        dialog.setDialogOperateListener(new ConfirmDialog.DialogOperateListener() {
            @Override
            public void onNegativeClick() {
                dialog.dismiss();
            }

            @Override
            public void onPositiveClick() {
                // Switches to tab 1 through the normal click path, so the face style check in
                // onTabClick applies here too.
                rb1.callOnClick();
                // Fresh default lists are built once and passed both to clearBeauty and to the
                // adapters, so the stored values and the shown lists start from the same objects.
                ArrayList<BeautyAdvncedBean> beautyAdvncedBeans = FaceBeautySource.buildAdvecnParams();
                ArrayList<BeautyAdvncedBean> beautyNormalBeans = FaceBeautySource.buildNormalParams();
                FaceUnityParams.getInstance().clearBeauty(beautyAdvncedBeans,beautyNormalBeans);
                if(advanceAdapter!=null){
                    advanceAdapter.setNewData(beautyAdvncedBeans);
                }
                // normalAdapter is always set here, because initSetup runs initBeauty
                // unconditionally.
                normalAdapter.setNewData(beautyNormalBeans);
                mFaceAdapter.notifyDataSetChanged();
                // The face and filter adapters keep their items; they are only redrawn so they
                // reflect the cleared parameters.
                mFilterAdapter.notifyDataSetChanged();
                ToastUtils.showShort("恢复默认");
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Slider listener tied to one BeautyType code. Live changes update FaceUnityParams, and
     * releasing the thumb also saves the value with SPConfigUtil under a key for that type.
     */
    public static class OnProgressChangeListener implements DiscreteSeekBar.OnProgressChangeListener {
        private int type;

        public OnProgressChangeListener(int type) {
            this.type = type;
        }

        @Override
        public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
            // Progress 50 becomes level 0.5. A type code not listed in BeautyType changes nothing.
            float realValue=(float)value/maxValue*1.0f;

            if(type== BeautyType.faceSize){
                FaceUnityParams.getInstance().setBeautyCheekLevel(realValue);
            }else if(type==BeautyType.whitening){
                FaceUnityParams.getInstance().setBeautyColorLevel(realValue);
            }else if(type==BeautyType.mopi){
                FaceUnityParams.getInstance().setBeautyBlurLevel(realValue);
            }else if(type==BeautyType.eyesize){
                FaceUnityParams.getInstance().setBeautyEyeLevel(realValue);
            }else if(type==BeautyType.filter_level){
                FaceUnityParams.getInstance().setFaceBeautyFilterLevel(realValue);
            }else if(type==BeautyType.red){
                FaceUnityParams.getInstance().setFaceBeautyRedLevel(realValue);
            }

        }
        @Override
        public void onStartTrackingTouch(DiscreteSeekBar seekBar) { }
        /**
         * Reads the final progress from the bar rather than from the last callback, so the saved
         * value matches where the thumb stopped.
         */
        @Override
        public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
            float realValue;
            realValue=(float)seekBar.getProgress()/maxValue*1.0f;
            if(type== BeautyType.faceSize){
                SPConfigUtil.save("beauty_face",realValue);
            }else if(type==BeautyType.whitening){
                SPConfigUtil.save("beauty_white",realValue);
            }else if(type==BeautyType.mopi){
                SPConfigUtil.save("beauty_skip",realValue);
            }else if(type==BeautyType.eyesize){
                SPConfigUtil.save("beauty_eye",realValue);
            }else if(type==BeautyType.filter_level){
                SPConfigUtil.save("filter_level",realValue);
            }else if(type==BeautyType.red){
               SPConfigUtil.save("beauty_red",realValue);
            }

        }
    }

    /**
     * Codes passed to OnProgressChangeListener to choose which parameter a slider drives and which
     * key stores it.
     */
    public interface BeautyType{
        int faceSize=1;
        int whitening=2;
        int mopi=3;
        int eyesize=4;
        int filter_level=5;
        int red=6;
    }

}
