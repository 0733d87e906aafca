/*
 * Loading dialog that replaces the ProgressDialog look with a transparent window and a layout
 * whose image view plays an animation resource. Options are written by Builder into fields of one
 * dialog instance and applied in onCreate, so they must be set before the dialog is first shown.
 */
package cn.brivarix.live.ui.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import lib.evvovo.common.R;

public class LoadingDialog extends ProgressDialog {
    public LoadingDialog(Context context) {
        super(context);
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.brivarix_dialog_pg_big);
        mIv = (ImageView) findViewById(R.id.iv);
        initSetting();
    }

    private void initSetting() {
        // Applies the values stored by the Builder; mTitle stays an empty string when setTitle was
        // never called.
        setCancelable(mCancelable);
        setTitle(mTitle);


    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Reloads and restarts the animation on every focus change, both when focus is gained and
        // when it is lost.
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.brivarix_loading);
        mIv.startAnimation(anim);
    }

    private ImageView mIv;
    private CharSequence mTitle = "";
    private CharSequence mMsg;
    private Context mContext;

    private TextView mTvMsg;
    private boolean mCancelable;

    /**
     * Each setter writes into the one dialog created in the constructor, so build returns the same
     * instance every time; only the Builder sets mContext.
     */
    public static class Builder {
        private LoadingDialog dialog;
        public Builder(Context context, int theme) {
            dialog = new LoadingDialog(context, theme);
            dialog.mContext = context;
        }

        public LoadingDialog build() {
            return dialog;
        }

        public Builder setCancelable(boolean cancelable) {
            dialog.mCancelable = cancelable;
            return this;
        }

        public Builder setMessage(CharSequence msg) {
            dialog.mMsg = msg;
            return this;
        }


        public Builder setTitle(CharSequence title) {
            dialog.mTitle = title;
            return this;
        }
    }
}
