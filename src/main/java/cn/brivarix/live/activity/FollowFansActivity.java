/*
 * Shows a follow or fans list for one user. The type and the user id travel in the "INTENT_TYPE"
 * and "EXTRA_UID" extras and are read back in onCreate. There they are reported as a show event
 * and handed to a FollowFansFragment placed in the container. intentStart builds the intent and
 * launches it, while getStartActIntent only builds it.
 */
package cn.brivarix.live.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.base.SuperActivity;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.fragment.FollowFansFragment;
import cn.brivarix.live.manager.CacheActivityManager;
import cn.brivarix.live.util.AppUtils;

public class FollowFansActivity extends SuperActivity {
    private int mType;
    private long mUid;

    /**
     * List type codes sent as the "INTENT_TYPE" extra.
     */
    public interface FollowOrFans {

        int TYPE_FOLLOW = 1;

        int TYPE_FANS = 0;
    }

    @Deprecated
    public static Intent getStartActIntent(Context context, int type, long uid) {
        Intent intent = new Intent(context, FollowFansActivity.class);
        intent.putExtra("INTENT_TYPE", type);
        intent.putExtra("EXTRA_UID", uid);
        return intent;
    }

    private void initExtras() {
        mUid = getIntent().getLongExtra("EXTRA_UID", 0);
        // A missing type reads as -1 and a missing uid as 0, and both are passed on to the
        // fragment without a check.
        mType = getIntent().getIntExtra("INTENT_TYPE", -1);
    }

    public static void intentStart(Context context, int type, long uid) {
        Intent intent = new Intent(context, FollowFansActivity.class);
        intent.putExtra("INTENT_TYPE", type);
        intent.putExtra("EXTRA_UID", uid);
        AppUtils.launchApp(context, intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CacheActivityManager.getAppManager().finishActivity(FollowFansActivity.class, this);
        initExtras();
        // Only type 1 gets the follow label, so 0, -1 and any other value are reported with the
        // fans label.
        EventReport.onEvent(this, "act_followfans_show",mType==1?"关注":"粉丝");

        setContentView(R.layout.brivarix_activity_mine);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        FollowFansFragment fragment = FollowFansFragment.getStartActIntent(mType, mUid);
        ft.replace(R.id.fl_container, fragment);
        ft.commitAllowingStateLoss();
    }
}
