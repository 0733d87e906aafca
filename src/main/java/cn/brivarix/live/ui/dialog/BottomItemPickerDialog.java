/*
 * Shows a single-wheel string picker in a bottom dialog. The constructor's list and index fill the
 * wheel in onCreate, and values passed before that are stored and applied afterwards by initData.
 * Confirm reports the text and position, and every dismiss reports the text while the wheel is
 * idle.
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

import java.util.ArrayList;


public class BottomItemPickerDialog extends BottomDialog {

    private valueChangeListener mValueChangeListener;
    private NumberPickerView mPicker;
    /**
     * Data and selection supplied by setNewData or setDefaultValue before onCreate; initData
     * applies them after initPicker.
     */
    private String[] mDatas;
    private String mValue;
    /**
     * A stored position of 0 is treated as unset, so setNewData with position 0 before showing
     * leaves the value from initPicker.
     */
    private int mPosValue;
    private ValueConfimListener mValueConfimListener;
    private ArrayList<String> initDatas;
    private int defaultIndex;

    public BottomItemPickerDialog(Context context, ArrayList<String> mAges, int defaultYearIndex) {
        super(context);
        initDatas=mAges;
        defaultIndex=defaultYearIndex;
    }

    private int mScrollState=0;


    /**
     * Runs after initPicker, so stored data replaces the constructor list; for example,
     * setNewData(arr, 3) called earlier shows arr with index 3.
     */
    private void initData() {
        if (mDatas != null) {
            mPicker.setDisplayedValues(mDatas);
            mPicker.setMinValue(0);
            mPicker.setMaxValue(mDatas.length - 1);
        }
        if (!TextUtils.isEmpty(mValue)) {
            setDefaultValue(mValue);
        }
        if (mPosValue!=0){
            mPicker.setValue(mPosValue);
        }
    }

    private void initListener() {
        mPicker.setOnScrollListener(new NumberPickerView.OnScrollListener() {
            @Override
            public void onScrollStateChange(NumberPickerView view, int scrollState) {
                mScrollState = scrollState;
            }
        });
    }

    /**
     * Hook for subclasses; it receives the wheel index when dismiss finds the wheel idle.
     */
    protected void callOnDismiss(int value){
    }


    /**
     * The cancel and confirm buttons both route through here, so the value-change listener fires
     * on either whenever the wheel is idle.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        // A picker without displayed values has nothing to report, so only the base dismiss runs.
        if (mPicker.getDisplayedValues() == null) {
            return;
        }
         if (mScrollState== 0){
             callOnDismiss(mPicker.getValue());
             if (mValueChangeListener != null) {
                String value = mPicker.getContentByCurrValue();
                 mValueChangeListener.onValueChange(value);
             }

        }
    }

    private void initView() {
        mPicker = (NumberPickerView) findViewById(R.id.picker);
        findViewById(R.id.bt_cancel).setOnClickListener((view)->{
            dismiss();
        });
        // The confirm listener gets the text and index before dismiss triggers the value-change
        // callback.
        findViewById(R.id.btn_comfirm).setOnClickListener((view) -> {
            if (null!=mValueConfimListener){
                mValueConfimListener.confim(mPicker.getContentByCurrValue(), mPicker.getValue());
            }
            dismiss();
        });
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
     * Needs a non-null initDatas, and defaultIndex must lie within it.
     */
    protected void initPicker(NumberPickerView picker){
        picker.setDisplayedValues(initDatas);
        picker.setMinValue(0);
        picker.setMaxValue(initDatas.size() - 1);
        picker.setValue(defaultIndex);
    }

    @Override
    public int landWindowWidth() {
        return DensityUtil.getScaleHeight();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brivarix_dialog_bottom_item_picker);
        initView();
        initPicker(mPicker);
        initData();
        initListener();

    }

    /**
     * A value not found in the list leaves the current selection; before onCreate the value is
     * stored for initData.
     */
    public void setDefaultValue(String newValue) {
        if (mPicker != null) {
            String[] newData = mPicker.getDisplayedValues();
            for (int i = 0; i < newData.length; i++) {
                if (newData[i].equals(newValue)) {
                    mPicker.setValue(i);
                    break;
                }
            }
        } else {
            mValue = newValue;
        }
    }

    /**
     * Replaces the wheel data, then reselects by text; an unmatched text keeps whatever index the
     * refresh left.
     */
    public void setNewData(String[] newData, String newValue) {
        if (mPicker != null) {
            mPicker.refreshByNewDisplayedValues(newData);
            //重新刷新
            setDefaultValue(newValue);
        } else {
            mDatas = newData;
            mValue = newValue;
        }
    }

    public void setValueChangeListener(valueChangeListener valueChangeListener) {
        mValueChangeListener = valueChangeListener;
    }

    public void setValueConfimListener(ValueConfimListener valueConfimListener) {
        mValueConfimListener = valueConfimListener;
    }

    @Override
    public int windowWidth() {
        return DensityUtil.width();
    }

    public interface valueChangeListener {
        void onValueChange(String value);
    }

    public interface ValueConfimListener {
        void confim(String content,int pos);
    }

    /**
     * Same as the text variant, but selects by index, which must lie within newData.
     */
    public void setNewData(String[] newData, int value) {
        if (mPicker!=null){
            mPicker.refreshByNewDisplayedValues(newData);
            mPicker.setValue(value);
        }else {
            mDatas=newData;
            mPosValue=value;
        }
    }
}
