/*
 * Sends a red packet through the data source and delivers the outcome to the view on the main
 * thread. The subscription is handed to registerSub. Results reach the view only while isActive()
 * holds, and are dropped otherwise.
 */
package cn.brivarix.live.module.redpacket.item;

import cn.brivarix.live.bean.resp.BalanceResp;
import cn.brivarix.live.module.base.AbsBasePresenter;
import cn.brivarix.live.module.redpacket.bean.RedPacketParams;
import cn.brivarix.live.module.redpacket.data.RedPacketDataSource;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;

import app.network.BizErrorObserver;

public class ItemRedPacketPresenter extends AbsBasePresenter<ItemRedPacketContract.IView> implements ItemRedPacketContract.IPresenter {

    private RedPacketDataSource mRedPacketDataSource;

    public ItemRedPacketPresenter(@NonNull RedPacketDataSource redPacketDataSource) {
        mRedPacketDataSource = redPacketDataSource;
    }

    @Override
    public void sendRedPacket(RedPacketParams params) {
        registerSub(mRedPacketDataSource.sendRedPacket(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new BizErrorObserver<BalanceResp>() {
                    @Override
                    public void onBizError(int errorCode, String errorMessage) {
                        if (isActive()) {
                            getTargetView().onSendRedPacketFailed(errorCode, errorMessage);
                        }
                    }

                    @Override
                    public void onNext(BalanceResp redPacket) {
                        if (isActive()) {
                            if (redPacket != null) {
                                getTargetView().onSendRedPacketSuccess(redPacket);
                            } else {
                                // A null response is reported as a failure with code -1 and a
                                // fixed message, so the view handles an empty body like a business
                                // error.
                                getTargetView().onSendRedPacketFailed(-1, "获取数据失败!");
                            }
                        }
                    }
                }));
    }
}
