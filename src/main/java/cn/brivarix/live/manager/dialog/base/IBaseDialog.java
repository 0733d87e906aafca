/*
 * DialogInterface plus show, the base contract for this package's dialog types.
 */
package cn.brivarix.live.manager.dialog.base;

import android.content.DialogInterface;

/**
 *
 * 基础Dialog类
 */
public interface IBaseDialog extends DialogInterface {

    void show();

}
