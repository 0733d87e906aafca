/*
 * Anchor red packet page. newInstance packs the packet info and the KTV flag into the arguments.
 * initViews wires the click on the root layer, and onActivityCreated reads the arguments and hands
 * the info to that layer. A click disables sending and submits the layer's params through the base
 * class. Either result re-enables sending, and a success also closes the page.
 */
package cn.brivarix.live.module.redpacket;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.resp.BalanceResp;
import cn.brivarix.live.module.redpacket.bean.AnchorRedPacketInfo;
import cn.brivarix.live.module.redpacket.widgets.AnchorRedPacketRootLayer;

public class AnchorRedPacketFragment extends AbsRedPacketFragment {
    private AnchorRedPacketInfo mAnchorRedPacketInfo;
    private AnchorRedPacketRootLayer mRedPacketRootLayer;

    private void initParams() {
        // Expects the arguments set by newInstance. isKtv must be set here before any send,
        // because the base class copies it into its presenter on the first send.
        isKtv = getArguments().getBoolean(KEY_ISKTV);
        mAnchorRedPacketInfo = getArguments().getParcelable("RED_PACKET_EXTRAS");
        // Relies on initViews having already assigned mRedPacketRootLayer.
        mRedPacketRootLayer.setParams(mAnchorRedPacketInfo);
    }

    public static AnchorRedPacketFragment newInstance(AnchorRedPacketInfo anchorRedPacketInfo, boolean isKtv) {
        Bundle bundle = new Bundle();
        AnchorRedPacketFragment anchorRedPacketFragment = new AnchorRedPacketFragment();
        bundle.putParcelable("RED_PACKET_EXTRAS", anchorRedPacketInfo);
        bundle.putBoolean(AbsRedPacketFragment.KEY_ISKTV, isKtv);
        anchorRedPacketFragment.setArguments(bundle);
        return anchorRedPacketFragment;
    }

    @Override
    protected int obtainContentView() {
        return R.layout.brivarix_fragment_anchor_redpacket;
    }

    @Override
    protected void initViews(View view) {
        mRedPacketRootLayer = (AnchorRedPacketRootLayer) findViewById(R.id.anchor_redpacket_root_layer);
        mRedPacketRootLayer.setOnRedPacketClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sending stays disabled until a success or failure callback arrives, so repeated
                // clicks do not submit the same packet twice.
                mRedPacketRootLayer.enableSendRedPacket(false);
                sendRedPacket(mRedPacketRootLayer.getRedPacketParams());
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initParams();
    }

    @Override
    public void onSendRedPacketFailed(int code, String message) {
        super.onSendRedPacketFailed(code, message);
        mRedPacketRootLayer.enableSendRedPacket(true);
    }

    @Override
    public void onSendRedPacketSuccess(BalanceResp resp) {
        super.onSendRedPacketSuccess(resp);
        mRedPacketRootLayer.enableSendRedPacket(true);
        finish();
    }
}
