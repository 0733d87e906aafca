package cn.brivarix.live.manager.dialog.type;

import cn.brivarix.live.manager.dialog.base.IBaseDialog;

/**
 * 上传的时候Dialog抽象方法集合
 */
public interface UploadDialog extends IBaseDialog {

}
