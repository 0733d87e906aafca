/*
 * Creates dialogs for both factory roles: the upload dialog is a plain HeartDialog whose layout is
 * left as declared, and the load dialog is a HeartWhiteDialog. Each create call returns a new
 * dialog bound to the context given to newInstance.
 */
package cn.brivarix.live.manager.dialog.factory;

import android.content.Context;

import cn.brivarix.live.manager.dialog.HeartDialog;
import cn.brivarix.live.manager.dialog.HeartWhiteDialog;
import cn.brivarix.live.manager.dialog.factory.inter.LoadDialogFactory;
import cn.brivarix.live.manager.dialog.factory.inter.UploadDialogFactory;
import cn.brivarix.live.manager.dialog.test.HeartUploadDialogFactory;
import cn.brivarix.live.manager.dialog.type.LoadDialog;
import cn.brivarix.live.manager.dialog.type.UploadDialog;

/**
 * brivarix dialog
 */
public class HeartDialogFactory implements UploadDialogFactory, LoadDialogFactory {

    private final Context mContext;
    private HeartUploadDialogFactory mHeartUploadDialogFactory;

    private HeartDialogFactory(Context context) {
        this.mContext = context;
    }

    /**
     * Each call builds a separate factory; there is no shared instance.
     */
    public static HeartDialogFactory newInstance(Context context) {
        return new HeartDialogFactory(context);
    }

    @Override
    public UploadDialog createUploadDialog() {
        return new HeartDialog(mContext);
    }

    @Override
    public LoadDialog createLoadDialog() {
        return new HeartWhiteDialog(mContext);
    }
}
