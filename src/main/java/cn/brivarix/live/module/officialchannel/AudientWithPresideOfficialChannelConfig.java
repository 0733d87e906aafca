/*
 * Owns the official channel fragment inside a given container and feeds it data.
 * fetchAnchorShowList requests the program list for the user id, stores it through setChannels and
 * passes it to showOfficialHostFragment. That method adds the fragment on the first call and
 * afterwards calls the fragment's updateChannels. The fragment's EVENT_EXPAND_SHOW_LIST post
 * arrives at open and starts a fresh fetch. The constructor registers on RxBus, and destroy
 * removes the fragment and unregisters.
 */
package cn.brivarix.live.module.officialchannel;

import androidx.annotation.IdRes;
import androidx.fragment.app.FragmentManager;

import cn.brivarix.live.bean.nim.UpdateExpMessage;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.util.network.HttpHandler;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;

import java.util.ArrayList;

public class AudientWithPresideOfficialChannelConfig {

    private FragmentManager mFm                                  = null;
    @IdRes
    private int          mResId                                 = 0;
    /**
     * Set by destroy so that responses arriving later do not touch the fragment.
     */
    private boolean      mIsDestroyed                           = false;
    private boolean      mIsRegister                            = false;
    /**
     * Blocks overlapping requests: a call made while one is in flight is dropped. The flag is
     * cleared on success, failure and finish.
     */
    private boolean      mIsFetchingData                        = false;
    private final long   mRoomId;
    private final long   mUId;


    private ArrayList<Channel> mChannels = null;
    public AudientWithPresideOfficialChannelConfig(FragmentManager fm, @IdRes int resId, long roomId, long uid) {
        this.mFm = fm;
        this.mResId = resId;
        this.mRoomId = roomId;
        this.mUId = uid;
        RxBus.get().register(this);
        mIsRegister = true;
    }

    public void destroy() {
        mIsDestroyed = true;
        hideOfficialHostFragment();
        if (mIsRegister) {
            RxBus.get().unregister(this);
        }
    }

    public void fetchAnchorShowList(boolean isOpen) {
        if (mIsFetchingData) {
            return;
        }
        mIsFetchingData = true;
        NetWorkWarpper.userrogramist(mUId, new HttpHandler<PresideProgramListData>() {
            @Override
            public void onFailure(ServerTip errResp) {
                mIsFetchingData = false;
                if (!mIsDestroyed) {
                    hideOfficialHostFragment();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mIsFetchingData = false;
            }

            @Override
            public void onSuccess(ServerTip resp, final PresideProgramListData pushAnchorList) {
                mIsFetchingData = false;
                if (!mIsDestroyed) {
                    // A null or empty list still shows the fragment, with an empty channel list.
                    // An existing fragment answers that with its toast and a closed panel.
                    if(pushAnchorList.list != null && pushAnchorList.list.size() != 0) {
                        ArrayList<Channel> list = new ArrayList<>();
                        list.addAll(pushAnchorList.list);
                        setChannels(list);
                        showOfficialHostFragment(isOpen);
                    } else {
                        ArrayList<Channel> list = new ArrayList<>();
                        setChannels(list);
                        showOfficialHostFragment(isOpen);
                    }

                }
            }
        });
    }

    public Channel getOnLiveChannel() {
        return mAnchorOfficalChannelFragment != null ? mAnchorOfficalChannelFragment.getOnChannel()
                : null;
    }

    private AnchorOfficalChannelFragment mAnchorOfficalChannelFragment = null;
    /**
     * Removes the fragment only while something occupies the container, and clears the reference
     * only then. Otherwise a later show passes new data to the same instance.
     */
    public void hideOfficialHostFragment() {
        if (mFm == null || mFm.isDestroyed()) {
            return;
        }
        if (mAnchorOfficalChannelFragment != null) {
            if (mFm.findFragmentById(mResId) != null) {
                // commitAllowingStateLoss lets the removal run even after the host's state was
                // saved, where commit would throw.
                mFm.beginTransaction().remove(mAnchorOfficalChannelFragment).commitAllowingStateLoss();
                mAnchorOfficalChannelFragment = null;
            }
        }
    }

    public void setChannels(ArrayList<Channel> channels) {
        this.mChannels = channels;
    }

    /**
     * Hides the fragment in portrait and shows it otherwise. Does nothing until the fragment has
     * been added.
     */
    public void onConfigurationChange(boolean isPortrait) {
        if (mAnchorOfficalChannelFragment != null && mAnchorOfficalChannelFragment.isAdded()) {
            if (mFm == null || mFm.isDestroyed()) {
                return;
            }
            if (isPortrait) {
                mFm.beginTransaction().hide(mAnchorOfficalChannelFragment).commitAllowingStateLoss();
            } else {
                mFm.beginTransaction().show(mAnchorOfficalChannelFragment).commitAllowingStateLoss();
            }
        }
    }

    @Subscribe(tags = { @Tag("EVENT_EXPAND_SHOW_LIST")})
    public void open(Boolean isOpen) {
        fetchAnchorShowList(isOpen);
    }



    /**
     * The first call creates the fragment from mChannels and places it in mResId. Later calls pass
     * mChannels and isOpen to the existing fragment.
     */
    public void showOfficialHostFragment(boolean isOpen) {
        if (mFm == null || mFm.isDestroyed()) {
            return;
        }
        if (mAnchorOfficalChannelFragment == null) {
            mAnchorOfficalChannelFragment = AnchorOfficalChannelFragment.newInstance(mChannels, mUId, mRoomId);
            mFm.beginTransaction().replace(mResId, mAnchorOfficalChannelFragment).commitAllowingStateLoss();;
        } else {
            mAnchorOfficalChannelFragment.updateChannels(mChannels, isOpen);
        }
    }


    /**
     * The fragment ignores the value unless uid belongs to its live host.
     */
    public void updateExp(UpdateExpMessage updateExpMessage) {
        int exp = updateExpMessage.exp;
        long uid = updateExpMessage.uid;
        if (mAnchorOfficalChannelFragment != null) {
            mAnchorOfficalChannelFragment.updateOnChannelExp(uid,  exp);
        }
    }
}
