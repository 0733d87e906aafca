/*
 * Factory role that hands out an UploadDialog; HeartDialogFactory implements it by returning a
 * plain HeartDialog.
 */
package cn.brivarix.live.manager.dialog.factory.inter;

import cn.brivarix.live.manager.dialog.factory.inter.base.DialogFactory;
import cn.brivarix.live.manager.dialog.type.UploadDialog;

/**
 * upload dialog factory
 */
public interface UploadDialogFactory extends DialogFactory {

    UploadDialog createUploadDialog();

}
