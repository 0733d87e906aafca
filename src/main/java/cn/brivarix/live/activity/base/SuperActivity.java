/*
 * Base for the app's activities. It tracks its own destroyed flag, reports pause and resume to
 * EventReport, and manages one progress dialog at a time. On each creation it hands a pending jump
 * target to RxBus once the user is logged in, then clears it. All the dialog methods share one
 * field. Most overloads dismiss the old dialog and build a fresh loading dialog. setDialogProgress
 * and the style-type overload reuse the current dialog or lazily create a plain ProgressDialog
 * capped at PROGRESS_MAX.
 */
package cn.brivarix.live.activity.base;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.IdRes;

import cn.brivarix.live.bean.LocalUser;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.ui.activity.BaseActivity;
import cn.brivarix.live.ui.dialog.LoadingDialog;

import com.hwangjr.rxbus.RxBus;

import lib.evvovo.common.R;

public class SuperActivity extends BaseActivity {

    public static final int PROGRESS_MAX = 100;

    /**
     * Static, so it is shared across all instances of every subclass. It is read and cleared in
     * onCreate.
     */
    private static String mJmpTarget;
    private boolean mIsDestory = false;

    private static final String TAG = "Common/" + SuperActivity.class.getSimpleName();

    private ProgressDialog mProgressDialog;

    private ProgressDialog getProgressDialog() {
        if (null == mProgressDialog) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMax(PROGRESS_MAX);
        }
        return mProgressDialog;
    }

    public void dismissProgressDialog() {
        if (null != mProgressDialog) {
            // Dismisses a shown dialog and always drops the reference, so the next show
            // builds a fresh dialog.
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            mProgressDialog = null;
        }
    }

    @Override
    public boolean isDestroyed() {
        // Reports the field rather than the platform state. It stays false until this class's
        // onDestroy has run past super.onDestroy.
        return mIsDestory;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIsDestory = false;


        // The target is delivered only when it is non-empty and the user is logged in and not a
        // visitor. Otherwise it waits for a later onCreate.
        if (!TextUtils.isEmpty(mJmpTarget) && !LocalUser.notLoginOrVisitor()) {
            RxBus.get().post("EVENT_JMP_MESSAGE", Uri.parse(mJmpTarget));
            mJmpTarget = null;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissProgressDialog();
        mIsDestory = true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Later getIntent calls return this newest intent instead of the launch intent.
        setIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventReport.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventReport.onResume(this);
    }

    protected void setClickListener(@IdRes int... idRes) {
        if (idRes != null && idRes.length > 0) {
            for (int resId : idRes) {
                View view = findViewById(resId);
                // Ids with no matching view are skipped.
                if (view != null)
                    view.setOnClickListener(this);
            }
        }
    }

    protected void setClickListener(View... idRes) {
        if (idRes != null && idRes.length > 0) {
            for (View view : idRes) {
                // Every element must be non-null, and each view gets this activity as its click
                // listener.
                view.setOnClickListener(this);
            }
        }
    }

    public void setDialogProgress(int progress) {
        // Builds a plain ProgressDialog if none exists but does not show it. With max
        // PROGRESS_MAX, a progress of 50 shows as half.
        mProgressDialog = getProgressDialog();
        mProgressDialog.setProgress(progress);
    }

    public void showProgressDialog() {
        showProgressDialog("");
    }

    public void showProgressDialog(boolean isCanCancel) {
        showProgressDialog("", isCanCancel);
    }

    public void showProgressDialog(String message) {
        showProgressDialog(message, true);
    }

    public void showProgressDialog(String message, boolean isCanCancel) {

        // Each call dismisses the current dialog, then builds a new one and replaces the field.
        dismissProgressDialog();
        mProgressDialog = new LoadingDialog.Builder(this, R.style.brivarix_loading_pb_big)
                .setMessage(message).setCancelable(isCanCancel).build();
        if (!mProgressDialog.isShowing() && !isFinishing()) {
            mProgressDialog.show();
        }
    }

    public void showProgressDialog(String message, int type, boolean isCanCancel) {
        // Reuses whatever dialog is current, including one built by the other overloads, and
        // changes its cancelable flag, style and message in place.
        mProgressDialog = getProgressDialog();
        mProgressDialog.setCancelable(isCanCancel);
        mProgressDialog.setProgressStyle(type);
        mProgressDialog.setMessage(message);
        if (!mProgressDialog.isShowing() && !isFinishing()) {
            mProgressDialog.show();
        }
    }

    public void showProgressDialog(DialogInterface.OnDismissListener listener) {
        showProgressDialog("", true, listener);
    }

    public void showProgressDialog(String message, boolean isCanCancel, DialogInterface.OnDismissListener listener) {
        dismissProgressDialog();
        mProgressDialog = new LoadingDialog.Builder(this, R.style.brivarix_loading_pb_big).setMessage(message).setCancelable(isCanCancel).build();
        // While the activity is finishing, the dialog is not shown and the listener is never
        // attached.
        if (!mProgressDialog.isShowing() && !isFinishing()) {
            mProgressDialog.setOnDismissListener(listener);
            mProgressDialog.show();
        }
    }

}
