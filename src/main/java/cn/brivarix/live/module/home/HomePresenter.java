/*
 * Loads home classifications from the repository off the main thread and caches them. It then
 * requests user settings, and only after that request ends, whether it succeeds or fails, passes
 * the classifications to the view. The settings result itself is not used here.
 */
package cn.brivarix.live.module.home;

import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.HomeTabResp;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.module.base.AbsBasePresenter;
import cn.brivarix.live.module.base.CommonObserver;
import cn.brivarix.live.module.settings.UserSettings;
import cn.brivarix.live.util.network.HttpHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

public class HomePresenter extends AbsBasePresenter<HomeContract.IView> implements HomeContract.IPresenter {
    private HomeDataRepository mHomeDataRepository;

    public HomePresenter(@NonNull HomeDataRepository mHomeDataRepository) {
        this.mHomeDataRepository = mHomeDataRepository;
    }

    @Override
    public void loadClassification() {
        // The request runs on the io scheduler and its result arrives on the main thread;
        // registerSub ties the subscription to this presenter.
        registerSub(mHomeDataRepository
                .getRemoteClassfication()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonObserver<HomeTabResp>() {
                    @Override
                    public void onNext(HomeTabResp bean) {
                        //保存到本地
                        if (isActive()) {
                            mHomeDataRepository.saveLocalClassification(bean);
                        }
                        //获取一次用户设置后再回调分类
                        NetWorkWarpper.getUserSettings(new HttpHandler<UserSettings>() {
                            @Override
                            public void onFailure(ServerTip wrapper) {
                                super.onFailure(wrapper);
                                if (isActive()) {
                                    getTargetView().onGetClassification(bean);
                                }
                            }

                            @Override
                            public void onSuccess(ServerTip wrapper, UserSettings result) {
                                if (isActive()) {
                                    getTargetView().onGetClassification(bean);
                                }
                            }
                        });
                    }

                    // Errors are ignored, so on failure the view gets no callback and the cache is
                    // unchanged.
                    @Override
                    public void onError(Throwable e) {
                    }
                }));
    }
}
