/*
 * Queues red packet requests and shows them one at a time in a single reusable
 * ReceiveRedpacketDialog. addRedpacket enqueues an item and calls pollItem, which takes the next
 * item only when no fetch is in flight. It also needs either a dialog that allows an in-place
 * update or nothing on screen. Items flagged isNew are built locally; others are fetched through
 * NetWorkWarpper, and both paths end in showRedPackDialog. Dismissing the dialog polls again, so
 * the queue drains across dismissals.
 */
package cn.brivarix.live.util;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import cn.brivarix.live.bean.RedPacketInfo;
import cn.brivarix.live.bean.RequestRedPacketItem;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.CheckRedPacketResp;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.module.redpacket.dialog.ReceiveRedpacketDialog;
import cn.brivarix.live.util.network.HttpHandler;

import java.util.LinkedList;
import java.util.Queue;

public class RedpacketManager implements DialogInterface.OnDismissListener {
    private Context mContext;
    private ReceiveRedpacketDialog mDialog;
    private boolean isKtv;
    private int mRoomType;

    private Queue<RequestRedPacketItem> redPacketItems = new LinkedList<>();
    private boolean isRequesting;

    private boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    public RedpacketManager(Context context, boolean isKtv, int mRoomType) {
        mContext = context;
        this.isKtv = isKtv;
        this.mRoomType = mRoomType;
    }

    private void pollItem() {
        if (redPacketItems.isEmpty() || isRequesting) {
            return;
        }
        // If the dialog reports grabbing disabled, the next packet replaces its content in place.
        // Otherwise a new packet is shown only once no dialog is visible.
        if (mDialog != null && !mDialog.isGrabEnable()) {
            this.requestRedpacketData(redPacketItems.poll(), true);
        } else if (!isShowing()) {
            this.requestRedpacketData(redPacketItems.poll(), false);
        }
    }

    private void requestRedpacketData(final RequestRedPacketItem id, final boolean isUpdate) {
        // Local packets skip the network and never set isRequesting.
        if (id.isNew) {
            CheckRedPacketResp redPacketResp = new CheckRedPacketResp();
            redPacketResp.isNew = id.isNew;
            RedPacketInfo packetInfo = new RedPacketInfo();
            redPacketResp.redpack_info = packetInfo;
            packetInfo.packid = id.packid;
            packetInfo.head = id.head;
            packetInfo.level = id.level;
            packetInfo.nick = id.nickname;
            packetInfo.type = id.type;
            packetInfo.message = id.message;
            showRedPackDialog(redPacketResp, isUpdate);
            return;
        }
        isRequesting = true;
        // Each callback path passes through pollNextItem or showResponseDialog, so isRequesting is
        // cleared after every fetch.
        NetWorkWarpper.getLiveRoomPacket(((User) User.getLocalUser()).uid, id.packid, new HttpHandler<CheckRedPacketResp>() {

            @Override
            public void onFailure(ServerTip tip) {
                pollNextItem(RedpacketManager.this);
            }

            @Override
            public void onSuccess(ServerTip tip, CheckRedPacketResp response) {

                if (response != null) {
                    response.isNew = id.isNew;
                    // Server fields are kept when present and filled from the queued item when
                    // empty or non-positive. The exception is type, which the queued item always
                    // overrides.
                    if (response.redpack_info == null) {
                        RedPacketInfo packetInfo = new RedPacketInfo();
                        response.redpack_info = packetInfo;
                        packetInfo.head = id.head;
                        packetInfo.level = id.level;
                        packetInfo.nick = id.nickname;
                        packetInfo.type = id.type;
                    } else {
                        if (TextUtils.isEmpty(response.redpack_info.head)) {
                            response.redpack_info.head = id.head;
                        }
                        if (TextUtils.isEmpty(response.redpack_info.nick)) {
                            response.redpack_info.nick = id.nickname;
                        }
                        if (response.redpack_info.level <= 0) {
                            response.redpack_info.level = id.level;
                        }
                        response.redpack_info.type = id.type;
                    }
                    // A successful fetch polls no further; the next item waits for a dismissal or
                    // the next addRedpacket.
                    showResponseDialog(RedpacketManager.this, response, isUpdate);
                } else {
                    pollNextItem(RedpacketManager.this);
                }
            }
        });
    }

    private void showRedPackDialog(CheckRedPacketResp resp, boolean isUpdate) {
        // 更新行为时，为true
        if (!isUpdate && mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }

        // The dialog is built once and then reused through updateRedPackets, keeping this manager
        // as its dismiss listener.
        if (mDialog == null) {
            mDialog = new ReceiveRedpacketDialog(mContext, resp, isKtv, mRoomType);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setOnDismissListener(this);
        } else {
            mDialog.updateRedPackets(resp);
        }

        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void addRedpacket(RequestRedPacketItem packet) {
        // Duplicates are matched by packid, and only against items still queued. A packet already
        // shown or being fetched can be queued again.
        if (redPacketItems != null && redPacketItems.contains(packet)) {
            for (RequestRedPacketItem item : redPacketItems) {
                if (item.packid.equals(packet.packid)) {
                    return;
                }
            }
        }

        redPacketItems.add(packet);
        pollItem();
    }

    @Override
    public void onDismiss(DialogInterface arg0) {
        pollItem();
    }

    public void showRedPacketDialog(long stringExtra) {

        if (mDialog != null && mDialog.isShowing()) {
            return;
        }

        // Replaces mDialog, so later queued packets update this new instance.
        mDialog = new ReceiveRedpacketDialog(mContext, stringExtra, isKtv, mRoomType);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setOnDismissListener(this);
        mDialog.show();
    }

    /**
     * Static helpers let the anonymous callback clear isRequesting before polling or showing;
     * pollItem does nothing while the flag is set.
     */
    static void pollNextItem(RedpacketManager manager) {
        manager.isRequesting = false;
        manager.pollItem();
    }

    static void showResponseDialog(RedpacketManager manager, CheckRedPacketResp response, boolean isUpdate) {
        manager.isRequesting = false;
        manager.showRedPackDialog(response, isUpdate);
    }

}
