/*
 * Runs the repository's privilege query, observes the result on the Android main thread and
 * forwards it to the attached view as success or failure. The subscription is handed to the base
 * presenter through registerSub. Both callbacks reach the view only while isActive is true.
 */
package cn.brivarix.live.module.privilege;

import cn.brivarix.live.module.base.AbsBasePresenter;
import cn.brivarix.live.module.base.CommonObserver;
import cn.brivarix.live.module.privilege.bean.PrivilegeResp;

import io.reactivex.annotations.NonNull;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class PrivilegePresenter extends AbsBasePresenter<PrivilegeContract.IView> implements PrivilegeContract.IPresenter {


    private PrivilegeDataRepository mPrivilegeRepository;

    public PrivilegePresenter(@NonNull PrivilegeDataRepository repository) {
        mPrivilegeRepository = repository;
    }

    @Override
    public void loadPrivileges() {
        // Each call subscribes to a new query; the CommonObserver overrides only onError and
        // onNext.
        registerSub(mPrivilegeRepository.getPrivileges().observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonObserver<PrivilegeResp>() {
                    @Override
                    public void onError(Throwable e) {
                        if(isActive()){
                            getTargetView().onLoadPrivilegesFailed();
                        }
                    }

                    @Override
                    public void onNext(PrivilegeResp privileges) {
                        if(isActive()){
                            getTargetView().onLoadPrivilegesSuccess(privileges);
                        }
                    }
                }));
    }
}
