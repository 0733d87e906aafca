/*
 * Bottom dialog with one report action and a cancel button, stretched to full width and closed by
 * touching outside. A spacer view in the layout is resized to the navigation bar height when the
 * system reports a navigation bar, keeping the buttons above it. A tap on report calls the
 * optional listener and then dismisses.
 */
package cn.brivarix.live.ui.dialog;

import lib.evvovo.common.R;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import lib.evvovo.common.dialog.AbsBottomBaseDialog;

public class ReportDialog extends AbsBottomBaseDialog {


    private TextView mTvContent;
    private TextView mTvCancel;
    private OnReportClickListener mOnReportClickListener;

    public ReportDialog(@NonNull Context context) {
        super(context, R.style.BaseDialogStyle);
        // The transparent theme is set on the dialog's context after the base constructor has
        // applied the base style.
        this.getContext().setTheme(R.style.DialogTransparent);
    }

    @Override
    protected int obtainContentRes() {
        return R.layout.dialog_report_layer;
    }

    @Override
    protected int obtainWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        this.setCanceledOnTouchOutside(true);
    }

    private boolean checkDeviceHasNavigationBar(Context context) {
        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        // Reads the platform's own boolean resource by name; getIdentifier returns 0 when it
        // doesn't exist, which leaves the result false.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        return hasNavigationBar;
    }

    private void initViews() {
        mTvContent = findViewById(R.id.dialog_report_text);
        mTvCancel = findViewById(R.id.dialog_report_cancel);

        boolean hasNavigationBar = checkDeviceHasNavigationBar(getContext());
        int navigationBarHeight = getNavigationBarHeight(getContext());
        // The spacer keeps its layout height when no navigation bar is reported.
        if (hasNavigationBar) {
            View view = findViewById(R.id.view);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = navigationBarHeight;
            view.setLayoutParams(layoutParams);
        }
        mTvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnReportClickListener != null) {
                    mOnReportClickListener.onReport();
                }
                // Dismisses whether or not a listener is set.
                dismiss();
            }
        });

        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    /**
     * Returns 0 on devices with a permanent menu key or when the platform dimension is absent;
     * otherwise the system navigation bar height in pixels.
     */
    public int getNavigationBarHeight(Context context) {
        boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0 && !hasMenuKey) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }


    public void setOnReportClickListener(OnReportClickListener onReportClickListener) {
        this.mOnReportClickListener = onReportClickListener;
    }

    public interface OnReportClickListener {
        void onReport();
    }


}
