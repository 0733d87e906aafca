/*
 * Age picker whose entries are the strings "18" to "80", opening on the first entry.
 */
package cn.brivarix.live.ui.dialog;

import android.content.Context;

import cn.brivarix.live.ui.libs.NumberPickerView;

public class BottomAgeDialog extends BottomBasePickerDialog {

    public BottomAgeDialog(Context context) {
        super(context);
    }

    @Override
    public void initPicker(NumberPickerView picker) {
        // Index i shows i + 18, so the 63 entries run from index 0 = "18" to index 62 = "80".
        String[] data = new String[63];
        for (int i = 0; i < data.length; i++) {
            data[i] = (i + 18) + "";
        }
        picker.setDisplayedValues(data);
        picker.setMinValue(0);
        picker.setMaxValue(data.length - 1);
        picker.setValue(0);
    }

}
