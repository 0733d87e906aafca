/*
 * Keeps the official-channel info and one lazily created fragment, and puts that fragment into a
 * container through a FragmentManager or takes it out again. Countdown calls are passed on only
 * after the fragment exists. The info given to config is what newInstance receives, and only when
 * showOfficialFragment first creates the fragment. The instance is reused on later shows.
 */
package cn.brivarix.live.module.officialchannel;

import androidx.annotation.IdRes;
import androidx.fragment.app.FragmentManager;

public class WithoutPresideHostOfficialChannelConfig {

    private FragmentManager mFm = null;
    @IdRes
    private int mResId = -1;
    private WithoutPresideHostOfficalChannelFragment mOfficalChannelFragment = null;
    private HostOfficialInfo hostOfficialInfo = null;

    public void config(HostOfficialInfo hostOfficialInfo) {
        this.hostOfficialInfo = hostOfficialInfo;
    }

    public void countdown(LiveChannelStatus.ChannelTips channelStatus) {
        if (mOfficalChannelFragment != null) {
            mOfficalChannelFragment.coundown(channelStatus);
        }
    }

    public void hideOfficialFragment() {
        if (mFm != null && !mFm.isDestroyed()) {
            // Removes the fragment only if some fragment sits in the remembered container.
            // commitNowAllowingStateLoss removes it at once and does not throw once state has been
            // saved.
            if (mOfficalChannelFragment != null && mFm.findFragmentById(mResId) != null) {
                mFm.beginTransaction().remove(mOfficalChannelFragment).commitNowAllowingStateLoss();
            }
        }
    }

    public boolean isOfficialChannel() {
        return hostOfficialInfo != null;
    }

    /**
     * Calls hide first against the previous manager, then stores the new manager and container.
     * The fragment keeps the info it was built with, even if config is called again later.
     */
    public void showOfficialFragment(FragmentManager fm, @IdRes int resId) {
        hideOfficialFragment();
        mFm = fm;
        mResId = resId;
        if (mFm != null && !mFm.isDestroyed()) {
            if (mOfficalChannelFragment == null) {
                mOfficalChannelFragment = WithoutPresideHostOfficalChannelFragment.newInstance(hostOfficialInfo);
            }
            // Unlike the removal, this replace is committed asynchronously.
            mFm.beginTransaction().replace(resId, mOfficalChannelFragment).commitAllowingStateLoss();
        }
    }

}
