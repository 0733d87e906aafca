/*
 * Hosts the blacklist screen: it sets the title and container layout, then places a single
 * BlackListFragment in that container.
 */
package cn.brivarix.live.module.settings.black;

import android.os.Bundle;

import androidx.annotation.Nullable;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.base.BaseTitleActivity;

public class BlackListActivity extends BaseTitleActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMainContent(R.layout.activity_fl_container);
        setMainTitle("黑名单");

        BlackListFragment fragment = new BlackListFragment();

        // State-loss-tolerant commit so that adding the fragment does not throw if state was
        // already saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_container, fragment)
                .commitAllowingStateLoss();
    }
}
