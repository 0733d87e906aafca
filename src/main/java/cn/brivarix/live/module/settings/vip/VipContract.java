package cn.brivarix.live.module.settings.vip;

import cn.brivarix.live.module.base.IBaseView;
import cn.brivarix.live.module.settings.vip.bean.VipLevelResp;

import kj.y_2;

/**
 * In VipActivity the level response triggers the config request, so onGetVipLevel always comes
 * before onVipConfig.
 */
public interface VipContract {

    interface IPresenter {
        void getVipConfig();

        void getVipLevel(int level);
    }

    interface IDataSouce {
        y_2<VipLevelResp> getVipConfig();

        y_2<VipLevelResp> getVipLevel(int level);
    }

    interface IView extends IBaseView {
        void onVipConfig(VipLevelResp vipLevelResp);

        void onGetVipLevel(VipLevelResp vipLevelResp);
    }
}
