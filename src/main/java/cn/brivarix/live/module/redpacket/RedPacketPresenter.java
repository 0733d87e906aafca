/*
 * Presenter for the tab screen. It asks the data source for the configuration or for a packet
 * send, and moves the results onto the Android main thread. For the load, it reports success or
 * failure to the attached view. Results that arrive after the view is no longer active are
 * dropped.
 */
package cn.brivarix.live.module.redpacket;

import cn.brivarix.live.bean.resp.BalanceResp;
import cn.brivarix.live.module.base.AbsBasePresenter;
import cn.brivarix.live.module.redpacket.bean.RedPacketConfig;
import cn.brivarix.live.module.redpacket.bean.RedPacketParams;
import cn.brivarix.live.module.redpacket.data.RedPacketDataSource;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;

import app.network.BizErrorObserver;

public class RedPacketPresenter extends AbsBasePresenter<RedPacketContract.IView> implements RedPacketContract.IPresenter {
    private RedPacketDataSource mRedPacketDataSource;
    public RedPacketPresenter(@NonNull RedPacketDataSource redPacketDataSource) {
        mRedPacketDataSource = redPacketDataSource;
    }

    @Override
    public void loadRedPacketConfig() {
        // observeOn runs the callbacks on the main thread, so the view can update its widgets
        // directly.
        mRedPacketDataSource.loadRedPacketConfig()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new BizErrorObserver<RedPacketConfig>() {

                    @Override
                    public void onError(Throwable e) {
                        // Errors from the load are reported as a failed load, which lets the
                        // screen offer a retry.
                        if (isActive()) {
                            getTargetView().onLoadRedPacketFailed();
                        }
                    }

                    @Override
                    public void onNext(RedPacketConfig redPacketConfig) {
                        if (isActive()) {
                            // A null configuration is reported as a failure, so
                            // onLoadRedPacketSuccess only ever receives a non-null config from
                            // here.
                            if (redPacketConfig != null) {
                                getTargetView().onLoadRedPacketSuccess(redPacketConfig);
                            } else {
                                getTargetView().onLoadRedPacketFailed();
                            }
                        }
                    }
                });

    }

    @Override
    public void sendRedPacket(RedPacketParams params) {
        mRedPacketDataSource.sendRedPacket(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new BizErrorObserver<BalanceResp>() {
                    @Override
                    public void onNext(BalanceResp balanceResp) {}
                });
    }

}
