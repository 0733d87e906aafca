/*
 * Fills a picker with the constellation string array, starting at the first entry.
 */
package cn.brivarix.live.ui.dialog;

import android.content.Context;

import cn.brivarix.live.R;
import cn.brivarix.live.ui.libs.NumberPickerView;
import cn.brivarix.live.util.ResUtils;

public class BottomConstellationDialog extends BottomBasePickerDialog {
    public BottomConstellationDialog(Context context) {
        super(context);
    }

    @Override
    public void initPicker(NumberPickerView picker) {
        String[] constellationData = ResUtils.getStringArrayRes(R.array.brivarix_userinfo_constellation);
        picker.setDisplayedValues(constellationData);
        // With wrapping off, the wheel stops at the first and last entries.
        picker.setWrapSelectorWheel(false);
        picker.setMinValue(0);
        picker.setMaxValue(constellationData.length - 1);
        picker.setValue(0);
    }
}
