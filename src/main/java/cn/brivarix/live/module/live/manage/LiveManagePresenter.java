/*
 * Runs room management requests from LiveManageSource and reports them to the view. Every method
 * follows one path: the source's observable is subscribed on the io scheduler, observed on the
 * Android main thread and registered through registerSub; onStart raises the progress dialog and
 * onNext or onError takes it down. View calls happen only while isActive holds, so a result
 * arriving after the view is gone changes nothing. The methods differ in what they report: some
 * echo the requested state, some deliver a status object, one toasts a server message.
 */
package cn.brivarix.live.module.live.manage;

import android.text.TextUtils;

import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.module.base.AbsBasePresenter;
import cn.brivarix.live.module.base.CommonObserver;
import cn.brivarix.live.module.live.manage.bean.ManageStatusResp;
import cn.brivarix.live.module.live.manage.bean.OperatePrivilegeParam;
import cn.brivarix.live.util.ToastUtils;

public class LiveManagePresenter extends AbsBasePresenter<LiveManageContract.IView> implements LiveManageContract.IPresenter {
    /**
     * Supplies every request; set once by the constructor.
     */
    private LiveManageSource mLiveManageSource;

    public LiveManagePresenter(LiveManageSource liveManageSource) {
        mLiveManageSource = liveManageSource;
    }

    @Override
    public void enableAdministrator(long roomId, long uid, boolean enable) {
        // onError calls the base handler first and then only dismisses the dialog, so the view
        // gets no failure callback for a failed admin change.
        registerSub(mLiveManageSource.enableAdministrator(roomId, uid, enable).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new CommonObserver<String>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (isActive()) {
                    getTargetView().dismissProgressDialog();
                }
            }

            @Override
            protected void onStart() {
                if (isActive()) {
                    getTargetView().showProgressDialog();
                }
            }

            @Override
            public void onNext(String responseResult) {
                if (isActive()) {
                    // Reports the enable value that was requested, not anything read from
                    // responseResult, and only after the request succeeds.
                    getTargetView().onUpdateAdminState(enable);
                    getTargetView().dismissProgressDialog();
                }
            }
        }));
    }

    @Override
    public void enableChat(long roomId, long uid, boolean enable) {
        registerSub(mLiveManageSource.enableChat(roomId, uid, enable).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new CommonObserver<String>() {
            @Override
            public void onError(Throwable e) {
                // As in enableAdministrator, a failure goes through the base handler and the view
                // only loses its progress dialog.
                super.onError(e);
                if (isActive()) {
                    getTargetView().dismissProgressDialog();
                }
            }

            @Override
            protected void onStart() {
                if (isActive()) {
                    getTargetView().showProgressDialog();
                }
            }

            @Override
            public void onNext(String responseResult) {
                if (isActive()) {
                    // A success hands the requested chat state back, so enable false becomes
                    // onUpdateChatState(false).
                    getTargetView().onUpdateChatState(enable);
                    getTargetView().dismissProgressDialog();
                }
            }
        }));
    }

    @Override
    public void getPrivileges(long roomId, long uid) {
        // Shares its view callbacks with loadManageStatus, so the view cannot tell which of the
        // two requests produced a status or a failure.
        registerSub(mLiveManageSource.getPrivileges(roomId, uid).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new CommonObserver<ManageStatusResp>() {
                    @Override
                    public void onError(Throwable e) {
                        // The base handler is not called here; the failure is reported through
                        // onLoadManageStatusFailed instead.
                        if (isActive()) {
                            getTargetView().onLoadManageStatusFailed();
                            getTargetView().dismissProgressDialog();
                        }
                    }

                    @Override
                    protected void onStart() {
                        if (isActive()) {
                            getTargetView().showProgressDialog();
                        }
                    }

                    @Override
                    public void onNext(ManageStatusResp manageAuth) {
                        if (isActive()) {
                            getTargetView().onLoadManageStatus(manageAuth);
                            getTargetView().dismissProgressDialog();
                        }
                    }
                }));
    }

    @Override
    public void kickRoom(long roomId, long uid) {
        // Only failure has its own view callback; success just removes the progress dialog.
        registerSub(mLiveManageSource.kickRoom(roomId, uid).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new CommonObserver<String>() {
                    @Override
                    public void onError(Throwable e) {
                        // onKickRoomFailed runs before the dialog is dismissed, and the base error
                        // handling is skipped.
                        if (isActive()) {
                            getTargetView().onKickRoomFailed();
                            getTargetView().dismissProgressDialog();
                        }
                    }

                    @Override
                    protected void onStart() {
                        if (isActive()) {
                            getTargetView().showProgressDialog();
                        }
                    }

                    @Override
                    public void onNext(String responseResult) {
                        if (isActive()) {
                            getTargetView().dismissProgressDialog();
                        }
                    }
                }));

    }



    @Override
    public void loadManageStatus(long roomId, long uid) {
        // Same flow and callbacks as getPrivileges, but against the source's loadManageStatus
        // call.
        registerSub(mLiveManageSource.loadManageStatus(roomId, uid).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new CommonObserver<ManageStatusResp>() {
                    @Override
                    public void onError(Throwable e) {
                        if (isActive()) {
                            getTargetView().onLoadManageStatusFailed();
                            getTargetView().dismissProgressDialog();
                        }
                    }

                    @Override
                    protected void onStart() {
                        if (isActive()) {
                            getTargetView().showProgressDialog();
                        }
                    }

                    @Override
                    public void onNext(ManageStatusResp manageAuth) {
                        if (isActive()) {
                            getTargetView().onLoadManageStatus(manageAuth);
                            getTargetView().dismissProgressDialog();
                        }
                    }
                }));
    }

    @Override
    public void operatePrivilege(OperatePrivilegeParam operatePrivilegeParam) {
        // The result is a server tip shown as a toast; the view gets no callback beyond the
        // progress dialog.
        registerSub(mLiveManageSource.operatePrivileges(operatePrivilegeParam).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new CommonObserver<ServerTip>() {

                    @Override
                    public void onError(Throwable e) {
                        // Errors go to the base handler first, then the dialog is dismissed.
                        super.onError(e);
                        if (isActive()) {
                            getTargetView().dismissProgressDialog();
                        }
                    }

                    @Override
                    protected void onStart() {
                        if (isActive()) {
                            getTargetView().showProgressDialog();
                        }
                    }

                    @Override
                    public void onNext(ServerTip data) {
                        if (isActive()) {
                            // A null tip, or one with an empty desc, shows no toast.
                            if (data != null && !TextUtils.isEmpty(data.desc)) {
                                ToastUtils.showShort(data.desc);
                            }
                            getTargetView().dismissProgressDialog();
                        }
                    }
                }));
    }
}
