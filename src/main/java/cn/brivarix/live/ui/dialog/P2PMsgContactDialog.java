/*
 * Dialog fragment that hosts the friend/follow list for the local user inside its container and
 * subscribes to RxBus.
 */
package cn.brivarix.live.ui.dialog;

import androidx.fragment.app.Fragment;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.module.friend.fragment.FriendFollowFragment;
import cn.brivarix.live.ui.dialog.base.AbsBaseDialogFragment;

public class P2PMsgContactDialog extends AbsBaseDialogFragment {

    @Override
    protected int bindContentView() {
        return R.layout.brivarix_dialog_p2p_msg_detail;
    }

    @Override
    protected boolean initRxBus() {
        return true;
    }

    @Override
    protected void initSetup() {

        Fragment p2PHomeFragment = FriendFollowFragment.create(2, User.getLocalUid(), 2, null);
        // An already attached fragment is only shown; otherwise it replaces the container content.
        // commitAllowingStateLoss lets the commit run even after state was saved.
        if (p2PHomeFragment.isAdded()) {
            getChildFragmentManager().beginTransaction().show(p2PHomeFragment).commitAllowingStateLoss();
        } else {
            getChildFragmentManager().beginTransaction().replace(R.id.container_p2p_msg_detail, p2PHomeFragment).commitAllowingStateLoss();
        }
    }
}
