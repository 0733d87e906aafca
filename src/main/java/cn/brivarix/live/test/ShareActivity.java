/*
 * Hosts a ShareDialog over its own layout, registers itself as the dialog's share listener and
 * ties its own lifetime to the dialog's.
 */
package cn.brivarix.live.test;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import cn.brivarix.live.ui.activity.BaseActivity;
import cn.brivarix.live.ui.dialog.ShareDialog;
import cn.brivarix.live.util.LogUtils;

import lib.evvovo.share.R;

/**
 * Demo screen for the share panel: opens the ShareDialog at once, logs the target picked and
 * closes with the dialog.
 */
public class ShareActivity extends BaseActivity implements ShareDialog.OnShareListener {
    private static final String TAG = "ShareActivity";

    /**
     * Starts the screen with a plain explicit intent and passes no extras.
     */
    public static void intentStart(Context context) {
        context.startActivity(new Intent(context, ShareActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_dialog);
        ShareDialog shareDialog = new ShareDialog(this);
        shareDialog.setOnShareListener(this);
        // Whatever dismisses the dialog also finishes the activity, so the screen never stays open
        // without the panel.
        shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        shareDialog.show();
    }

    @Override
    public void onShare(int type) {
        // Only logs the type. The value comes from ShareDialog and is not checked here.
        LogUtils.i(TAG, "share type: " + type);
    }
}
