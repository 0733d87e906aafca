/*
 * Opens the "/main/friend" route as a screen holding one friend/follow list. ARouter fills type,
 * uid and jumpType from intent extras. onCreate then builds a FriendFollowFragment from these
 * fields and an optional "share_info" extra, and places it in the container layout.
 */
package cn.brivarix.live.module.friend.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.base.SuperActivity;
import cn.brivarix.live.bean.ShareInfo;
import cn.brivarix.live.module.friend.fragment.FriendFollowFragment;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/main/friend")
public class FriendActivity extends SuperActivity {

    /**
     * The fields are non-private so the injector class can assign them directly. The initializers
     * are the fallbacks when the intent lacks a key.
     */
    @Autowired(name = "type")
    public int type = 2;

    @Autowired(name = "uid")
    public long uid = 0;

    @Autowired(name = "jump")
    public int jumpType = 0;

    @Override
    protected boolean initRxBus() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fl_container);
        // With no "share_info" extra, config is null and is passed on as null. Any other
        // Serializable type under that key makes the cast throw.
        ShareInfo config = (ShareInfo) getIntent().getSerializableExtra("share_info");
        Fragment fragment = FriendFollowFragment.create(type, uid, jumpType, config);
        // commitAllowingStateLoss lets the transaction run even after state was saved, but it may
        // not survive a restore. replace removes whatever fragment already sits in fl_container.
        if (fragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commitAllowingStateLoss();
        }
    }
}
