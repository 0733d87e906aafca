/*
 * Bottom-sheet base for list dialogs. It keeps the item labels and a parallel style array, maps
 * each style to a text color, and applies a transparent sheet theme. It also wires the cancel
 * button, while subclasses build the rows in onCreateView and send taps to the listener.
 */
package cn.brivarix.live.dialog;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import cn.brivarix.live.R;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class BaseItemDialog extends BottomSheetDialogFragment {

    public final static int STYLE_NORMAL = 0;
    public final static int STYLE_DELETE = 1;

    protected String[] items;
    /**
     * Subclasses read styles at the same index as items, so styles must be at least as long as
     * items.
     */
    protected int[] styles;
    /**
     * Subclass rows call this listener without a null check, so it must be set before any row can
     * be tapped.
     */
    protected ItemClickListener mItemClickListener;

    public BaseItemDialog setItemClickListener(ItemClickListener listener) {
        mItemClickListener = listener;
        return this;
    }

    public BaseItemDialog(String[] items) {
        this.items = items;
        // A null items array throws here; otherwise every item starts as STYLE_NORMAL.
        styles = new int[items.length];
        for (int i = 0; i < styles.length; i++) {
            styles[i] = STYLE_NORMAL;
        }
    }

    public BaseItemDialog(String[] items, int[] styles) {
        this.items = items;
        // Both arrays are kept by reference, not copied, so later changes by the caller show up in
        // the rows.
        this.styles = styles;
    }

    protected int getItemColor(int style) {
        if (style == STYLE_DELETE) {
            // Only STYLE_DELETE gets the highlight color; any other value gets the normal color.
            // getContext must be non-null, so call this only while the dialog is attached.
            return ContextCompat.getColor(getContext(), lib.evvovo.common.R.color.color_FF3366);
        }
        return ContextCompat.getColor(getContext(), R.color.color_333333);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, lib.evvovo.common.R.style.TransparentBottomSheetDialogTheme);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The layout a subclass inflates must contain bt_cancel, or findViewById returns null and
        // this line throws.
        view.findViewById(R.id.bt_cancel).setOnClickListener(v -> dismiss());
    }

    public interface ItemClickListener {
        /**
         * @param dlg the dialog whose item was clicked
         * @param pos position of item, 0 is first item
         */
        void click(BaseItemDialog dlg, int pos);
    }

}
