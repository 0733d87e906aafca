/*
 * Loads fan group data for FansListActivity in one or two network steps. It always fetches the
 * group detail first. For the local user's own group it delivers that detail with no charge info;
 * for anyone else it chains a charge-info request and delivers both together. Loading is shown
 * once at the start and hidden on each path that ends the chain, and every callback returns early
 * when isActive() is false.
 */
package cn.brivarix.live.module.fans;

import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.module.base.AbsBasePresenter;
import cn.brivarix.live.module.fans.entity.FansChargeInfo;
import cn.brivarix.live.module.fans.entity.FansGroupDetailInfo;
import cn.brivarix.live.util.network.HttpHandler;

public class FansListPresenter extends AbsBasePresenter<FansListContract.IView> implements FansListContract.IPresenter {

	@Override
	public void getFansGroupDetailInfo(final long tuid) {
		// Loading stays up through both requests when the charge step is chained, and each ending
		// path hides it once.
		getTargetView().showLoading();
		NetWorkWarpper.getGroupDetail(new HttpHandler<FansGroupDetailInfo>() {
			@Override public void onFailure(final ServerTip tip) {
				if(!isActive()) {
					return;
				}
				getTargetView().hideLoading();
				// Errors are shown as the error number and description joined by a colon.
				getTargetView().showError(tip.errno + ":" + tip.desc);
			}

			@Override public void onSuccess(final ServerTip tip, final FansGroupDetailInfo data) {
				if(!isActive()) {
					return;
				}
				if(data != null) {
					// The id is copied into the detail so the activity's avatar click can open
					// this user's page.
					if(User.isLocal(tuid)) {
						data.tuid = tuid;
						//自己的情况，只需要处理粉丝团详细信息，即可
						getTargetView().hideLoading();
						getTargetView().updateFansGroupDetailInfo(data, null);
					} else {
						//别人的情况，需要处理粉丝团信息和开通情况
						data.tuid = tuid;
						// Does not hide loading here, because getGroupChargeInfo hides it when the
						// second request ends.
						getGroupChargeInfo(data, tuid);
					}
				} else {
					getTargetView().hideLoading();
					getTargetView().showError(tip.errno + ":" + tip.desc);
				}
			}
		}, tuid);


	}

	@Override
	public void getGroupChargeInfo(final FansGroupDetailInfo fansGroupDetailInfo, final long tuid) {
		NetWorkWarpper.getFansChargeInfo(new HttpHandler<FansChargeInfo>() {
			@Override public void onFailure(final ServerTip tip) {
				if(!isActive()) {
					return;
				}
				getTargetView().hideLoading();
				getTargetView().showError(tip.errno + ":" + tip.desc);
			}
			@Override public void onSuccess(final ServerTip tip, final FansChargeInfo data) {
				if(!isActive()) {
					return;
				}
				// The detail from the first request is passed along unchanged with the charge info
				// from the second.
				getTargetView().hideLoading();
				getTargetView().updateFansGroupDetailInfo(fansGroupDetailInfo, data);
			}
		}, tuid);
	}

	@Override
	public void goToContinueFee() {

	}

	@Override
	public void goToOpenFans() {

	}
}
