/*
 * Screen routed at /main/album/userinfo that shows one user's photo album by putting a
 * UserInfoAlbumFragment built for the injected uid into the fl_container slot. The title depends
 * on whether uid is the signed-in user. Reenter and activity results are passed on to that
 * fragment, which is why the activity keeps a reference to it. Both callbacks do nothing until
 * onCreate has created the fragment.
 */
package cn.brivarix.live.module.album.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.base.BaseTitleActivity;
import cn.brivarix.live.bean.LocalUser;
import cn.brivarix.live.module.album.fragment.UserInfoAlbumFragment;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/main/album/userinfo")
public class UserInfoAlbumActivity extends BaseTitleActivity {

    /**
     * Read from the "uid" intent extra when ARouter injection runs, and stays 0 if the extra is
     * absent.
     */
    @Autowired(name = "uid")
    public long uid = 0;
    private UserInfoAlbumFragment mFragment;

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
        if (mFragment != null) {
            mFragment.onReenter(data);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mFragment != null) {
            mFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMainContent(R.layout.activity_fl_container);
        setMainTitle(LocalUser.isMySelf(uid) ? "我的相册" : "TA的相册");
        mFragment = UserInfoAlbumFragment.create(uid);
        // commitAllowingStateLoss lets the replace go through even after state was saved, at the
        // cost of possibly losing it on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, mFragment).commitAllowingStateLoss();
    }
}
