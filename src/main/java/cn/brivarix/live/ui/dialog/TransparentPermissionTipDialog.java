/*
 * Shows a title and a message in a card pinned to the top of the screen, with no dimming behind
 * it, and builds the whole view in code instead of from a layout. newInstance puts the two strings
 * into the fragment arguments, onCreate reads them back, and onCreateView places them in two text
 * views inside a rounded card. onResume then stretches the window to full width along the top
 * edge, and show adds the fragment through a transaction that tolerates state loss. The fragment
 * registers with RxBus in onCreate and unregisters in onDestroyView.
 */
package cn.brivarix.live.ui.dialog;

import lib.evvovo.common.R;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.brivarix.live.util.DensityUtil;

import com.hwangjr.rxbus.RxBus;


public class TransparentPermissionTipDialog extends DialogFragment {
    private String title;

    private String message;

    /**
     * Keeping the strings in the arguments rather than only in fields lets the framework restore
     * them when it recreates the fragment.
     */
    public static TransparentPermissionTipDialog newInstance(String title, String message) {
        TransparentPermissionTipDialog dialog = new TransparentPermissionTipDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("message", message);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after the dialog exists, so its window can take the exit animation style; it
        // relies on getDialog returning non-null at this point.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.PermissionDialogExitAnimation;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Title and message are read only when arguments exist; a dialog built with the no-arg
        // constructor shows empty text views.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetStyle);
        if (getArguments() != null) {
            title = getArguments().getString("title");
            message = getArguments().getString("message");
        }
        RxBus.get().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // The card gets the same 12-unit margin on all four sides, so it floats inside the
        // full-width frame.
        FrameLayout.LayoutParams contentContainerLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int dimen12 = getResources().getDimensionPixelOffset(R.dimen.brivarix_px_12_w750);
        contentContainerLayoutParams.topMargin = dimen12;
        contentContainerLayoutParams.leftMargin = dimen12;
        contentContainerLayoutParams.rightMargin = dimen12;
        contentContainerLayoutParams.bottomMargin = dimen12;

        FrameLayout view = new FrameLayout(getContext());
        // Because the frame fits system windows, the card is padded below the status bar when the
        // window sits at the top.
        view.setFitsSystemWindows(true);
        CardView contentContainer = new CardView(getContext());
        view.addView(contentContainer, contentContainerLayoutParams);
        // The radius is 8dp converted to pixels, and the card clips its single child, the vertical
        // layout.
        contentContainer.setRadius(DensityUtil.dp2px(8));

        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);

        TextView tvTitle = new TextView(getContext());
        int dimen_8 = DensityUtil.dp2px(8);
        tvTitle.setPadding(dimen_8, dimen_8, dimen_8, dimen_8);
        tvTitle.setTextColor(0xff444040);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvTitle.setText(title);
        content.addView(tvTitle);

        TextView tvMessage = new TextView(getContext());
        int dimen_8_ = DensityUtil.dp2px(8);

        // The message has no top padding, so it sits directly under the title's 8dp bottom
        // padding; the title is 14sp in a darker gray and the message 12sp in a lighter one.
        tvMessage.setPadding(dimen_8_, 0, dimen_8_, dimen_8_);
        tvMessage.setTextColor(0xff929292);
        tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tvMessage.setText(message);
        content.addView(tvMessage);

        contentContainer.addView(content);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the RxBus registration made in onCreate.
        RxBus.get().unregister(this);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    public TransparentPermissionTipDialog setOnDismissListener(
            DialogInterface.OnDismissListener listener) {
        return this;
    }

    @Override
    public void onResume() {
        super.onResume();
        //remove dim of dialog theme
        final Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            attributes.dimAmount = 0.0f;
            // FLAG_DIM_BEHIND stays set, but with dimAmount at 0 the backdrop stays fully clear;
            // full width and top gravity make the card appear as a banner.
            attributes.flags = attributes.flags | WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            attributes.gravity = Gravity.TOP;
            window.setAttributes(attributes);
        }

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void show(@NonNull FragmentManager manager, String tag) {
        try {
            // commitAllowingStateLoss lets the dialog be shown after the host has saved its state;
            // if the transaction still throws IllegalStateException, show returns without showing
            // anything.
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        } catch (IllegalStateException ise) {
        }
    }

}
