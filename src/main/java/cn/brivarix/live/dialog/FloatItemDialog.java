/*
 * Floating variant of the item dialog. It fills its layout's ll_item container with one tappable,
 * centered TextView per item, colored by that item's style, and puts a thin divider between
 * neighbouring rows.
 */
package cn.brivarix.live.dialog;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.brivarix.live.R;

public class FloatItemDialog extends BaseItemDialog {

    public FloatItemDialog(String[] items) {
        super(items);
    }

    public FloatItemDialog(String[] items, int[] styles) {
        super(items, styles);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.brivarix_dialog_float_item, container, false);
        LinearLayout ll_item = rootView.findViewById(R.id.ll_item);
        // The row height in pixels is resolved once and shared by every row.
        final int height = getResources().getDimensionPixelSize(lib.evvovo.common.R.dimen.brivarix_px_108_w750);

        for (int i = 0; i < items.length; i++) {
            TextView tv = new TextView(getContext());
            tv.setText(items[i]);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
            // The color comes from the same index in styles, so a styles array shorter than items
            // throws ArrayIndexOutOfBoundsException.
            tv.setTextColor(getItemColor(styles[i]));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(lib.evvovo.common.R.dimen.brivarix_px_40_w750));
            tv.setGravity(Gravity.CENTER);
            tv.setLayoutParams(lp);
            // Copying i into a final local gives each click lambda its own position, so tapping
            // the third row reports 2.
            final int pos = i;
            tv.setOnClickListener(v -> {
                mItemClickListener.click(FloatItemDialog.this, pos);
            });

            ll_item.addView(tv);

            // Dividers go only between rows: three items give three rows and two dividers, with
            // none after the last.
            if (i < items.length - 1) {
                View space = new View(getContext());
                lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        getResources().getDimensionPixelSize(lib.evvovo.common.R.dimen.brivarix_px_2_w750));
                space.setLayoutParams(lp);
                space.setBackgroundColor(0xc74d4d4d);
                ll_item.addView(space);
            }
        }

        // The returned view must contain bt_cancel, because BaseItemDialog.onViewCreated attaches
        // dismiss to it.
        return rootView;
    }
}
