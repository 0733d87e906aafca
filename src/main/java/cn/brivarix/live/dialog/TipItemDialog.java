/*
 * Item dialog variant that shows a tip line above its rows. It inflates its own layout and puts
 * the tip text into tv_tip. It then adds one tappable TextView per item to ll_item, colored by
 * style, with dividers between rows.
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

public class TipItemDialog extends BaseItemDialog {

    /**
     * Tip text given to the constructor and written into the view once, in onCreateView.
     */
    private String tip;

    public TipItemDialog(String tip, String[] items) {
        super(items);
        this.tip = tip;
    }

    public TipItemDialog(String tip, String[] items, int[] styles) {
        super(items, styles);
        this.tip = tip;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.brivarix_dialog_tip_item, container, false);
        LinearLayout ll_item = rootView.findViewById(R.id.ll_item);

        ((TextView) rootView.findViewById(R.id.tv_tip)).setText(tip);

        // The row height is read once from brivarix_px_112_w750 before the loop and shared by
        // every row.
        final int height = getResources().getDimensionPixelSize(lib.evvovo.common.R.dimen.brivarix_px_112_w750);

        for (int i = 0; i < items.length; i++) {
            TextView tv = new TextView(getContext());
            tv.setText(items[i]);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
            // styles[i] must exist for every item index, or this line throws
            // ArrayIndexOutOfBoundsException.
            tv.setTextColor(getItemColor(styles[i]));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(lib.evvovo.common.R.dimen.brivarix_px_40_w750));
            tv.setGravity(Gravity.CENTER);
            tv.setLayoutParams(lp);
            // Each click lambda captures its own final copy of i: with items {"A","B"}, tapping B
            // calls click with this dialog and 1.
            final int pos = i;
            tv.setOnClickListener(v -> {
                mItemClickListener.click(TipItemDialog.this, pos);
            });

            ll_item.addView(tv);

            // A divider is added after every row except the last, so two items produce exactly one
            // divider.
            if (i < items.length - 1) {
                View space = new View(getContext());
                lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        getResources().getDimensionPixelSize(lib.evvovo.common.R.dimen.brivarix_px_2_w750));
                space.setLayoutParams(lp);
                space.setBackgroundColor(0xc74d4d4d);
                ll_item.addView(space);
            }
        }

        // This view must include bt_cancel, because the base onViewCreated looks it up to attach
        // dismiss.
        return rootView;
    }
}
