/*
 * Factory contract for HeartUploadDialog; it does not extend DialogFactory.
 */
package cn.brivarix.live.manager.dialog.test;

public interface HeartUploadDialogFactory {

    HeartUploadDialog createHeartUploadDialog();

}
