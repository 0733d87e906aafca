/*
 * Hosts the fan group chat in a single fragment container. intentStart copies the caller's bundle
 * into the intent extras and applies a slide-from-bottom transition. onCreate passes those extras
 * to FansGroupChatFragment.create and puts the fragment into the container. Back presses go to the
 * fragment's finish instead of the default handling.
 */
package cn.brivarix.live.module.fans.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.brivarix.live.R;
import cn.brivarix.live.module.fans.fragment.FansGroupChatFragment;
import cn.brivarix.live.ui.activity.BaseActivity;

public class FansGroupChatActivity extends BaseActivity {
    private static final String TAG = "FansGroupChatActivity";
    private FansGroupChatFragment mFragment;

    public static void intentStart(Activity context, Bundle b) {
        Intent intent = new Intent(context, FansGroupChatActivity.class);
        intent.putExtras(b);
        context.startActivity(intent);
        context.overridePendingTransition(lib.evvovo.common.R.anim.brivarix_push_bottom_in,
                lib.evvovo.common.R.anim.brivarix_push_bottom_out);
    }

    @Override
    public void onBackPressed() {
        // mFragment is assigned in onCreate and never cleared, so after creation the fragment
        // always decides how the screen closes.
        if (mFragment != null) {
            mFragment.finish();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fl_container);
        Bundle bundle = getIntent().getExtras();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        mFragment = FansGroupChatFragment.create(bundle);
        ft.replace(R.id.fl_container, mFragment);
        ft.commit();
    }
}
