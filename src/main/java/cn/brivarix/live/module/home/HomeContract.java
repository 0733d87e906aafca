/*
 * Pairs the home presenter and view: the presenter loads classifications and the view receives
 * them through onGetClassification.
 */
package cn.brivarix.live.module.home;

import cn.brivarix.live.bean.resp.HomeTabResp;
import cn.brivarix.live.module.base.IBaseView;

public interface HomeContract {
    interface IPresenter {
        /**
         * 加载分类信息
         */
        void loadClassification();
    }

    interface IView extends IBaseView {
        /**
         * 获取分类的回调
         */
        void onGetClassification(HomeTabResp info);
    }
}
