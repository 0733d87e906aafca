/*
 * A common web dialog that also carries a user id and, when the params give no top radius, uses a
 * default of 20 design px.
 */
package cn.brivarix.live.module.live.dialog;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import cn.brivarix.live.module.live.bean.WebCommonBean;

public class WebDailyTaskDialog extends WebCommonDialog {

    private final long mUid;

    public WebDailyTaskDialog(@NonNull Context context, long uid, WebCommonBean webCommonBean) {
        super(context, webCommonBean);
        this.mUid = uid;
    }

    public long getUid() {
        return mUid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate has applied topRadius, so a zero value is replaced by the
        // 20 size.
        if (getWebCommonBean().getLiveWebParams().topRadius == 0) {
            setRadius(20);
        }
    }
}
