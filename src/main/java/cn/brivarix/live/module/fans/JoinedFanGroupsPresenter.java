/*
 * Loads the joined fan groups with NetWorkWarpper.getJoinedGroup and pushes the outcome to the
 * attached view. Loading is shown before the request and hidden on either reply. A null body is
 * passed on as null, so the view shows its empty state. A failure is shown as errno and desc
 * joined by a colon, for example 500:busy.
 */
package cn.brivarix.live.module.fans;

import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.module.base.AbsBasePresenter;
import cn.brivarix.live.module.fans.entity.JoinedGroups;
import cn.brivarix.live.util.network.HttpHandler;

public class JoinedFanGroupsPresenter extends AbsBasePresenter<JoinedFanGroupsContract.IView> implements JoinedFanGroupsContract.IPresenter {

    @Override
    public void getJoinedFansGroupDetailInfo(long tuid) {
        getTargetView().showLoading();

        NetWorkWarpper.getJoinedGroup(new HttpHandler<JoinedGroups>() {
            @Override
            public void onSuccess(ServerTip serverTip, JoinedGroups info) {
                // When the presenter is no longer active the reply is dropped without any view
                // call, including hideLoading.
                if (!isActive()) {
                    return;
                }

                getTargetView().hideLoading();
                if (info != null) {
                    getTargetView().updateJoinedGroups(info.list);
                }else{
                    getTargetView().updateJoinedGroups(null);
                }
            }

            @Override
            public void onFailure(ServerTip serverTip) {
                if (!isActive()) {
                    return;
                }
                getTargetView().hideLoading();
                getTargetView().showErrorMsg(serverTip.errno + ":" + serverTip.desc);
            }
        });
    }
}
