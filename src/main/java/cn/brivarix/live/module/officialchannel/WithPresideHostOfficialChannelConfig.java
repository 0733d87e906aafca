/*
 * Owns the official-channel host card fragment and the host-list dialog for a screen, creating,
 * replacing and removing them. The fragment manager and container id passed to
 * showOfficialHostFragment are kept so that a later hide or destroy can remove the card. Before
 * showing the dialog, the push-together setting is requested, and the dialog opens only from that
 * callback.
 */
package cn.brivarix.live.module.officialchannel;

import android.content.Context;

import androidx.annotation.IdRes;
import androidx.fragment.app.FragmentManager;

import cn.brivarix.live.module.live.push.pushtogether.PushTogetherControl;

import java.util.ArrayList;

public class WithPresideHostOfficialChannelConfig {

    private WithPresideHostOfficalChannelFragment mAnchorOfficalChannelFragment = null;
    private Context mContext;
    private ArrayList<Channel> mChannels = null;
    private ShowHostListDialog mShowHostDialog = null;
    private OnOperateListener mOnOperateListener = null;
    private FragmentManager mFm = null;
    @IdRes
    private int mResId = -1;

    public WithPresideHostOfficialChannelConfig(Context ctx) {
        this.mContext = ctx;

    }

    public void destroy() {
        // Removes the card and closes any open dialog; either step does nothing if it was never
        // shown.
        hideOfficialHostFragment();
        dismissHostDialog();
    }

    public void dismissHostDialog() {
        if (mShowHostDialog != null && mShowHostDialog.isShowing()) {
            mShowHostDialog.dismiss();
        }
    }

    public void hideOfficialHostFragment() {
        // Removes only when a manager was recorded and is not destroyed, a card was created and
        // the container currently holds a fragment.
        if (mFm != null && !mFm.isDestroyed() && mAnchorOfficalChannelFragment != null && mFm.findFragmentById(mResId) != null ) {
            mFm.beginTransaction().remove(mAnchorOfficalChannelFragment).commitAllowingStateLoss();
        }
    }

    public void setOnOperateListener(OnOperateListener listener) {
        this.mOnOperateListener = listener;
    }

    public void showHostDialog(long uid) {
        // Any earlier dialog is dismissed and replaced, and the new one takes the listener current
        // at this moment, so setOnOperateListener must come first.
        if (this.mShowHostDialog != null) {
            this.mShowHostDialog.dismiss();
        }
        this.mShowHostDialog = new ShowHostListDialog(mContext, uid);
        this.mShowHostDialog.setOnOperateListener(this.mOnOperateListener);
        final PushTogetherControl pushTogetherControl = new PushTogetherControl();

        pushTogetherControl.setPushTogetherListener(new PushTogetherControl.PushTogetherListener() {
            @Override
            public void showDialog(boolean ifShow) {

                // The dialog opens only after PushTogetherControl answers through showDialog, and
                // only if it is not already showing; the ifShow value is not consulted.
                if (mShowHostDialog != null && !mShowHostDialog.isShowing()) {
                    mShowHostDialog.show();
                }
            }
        });
        pushTogetherControl.getPushTogetherSetting();

    }

    public void showOfficialHostFragment(FragmentManager fm, @IdRes int resId, ChannelInfo channelInfo) {
        // Removes the previous card using the old manager and id before they are overwritten.
        hideOfficialHostFragment();
        this.mFm = fm;
        this.mResId = resId;
        if (this.mFm != null && !fm.isDestroyed()){
            mAnchorOfficalChannelFragment = WithPresideHostOfficalChannelFragment.newInstance(channelInfo);
            // commitAllowingStateLoss avoids throwing if it runs after the host's state has been saved.
            this.mFm.beginTransaction().replace(resId, mAnchorOfficalChannelFragment).commitAllowingStateLoss();
        }
    }
}
