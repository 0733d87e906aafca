/*
 * Runs a beauty-settings screen that shows a live camera preview and lets the user tune face
 * effects through up to four stacked panels plus a reset tab. onCreate sets up the window and back
 * button, initView finds the tab views, initSetup builds the beauty, face-style, filter and
 * optional advanced panels and wires the tabs, and initPreView starts the preview stream last.
 * Slider and list edits are written into the shared FaceUnityParams singleton, and slider values
 * are also saved to preferences when a drag ends. The preview stream is shared by the pause,
 * resume and destroy callbacks.
 */
package cn.brivarix.live.module.settings.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.WindowCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.adapter.BeautyAdvncedAdapter;
import cn.brivarix.live.bean.BeautyAdvncedBean;
import cn.brivarix.live.bean.FaceBeautyFilterBean;
import cn.brivarix.live.chatroom.ZegoChatroomApiManager;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.faceunity.BeautyDialog;
import cn.brivarix.live.faceunity.BeautyFilterAdapter;
import cn.brivarix.live.faceunity.FaceBeautySource;
import cn.brivarix.live.faceunity.FaceChooseAdapter;
import cn.brivarix.live.faceunity.FaceUnityParams;
import cn.brivarix.live.faceunity.IFaceunityManager;
import cn.brivarix.live.faceunity.R;
import cn.brivarix.live.impl.zego.ZegoApiManager;
import cn.brivarix.live.impl.zego.ZegoStreamImpl;
import cn.brivarix.live.sdk.core.LiveCore;
import cn.brivarix.live.sdk.core.LivePluginProxy;
import cn.brivarix.live.ui.activity.BaseActivity;
import cn.brivarix.live.ui.dialog.ConfirmDialog;
import cn.brivarix.live.ui.widgets.layoutmanager.NpaGridLayoutManager;
import cn.brivarix.live.ui.widgets.layoutmanager.NpaLinearLayoutManager;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.SPConfigUtil;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.ViewUtils;

import com.google.android.material.tabs.TabLayout;

import java.util.Arrays;
import java.util.List;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

/**
 * Screen that holds the panel containers, their adapters and the preview stream for its whole
 * life; all of them are created during onCreate.
 */
public class BeautySetActivity extends BaseActivity {

    private TabLayout mTabLayout;
    /**
     * Panel roots inflated in initSetup and stacked in mFrame; the tab handler makes at most one
     * visible, and viewContainerAdvanced stays null when advanced mode is off.
     */
    private View viewContainerBeauty, viewContainerFace, viewContainerFilter, viewContainerAdvanced;
    private FaceChooseAdapter mFaceAdapter;
    private FrameLayout mFrame;
    /**
     * rb1 to rb4 switch panels and move the indicator, while rb5 only opens the reset dialog.
     */
    private TextView rb1, rb2, rb3, rb4, rb5;
    /**
     * Bar under the selected tab, moved by changing its left margin on each tab click.
     */
    private View cv_indicator;
    private SurfaceView mSurfaceView;
    /**
     * Preview stream, set in initPreView and then used by onPause, onResume and onDestroy.
     */
    private ZegoStreamImpl mLiveMixStream;
    /**
     * Chooses grid layouts instead of the portrait layouts; it starts false.
     */
    private boolean landScreen = false;
    /**
     * Adapter of the advanced panel; null when advanced mode is off, which reset checks before
     * using it.
     */
    private BeautyAdvncedAdapter advanceAdapter;
    private BeautyAdvncedAdapter normalAdapter;
    private BeautyFilterAdapter mFilterAdapter;
    /**
     * Scale between slider progress and effect level, so a level of 0.35 shows as progress 35 and
     * progress 35 maps back to 0.35f.
     */
    private static float maxValue = 100;

    /**
     * Finds a DiscreteSeekBar under parent, attaches BeautyDialog's listener for the given type,
     * hides the value popup and sets progress from level; a level of 0.6 gives 60, and the int
     * cast truncates, so 0.559 gives 55.
     */
    public static DiscreteSeekBar createBeautySeekbar(View parent, @androidx.annotation.IdRes int id, int type, float level) {
        DiscreteSeekBar discreteSeekBar = parent.findViewById(id);
        discreteSeekBar.setOnProgressChangeListener(new BeautyDialog.OnProgressChangeListener(type));
        discreteSeekBar.setIndicatorPopupEnabled(false);
        discreteSeekBar.setProgress((int) (level * maxValue));
        return discreteSeekBar;
    }

    /**
     * Order matters: initView must run before initSetup, whose tab wiring uses rb1 to rb5, and
     * initPreView runs last so the stream field is set once the views exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(cn.brivarix.live.R.layout.brivarix_activity_beauty);

        // Content draws behind the system bars; the navigation-bar offset and the status-bar
        // margin on the back button keep controls clear of them.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        DensityUtil.setNavigationBarOffset(this);
        mSurfaceView = findViewById(cn.brivarix.live.R.id.sfv);
        findViewById(cn.brivarix.live.R.id.iv_beauty_back).setOnClickListener(v -> finish());
        ViewUtils.statusBarMagrinTop(findViewById(cn.brivarix.live.R.id.iv_beauty_back));
        initView();
        initSetup();
        initPreView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the preview while the screen is hidden; onResume turns it back on.
        mLiveMixStream.enablePreview(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mLiveMixStream != null) {
            mLiveMixStream.enablePreview(true);
        }
    }

    @Override
    protected void onDestroy() {
        // Camera and preview are switched off before the stream's own onDestroy and before the
        // superclass teardown.
        mLiveMixStream.enableCamera(false);
        mLiveMixStream.enablePreview(false);
        mLiveMixStream.onDestroy();
        super.onDestroy();
    }

    /**
     * Looks up the frame that hosts the panels, the five tab views and the tab indicator.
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

    private void initTabs() {
    }

    /**
     * Panels are built before the tab listeners and the frame setup below, since both read the
     * container fields.
     */
    private void initSetup() {
        initTabs();
        initBeauty();
        initFaceView();
        initFilter();
        initAdvanced();
        // All five tabs share one handler, which branches on the clicked view's id.
        List<TextView> tabs = Arrays.asList(rb1, rb2, rb3, rb4, rb5);
        for (TextView tab : tabs) {
            tab.setOnClickListener(v -> {
                ViewGroup.MarginLayoutParams indicatorParams = (ViewGroup.MarginLayoutParams) cv_indicator.getLayoutParams();
                int maxWidth = LiveCore.getContext().getResources().getDimensionPixelOffset(lib.evvovo.common.R.dimen.brivarix_px_60_w750);
                // The indicator sits at a base offset plus tab index times a step; with a base of,
                // say, 60 px and a step of 150 px, the third tab puts it at 60 + 2 × 150 = 360 px.
                int indicatorMaxLeft = LiveCore.getContext()
                        .getResources()
                        .getDimensionPixelOffset(lib.evvovo.common.R.dimen.brivarix_px_150_w750);
                if (v.getId() == R.id.rb_1) {
                    // While a face style is chosen (faceChooseStyle non-empty) the first three
                    // tabs refuse to open, show a toast and leave the selection unchanged; the
                    // face tab and reset stay reachable.
                    if (!TextUtils.isEmpty(FaceUnityParams.getInstance().faceChooseStyle)) {
                        ToastUtils.showShort("请先取消选择风格推荐");
                        return;
                    }
                    indicatorParams.leftMargin = maxWidth;
                } else if (v.getId() == R.id.rb_2) {
                    if (!TextUtils.isEmpty(FaceUnityParams.getInstance().faceChooseStyle)) {
                        ToastUtils.showShort("请先取消选择风格推荐");
                        return;
                    }
                    indicatorParams.leftMargin =
                            maxWidth + indicatorMaxLeft;
                } else if (v.getId() == R.id.rb_3) {
                    if (!TextUtils.isEmpty(FaceUnityParams.getInstance().faceChooseStyle)) {
                        ToastUtils.showShort("请先取消选择风格推荐");
                        return;
                    }
                    indicatorParams.leftMargin =
                            maxWidth + 2 * indicatorMaxLeft;
                } else if (v.getId() == R.id.rb_4) {
                    indicatorParams.leftMargin =
                            maxWidth + 3 * indicatorMaxLeft;
                } else if (v.getId() == R.id.rb_5) {
                    // Returns before the selection and visibility updates, so the current panel
                    // stays shown until the dialog's positive button clicks rb1.
                    reset();
                    return;
                }
                rb1.setSelected(v.getId() == R.id.rb_1);
                rb2.setSelected(v.getId() == R.id.rb_2);
                rb3.setSelected(v.getId() == R.id.rb_3);
                rb4.setSelected(v.getId() == R.id.rb_4);
                cv_indicator.setLayoutParams(indicatorParams);
                viewContainerBeauty.setVisibility(v.getId() == R.id.rb_1 ? View.VISIBLE : View.GONE);
                // The advanced container is only added to the frame when advanced mode is on, so
                // it is toggled only then.
                if (viewContainerAdvanced != null && FaceUnityParams.getInstance().isEnableAdvanced()) {
                    viewContainerAdvanced.setVisibility(v.getId() == R.id.rb_2 ? View.VISIBLE : View.GONE);
                }
                viewContainerFilter.setVisibility(v.getId() == R.id.rb_3 ? View.VISIBLE : View.GONE);
                viewContainerFace.setVisibility(v.getId() == R.id.rb_4 ? View.VISIBLE : View.GONE);
            });
        }
        // Stacks the panels in one frame; the beauty panel stays visible as the default and the
        // others start hidden.
        mFrame.removeAllViews();
        mFrame.addView(viewContainerBeauty);
        if (FaceUnityParams.getInstance().isEnableAdvanced()) {
            mFrame.addView(viewContainerAdvanced);
            viewContainerAdvanced.setVisibility(View.GONE);
        }
        mFrame.addView(viewContainerFilter);
        mFrame.addView(viewContainerFace);
        viewContainerFace.setVisibility(View.GONE);
        viewContainerFilter.setVisibility(View.GONE);
        // Beauty is switched off while the compare button is held and switched back on at
        // ACTION_UP or ACTION_CANCEL. The touch is always consumed, so no click fires.
        findViewById(R.id.bt_compare).setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                LivePluginProxy.getService(IFaceunityManager.class).enableBeauty(false);
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                LivePluginProxy.getService(IFaceunityManager.class).enableBeauty(true);
            }
            return true;
        });
        // Opens the face tab on entry when a face selection is already active; rb4 has no style
        // check, so this click always switches panels.
        if (FaceUnityParams.getInstance().isSelectFace()) {
            rb4.callOnClick();
        }
    }

    /**
     * Shuts down the chatroom engine if it was started, initialises the streaming SDK, binds the
     * surface and starts preview; mirroring is toggled only when it is off, so it always ends up
     * on.
     */
    private void initPreView() {
        if (ZegoChatroomApiManager.isInit) {
            ZegoChatroomApiManager.getInstance().unInit();
        }
        ZegoApiManager.getInstance().initSDK(mContext);
        mLiveMixStream = new ZegoStreamImpl();
        mLiveMixStream.bindPreviewView(mSurfaceView);
        mLiveMixStream.enablePreview(true);
        if (!mLiveMixStream.getFrontCameraMirror()) {
            mLiveMixStream.switchFrontCameraMirror();
        }
    }

    /**
     * Returns early when advanced mode is off, leaving viewContainerAdvanced and advanceAdapter
     * null.
     */
    private void initAdvanced() {
        if (!FaceUnityParams.getInstance().isEnableAdvanced()) {
            return;
        }
        if (viewContainerAdvanced == null) {
            // Uses the same layout as the beauty panel, so both have the rv list and the cv_p and
            // cv_d scroll track views.
            viewContainerAdvanced = getLayoutInflater().inflate(R.layout.brivarix_layout_advanced, null);
        }
        RecyclerView recyclerView = viewContainerAdvanced.findViewById(R.id.rv);
        if (landScreen) {
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        }
        View headerView = View.inflate(this, R.layout.brivarix_item_beauty_header, null);
        // The list gets a header view and the advanced parameter list in a two-column grid.
        advanceAdapter = new BeautyAdvncedAdapter(FaceBeautySource.buildAdvecnParams());
        advanceAdapter.addHeaderView(headerView);
        recyclerView.setAdapter(advanceAdapter);
        // Moves a custom scroll thumb cv_d down its track cv_p in proportion to how far the list
        // has scrolled.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (viewContainerBeauty == null) {
                    return;
                }
                View cv_p = viewContainerAdvanced.findViewById(R.id.cv_p);
                View cv_d = viewContainerAdvanced.findViewById(R.id.cv_d);
                int extent = recyclerView.computeVerticalScrollExtent();
                int range = recyclerView.computeVerticalScrollRange();
                int offset = recyclerView.computeVerticalScrollOffset();
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) cv_d.getLayoutParams();
                // RecyclerView reports dy of 0 after layout changes rather than user scrolls; the
                // thumb is then pinned to the top.
                if (dy == 0) {
                    layoutParams.topMargin = 0;
                } else {
                    // Thumb offset = scroll offset × free track length ÷ scrollable distance;
                    // offset 200, range 1200, extent 400 and a track 100 px taller than the thumb
                    // give 200 × 100 / 800 = 25 px, multiplying first so integer division does not
                    // drop the ratio to zero.
                    layoutParams.topMargin = offset * (cv_p.getHeight() - cv_d.getHeight()) / (range - extent);
                }
                cv_d.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * Builds the default panel from the normal parameter list, with the same header, grid and
     * scroll thumb as the advanced panel, and shows its track cv_p.
     */
    private void initBeauty() {
        if (viewContainerBeauty == null) {
            viewContainerBeauty = getLayoutInflater().inflate(R.layout.brivarix_layout_advanced, null);
        }
        RecyclerView recyclerView = viewContainerBeauty.findViewById(R.id.rv);
        viewContainerBeauty.findViewById(R.id.cv_p).setVisibility(View.VISIBLE);
        if (landScreen) {
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        }
        View headerView = View.inflate(this, R.layout.brivarix_item_beauty_header, null);
        normalAdapter = new BeautyAdvncedAdapter(FaceBeautySource.buildNormalParams());
        normalAdapter.addHeaderView(headerView);
        recyclerView.setAdapter(normalAdapter);
        // Same thumb arithmetic as the advanced panel, applied to this panel's own cv_p and cv_d.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (viewContainerBeauty == null) {
                    return;
                }
                View cv_p = viewContainerBeauty.findViewById(R.id.cv_p);
                View cv_d = viewContainerBeauty.findViewById(R.id.cv_d);
                int extent = recyclerView.computeVerticalScrollExtent();
                int range = recyclerView.computeVerticalScrollRange();
                int offset = recyclerView.computeVerticalScrollOffset();
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) cv_d.getLayoutParams();
                if (dy == 0) {
                    layoutParams.topMargin = 0;
                } else {
                    layoutParams.topMargin = offset * (cv_p.getHeight() - cv_d.getHeight()) / (range - extent);
                }
                cv_d.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * The filter list and its adapter are built once, guarded by mFilterAdapter, while the
     * strength slider below is re-bound on every call.
     */
    private void initFilter() {
        if (viewContainerFilter == null) {
            viewContainerFilter = getLayoutInflater().inflate(R.layout.brivarix_layout_beauty_filter, null);
        }
        if (mFilterAdapter == null) {
            RecyclerView mRvFilter = viewContainerFilter.findViewById(R.id.rv_operate_beauty_filter);
            if (landScreen) {
                NpaGridLayoutManager gridLayoutManager = new NpaGridLayoutManager(mContext, 4);
                viewContainerFilter.findViewById(R.id.cv_p).setVisibility(View.VISIBLE);
                mRvFilter.setLayoutManager(gridLayoutManager);
            } else {
                // In the horizontal list the thumb track is hidden but keeps its space, since
                // INVISIBLE still takes part in layout.
                viewContainerFilter.findViewById(R.id.cv_p).setVisibility(View.INVISIBLE);
                mRvFilter.setLayoutManager(new NpaLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            }
            mFilterAdapter = new BeautyFilterAdapter(mContext);
            mFilterAdapter.setOnFilterItemClickListener(new BeautyFilterAdapter.BeautyFilterItemClickListener() {
                @Override
                public void OnFilterItemSelect(int pos, FaceBeautyFilterBean model, View view) {
                    // Selecting a filter stores only its key in the shared params; its strength
                    // comes from the slider below.
                    FaceUnityParams.getInstance().setFilterName(model.key);
                }

                @Override
                public void OnFilterItemUnSelect(int pos, FaceBeautyFilterBean mode, View view) {
                }
            });
            // The adapter is cleared before filling, so the filter list is not doubled if this
            // block runs again.
            mFilterAdapter.clear();
            mFilterAdapter.addDataList(FaceBeautySource.buildFilters());
            mRvFilter.setAdapter(mFilterAdapter);
            mRvFilter.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (viewContainerFilter == null) {
                        return;
                    }
                    View cv_p = viewContainerFilter.findViewById(R.id.cv_p);
                    View cv_d = viewContainerFilter.findViewById(R.id.cv_d);
                    int extent = recyclerView.computeVerticalScrollExtent();
                    int range = recyclerView.computeVerticalScrollRange();
                    int offset = recyclerView.computeVerticalScrollOffset();
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) cv_d.getLayoutParams();
                    if (dy == 0) {
                        layoutParams.topMargin = 0;
                    } else {
                        layoutParams.topMargin = offset * (cv_p.getHeight() - cv_d.getHeight()) / (range - extent);
                    }
                    cv_d.setLayoutParams(layoutParams);
                }
            });
        }
        SeekBar seekBar = viewContainerFilter.findViewById(R.id.filter_progress);
        // The slider starts at the stored filter level, so 0.4 shows as 40.
        seekBar.setProgress((int) (FaceUnityParams.getInstance().mBeautyFilterLevel * maxValue));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 80 becomes level 0.8f, pushed to the shared params on every change;
                // this slider does not save to preferences.
                float level = 1.f * progress / maxValue;
                FaceUnityParams.getInstance().setFaceBeautyFilterLevel(level);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Maps one DiscreteSeekBar to one effect by BeautyType code: each progress change updates the
     * live level, and the value is saved to preferences only when the drag ends.
     */
    public static class OnProgressChangeListener implements DiscreteSeekBar.OnProgressChangeListener {
        private int type;

        public OnProgressChangeListener(int type) {
            this.type = type;
        }

        @Override
        public void onProgressChanged(DiscreteSeekBar discreteSeekBar, int i, boolean b) {
            // Progress 45 gives level 0.45f; a type code outside BeautyType changes nothing.
            float level = 1.f * i / maxValue;
            if (type == BeautyType.faceSize) {
                FaceUnityParams.getInstance().setBeautyCheekLevel(level);
            } else if (type == BeautyType.whitening) {
                FaceUnityParams.getInstance().setBeautyColorLevel(level);
            } else if (type == BeautyType.mopi) {
                FaceUnityParams.getInstance().setBeautyBlurLevel(level);
            } else if (type == BeautyType.eyesize) {
                FaceUnityParams.getInstance().setBeautyEyeLevel(level);
            } else if (type == BeautyType.filter_level) {
                FaceUnityParams.getInstance().setFaceBeautyFilterLevel(level);
            } else if (type == BeautyType.red) {
                FaceUnityParams.getInstance().setFaceBeautyRedLevel(level);
            }
        }

        @Override
        public void onStartTrackingTouch(DiscreteSeekBar discreteSeekBar) {
        }

        @Override
        public void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar) {
            // Reads the bar's final progress and saves it under a key chosen by type, so a drag
            // writes preferences once rather than on every step.
            float level = 1.f * discreteSeekBar.getProgress() / maxValue;
            if (type == BeautyType.faceSize) {
                SPConfigUtil.save("beauty_face", level);
            } else if (type == BeautyType.whitening) {
                SPConfigUtil.save("beauty_white", level);
            } else if (type == BeautyType.mopi) {
                SPConfigUtil.save("beauty_skip", level);
            } else if (type == BeautyType.eyesize) {
                SPConfigUtil.save("beauty_eye", level);
            } else if (type == BeautyType.filter_level) {
                SPConfigUtil.save("filter_level", level);
            } else if (type == BeautyType.red) {
                SPConfigUtil.save("beauty_red", level);
            }
        }
    }

    /**
     * Integer codes handed to the listener; each one selects both the FaceUnityParams setter and
     * the preference key.
     */
    public interface BeautyType {

        public static final int faceSize = 1;

        public static final int whitening = 2;

        public static final int mopi = 3;

        public static final int eyesize = 4;

        public static final int filter_level = 5;

        public static final int red = 6;
    }

    /**
     * Builds the face-style list once, guarded by mFaceAdapter, from the style parameter source.
     */
    private void initFaceView() {
        if (viewContainerFace == null) {
            viewContainerFace = getLayoutInflater().inflate(R.layout.brivarix_layout_face, null);
        }
        if (mFaceAdapter == null) {
            RecyclerView recyclerView = viewContainerFace.findViewById(R.id.face_list);
            if (this.landScreen) {
                recyclerView.setLayoutManager(new NpaGridLayoutManager(mContext, 4));
            } else {
                recyclerView.setLayoutManager(new NpaLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            }
            mFaceAdapter = new FaceChooseAdapter(FaceBeautySource.buildStylesParams());
            mFaceAdapter.setOnFaceSelectListener(name -> {
                if (TextUtils.isEmpty(name)) {

                }
            });
            recyclerView.setAdapter(mFaceAdapter);
        }
    }

    /**
     * Asks for confirmation; the dialog is not cancelable, so only its two buttons close it.
     */
    private void reset() {
        ConfirmDialog confirmDialog = new ConfirmDialog(mContext, "确定将所有美颜参数恢复默认？", "取消", "重置");
        confirmDialog.setCancelable(false);
        confirmDialog.setDialogOperateListener(new ConfirmDialog.DialogOperateListener() {
            @Override
            public void onNegativeClick() {
                confirmDialog.dismiss();
            }

            @Override
            public void onPositiveClick() {
                // Switches back to the beauty tab first; this switch only goes through when no
                // face style is chosen, as the tab handler checks.
                rb1.callOnClick();
                // Fresh default lists are passed both to clearBeauty and to the adapters, so the
                // shared params and the lists on screen hold the same data.
                List<BeautyAdvncedBean> advancedData = FaceBeautySource.buildAdvecnParams();
                List<BeautyAdvncedBean> normalData = FaceBeautySource.buildNormalParams();
                FaceUnityParams.getInstance().clearBeauty(advancedData, normalData);
                if (advanceAdapter != null) {
                    advanceAdapter.setNewData(advancedData);
                }
                normalAdapter.setNewData(normalData);
                // The face and filter adapters keep their data and only redraw, picking up the
                // state just cleared.
                mFaceAdapter.notifyDataSetChanged();
                mFilterAdapter.notifyDataSetChanged();
                ToastUtils.showShort("恢复默认");
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    /**
     * Sends the current effect settings from FaceUnityParams as one analytics event.
     */
    private void reportEvent() {
        EventReport.onEvent(mContext, "live_more_faciall", FaceUnityParams.getInstance().getEventMap());
    }
}
