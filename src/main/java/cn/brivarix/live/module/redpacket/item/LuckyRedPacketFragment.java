/*
 * A variant of the item fragment that takes its packet list straight from a parcelable array list
 * in the arguments. It sets a generic notice first and then binds the list. It stores no type, so
 * the inherited type reads as 0. With type 0, selecting an item leaves that generic notice in
 * place.
 */
package cn.brivarix.live.module.redpacket.item;

import android.os.Bundle;

import androidx.annotation.Nullable;

import cn.brivarix.live.R;
import cn.brivarix.live.module.redpacket.bean.RedPacketBean;
import cn.brivarix.live.util.ResUtils;

import java.util.ArrayList;

public class LuckyRedPacketFragment extends ItemRedPacketFragment {

    private void initParams() {
        Bundle argument = getArguments();
        ArrayList<RedPacketBean> redPacketBeans = argument.getParcelableArrayList(RED_PACKET_BEAN_EXTRAS);
        if (redPacketBeans != null) {
            bindRedPackets(redPacketBeans);
        }
    }

    public static LuckyRedPacketFragment newInstance(ArrayList<RedPacketBean> redPacketBeans) {
        Bundle bundle = new Bundle();
        LuckyRedPacketFragment fragment = new LuckyRedPacketFragment();
        bundle.putParcelableArrayList(RED_PACKET_BEAN_EXTRAS, redPacketBeans);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set before binding, so the notice stays filled even when the arguments hold no list.
        setNotify(ResUtils.getStringRes(R.string.brivarix_redpacket_many_notify));
        initParams();
    }

}
