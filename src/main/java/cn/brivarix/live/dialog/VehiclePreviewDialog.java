/*
 * Shows a small dimmed popup that previews one item by its gid in a ReactFrameEnterView, with the
 * item's name below it. The constructor only stores gid and name. onCreate builds the whole view
 * tree in code through createContent and then sizes the window. Every size goes through dp, so the
 * layout scales with screen density.
 */
package cn.brivarix.live.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.brivarix.live.rn.ReactFrameEnterView;

/**
 * 座驾预览弹窗，使用{@link ReactFrameEnterView}展示座驾
 */
public class VehiclePreviewDialog extends Dialog {

    private final int gid;
    private final String name;

    public VehiclePreviewDialog(@NonNull Activity ctx, int gid, String name) {
        super(ctx);
        this.gid = gid;
        this.name = name;
    }

    private LinearLayout createContent() {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = dp(24);
        root.setPadding(padding, dp(30), padding, dp(30));

        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(10));
        root.setBackground(background);

        FrameLayout previewContainer = new FrameLayout(getContext());
        GradientDrawable previewBackground = new GradientDrawable();
        previewBackground.setColor(Color.rgb(247, 247, 247));
        previewBackground.setCornerRadius(dp(5));
        previewContainer.setBackground(previewBackground);
        root.addView(previewContainer, new LinearLayout.LayoutParams(dp(208), dp(185)));

        int displayHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        // The view is given the full display height in pixels, not the box height, and receives
        // its gid only after it is added to the box.
        ReactFrameEnterView enterView = new ReactFrameEnterView(getContext(), displayHeight);
        previewContainer.addView(enterView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        enterView.setGid(gid);

        TextView tvName = new TextView(getContext());
        // A null or empty name is shown as empty text.
        tvName.setText(TextUtils.isEmpty(name) ? "" : name);
        tvName.setTextColor(Color.rgb(85, 85, 85));
        tvName.setTextSize(16);
        tvName.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        nameParams.topMargin = dp(12);
        root.addView(tvName, nameParams);

        return root;
    }

    /**
     * Converts dp to pixels with rounding; for example, at density 1.5, dp(5) is 7.5, which rounds
     * to 8, and dp(300) is 450.
     */
    private int dp(int value) {
        return Math.round(value * getContext().getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, since Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(createContent());
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        if (window != null) {
            // A transparent window background lets the card's rounded corners show instead of the
            // default dialog frame, and the 0.3 dim darkens what lies behind.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams params = window.getAttributes();
            // The width is fixed at 300dp, while the height wraps the card's content.
            params.width = dp(300);
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.dimAmount = 0.3f;
            window.setAttributes(params);
        }
    }
}
