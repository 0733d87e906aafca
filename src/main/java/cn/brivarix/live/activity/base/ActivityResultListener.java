/*
 * Callback contract that receives an activity result's request code, result code and data.
 */
package cn.brivarix.live.activity.base;

import android.content.Intent;

import lib.evvovo.core.plugin.IProguard;

public interface ActivityResultListener extends IProguard {
    void onResult(int requestCode, int resultCode, Intent data);
}
