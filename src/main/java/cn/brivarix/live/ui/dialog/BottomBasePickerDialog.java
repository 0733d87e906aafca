/*
 * Bottom dialog built around a NumberPickerView. Data and a selection can be supplied before it is
 * shown, in which case they wait in fields, or after, in which case they go straight to the
 * picker. onCreate inflates the layout, runs the subclass initPicker hook, applies pending data
 * and starts tracking scroll state. On dismiss, if the picker is idle, it reports the chosen index
 * through callOnDismiss and the chosen text through the listener.
 */
package cn.brivarix.live.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivarix.live.R;
import cn.brivarix.live.ui.dialog.base.BottomDialog;
import cn.brivarix.live.ui.libs.NumberPickerView;
import cn.brivarix.live.util.DensityUtil;


public abstract class BottomBasePickerDialog extends BottomDialog {

    private String mValue;
    private String[] mDatas;
    private NumberPickerView mPicker;
    /**
     * Updated from the picker's scroll listener; 0 is treated as idle.
     */
    private int mScrollState = 0;
    private valueChangeListener mValueChangeListener;
    /**
     * Pending index from setNewData(String[], int). A pending 0 is never applied, leaving whatever
     * initPicker selected.
     */
    private int mPosValue;

    public BottomBasePickerDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brivarix_dialog_bottom_base_picker);
        initView();
        // initPicker runs before initData, so data passed through setNewData before showing
        // replaces the subclass's setup.
        initPicker(mPicker);
        initData();
        initListener();
    }

    private void initView() {
        mPicker = findViewById(R.id.picker);
    }

    protected void initPicker(NumberPickerView picker) {

    }

    private void initData() {
        // Applies the values stored before creation and sets the range to 0..length-1.
        if (mDatas != null) {
            mPicker.setDisplayedValues(mDatas);
            mPicker.setMinValue(0);
            mPicker.setMaxValue(mDatas.length - 1);
        }
        if(!TextUtils.isEmpty(mValue)){
            setDefaultValue(mValue);
        }
        if(mPosValue!=0){
            mPicker.setValue(mPosValue);
        }
    }

    /**
     * Before creation it only stores the value. Afterwards it scans the displayed values and
     * selects the first exact match; with no match the selection is unchanged.
     */
    public void setDefaultValue(String value) {
        if (mPicker != null) {
            String[] datas = mPicker.getDisplayedValues();
            for (int i = 0; i < datas.length; i++) {
                if (datas[i].equals(value)) {
                    mPicker.setValue(i);
                    break;
                }
            }
        } else {
            this.mValue = value;
        }
    }

    /**
     * Once the picker exists, the values are refreshed and the text selected at once. Before that,
     * both are kept for initData.
     */
    public void setNewData(String[] newData, String value) {
        if (mPicker != null) {
            mPicker.refreshByNewDisplayedValues(newData);
            setDefaultValue(value);
            return;
        }
        mDatas = newData;
        mValue = value;

    }

    /**
     * Same split as the String overload, but the selection is an index. A pending index of 0 is
     * dropped by initData.
     */
    public void setNewData(String[] newData, int number) {
        if (mPicker != null) {
            mPicker.refreshByNewDisplayedValues(newData);
            mPicker.setValue(number);
            return;
        }
        mDatas = newData;
        mPosValue = number;
    }

    private void initListener() {
        mPicker.setOnScrollListener(new NumberPickerView.OnScrollListener() {
            @Override
            public void onScrollStateChange(NumberPickerView view, int scrollState) {
                mScrollState = scrollState;
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // 仅在滚动停止时回调选中值
        if (mPicker.getDisplayedValues() != null && mScrollState == 0) {
            // The index hook runs before the text listener. If the picker was still scrolling at
            // dismiss, neither is called.
            callOnDismiss(mPicker.getValue());
            if (mValueChangeListener != null) {
                mValueChangeListener.onValueChange(mPicker.getContentByCurrValue());
            }
        }

    }

    /**
     * No-op by default; receives the selected index on an idle dismiss.
     */
    protected void callOnDismiss(int i) {

    }

    @Override
    public int windowWidth() {
        return DensityUtil.width();
    }

    public valueChangeListener getValueChangeListener() {
        return mValueChangeListener;
    }

    public void setValueChangeListener(valueChangeListener valueChangeListener) {
        mValueChangeListener = valueChangeListener;
    }

    @Override
    public int landWindowWidth() {
        // Landscape width reuses the scaled screen height.
        return DensityUtil.getScaleHeight();
    }

    @Override
    public int getPortraitTheme() {
        return R.style.brivarix_DialogStyleBottom_white_tl_tr_cor25;
    }

    @Override
    public int getLandscapeTheme() {
        return R.style.brivarix_DialogStyleBottom_white_tl_tr_cor25;
    }

    public interface valueChangeListener {
        void onValueChange(String value);
    }
}
