/*
 * Splits the joined-fan-groups screen into a presenter that loads by user id and a view that shows
 * loading, the list or an error.
 */
package cn.brivarix.live.module.fans;

import cn.brivarix.live.module.base.IBaseView;
import cn.brivarix.live.module.fans.entity.FansGroupDetailInfo;

import java.util.List;

public interface JoinedFanGroupsContract {

    interface IView extends IBaseView {
        void updateJoinedGroups(List<FansGroupDetailInfo> fansGroupDetailInfoList);
        void showErrorMsg(String errMsg);
        void showLoading();
        void hideLoading();
    }

    interface IPresenter{
        void getJoinedFansGroupDetailInfo(long tuid);
    }
}
