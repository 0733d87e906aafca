/*
 * Dialog fragment that hosts the message home list, sliding from the bottom in portrait and from
 * the right in landscape. It passes the host id and the hide-order-center choice to the list, and
 * dismisses itself on the RxBus tag P2P_LIST_DIALOG_CLOSE. Both setters must be called before
 * initSetup, which reads them.
 */
package cn.brivarix.live.ui.dialog;

import android.text.TextUtils;

import cn.brivarix.live.R;
import cn.brivarix.live.fragment.HomeTabMessageFragment;
import cn.brivarix.live.ui.dialog.base.AbsBaseDialogFragment;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;

public class P2PMsgListDialog extends AbsBaseDialogFragment {

    private final String TAG_CONTACTS = "contacts";
    private final String TAG_BACK = "back";
    private boolean hideOrderCenter;
    private String hostId = "";

    @Override
    protected int bindContentView() {
        return R.layout.brivarix_dialog_p2p_messsage;
    }

    @Override
    protected boolean initRxBus() {
        return true;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.brivarix_DialogStyleBottomTranslut;
    }

    @Override
    protected int getLandScreenDialogStyle() {
        return R.style.brivarix_DialogStyleRightTranslut;
    }

    @Override
    protected void initSetup() {
        // Each setup builds a fresh list fragment and replaces whatever the container held.
        HomeTabMessageFragment p2PHomeFragment = HomeTabMessageFragment.newInstance(hostId, hideOrderCenter, true);
        getChildFragmentManager().beginTransaction().replace(R.id.container_p2p_msg_list, p2PHomeFragment).commitAllowingStateLoss();
    }

    @Subscribe(tags = {@Tag("P2P_LIST_DIALOG_CLOSE")})
    public void onClose(Boolean close) {
        dismiss();
    }

    public void setAuthorNetid(String netid) {
        // A null or empty id is stored as null, replacing the empty-string default.
        if (TextUtils.isEmpty(netid)) {
            hostId = null;
        } else {
            hostId = netid;
        }
    }

    public void shouldHideOrderCenter(boolean hide) {
        hideOrderCenter = hide;
    }

}
