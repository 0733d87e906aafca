/*
 * Marker subtype of UploadDialog that declares no members of its own.
 */
package cn.brivarix.live.manager.dialog.test;

import cn.brivarix.live.manager.dialog.type.UploadDialog;

public interface HeartUploadDialog extends UploadDialog {
}
