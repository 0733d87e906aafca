/*
 * Sample screen that shows activity_demo and opens ShareActivity through its intentStart helper
 * when the public onShareClick handler runs.
 */
package cn.brivarix.live.test;

import android.os.Bundle;
import android.view.View;

import cn.brivarix.live.ui.activity.BaseActivity;

import lib.evvovo.share.R;

public class DemoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo);
    }

    public void onShareClick(View view) {
        ShareActivity.intentStart(mContext);
    }
}
