/*
 * Shows the official co-host channel overlay to an ordinary viewer. config stores the channel
 * status and uid and seeds the current status. The two show methods then put either the live
 * fragment (status ONLINE) or the waiting fragment (status WAIT) into a container, and they do
 * nothing in any other status. Each show method records the FragmentManager and container id that
 * the hide methods and destroy use later, so config must run before showing, and hiding has no
 * effect until a show has run.
 */
package cn.brivarix.live.module.officialchannel;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * 常规看播 连麦帮管配置类
 */

public class AudientWithoutPresideOfficialChannelConfig {

    private LiveChannelStatus mLiveChannelStatus = null;
    private LiveChannelStatus.Status mStatus;
    /**
     * Set together with mResId by whichever show method ran last; both hide methods act on this
     * pair.
     */
    private FragmentManager mFm = null;
    @IdRes
    private int mResId = -1;

    private OfficalChannelFragment mOfficalChannelFragment = null;
    private OfficalChannelPrepareFragment mOfficalChannelPrepareFragment = null;
    private long uid;


    /**
     * Same effect as setStatus; a new status only matters at the next show call, and fragments
     * already shown are not swapped here.
     */
    public void changeStatus(LiveChannelStatus.Status status) {
        mStatus = status;
    }

    public void config(LiveChannelStatus liveChannelStatus, long uid) {
        mLiveChannelStatus = liveChannelStatus;
        this.uid = uid;
        mStatus = mLiveChannelStatus.getStatus();
    }

    public void countdown(LiveChannelStatus.ChannelTips tips) {
        if (mOfficalChannelFragment != null) {
            mOfficalChannelFragment.coundown(tips);
        }
    }


    public void destroy() {
        hideOfficialFragment();
        hideOfficialPrepareFragment();
    }

    public LiveChannelStatus.Status getStatus() {
        return mStatus;
    }

    public void hideOfficialFragment() {
        // Removal happens only when the container currently holds some fragment.
        // commitAllowingStateLoss lets it run after the host has saved its state.
        if (mFm != null && mOfficalChannelFragment != null) {
            // 因为一个id只能绑定一个Fragment ， 所以先试探，再删除
            Fragment tmpFragment = mFm.findFragmentById(mResId);
            if (tmpFragment != null) {
                mFm.beginTransaction().remove(mOfficalChannelFragment).commitAllowingStateLoss();
            }
        }
    }

    public void hideOfficialPrepareFragment() {
        if (mFm != null && mOfficalChannelPrepareFragment != null) {
            // 因为一个id只能绑定一个Fragment ， 所以先试探，再删除
            Fragment tmpFragment = mFm.findFragmentById(mResId);
            if (tmpFragment != null) {
                mFm.beginTransaction().remove(mOfficalChannelPrepareFragment).commitAllowingStateLoss();
            }
        }
    }

    /**
     * 是否是官方连麦
     */
    public boolean isOfficalChannel() {
        return mLiveChannelStatus != null;
    }

    public boolean isOfficalNetRoom(long rid) {
        if (mLiveChannelStatus == null) {
            return false;
        }
        if (mLiveChannelStatus.net_room == rid) {
            return true;
        }
        return false;
    }

    public void setStatus(LiveChannelStatus.Status status) {
        mStatus = status;
    }

    public void showOfficialFragment(FragmentManager fm, @IdRes int resId) {
        if (mStatus != LiveChannelStatus.Status.ONLINE) {
            return;
        }
        // With a null or destroyed manager no transaction runs, and mFm and mResId keep their
        // earlier values.
        if (fm != null && !fm.isDestroyed()) {

            Fragment tmpFragment = fm.findFragmentByTag("ONLINE");
            if (tmpFragment != null && tmpFragment instanceof OfficalChannelFragment) {
                hideOfficialFragment();
            }

            // A fresh live fragment is built on every call, while the prepare fragment is built
            // once and reused.
            mOfficalChannelFragment = OfficalChannelFragment.newInstance(mLiveChannelStatus, uid);
            mFm = fm;
            mResId = resId;
            fm.beginTransaction().replace(resId, mOfficalChannelFragment, "ONLINE").commit();
        }
    }

    public void showPrepareFragment(FragmentManager fm, @IdRes int resId) {
        if (mStatus != LiveChannelStatus.Status.WAIT) {
            return;
        }
        // Stored before the null check, so a null fm here clears the manager that the hide methods
        // rely on.
        mFm = fm;
        mResId = resId;
        if (fm != null) {
            if (mOfficalChannelPrepareFragment == null) {
                mOfficalChannelPrepareFragment = OfficalChannelPrepareFragment.newInstance(mLiveChannelStatus, uid);
            }
            fm.beginTransaction().replace(resId, mOfficalChannelPrepareFragment).commit();
        }
    }
}
