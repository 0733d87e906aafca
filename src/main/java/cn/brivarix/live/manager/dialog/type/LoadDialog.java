package cn.brivarix.live.manager.dialog.type;

import cn.brivarix.live.manager.dialog.base.IBaseDialog;

/**
 * 加载类型Dialog抽象方法集合
 */
public interface LoadDialog extends IBaseDialog {

}
