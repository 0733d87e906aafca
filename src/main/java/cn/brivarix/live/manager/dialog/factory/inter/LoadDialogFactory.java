/*
 * Factory role that hands out a LoadDialog; HeartDialogFactory implements it by returning a
 * HeartWhiteDialog.
 */
package cn.brivarix.live.manager.dialog.factory.inter;

import cn.brivarix.live.manager.dialog.factory.inter.base.DialogFactory;
import cn.brivarix.live.manager.dialog.type.LoadDialog;

/**
 * load dialog factory
 */
public interface LoadDialogFactory extends DialogFactory {

    LoadDialog createLoadDialog();

}
