/*
 * Pairs a view that shows loading, a host list or an error with a presenter that fetches by r_uid
 * and runs operate.
 */
package cn.brivarix.live.module.officialchannel;

import cn.brivarix.live.module.base.IBaseView;

import java.util.List;

/**
 * 主播列表 Contract
 */

public class ShowHostListContract {

    interface IView extends IBaseView {
        void showLoading();

        void hideLoading();

        void showList(List<HostListBase> list);

        void showError(String error);
    }

    interface IPresenter {
        void fetchData(long r_uid);

        void operate();
    }
}
