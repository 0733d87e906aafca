/*
 * Declares the VIP screen's presenter, data source and view roles. The data source returns
 * VipLevelResp Observables for the level and the config, and the view receives each result through
 * its matching callback.
 */
package cn.brivarix.live.module.settings.vip;

import cn.brivarix.live.module.base.IBaseView;
import cn.brivarix.live.module.settings.vip.bean.VipLevelResp;

import io.reactivex.Observable;

public interface VipContract {

    interface IPresenter {
        void getVipConfig();

        void getVipLevel(int level);
    }

    interface IDataSouce {
        Observable<VipLevelResp> getVipConfig();

        Observable<VipLevelResp> getVipLevel(int level);
    }

    interface IView extends IBaseView {
        void onVipConfig(VipLevelResp vipLevelResp);

        void onGetVipLevel(VipLevelResp vipLevelResp);
    }
}
