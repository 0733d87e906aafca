/*
 * Shows a single popup configuration as a dialog with a close button, whose root background and
 * goto button are images loaded from the config's URLs. onCreate checks the config, inflates the
 * layout, finds the views, installs an empty StateListDrawable on the button and wires the clicks.
 * It then starts three image loads, which fill in the background and the button's pressed and
 * unpressed states as each one arrives. A tap on goto dismisses the dialog and then applies the
 * config's forbid, toast or action settings.
 */
package cn.brivarix.live.ui.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.EmbeddedWindowHomeResp;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.manager.JmpManager;
import cn.brivarix.live.ui.dialog.base.BaseDialog;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.ToastUtils;

import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

public class HomeEmbeddedOldDialog extends BaseDialog  {

    /**
     * May be null; checkInit then dismisses the dialog before any view is built.
     */
    private EmbeddedWindowHomeResp.PopupConfigBean mPopupConfig;

    public HomeEmbeddedOldDialog(Context context, EmbeddedWindowHomeResp.PopupConfigBean popupConfigBean) {
        super(context);
        this.mPopupConfig = popupConfigBean;
    }

    private boolean checkInit() {
        if (mPopupConfig == null) {
            dismiss();
            return false;
        }
        return true;
    }

    /**
     * Set as the button background in setView while still empty; the loads in initData add the
     * unpressed and pressed images to it later.
     */
    private StateListDrawable mStateDrawableGoto;

    private TextView mTvGoto;

    private FrameLayout mFlRootView;

    private void initData() {
        // The loads are asynchronous, so the dialog appears without images until each one arrives;
        // each target acts only when a bitmap is delivered.
        ImageLoader.get().loadImage(mPopupConfig.getBgImageUrl(), new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (resource != null) {
                    mFlRootView.setBackground(new BitmapDrawable(ResUtils.getResources(), resource));
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });
        ImageLoader.get().loadImage(mPopupConfig.getButtonImageUrl(), new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (resource != null) {
                    // The unpressed and pressed state sets are mutually exclusive, so the result
                    // is the same whichever of the two loads finishes first.
                    mStateDrawableGoto.addState(new int[]{-android.R.attr.state_pressed}, new BitmapDrawable(ResUtils.getResources(), resource));
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });
        ImageLoader.get().loadImage(mPopupConfig.getButtonHighlightImageUrl(), new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (resource != null) {
                    mStateDrawableGoto.addState(new int[]{android.R.attr.state_pressed}, new BitmapDrawable(ResUtils.getResources(), resource));
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });

    }

    private void initListener() {
        // Passes the close and goto ids to the base dialog's click setup; onClick below branches
        // on exactly these ids.
        setClickListener(new int[]{
                R.id.dialog_home_first_close,
                R.id.dialog_home_first_goto
        });
    }

    private void initView() {
        // Neither back nor an outside touch dismisses the dialog; the user has to tap the close or
        // goto button.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        mFlRootView = (FrameLayout) findViewById(R.id.dialog_home_first_rootView);
        mTvGoto = (TextView) findViewById(R.id.dialog_home_first_goto);
    }

    private void setView() {
        mStateDrawableGoto = new StateListDrawable();
        mTvGoto.setBackground(mStateDrawableGoto);

    }

    @Override
    public int getPortraitTheme() {
        return R.style.brivarix_dialog_no_bg;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_home_first_close) {
            EventReport.onEvent(mContext, "embeddedpopup_show", "点击关闭");
            dismiss();
        } else if (id == R.id.dialog_home_first_goto) {
            // Dismisses before acting, so the dialog is gone whether the tap ends in a toast or in
            // an action dispatch.
            dismiss();
            // A forbidPopup value of 1 reports the pid whichever branch follows.
            if (mPopupConfig.getForbidPopup() == 1) {
                NetWorkWarpper.setForbidPopup(mPopupConfig.getPid());
            }
            // A closePopup value of 1 only shows the config's toast, if it has one, and dispatches
            // nothing.
            if (mPopupConfig.getClosePopup() == 1) {
                if (!TextUtils.isEmpty(mPopupConfig.getToast())) {
                    ToastUtils.showLong(mPopupConfig.getToast());
                }
            } else {
                EventReport.onEvent(mContext, "embeddedpopup_show", "点击按钮");
                JmpManager.tryDispatchEvent(mContext, mPopupConfig.getAction());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!checkInit()) {
            return;
        }
        setContentView(R.layout.dialog_home_first);
        setBackgroundAlpha(0.7f);
        // The order matters: initView finds mTvGoto, which setView needs, and setView creates the
        // drawable that initData's callbacks add states to.
        initView();
        setView();
        initListener();
        initData();
    }

    @Override
    public int windowHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int windowWidth() {
        return DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_590_w750);
    }
}
