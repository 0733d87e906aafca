/*
 * Fetches VIP level data for a view. Each public method gets an Observable from the repository
 * held in dataSouce, runs the request on the IO scheduler and delivers the parsed VipLevelResp on
 * the Android main thread. The result then goes to the matching view callback. Each subscription
 * is passed to registerSub, and results are dropped while isActive() returns false.
 */
package cn.brivarix.live.module.settings.vip;

import cn.brivarix.live.module.base.AbsBasePresenter;
import cn.brivarix.live.module.base.CommonObserver;
import cn.brivarix.live.module.settings.vip.bean.VipLevelResp;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class VipPresenter extends AbsBasePresenter<VipContract.IView> implements VipContract.IPresenter {


    /**
     * One repository instance per presenter; both requests go through it.
     */
    private VipContract.IDataSouce dataSouce = new VipRepository();

    @Override
    public void getVipConfig() {

        registerSub(dataSouce.getVipConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonObserver<VipLevelResp>() {
                    @Override
                    public void onNext(VipLevelResp vipLevelResp) {
                        // Without this check the callback would reach getTargetView() even when
                        // isActive() reports false.
                        if (isActive())
                        getTargetView().onVipConfig(vipLevelResp);
                    }
                }));

    }

    @Override
    public void getVipLevel(int nid) {

        // nid is passed through unchanged; the repository turns -1 into a null parameter.
        registerSub(dataSouce.getVipLevel(nid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonObserver<VipLevelResp>() {
                    @Override
                    public void onNext(VipLevelResp vipLevelResp) {
                        if (isActive())
                        getTargetView().onGetVipLevel(vipLevelResp);
                    }
                }));

    }
}
