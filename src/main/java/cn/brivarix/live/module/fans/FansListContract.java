/*
 * Declares the view and presenter pair for the fan group screen: FansListActivity implements IView
 * and FansListPresenter implements IPresenter, and the presenter reports results only through
 * these view methods.
 */
package cn.brivarix.live.module.fans;

import cn.brivarix.live.module.base.IBaseView;
import cn.brivarix.live.module.fans.entity.FansChargeInfo;
import cn.brivarix.live.module.fans.entity.FansGroupDetailInfo;

import java.util.List;

public interface FansListContract {
	/**
	 * Implemented by FansListActivity, which gets its loading, error and data calls from the
	 * presenter.
	 */
	interface IView extends IBaseView {
		//显示异常错误
		void showError(String error);
		//显示加载loading
		void showLoading();
		//隐藏加载loading
		void hideLoading();
		//展示用户看过的列表信息
		void showFansList(List<String> data);
		//刷新头部信息
		void updateHeaderView(FansGroupDetailInfo data);
		//刷新banner图
		void updateBanner(FansGroupDetailInfo data);
		//刷新粉丝列表
		void updateFansGroupDetailInfo(FansGroupDetailInfo fansGroupDetailInfo, FansChargeInfo fansChargeInfo);
		//刷新粉丝团列表
		void updateFansStateView(int fansState);
		//显示编辑box
		void showEditFansDialog();
		//打开or关闭粉丝界面
		void shoeOrDismissChargeInfoDialog();
		//显示粉丝团周榜单
		void showFansWeekList();

		//打开or关闭粉丝团特权界面
		void showOrDismissFansPrivilegeDialog();
	}

	/**
	 * Implemented by FansListPresenter; getGroupChargeInfo is the second step after the detail
	 * loads for another user's group.
	 */
	interface IPresenter {
		//获取粉丝团详细信息
		void getFansGroupDetailInfo(final long tuid);

		//获取开通粉丝团详情
		void getGroupChargeInfo(final FansGroupDetailInfo fansGroupDetailInfo, final long tuid);

		//续费
		void goToContinueFee();

		//开通
		void goToOpenFans();
	}
}
