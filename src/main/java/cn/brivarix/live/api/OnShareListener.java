/*
 * Share hook a host implements: it starts a share of a given type and receives the matching
 * activity result.
 */
package cn.brivarix.live.api;

import android.app.Activity;
import android.content.Intent;

import cn.brivarix.live.bean.ShareInfo;

public interface OnShareListener {
    void share(Activity activity, int type, ShareInfo shareInfo);

    void onShareResult(int requestCode, int resultCode, Intent data);
}
