/*
 * Base dialog that sets its content from a layout supplied by a subclass and applies gravity,
 * width, height and any extra window parameters from overridable hooks. Subclasses must provide
 * obtainContentRes and may override the other obtain methods and handleLayoutParams.
 */
package lib.evvovo.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import lib.evvovo.common.R;

public abstract class AbsBaseDialog extends Dialog {

    public AbsBaseDialog(@NonNull Context context) {
        this(context, R.style.BaseDialogStyle);
    }

    public AbsBaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // obtainContentRes and the hooks run inside this constructor, before subclass fields are
        // initialised, so overrides cannot rely on subclass instance state.
        setContentView(obtainContentRes());
        initAttrs();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the hook values to the window again once the dialog is created.
        initAttrs();
    }

    protected abstract int obtainContentRes();

    protected int obtainWidth() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    protected int obtainHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    protected int obtainGravity() {
        return Gravity.CENTER;
    }

    /**
     * Hook for extra window attributes; it runs after width and height are set and before the
     * attributes are written back.
     */
    protected void handleLayoutParams(WindowManager.LayoutParams layoutParams) {

    }

    private void initAttrs() {
        getWindow().setGravity(obtainGravity());
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = obtainWidth();
        layoutParams.height = obtainHeight();
        handleLayoutParams(layoutParams);
        getWindow().setAttributes(layoutParams);
    }
}
