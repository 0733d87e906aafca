/*
 * Container for a lucky red-packet view and a share red-packet view. It forwards their taps to an
 * OnRedPacketListener and passes status data down to them. The child views are looked up after
 * inflation, before the click listeners are attached, so the other methods need onFinishInflate to
 * have run. Taps are ignored while no listener is set.
 */
package cn.brivarix.live.module.live.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.RedpacketLuckyStatus;
import cn.brivarix.live.bean.RedpacketShareStatus;
import cn.brivarix.live.bean.nim.NimPacketResult;

public class RedPacketLayer extends LinearLayout {

    private static final String TAG = RedPacketLayer.class.getSimpleName();

    private LiveLuckyRedpacketLayer mLuckyRedpacketLayer;
    private LiveShareRedpacketLayer mShareRedpacketLayer;

    private OnRedPacketListener mOnRedPacketListener;

    public RedPacketLayer(Context context) {
        this(context, null);
    }

    public RedPacketLayer(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RedPacketLayer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // initViews must run first, because the listeners are set on the views it finds.
        initViews();
        initListeners();
    }

    private void initViews() {
        mLuckyRedpacketLayer = findViewById(R.id.fl_lucky_red_packet_layer);
        mShareRedpacketLayer = findViewById(R.id.fl_share_red_packet_layer);
    }

    private void initListeners() {
        mLuckyRedpacketLayer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnRedPacketListener != null) {
                    mOnRedPacketListener.onLuckyRedPacketClick();
                }
            }
        });

        mShareRedpacketLayer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnRedPacketListener != null) {
                    mOnRedPacketListener.onShareRedPacketClick();
                }
            }
        });
    }

    public void showLuckyRedPacket(RedpacketLuckyStatus status) {
        if (status != null) {
            // Passes the time left rather than the total; for example, total_dur 60 and
            // current_dur 15 give 45. A null status changes nothing.
            mLuckyRedpacketLayer.setPacketStatus(status.total_dur - status.current_dur);
            mLuckyRedpacketLayer.setPacketCount(status.pending_cnt);
        }
    }

    public void showLuckyRedPacket(NimPacketResult status) {
        if (status != null) {
            // The running packet is stopped first, then its full total_dur is passed with no
            // elapsed time subtracted.
            mLuckyRedpacketLayer.stopRedpacket();
            mLuckyRedpacketLayer.setPacketStatus(status.total_dur);
            mLuckyRedpacketLayer.setPacketCount(status.pending_cnt);
        }
    }

    public void removeLuckyRedPacket() {
        mLuckyRedpacketLayer.stopRedpacket();
    }

    public void removeShareRedPacket() {
        mShareRedpacketLayer.stopRedpacket();
    }

    /**
     * @return 是否可见
     */
    public boolean shouldShareVisible(RedpacketShareStatus status) {
        // The decision is made by the share layer, not by this container.
        return mShareRedpacketLayer.shouldVisible(status);
    }

    /**
     * 设置分享红包状态
     */
    public void setSharePacketStatus(RedpacketShareStatus status) {
        mShareRedpacketLayer.setPacketStatus(status);
    }

    /**
     * Stops both child packets, the same as calling removeLuckyRedPacket and removeShareRedPacket
     * together.
     */
    public void clearRedPackets() {
        mLuckyRedpacketLayer.stopRedpacket();
        mShareRedpacketLayer.stopRedpacket();
    }

    public void setOnRedPacketListener(OnRedPacketListener listener) {
        mOnRedPacketListener = listener;
    }

    /**
     * Implemented by the owner of this layer, with one callback for each child view.
     */
    public interface OnRedPacketListener {
        void onLuckyRedPacketClick();

        void onShareRedPacketClick();
    }
}
