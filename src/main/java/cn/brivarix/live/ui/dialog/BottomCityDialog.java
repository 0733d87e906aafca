/*
 * Shows a two-wheel province and city picker in a bottom dialog and reports the confirmed pair. A
 * lazily built map from each province name to its city array feeds both wheels, and a change on
 * the province wheel reloads the city wheel. setDefaultValue may be called before or after
 * onCreate: before, it only records target indices that initData applies; after, it moves the
 * wheels directly. Scroll-state listeners record whether each wheel is idle, and the confirm
 * button uses that state to decide whether to report anything before closing.
 */
package cn.brivarix.live.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.brivarix.live.R;
import cn.brivarix.live.ui.dialog.base.BottomDialog;
import cn.brivarix.live.ui.libs.NumberPickerView;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.ResUtils;

import java.util.Arrays;
import java.util.HashMap;


public class BottomCityDialog extends BottomDialog {


    /**
     * Receives the confirmed province and city; when null, confirm just closes the dialog.
     */
    private valueChangeListener mValueChangeListener;
    private NumberPickerView mProvincePicker;
    private NumberPickerView mCityPicker;
    /**
     * Province display name to its city names; built once by initProvinceAndCity and reused by
     * every lookup.
     */
    private HashMap<String,String[]> mMap;
    /**
     * Wheel indices chosen by setDefaultValue while the pickers do not exist yet; initData applies
     * them in onCreate, and both default to 0.
     */
    private int mTargetPosProvince;
    private int mTargetPosCity;
    /**
     * Last scroll state reported by each wheel; the confirm handler treats 0 as idle.
     */
    private int mProvinceScrollState=0;
    private int mCityScrollState=0;


    public BottomCityDialog(Context context) {
        super(context);
    }

    /**
     * 省份数据
     */
    private String[] getProvince (){
        return ResUtils.getStringArrayRes(R.array.brivarix_userinfo_province);
    }

    /**
     * Requires initView to have run; fills both wheels, and the city list comes from the target
     * province, so mTargetPosCity must lie within that province's city array.
     */
    private void initData() {
        String[] provinces = initProvinceAndCity();
        mProvincePicker.setDisplayedValues(provinces);
        mProvincePicker.setMinValue(0);
        mProvincePicker.setMaxValue(provinces.length - 1);
        mProvincePicker.setValue(mTargetPosProvince);
        // For example, mTargetPosProvince 2 looks up provinces[2], which initProvinceAndCity
        // paired with the hb_city array.
        String[] citys = mMap.get(provinces[mTargetPosProvince]);
        mCityPicker.setDisplayedValues(citys);
        mCityPicker.setMinValue(0);
        mCityPicker.setMaxValue(citys.length - 1);
        mCityPicker.setValue(mTargetPosCity);
    }

    private void initListener() {
        mProvincePicker.setOnScrollListener(new NumberPickerView.OnScrollListener() {
            @Override
            public void onScrollStateChange(NumberPickerView view, int scrollState) {
                mProvinceScrollState=scrollState;
            }
        });

        // Lookup is by the displayed province text, so the wheel text must match the map keys
        // exactly.
        mProvincePicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener(){
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                mCityPicker.refreshByNewDisplayedValues(mMap.get(mProvincePicker.getContentByCurrValue()));
            }
        });

        mCityPicker.setOnScrollListener(new NumberPickerView.OnScrollListener() {
            @Override
            public void onScrollStateChange(NumberPickerView view, int scrollState) {
                mCityScrollState=scrollState;
            }
        });

        mCityPicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener(){
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
            }
        });
        // Confirm always closes the dialog, but it reports only when a listener is set, both
        // wheels are idle and the city belongs to the selected province. Pressing it mid-scroll
        // closes without a callback.
        findViewById(R.id.btn_comfirm).setOnClickListener((view) -> {
            // 仅在两个选择器都停止滚动时回调
            if (mValueChangeListener!=null && mProvinceScrollState==0 && mCityScrollState==0){
                String province = mProvincePicker.getContentByCurrValue();
                String city = mCityPicker.getContentByCurrValue();
                String[] cityA = mMap.get(province);
                // Checks that the city wheel has already been reloaded for the current province
                // before a mismatched pair could be reported.
                if (Arrays.asList(cityA).contains(city)) {
                    mValueChangeListener.onValueChange(province,city);
                }
            }
            dismiss();
        });
    }

    /**
     * Builds the map only on the first call, then returns a freshly read province array.
     */
    private String[] initProvinceAndCity() {
        if (mMap == null) {
            mMap = new HashMap<>();
            String[] provinces = getProvince();
            // Province index i is paired with a fixed city resource, so the province array needs
            // at least 34 entries in this same order.
            if (provinces != null && provinces.length > 0) {
                mMap.put(provinces[0], ResUtils.getStringArrayRes(R.array.brivarix_userinfo_bj_city));
                mMap.put(provinces[1], ResUtils.getStringArrayRes(R.array.brivarix_userinfo_tj_city));
                mMap.put(provinces[2], ResUtils.getStringArrayRes(R.array.brivarix_userinfo_hb_city));
                mMap.put(provinces[3], ResUtils.getStringArrayRes(R.array.brivarix_userinfo_shan1x_city));
                mMap.put(provinces[4], ResUtils.getStringArrayRes(R.array.brivarix_userinfo_nmg_city));
                mMap.put(provinces[5], ResUtils.getStringArrayRes(R.array.brivarix_userinfo_ln_city));
                mMap.put(provinces[6], ResUtils.getStringArrayRes(R.array.brivarix_userinfo_jl_city));
                mMap.put(provinces[7], ResUtils.getStringArrayRes(R.array.brivarix_userinfo_hlj_city));
                mMap.put(provinces[8], ResUtils.getStringArrayRes(R.array.brivarix_userinfo_sh_city));
                mMap.put(provinces[9], ResUtils.getStringArrayRes(R.array.brivarix_userinfo_js_city));
                mMap.put(provinces[10], ResUtils.getStringArrayRes(R.array.brivarix_userinfo_zj_city));
                mMap.put(provinces[11], ResUtils.getStringArrayRes(R.array.brivarix_userinfo_ah_city));
                mMap.put(provinces[12], ResUtils.getStringArrayRes(R.array.brivarix_userinfo_fj_city));
                mMap.put(provinces[13], ResUtils.getStringArrayRes(R.array.brivarix_userinfo_jx_city));
                mMap.put(provinces[14], ResUtils.getStringArrayRes(R.array.brivarix_userinfo_sd_city));
                mMap.put(provinces[15], ResUtils.getStringArrayRes(R.array.brivarix_userinfo_hn_city));
                mMap.put(provinces[16], ResUtils.getStringArrayRes(R.array.brivarix_userinfo_hub_city));
                mMap.put(provinces[17], ResUtils.getStringArrayRes(R.array.brivarix_userinfo_hun_city));
                mMap.put(provinces[18], ResUtils.getStringArrayRes(R.array.brivarix_userinfo_gd_city));
                mMap.put(provinces[19], ResUtils.getStringArrayRes(R.array.brivarix_userinfo_gx_city));
                mMap.put(provinces[20], ResUtils.getStringArrayRes(R.array.brivarix_userinfo_hain_city));
                mMap.put(provinces[21], ResUtils.getStringArrayRes(R.array.brivarix_userinfo_cq_city));
                mMap.put(provinces[22], ResUtils.getStringArrayRes(R.array.brivarix_userinfo_sc_city));
                mMap.put(provinces[23], ResUtils.getStringArrayRes(R.array.brivarix_userinfo_gz_city));
                mMap.put(provinces[24], ResUtils.getStringArrayRes(R.array.brivarix_userinfo_yn_city));
                mMap.put(provinces[25], ResUtils.getStringArrayRes(R.array.brivarix_userinfo_xz_city));
                mMap.put(provinces[26], ResUtils.getStringArrayRes(R.array.brivarix_userinfo_shan3x_city));
                mMap.put(provinces[27], ResUtils.getStringArrayRes(R.array.brivarix_userinfo_gs_city));
                mMap.put(provinces[28], ResUtils.getStringArrayRes(R.array.brivarix_userinfo_qh_city));
                mMap.put(provinces[29], ResUtils.getStringArrayRes(R.array.brivarix_userinfo_nx_city));
                mMap.put(provinces[30], ResUtils.getStringArrayRes(R.array.brivarix_userinfo_xj_city));
                mMap.put(provinces[31], ResUtils.getStringArrayRes(R.array.brivarix_userinfo_tw_city));
                mMap.put(provinces[32], ResUtils.getStringArrayRes(R.array.brivarix_userinfo_xg_city));
                mMap.put(provinces[33], ResUtils.getStringArrayRes(R.array.brivarix_userinfo_am_city));
            }
        }
       return getProvince();
    }




    @Override
    public void dismiss() {
        super.dismiss();
    }


    /**
     * Must run before initData and initListener, which both use the picker fields.
     */
    private void initView() {
        mProvincePicker = (NumberPickerView) findViewById(R.id.province_picker);
        mCityPicker = (NumberPickerView) findViewById(R.id.city_picker);
    }


    @Override
    public int getLandscapeTheme() {
        return R.style.brivarix_DialogStyleBottom_white_tl_tr_cor25;
    }

    @Override
    public int getPortraitTheme() {
        return R.style.brivarix_DialogStyleBottom_white_tl_tr_cor25;
    }

    public valueChangeListener getValueChangeListener() {
        return mValueChangeListener;
    }

    /**
     * Landscape width comes from DensityUtil.getScaleHeight and portrait width from
     * DensityUtil.width.
     */
    @Override
    public int landWindowWidth() {
        return DensityUtil.getScaleHeight();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int id = R.layout.brivarix_dialog_bottom_city;
        setContentView(id);
        initView();
        // The value-change and scroll listeners are attached only after the initial values are
        // placed.
        initData();
        initListener();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * An empty or unmatched province falls back to index 0, and the city is then searched within
     * that province's cities; an unmatched city likewise falls back to 0.
     */
    public void setDefaultValue(String defaultProvince,String defaultCity){
        // Pickers exist only after onCreate, so this branch moves the live wheels and the else
        // branch stores indices for initData.
        if (mProvincePicker!=null&&mCityPicker!=null){
            String[] provinces = mProvincePicker.getDisplayedValues();
            int provinceIndex = 0;
            if (!TextUtils.isEmpty(defaultProvince)) {
                //寻找省份索引
                for (int i = 0; i < provinces.length; i++) {
                    if (provinces[i].equals(defaultProvince)) {
                        provinceIndex = i;
                        break;
                    }
                }
            }
            mProvincePicker.setValue(provinceIndex);
            //重新刷新市
            String[] citys = mMap.get(provinces[provinceIndex]);
            // The city wheel is reloaded before its value is set so that cityIndex refers to the
            // new province's list.
            mCityPicker.refreshByNewDisplayedValues(citys);
            int cityIndex = 0;
            if (!TextUtils.isEmpty(defaultCity)) {
                //寻找市索引
                for (int i = 0; i < citys.length; i++) {
                    if (citys[i].equals(defaultCity)) {
                        cityIndex = i;
                        break;
                    }
                }
            }
            mCityPicker.setValue(cityIndex);
        }else {
            // Builds the map early so the city array for the target province can be searched
            // before any view exists.
            String[] provinces = initProvinceAndCity();
            //先寻找省份索引
            mTargetPosProvince = 0;
            if (!TextUtils.isEmpty(defaultProvince)){
                for (int i = 0; i < provinces.length; i++) {
                    if (provinces[i].equals(defaultProvince)) {
                        mTargetPosProvince = i;
                        break;
                    }
                }
            }
            String[] citys = mMap.get(provinces[mTargetPosProvince]);
            mTargetPosCity = 0;
            //寻找市索引
            if (!TextUtils.isEmpty(defaultCity)){
                for (int i = 0; i < citys.length; i++) {
                    if (citys[i].equals(defaultCity)) {
                        mTargetPosCity = i;
                        break;
                    }
                }
            }
        }
    }


    public void setValueChangeListener(valueChangeListener valueChangeListener) {
        mValueChangeListener = valueChangeListener;
    }

    @Override
    public int windowWidth() {
        return DensityUtil.width();
    }

    /**
     * Both arguments are the displayed wheel texts, not indices.
     */
    public interface valueChangeListener {
        void onValueChange(String province,String city);
    }
}
