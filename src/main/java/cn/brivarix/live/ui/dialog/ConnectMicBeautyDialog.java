/*
 * Builds a bottom (or right-side in landscape) dialog for beauty settings during co-hosting, with
 * four swipeable pages: beauty sliders, effects, face styles and filters. The constructor inflates
 * the layout, wires the tab row to the ViewPager, and builds all four page views up front. The
 * effects page fetches its list from the server and shows it in SpecialItemAdapter. Picking an
 * effect either downloads it or applies it at once, then stores its local path in FaceUnityParams
 * and asks IFaceunityManager to refresh. The request button hands the click to
 * ConnetMicReqListenr. Detaching cancels pending work, and attaching again can reload the list.
 */
package cn.brivarix.live.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.FaceBeautyFilterBean;
import cn.brivarix.live.bean.FaceUnityDataResp;
import cn.brivarix.live.bean.resp.FaceunityResp;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.constants.HttpConfig;
import cn.brivarix.live.database.FaceunityHelper;
import cn.brivarix.live.faceunity.BeautyDialog;
import cn.brivarix.live.faceunity.BeautyFilterAdapter;
import cn.brivarix.live.faceunity.DownloadProgressListener;
import cn.brivarix.live.faceunity.FaceBeautySource;
import cn.brivarix.live.faceunity.FaceChooseAdapter;
import cn.brivarix.live.faceunity.FaceUnityParams;
import cn.brivarix.live.faceunity.IFaceunityFilter;
import cn.brivarix.live.faceunity.IFaceunityManager;
import cn.brivarix.live.faceunity.OnSaveSpeciaListener;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.module.base.CommonObserver;
import cn.brivarix.live.sdk.core.LivePluginProxy;
import cn.brivarix.live.service.FileCache;
import cn.brivarix.live.ui.dialog.base.BottomWithLandScreenDialog;
import cn.brivarix.live.ui.widget.PercentageRing;
import cn.brivarix.live.ui.widgets.layoutmanager.NpaGridLayoutManager;
import cn.brivarix.live.ui.widgets.layoutmanager.NpaLinearLayoutManager;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.StringUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.ViewUtils;
import cn.brivarix.live.video.stream.ZegoStreamHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.network.HttpApi;

/*
 * 连麦美颜，特效
 * */
public class ConnectMicBeautyDialog extends BottomWithLandScreenDialog {

    private LinearLayout ll_tab;
    /**
     * Holds the four prebuilt pages in tab order: beauty, effects, face styles, filters. The pager
     * adapter adds and removes these same instances instead of inflating new ones.
     */
    private View[] views = new View[4];
    private ViewPager vp_beauty;
    /**
     * Receives request-button clicks; while null, clicks are ignored.
     */
    private ConnetMicReqListenr listenenr;

    public ConnectMicBeautyDialog(@NonNull Context context) {
        super(context);
        // initView runs before faceunityHelper is set, but checkLocalDataExist only runs when rows
        // are bound, which happens after the asynchronous list response arrives.
        initView();
        faceunityHelper = new FaceunityHelper();
    }

    private View getFaceView() {
        View view = View.inflate(getContext(), cn.brivarix.live.faceunity.R.layout.brivarix_layout_face, null);
        RecyclerView faceRv = view.findViewById(cn.brivarix.live.faceunity.R.id.face_list);
        faceRv.setLayoutManager(new NpaLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // The face-style list uses the none icon as its placeholder drawable and the same
        // horizontal list layout as the filter page.
        FaceChooseAdapter adapter = new FaceChooseAdapter(FaceBeautySource.buildStylesParams(R.drawable.icon_beauty_none), true);
        faceRv.setAdapter(adapter);

        return view;
    }

    private View getFilterView() {
        View filterView = View.inflate(getContext(), R.layout.connect_filter, null);
        // Binds the filter-strength seekbar with slot 5 and the current filter level, the same
        // helper the beauty page uses with slots 1 to 4.
        BeautyDialog.createBeautySeekbar(filterView, R.id.filter_progress, 5,
                FaceUnityParams.getInstance().mBeautyFilterLevel);
        RecyclerView rvFilter = filterView.findViewById(R.id.rv_filter);
        rvFilter.setLayoutManager(new NpaLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        BeautyFilterAdapter adapter = new BeautyFilterAdapter(mContext, true);
        adapter.setOnFilterItemClickListener(new BeautyFilterAdapter.BeautyFilterItemClickListener() {
            @Override
            public void OnFilterItemSelect(int position, FaceBeautyFilterBean item, View view) {
                // Selecting a filter stores its key as the active filter name; deselecting changes
                // nothing, so the last chosen filter stays in effect.
                FaceUnityParams.getInstance().setFilterName(item.key);
            }

            @Override
            public void OnFilterItemUnSelect(int position, FaceBeautyFilterBean item, View view) {

            }
        });
        // The adapter is emptied before the built filter list is added, so the page shows exactly
        // that list.
        adapter.clear();
        adapter.addDataList(FaceBeautySource.buildFilters(R.drawable.icon_beauty_none));
        rvFilter.setAdapter(adapter);

        return filterView;
    }

    /**
     * Assigned in getSpecialView, which initView calls, so the field is set once the constructor
     * returns and before the attach and detach callbacks use it.
     */
    BaseQuickAdapter<FaceUnityDataResp, BaseViewHolder> specailAdapter;

    private View getSpecialView() {
        View view = View.inflate(getContext(), R.layout.connect_special, null);
        RecyclerView faceRv = view.findViewById(R.id.rv_special);
        // landScreen comes from the base dialog; landscape uses a three-column grid in the narrow
        // side panel, portrait a single horizontal row.
        if (landScreen) {
            faceRv.setLayoutManager(new NpaGridLayoutManager(mContext, 3));
        } else {
            faceRv.setLayoutManager(new NpaLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        }
        specailAdapter = new SpecialItemAdapter(cn.brivarix.live.R.layout.dialog_connect_mic_special_item);
        faceRv.setAdapter(specailAdapter);

        // Starts the network fetch as soon as the page is built, during construction, not when the
        // tab is first shown.
        requestSpecialList();
        return view;
    }

    private void requestSpecialList() {
        //请求全部特效
        String url = HttpConfig.getPostMsgUrl() + "v1/special/get_mic_special";

        HttpApi.doPost(url, FaceunityResp.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(subscription::add)
                .subscribeWith(new CommonObserver<FaceunityResp>() {

                    @Override
                    public void onNext(FaceunityResp data) {
                        // A null response leaves the adapter unchanged.
                        if (data != null) {
                            ArrayList<FaceUnityDataResp> list = new ArrayList<>();
                            // An empty entry is put first as the "no effect" item: it has no icon
                            // or url, so convert shows the none icon and clicking it clears the
                            // effect. Server items therefore start at adapter position 1.
                            list.add(new FaceUnityDataResp());
                            list.addAll(data.list);
                            specailAdapter.setNewData(list);
                        }
                    }
                });
    }

    /**
     * Field initializers run before the constructor body, so this is non-null when initView calls
     * requestSpecialList.
     */
    private CompositeDisposable subscription = new CompositeDisposable();

    private void initView() {
        setContentView(R.layout.brivarix_dialog_connect_mic_beauty);

        findViewById(R.id.tv_req_connet_mic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listenenr != null) {
                    listenenr.onRequest(v);
                }
            }
        });

        ll_tab = findViewById(R.id.ll_tab);
        for (int i = 0; i < 4; i++) {
            final int finalI = i;
            // Assumes ll_tab has at least four children in the same order as views; getChildAt
            // would return null for a missing tab.
            ll_tab.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tabs 3 (filters) and 0 (beauty) are blocked with a toast while a face style
                    // is chosen, asking the user to clear that choice first. Case 0 falls into
                    // case 1 and breaks, so tabs 1 and 2 always switch.
                    switch (finalI) {
                        case 3:
                            if (!TextUtils.isEmpty(FaceUnityParams.getInstance().faceChooseStyle)) {
                                ToastUtils.showShort("请先取消选择风格推荐");
                                return;
                            }
                            break;
                        case 0:
                            if (!TextUtils.isEmpty(FaceUnityParams.getInstance().faceChooseStyle)) {
                                ToastUtils.showShort("请先取消选择风格推荐");
                                return;
                            }
                        case 1:
                            break;
                    }
                    vp_beauty.setCurrentItem(finalI);
                }
            });
        }
        vp_beauty = findViewById(R.id.vp_beauty);
        // The page order here must match the tab order, because tab index i selects page i.
        views[0] = getBeautyView();
        views[1] = getSpecialView();
        views[2] = getFaceView();
        views[3] = getFilterView();
        vp_beauty.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every tab is reset to the grey, smaller style first, then only the selected tab
                // gets the darker color and larger size, so exactly one tab looks active.
                for (int i = 0; i < 4; i++) {
                    TextView tv = (TextView) ll_tab.getChildAt(i);
                    tv.setTextColor(ResUtils.getColorRes(lib.evvovo.common.R.color.brivarix_999999));
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_30_w750));
                }
                TextView tv = (TextView) ll_tab.getChildAt(position);
                tv.setTextColor(ResUtils.getColorRes(R.color.brivarix_555555));

                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_36_w750));
            }
        });
        vp_beauty.setAdapter(new PagerAdapter() {
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                // Always four pages, the length of the views array.
                return views.length;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The prebuilt view is attached directly. This works because destroyItem removed
                // it from the container before, so it has no parent when added again.
                container.addView(views[position]);
                return views[position];
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }
        });

        // Opens on the effects page. The page listener is already registered, so tab 1 gets the
        // selected style without a swipe.
        vp_beauty.setCurrentItem(1);
    }

    //是否可请求连麦
    public void enableRequestButton(boolean enabled) {
        // Hides the request button entirely when disabled, instead of greying it out.
        ViewUtils.showOrGoneView(findViewById(R.id.tv_req_connet_mic), enabled);
    }


    //连麦美颜params
    public View getBeautyView() {
        View view = View.inflate(getContext(), R.layout.connect_beauty, null);
        // Slots 1 to 4 map to the cheek, color, blur and eye levels, each starting from the value
        // now stored in FaceUnityParams.
        BeautyDialog.createBeautySeekbar(view, R.id.beauty_face_id, 1, FaceUnityParams.getInstance().getBeautyCheekLevel());
        BeautyDialog.createBeautySeekbar(view, R.id.beauty_id, 2, FaceUnityParams.getInstance().getBeautyColorLevel());
        BeautyDialog.createBeautySeekbar(view, R.id.beauty_skip_id, 3, FaceUnityParams.getInstance().getBeautyBlurLevel());
        BeautyDialog.createBeautySeekbar(view, R.id.beauty_eye_id, 4, FaceUnityParams.getInstance().getBeautyEyeLevel());
        return view;
    }

    public void setListenenr(ConnetMicReqListenr listenenr) {
        this.listenenr = listenenr;
    }

    @Override
    public int getLandscapeTheme() {
        return lib.evvovo.share.R.style.brivarix_dialog_Right_white_lt_lb_cor25;
    }

    @Override
    public int landWindowWidth() {
        // Fixes the landscape side panel to the width given by this dimension resource.
        return DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_560_w750);
    }

    @Override
    public int getPortraitTheme() {
        return lib.evvovo.share.R.style.brivarix_DialogStyleBottom_white_tl_tr_cor25_transparent;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reloads the effect list if an earlier request was cancelled before it arrived.
        if (subscription.size() == 0 && specailAdapter.getData().isEmpty()) {
            requestSpecialList();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // clear disposes and removes every tracked request; the composite can still be used, so
        // requestSpecialList can add new requests later.
        subscription.clear();
        if (faceUnitDisp != null) {
            // Cancels the pending one-second auto-apply so it cannot fire after the dialog is
            // gone.
            faceUnitDisp.dispose();
        }
    }

    /*延时加载特效的Disposable*/
    private Disposable faceUnitDisp;
    private FaceunityHelper faceunityHelper;

    /**
     * Called once an effect file is available. It rebuilds the local path from the download folder
     * and the file name taken from the url, stores it as the active effect, then asks the manager
     * to reload it.
     */
    class SaveSpeciaLImpl implements OnSaveSpeciaListener {
        public SaveSpeciaLImpl(String url) {
            this.url = url;
        }

        String url;

        @Override
        public void onSuccess() {
            String path = FileCache.getFaceFolderPath() + File.separator
                    + LivePluginProxy.getService(IFaceunityFilter.class).getFileNameFromUrl(url);
            FaceUnityParams.getInstance().setSpecialPath(path);
            LivePluginProxy.getService(IFaceunityManager.class).updateSpecial();
        }

    }

    public interface ConnetMicReqListenr {
        void onRequest(View v);
    }

    /**
     * Treats an effect as already downloaded when a database record with this checksum exists; a
     * null checksum counts as not downloaded.
     */
    private boolean checkLocalDataExist(String md5) {
        if (md5 == null) {
            return false;
        }
        return faceunityHelper.queryFromMd5(md5) != null;
    }

    class SpecialItemAdapter extends BaseQuickAdapter<FaceUnityDataResp, BaseViewHolder> {

        public SpecialItemAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        public void setNewData(@Nullable List<FaceUnityDataResp> data) {
            // After the data is replaced, the list is scanned for the effect whose file name
            // matches the saved effect path. The file name is compared rather than the full path
            // because the saved value is a local path and the item holds a url.
            super.setNewData(data);
            if (data != null) {
                for (int i = 0; i < data.size(); i++) {
                    String specialPath = FaceUnityParams.getInstance().getSpecialPath();
                    // With no saved effect the scan stops at once, and selectPosition keeps its
                    // current value, which is 0 ("no effect") on the first load.
                    if (TextUtils.isEmpty(specialPath)) {
                        break;
                    } else {
                        IFaceunityFilter faceunity = LivePluginProxy.getService(IFaceunityFilter.class);
                        String fileNameFromUrl = faceunity.getFileNameFromUrl(specialPath);
                        if (TextUtils.equals(fileNameFromUrl, faceunity.getFileNameFromUrl(data.get(i).url))) {
                            selectPosition = i;
                            // Re-applies the saved effect after a one-second delay. The lambda
                            // reads selectPosition when the timer fires, and passes no progress
                            // listener because the file is expected to be local.
                            faceUnitDisp = Observable.timer(1000, TimeUnit.MILLISECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(aLong -> ZegoStreamHelper.getInstance().getImgFaceUnityFilter()
                                            .getFaceUnity(data.get(selectPosition), null,
                                                    new SaveSpeciaLImpl(data.get(selectPosition).url)));
                        }
                    }
                }
            }

        }

        //选择的位置
        public int selectPosition = 0;

        /**
         * The image view last marked selected, so a click can clear its selected state without a
         * full rebind.
         */
        private ImageView currentSelectedIndicator;

        @Override
        protected void convert(BaseViewHolder helper, FaceUnityDataResp data) {
            // position is captured at bind time and reused in the click listener below, so it is
            // only as fresh as the last bind of this row.
            int position = helper.getAdapterPosition();
            // The download badge is shown by default and hidden below for the first row, for rows
            // whose checksum is already stored, and for rows without an icon.
            helper.setVisible(R.id.iv_item_faceunity_download, true);

            helper.setText(R.id.tv_name, data.desc);

            if (position != 0 && checkLocalDataExist(data.checksum)) { // 已经下载过的 隐藏下载标识
                helper.setVisible(R.id.iv_item_faceunity_download, false);
            }
            // An item with no icon, such as the empty first entry, shows the none drawable and
            // never shows a download badge.
            if (StringUtils.isEmpty(data.icon_url)) {
                helper.setImageResource(R.id.iv_special, R.drawable.icon_beauty_none);
                helper.setVisible(R.id.iv_item_faceunity_download, false);
            } else {//特效图标
                ImageLoader.get().loadImage((ImageView) helper.getView(R.id.iv_special), data.icon_url);
            }
            if (selectPosition == position) {
                helper.getView(R.id.iv_special).setSelected(true);
                currentSelectedIndicator = helper.getView(R.id.iv_special);
                ((CircleImageView) helper.getView(R.id.iv_special)).setBorderColor(ResUtils.getColorRes(position == 0 ? R.color.brivarix_transparent : lib.evvovo.common.R.color.color_FF3366));
                helper.setTextColor(R.id.tv_name, ResUtils.getColorRes(R.color.brivarix_555555));
            } else {
                helper.getView(R.id.iv_special).setSelected(false);
                ((CircleImageView) helper.getView(R.id.iv_special)).setBorderColor(ResUtils.getColorRes(R.color.brivarix_transparent));
                helper.setTextColor(R.id.tv_name, ResUtils.getColorRes(lib.evvovo.common.R.color.brivarix_999999));
            }

            helper.getView(R.id.iv_special).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any user choice cancels the delayed restore started in setNewData.
                    if (faceUnitDisp != null) {
                        faceUnitDisp.dispose();
                    }
                    // Only real effects are reported; picking "no effect" at position 0 sends no
                    // event.
                    if (position != 0)
                        EventReport.onEvent(mContext, "videochat_chooseeffects", data.desc);
                    int lastSelect = selectPosition;
                    // Rebinds the previously selected row; selectPosition has not changed yet, so
                    // convert would still style it as selected. The visual reset comes from
                    // clearing currentSelectedIndicator and the later rebind once selectPosition
                    // is updated.
                    notifyItemChanged(lastSelect);

                    // Clicking the already selected row does nothing else.
                    if (!helper.getView(R.id.iv_special).isSelected()) {
                        helper.getView(R.id.iv_special).setSelected(true);
                        ((CircleImageView) helper.getView(R.id.iv_special)).setBorderColor(ResUtils.getColorRes(position == 0 ? R.color.brivarix_transparent : lib.evvovo.common.R.color.color_FF3366));
                        helper.setTextColor(R.id.tv_name, ResUtils.getColorRes(R.color.brivarix_555555));
                        if (currentSelectedIndicator != null) {
                            currentSelectedIndicator.setSelected(false);
                        }
                        ImageView iv = helper.getView(R.id.iv_special);
                        currentSelectedIndicator = iv;
                        selectPosition = position;
                        // An item without a url (the "no effect" row) clears the effect path and
                        // refreshes the effect, with no download.
                        if (TextUtils.isEmpty(data.url)) {
                            FaceUnityParams.getInstance().setSpecialPath("");
                            LivePluginProxy.getService(IFaceunityManager.class).updateSpecial();
                            return;
                        }
                        // A visible badge means the file is not stored locally. A visible progress
                        // ring means a download for this row has already started, so a second tap
                        // does not start it again.
                        if (helper.getView(R.id.iv_item_faceunity_download).getVisibility() == View.VISIBLE) {
                            // 下载中的不再重复下载
                            if (helper.getView(R.id.parcent_circle).getVisibility() == View.GONE) {
                                helper.getView(R.id.parcent_circle).setVisibility(View.VISIBLE);
                                ZegoStreamHelper.getInstance().getImgFaceUnityFilter()
                                        .getFaceUnity(data, new DownloadProgressListener() {
                                            @Override
                                            public void update(long done, float total) {
                                                helper.getView(R.id.parcent_circle).setVisibility(View.VISIBLE);
                                                ((PercentageRing) helper.getView(R.id.parcent_circle)).setTargetPercent((int) (done * 100 / total));
                                                // When the byte count reaches the total, both the
                                                // badge and the ring are hidden, marking the row as
                                                // downloaded.
                                                if (done == total) {
                                                    helper.getView(R.id.iv_item_faceunity_download).setVisibility(View.GONE);
                                                    helper.getView(R.id.parcent_circle).setVisibility(View.GONE);
                                                }
                                            }

                                            @Override
                                            public void fail(String error) {
                                                ToastUtils.showShort(mContext, error);
                                                // On failure the ring is hidden and the badge shown
                                                // again, so a later tap retries the download.
                                                helper.getView(R.id.parcent_circle).setVisibility(View.GONE);
                                                helper.getView(R.id.iv_item_faceunity_download).setVisibility(View.VISIBLE);
                                            }
                                        }, new SaveSpeciaLImpl(data.url));
                            }
                        } else {
                            // The badge is hidden, so the file counts as local and is applied with
                            // no progress listener.
                            ZegoStreamHelper.getInstance().getImgFaceUnityFilter()
                                    .getFaceUnity(data, null, new SaveSpeciaLImpl(data.url));
                        }
                    }
                }
            });
        }
    }

}
