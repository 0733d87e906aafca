/*
 * Hosts a post-login profile wizard of up to two steps, sex choice and then nickname and avatar,
 * selected by bit flags in the "type" extra. onCreate() builds the fragment list from those bits,
 * and onEnterAnimationComplete() shows the first step. The fragments call jumpToNext() to advance
 * or goHome() to leave. goHome() reads and resets the shared IntentCacheData.openRoomFlag to pick
 * the next screen, then finishes with RESULT_OK.
 */
package cn.brivarix.live.module.preuserinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.base.SuperActivity;
import cn.brivarix.live.api.LiveLogin;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.module.preuserinfo.fragment.UserHeadFragment;
import cn.brivarix.live.module.preuserinfo.fragment.UserSexFragment;
import cn.brivarix.live.module.recommend.VideoRecommendActivity;
import cn.brivarix.live.module.user.bean.AfterLoginConfig;
import cn.brivarix.live.util.IntentCacheData;
import cn.brivarix.live.util.SPConfigUtil;

import java.util.ArrayList;
import java.util.List;

public class PreUserInfoActivity extends SuperActivity {


    /**
     * Bit mask of steps: TYPE_SEX (1) and TYPE_HEAD (2) may be combined.
     */
    private int type = TYPE_SEX;
    private static final int TYPE_SEX = 1;
    private static final int TYPE_HEAD = 2;
    private boolean init = false;
    /**
     * Index in mFragments of the step currently shown.
     */
    private int pagerIndex = 0;
    private List<Fragment> mFragments;
    private AfterLoginConfig mAfterLoginConfig;

    public static Intent getStartIntent(Context context, AfterLoginConfig config) {
        Intent intent = new Intent(context, PreUserInfoActivity.class);
        // Example: sex not yet modified plus phone registration gives 1 | 2 = 3, so both steps
        // run; sex already modified and no phone registration leaves 0, so onCreate() builds no
        // fragments and nothing is shown.
        int type = 0;
        if (!config.isModifySex()) {
            type = TYPE_SEX;
        }
        if (config.isPhoneRegister) {
            type |= TYPE_HEAD;
        }
        intent.putExtra("type", type);
        intent.putExtra("config", config);
        return intent;
    }

    public static void homeStartIntent(Activity context, int requestCodeUserInfo) {
        // Skips the prompt when the user has no uid, when the per-uid flag saved by
        // UserSexFragment is set, or when the login config says the sex was already modified.
        if (((User) User.getLocalUser()).uid == 0) {
            return;
        }
        if (SPConfigUtil.loadBoolean(User.getUidStr() + "_modifySex", false)) {
            return;
        }
        if (AfterLoginConfig.get().isModifySex()) {
            return;
        }

        // Only the sex step is requested and no config extra is added, so mAfterLoginConfig stays
        // null in this flow.
        Intent intent = new Intent(context, PreUserInfoActivity.class);
        intent.putExtra("type", TYPE_SEX);
        context.startActivityForResult(intent, requestCodeUserInfo);
    }

    public static void startIntent(Context context, AfterLoginConfig config) {
        context.startActivity(getStartIntent(context, config));
    }

    @Override
    protected boolean keyboardEnable() {
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fl_container);
        // The sex step is the default only when the extra is absent; an explicit 0 still yields an
        // empty list.
        type = getIntent().getIntExtra("type", TYPE_SEX);
        mAfterLoginConfig = getIntent().getParcelableExtra("config");
        mFragments = new ArrayList<>();
        if ((type & TYPE_SEX) > 0) {
            mFragments.add(new UserSexFragment());
        }
        if ((type & TYPE_HEAD) > 0) {
            mFragments.add(new UserHeadFragment());
        }
    }

    @Override
    public void onEnterAnimationComplete() {
        super.onEnterAnimationComplete();
        // The init flag makes sure the first step is added only once even if this callback fires
        // again; commitAllowingStateLoss avoids the exception a normal commit throws after state
        // has been saved.
        if (!init) {
            init = true;
            if (mFragments.size() > 0)
                getSupportFragmentManager().beginTransaction().add(R.id.fl_container, mFragments.get(0))
                        .commitAllowingStateLoss();
        }
    }

    public void goHome() {
        // Each matched flag is reset to main before navigating, so the redirect happens once; when
        // the flag is already main, the activity just returns RESULT_OK to its caller, as in
        // homeStartIntent's startActivityForResult.
        if (IntentCacheData.openRoomFlag != IntentCacheData.NextFlag.main) {
            if (IntentCacheData.openRoomFlag == IntentCacheData.NextFlag.registerModifySex) {
                IntentCacheData.openRoomFlag = IntentCacheData.NextFlag.main;
                LiveLogin.goNextActivity(PreUserInfoActivity.this, null);
            } else if (IntentCacheData.openRoomFlag == IntentCacheData.NextFlag.loginModifySex) {
                IntentCacheData.openRoomFlag = IntentCacheData.NextFlag.main;
                LiveLogin.goNextActivity(PreUserInfoActivity.this, null);
            } else if (IntentCacheData.openRoomFlag == IntentCacheData.NextFlag.recommend)
            {
                IntentCacheData.openRoomFlag = IntentCacheData.NextFlag.main;
                // Without a config, as when launched from homeStartIntent(), this falls back to
                // the usual next screen.
                if (mAfterLoginConfig != null) {
                    VideoRecommendActivity.getStartActivity(PreUserInfoActivity.this, mAfterLoginConfig);
                } else {
                    LiveLogin.goNextActivity(PreUserInfoActivity.this, null);
                }
            }
        }
        setResult(RESULT_OK);
        finish();
    }

    public void jumpToNext() {
        // Hides rather than removes the current step and adds the next one on top. Example with
        // two steps: at index 0 this shows the head step and sets the index to 1, and the next
        // call reaches goHome().
        if (pagerIndex < mFragments.size() - 1) {
            getSupportFragmentManager().beginTransaction().hide(mFragments.get(pagerIndex))
                    .add(R.id.fl_container, mFragments.get(pagerIndex + 1))
                    .commitAllowingStateLoss();
            pagerIndex++;
            return;
        }
        goHome();
    }

    @Override
    public boolean statusBarDarkFont() {
        return true;
    }

    /**
     * Back presses are swallowed, so this screen does not close on back; within this file only
     * goHome() finishes it.
     */
    @Override
    public void onBackPressed() {

    }
}
