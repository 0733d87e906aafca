/*
 * Runs the two network calls behind receiving a red packet and hands the results to the attached
 * view. grabPacket goes through NetWorkWarpper with an HttpHandler callback. loadPacketStatus
 * posts get_live_redpack_status through HttpApi, observes on the main thread and registers the
 * subscription with the base presenter. Both paths call the view only while isActive returns true,
 * so results that arrive after the view is gone are dropped.
 */
package cn.brivarix.live.module.redpacket.dialog;

import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.CheckRedPacketResp;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.module.base.AbsBasePresenter;
import cn.brivarix.live.module.redpacket.TimerRedPacketResp;
import cn.brivarix.live.util.network.HttpHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.network.BizErrorObserver;
import app.network.HttpApi;
import app.network.RequestParams2;

public class ReceivePacketPresenter extends AbsBasePresenter<ReceivePacketContract.IView> implements ReceivePacketContract.IPresenter  {

    @Override
    public void grabPacket(long uid, String packId, int room_type) {
        NetWorkWarpper.grabRedPacket(uid, packId, room_type, new HttpHandler<CheckRedPacketResp>() {

            @Override
            public void onSuccess(ServerTip tip, CheckRedPacketResp result) {
                if (isActive())
                    getTargetView().onGrabPacketSuccess(result);
            }

            @Override
            public void onFailure(ServerTip tip) {
                // The base failure handling runs first, then the view is told so it can restore
                // its grab listener.
                super.onFailure(tip);
                if (isActive())
                    getTargetView().onGrabPacketFailed();
            }
        });
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void loadPacketStatus(long uid, String packId, int room_type) {
        RequestParams2 params = new RequestParams2();
        params.add("tuid", uid);
        params.add("packid", packId);
        params.add("room_type", room_type);
        // The server receives the keys tuid, packid and room_type as given here, and registerSub
        // hands the subscription to the base presenter.
        registerSub(HttpApi.doPost("get_live_redpack_status", params, TimerRedPacketResp.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new BizErrorObserver<TimerRedPacketResp>() {
                    @Override
                    public void onNext(TimerRedPacketResp result) {
                        // A response without a status object goes to onBizError with code -1
                        // instead of reaching the view, so onBindPacketConfig never receives null.
                        if (result != null && result.status != null) {
                            if (isActive())
                                getTargetView().onBindPacketConfig(result.status);
                        } else {
                            onBizError(-1, "result is null");
                        }
                    }

                    @Override
                    public void onBizError(int code, String errMsg) {
                        System.out.println();
                    }
                }));
    }
}
