/*
 * Push message wrapper; legal() accepts it only when a body with non-empty custom text exists.
 */
package cn.brivarix.live.bean;

import android.text.TextUtils;

import lib.evvovo.core.plugin.IProguard;

public class UmengPushMsg implements IProguard {
    public UmengPushMsgBody body;

    public boolean legal() {
        return body != null && !TextUtils.isEmpty(body.custom);
    }
}
