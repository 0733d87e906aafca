/*
 * Shared base for red packet pages that send a packet. Subclasses call sendRedPacket, which builds
 * a presenter and repository on first use. The presenter reports back through
 * onSendRedPacketFailed or onSendRedPacketSuccess. Two specific failure codes open a reusable
 * recharge prompt, other failures show the server message as a toast, and a success posts the new
 * balance on the event bus.
 */
package cn.brivarix.live.module.redpacket;

import cn.brivarix.live.bean.resp.BalanceResp;
import cn.brivarix.live.module.redpacket.bean.RedPacketParams;
import cn.brivarix.live.module.redpacket.data.RedPacketDataRepository;
import cn.brivarix.live.module.redpacket.item.ItemRedPacketContract;
import cn.brivarix.live.module.redpacket.item.ItemRedPacketPresenter;
import cn.brivarix.live.route.RouteUtils;
import cn.brivarix.live.util.ToastUtils;

import com.hwangjr.rxbus.RxBus;

import lib.evvovo.common.dialog.CommonDialog;
import lib.evvovo.common.fragment.AbsBaseFragment;

public abstract class AbsRedPacketFragment extends AbsBaseFragment implements ItemRedPacketContract.IView {
    public static final String KEY_ISKTV = "KEY_ISKTV";
    public static final String KEY_ROOM_TYPE = "KEY_ROOM_TYPE";
    /**
     * Read only when the presenter is first built, so a subclass must set it before its first
     * sendRedPacket call; later changes do not reach the existing repository.
     */
    protected boolean isKtv;
    protected int mRoomType;
    private CommonDialog mNoBalanceDialog;
    private ItemRedPacketPresenter mRedPacketPresenter;

    /**
     * Builds the presenter once, attaches this fragment as its view and registers it with the
     * fragment lifecycle; later calls reuse the same instance.
     */
    private ItemRedPacketPresenter getItemRedPacketPresenter() {
        if (mRedPacketPresenter == null) {
            mRedPacketPresenter = new ItemRedPacketPresenter(new RedPacketDataRepository(isKtv));
            mRedPacketPresenter.attachView(this);
            registerLifeCycle(mRedPacketPresenter);
        }
        return mRedPacketPresenter;
    }

    private void showRechargeDialog() {
        // Skips the prompt once the fragment is no longer active, so no dialog opens for a page
        // that has gone away.
        if (!isActive()) {
            return;
        }
        if (mNoBalanceDialog == null) {
            mNoBalanceDialog = new CommonDialog.Builder(getActivity())
                    .setContent("余额不足，是否前往充值？")
                    .setLeftText("取消")
                    .setRightText("确定")
                    .build();
            mNoBalanceDialog.setOnRightClickListener(new CommonDialog.RightClickListener() {
                        @Override
                        public boolean onRightClick() {
                            RouteUtils.toRecharge(getActivity());
                            return true;
                        }
                    });
        }
        // The dialog is built once and reused, and this check stops repeated failures from showing
        // it a second time.
        if (!mNoBalanceDialog.isShowing()) {
            mNoBalanceDialog.show();
        }
    }

    @Override
    public void onSendRedPacketFailed(int code, String message) {
        // Codes 104 and 1100 lead to the recharge prompt; every other code shows the message as a
        // short toast.
        if (code == 104 || code == 1100) {
            showRechargeDialog();
        } else {
            ToastUtils.showShort(message);
        }
    }

    @Override
    public void onSendRedPacketSuccess(BalanceResp resp) {
        // Posts the new balance under the "EVENT_REFRESH_BALANCE" tag so that subscribers
        // elsewhere can refresh their display.
        RxBus.get().post("EVENT_REFRESH_BALANCE", resp.balance);
    }

    protected void sendRedPacket(RedPacketParams params) {
        getItemRedPacketPresenter().sendRedPacket(params);
    }
}
