/*
 * A share-packet variant that reads its packet list from a parcelable array list in the arguments.
 * It keeps the bottom notice in step with the chosen item's delay and share count, whatever the
 * stored type is.
 */
package cn.brivarix.live.module.redpacket.item;

import android.os.Bundle;

import androidx.annotation.Nullable;

import cn.brivarix.live.R;
import cn.brivarix.live.module.redpacket.bean.RedPacketBean;
import cn.brivarix.live.util.ResUtils;

import java.util.ArrayList;

public class ShareRedPacketFragment extends ItemRedPacketFragment {

    private void initParams() {
        Bundle argument = getArguments();
        ArrayList<RedPacketBean> redPacketBeans = argument.getParcelableArrayList(RED_PACKET_BEAN_EXTRAS);
        if (redPacketBeans != null) {
            bindRedPackets(redPacketBeans);
        }
    }

    public static ShareRedPacketFragment newInstance(ArrayList<RedPacketBean> redPacketBeans) {
        Bundle bundle = new Bundle();
        ShareRedPacketFragment fragment = new ShareRedPacketFragment();
        bundle.putParcelableArrayList(RED_PACKET_BEAN_EXTRAS, redPacketBeans);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Fixed values 10 and 10 fill the notice first. Binding a non-empty list then replaces
        // them with the first item's values.
        setNotify(ResUtils.getStringRes(R.string.brivarix_redpacket_share_notify, 10, 10));
        initParams();
    }

    @Override
    public void onSelectedItem(RedPacketBean redPacketBean) {
        // Skips the parent's type check and fills in the delay and share count as they are. For
        // example, delay 600 and count 5 give 600 and 5.
        if (redPacketBean != null) {
            setNotify(ResUtils.getStringRes(R.string.brivarix_redpacket_share_notify, redPacketBean.getDelay(), redPacketBean.getShare_cnt()));
        }
    }
}
