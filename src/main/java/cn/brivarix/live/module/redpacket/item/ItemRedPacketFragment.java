/*
 * Lets the user pick one red packet from a three-column grid and send it to the room. Arguments
 * written by newInstance are read in onActivityCreated. The packet list then sets the bottom
 * notice for the first item and creates the adapter once, and each later selection change
 * refreshes that notice. The send button builds RedPacketParams from the chosen item and passes
 * them to sendRedPacket. The button stays disabled until onSendRedPacketFailed re-enables it or
 * onSendRedPacketSuccess closes the fragment.
 */
package cn.brivarix.live.module.redpacket.item;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.resp.BalanceResp;
import cn.brivarix.live.module.redpacket.AbsRedPacketFragment;
import cn.brivarix.live.module.redpacket.bean.ItemRedPacketParam;
import cn.brivarix.live.module.redpacket.bean.RedPacketBean;
import cn.brivarix.live.module.redpacket.bean.RedPacketParams;
import cn.brivarix.live.module.redpacket.widgets.RedPacketBottomLayer;
import cn.brivarix.live.ui.widgets.layoutmanager.NpaGridLayoutManager;
import cn.brivarix.live.util.ResUtils;

import java.util.ArrayList;

public class ItemRedPacketFragment extends AbsRedPacketFragment implements ItemRedPacketAdapter.OnSelectedItemListener {

    private static final String RED_PACKET_TYPE_EXTRAS = "RED_PACKET_TYPE_EXTRAS";
    protected static final String RED_PACKET_BEAN_EXTRAS = "RED_PACKET_BEAN_EXTRAS";

    private RecyclerView mRecycleRedPacket;
    protected ItemRedPacketAdapter mShareRedPacketAdapter;

    protected RedPacketBottomLayer mRedPacketBottomLayer;
    private int mRedPacketType;
    private ItemRedPacketParam mItemRedPacketParam;

    /**
     * Runs only once the adapter exists, since it attaches to it. The send button always sends
     * whatever the adapter currently has selected.
     */
    private void initListeners() {
        mShareRedPacketAdapter.setOnSelectedItemListener(this);
        mRedPacketBottomLayer.setOnRedPacketClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifySendRedPacket(mShareRedPacketAdapter.getSelecedRedPacket());
            }
        });
    }

    private void initParams() {
        Bundle argument = getArguments();
        if (argument != null) {
            // Missing keys fall back to defaults: the type and the room type both read as 0.
            isKtv = getArguments().getBoolean("KEY_ISKTV");
            mRedPacketType = argument.getInt(RED_PACKET_TYPE_EXTRAS);
            mItemRedPacketParam = argument.getParcelable(RED_PACKET_BEAN_EXTRAS);
            mRoomType = argument.getInt("KEY_ROOM_TYPE", 0);
        }
        if (mItemRedPacketParam != null) {
            bindRedPackets(mItemRedPacketParam.getRedPacketBeans());
        }
    }

    public static ItemRedPacketFragment newInstance(int type, ItemRedPacketParam itemRedPacketParam, boolean isKtv, int roomType) {
        Bundle bundle = new Bundle();
        ItemRedPacketFragment fragment = new ItemRedPacketFragment();
        bundle.putInt(RED_PACKET_TYPE_EXTRAS, type);
        bundle.putParcelable(RED_PACKET_BEAN_EXTRAS, itemRedPacketParam);
        bundle.putBoolean("KEY_ISKTV", isKtv);
        bundle.putInt("KEY_ROOM_TYPE", roomType);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void notifyAdapter(ArrayList<RedPacketBean> redPacketBeans) {
        // The adapter is created only for the first non-null list, and later calls change nothing.
        // The send button is enabled only when that list has items.
        if (redPacketBeans != null && mShareRedPacketAdapter == null) {
            mShareRedPacketAdapter = new ItemRedPacketAdapter(mContext, redPacketBeans);
            mRecycleRedPacket.setAdapter(mShareRedPacketAdapter);
            mRedPacketBottomLayer.enableSendRedPacket(!redPacketBeans.isEmpty());
            initListeners();
        }
    }

    private void notifySendRedPacket(RedPacketBean redPacketBean) {
        if (isActive() && redPacketBean != null) {
            // Disabling the button before the request stops repeated taps from sending again while
            // a request is pending.
            mRedPacketBottomLayer.enableSendRedPacket(false);
            final RedPacketParams redPacketParams = obtainRedPacketParams(mItemRedPacketParam.getRoomId(), redPacketBean);
            sendRedPacket(redPacketParams);
        }
    }

    private void updateSelectedItem(ArrayList<RedPacketBean> redPacketBeans) {
        if (redPacketBeans != null && !redPacketBeans.isEmpty()) {
            onSelectedItem(redPacketBeans.get(0));
        }
    }

    protected void bindRedPackets(ArrayList<RedPacketBean> redPacketBeans) {
        // The adapter's listener never fires for its default position 0, so the notice for the
        // first item is set here first.
        updateSelectedItem(redPacketBeans);
        notifyAdapter(redPacketBeans);
    }

    @Override
    protected void initViews(View rootView) {
        mRecycleRedPacket = (RecyclerView) findViewById(R.id.recycle_red_packet);
        mRecycleRedPacket.setLayoutManager(new NpaGridLayoutManager(mContext, 3));
        mRedPacketBottomLayer = (RedPacketBottomLayer) findViewById(R.id.redpacket_bottom_layer);
    }

    @Override
    protected int obtainContentView() {
        return R.layout.brivarix_fragment_share_redpacket;
    }

    protected RedPacketParams obtainRedPacketParams(long roomId, RedPacketBean redPacketBean) {
        RedPacketParams redPacketParams = new RedPacketParams();
        // KTV rooms always send room type 1, and other rooms send the passed value. For example,
        // isKtv false with roomType 3 sends 3.
        redPacketParams.setRoomType(isKtv ? 1 : mRoomType);
        redPacketParams.setDiamonds(redPacketBean.getDiamond());
        redPacketParams.setMessage(ResUtils.getStringRes(R.string.brivarix_redpacket_hint));
        redPacketParams.setNumber(redPacketBean.getCnt());
        redPacketParams.setType(mRedPacketType);
        redPacketParams.setRid(roomId);
        redPacketParams.setShare_dur(redPacketBean.getDelay());
        // Only type 2 packets carry a share count, and other types leave it unset.
        if (mRedPacketType == 2) {
            redPacketParams.setShare_cnt(redPacketBean.getShare_cnt());
        }

        return redPacketParams;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initParams();
    }

    @Override
    public void onSelectedItem(RedPacketBean redPacketBean) {
        // The delay is divided by 60 and truncated, so a delay of 90 shows 1 minute. Types other
        // than 1 and 2 leave the notice as it was.
        if (mRedPacketType == 2) {
            int minute = redPacketBean.getDelay() / 60;
            setNotify(ResUtils.getStringRes(R.string.brivarix_redpacket_share_notify, minute, redPacketBean.getShare_cnt()));
        } else if (mRedPacketType == 1) {
            int minute = redPacketBean.getDelay() / 60;
            setNotify(ResUtils.getStringRes(R.string.brivarix_redpacket_many_notify, minute));
        }
    }

    @Override
    public void onSendRedPacketFailed(int errorCode, String errorMsg) {
        super.onSendRedPacketFailed(errorCode, errorMsg);
        mRedPacketBottomLayer.enableSendRedPacket(true);
    }

    @Override
    public void onSendRedPacketSuccess(BalanceResp redPacket) {
        super.onSendRedPacketSuccess(redPacket);
        mRedPacketBottomLayer.enableSendRedPacket(true);
        finish();
    }

    public void setNotify(String notify) {
        mRedPacketBottomLayer.setNotify(notify);
    }
}
