/*
 * Loads gift catalogs and the backpack for a room type and sends gifts through six server
 * endpoints: regular live, dynamic PK, backpack, one-by-one, one-by-one backpack and party. It
 * also turns a send result into a gift chat message for the view. Each request is wrapped in an
 * RxJava Observable that subscribes on the io scheduler and delivers to the Android main thread.
 * The paid paths (send, PK, one-by-one, party) write the returned balance and level into the local
 * user and save it before emitting. Failures are split into insufficient-balance errors, which
 * carry the server code, and generic errors, which reach the view as code -1. The two
 * wrapperGiftMsg overloads share tempId and tempCount across calls.
 */
package cn.brivarix.live.module.live.manage;

import android.text.TextUtils;

import cn.brivarix.live.apm.ApmUtils;
import cn.brivarix.live.bean.Gift;
import cn.brivarix.live.bean.GiftConfig;
import cn.brivarix.live.bean.LocalUser;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.nim.NimMsgGift;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ErrorType;
import cn.brivarix.live.bean.resp.GiftResp;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.main.MainApplication;
import cn.brivarix.live.module.base.AbsBasePresenter;
import cn.brivarix.live.module.live.manage.bean.SendPartyGiftReq;
import cn.brivarix.live.module.officialchannel.SendGiftChannleInfo;
import cn.brivarix.live.module.onebyone.bean.OneByOneGiftResp;
import cn.brivarix.live.module.party.bean.PartyGiftResp;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.network.HttpHandler;

import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

public class GiftLivePresenter extends AbsBasePresenter<GiftLiveContract.IView>
        implements GiftLiveContract.IPresenter {

    /**
     * Keys the gift catalog: it is passed to the server query and to the cache read and write, so
     * each room type keeps its own catalog.
     */
    private int roomType;
    /**
     * Stops overlapping backpack requests. It is set before subscribing and cleared in every
     * observer callback, so a finished or failed request always lets the next fetch through.
     */
    private boolean isFetchingBackpackData = false;
    /**
     * Starts at 0, so the first wrapped message for any non-zero gift id resets tempCount and
     * records that id.
     */
    private long tempId;// 处理礼物连击标识，判断连击样式
    /**
     * Reset to 1 whenever a message is wrapped for a gift id different from tempId.
     */
    private int tempCount = 1;// 连击计数


    /**
     * The room type is fixed for the presenter's lifetime; every catalog fetch uses it.
     */
    public GiftLivePresenter(int roomType) {
        this.roomType = roomType;
    }

    @Override
    public void fetchBackpackData() {
        // The loader is shown before the guard check. A repeated call during a fetch therefore
        // shows it again and returns, and the callbacks of the request already running hide it.
        getTargetView().showLoadView();
        if(isFetchingBackpackData) {
            ToastUtils.showDebug("正在拉取背包礼物...");
            return;
        }

        // Raised on the calling thread before the request starts, so a second call made right away
        // already sees it.
        isFetchingBackpackData = true;
        Observable.create(new ObservableOnSubscribe<GiftConfig>() {
            @Override
            public void subscribe(final ObservableEmitter<GiftConfig> emitter) throws Exception {
                // The HTTP callback drives the emitter. The stream ends with a value or an error
                // depending on the server reply.
                NetWorkWarpper.getBackpackList(new HttpHandler<GiftConfig>() {
                    @Override
                    public void onFailure(ServerTip tip) {
                        super.onFailure(tip);
                        // The error message joins errno and desc with a dash, e.g. errno 500 and
                        // desc "busy" give "500-busy". The observer only clears state and does not
                        // show this message.
                        emitter.onError(new RuntimeException(tip.errno + "-" + tip.desc));
                    }

                    @Override
                    public void onSuccess(ServerTip tip, GiftConfig data) {
                        // A null body is turned into an error, so the loader and the guard are
                        // still cleared through onError.
                        if(data != null) {
                            emitter.onNext(data);
                        } else {
                            emitter.onError(new RuntimeException("backpack is null"));
                        }
                    }
                });
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GiftConfig>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(GiftConfig value) {
                        // The flag is cleared before the isActive check, so a detached view cannot
                        // leave later fetches blocked.
                        isFetchingBackpackData = false;
                        if(isActive()) {
                            getTargetView().hideLoadView();
                            getTargetView().onBackpackDataFetch(value);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are not surfaced to the user; the loader is hidden and the
                        // guard reset so the fetch can be retried.
                        getTargetView().hideLoadView();
                        isFetchingBackpackData = false;
                    }

                    @Override
                    public void onComplete() {
                        getTargetView().hideLoadView();
                        isFetchingBackpackData = false;
                    }
                });
    }

    @Override
    public void fetchGiftData(boolean isLocal) {
        // The local path reads the cached catalog for this room type without touching the network.
        if (isLocal) {
            Observable.create(new ObservableOnSubscribe<GiftConfig>() {
                @Override
                public void subscribe(final ObservableEmitter<GiftConfig> emitter) throws Exception {
                    // RxJava 2 rejects null values, so if nothing is cached for roomType the
                    // stream errors instead. The empty onError means the view then gets no catalog
                    // callback.
                    emitter.onNext(GiftConfig.getConfigure(roomType));
                }
            }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<GiftConfig>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(GiftConfig value) {
                            // Delivery is skipped when the view is no longer attached, and the
                            // loaded config is dropped.
                            if (isActive()) {
                                getTargetView().onGiftDataFecth(value);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } else {
            Observable.create(new ObservableOnSubscribe<GiftConfig>() {
                @Override
                public void subscribe(final ObservableEmitter<GiftConfig> emitter) throws Exception {
                    NetWorkWarpper.getGiftItems(0L, roomType, new HttpHandler<GiftConfig>() {
                        @Override
                        public void onFailure(ServerTip tip) {
                            super.onFailure(tip);
                            // On a network failure it falls back to GiftConfig.get(), so the view
                            // still receives a catalog rather than nothing.
                            GiftConfig giftData = GiftConfig.get();
                            emitter.onNext(giftData);
                        }

                        @Override
                        public void onSuccess(ServerTip tip, GiftConfig data) {
                            // A null body emits nothing, so the view gets no callback on that
                            // path.
                            if (data != null) {
                                // The fresh catalog is cached under roomType before it is emitted.
                                // A later fetchGiftData(true) for the same room type can then read
                                // it.
                                data.saveConfigure(roomType);
                                emitter.onNext(data);
                            }
                        }
                    });
                }
            }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<GiftConfig>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(GiftConfig value) {
                            if (isActive()) {
                                getTargetView().onGiftDataFecth(value);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    @Override
    public void sendGift(long tuid, long gid, int cnt, int sendType, boolean isSequence,
                         boolean isGroup, SendGiftChannleInfo sendGiftChannleInfo) {
        // Sends a regular gift. The flow is network call, then error classification, then balance
        // sync, then the main-thread view callback plus event reporting.
        Observable.create(new ObservableOnSubscribe<GiftResp>() {
            @Override
            public void subscribe(final ObservableEmitter<GiftResp> emitter) throws Exception {
                NetWorkWarpper.sendGift(tuid, gid, cnt, sendType, sendGiftChannleInfo, new HttpHandler<GiftResp>() {

                    @Override
                    public void onFailure(ServerTip tip) {
                        // Only errnos recognised as insufficient balance keep their server code.
                        // All other failures become a plain RuntimeException and later reach the
                        // view as -1.
                        if (ErrorType.isInsufficientExcetion(tip.errno())) {
                            emitter.onError(new InsufficientExcetion(tip.errno(), tip.desc()));
                        } else {
                            emitter.onError(new RuntimeException(tip.desc()));
                        }
                        // The send failure is reported to APM after the error is emitted, for both
                        // error kinds, keyed by the gift id as a string and the target uid.
                        ApmUtils.reportGiftSendFail(String.valueOf(gid), tuid, tip.errno, tip.desc);
                    }

                    @Override
                    public void onSuccess(ServerTip tip, GiftResp data) {
                        if (data != null) {
                            //同步余额
                            LocalUser user = User.getLocalUser();
                            // Balance and level are written and saved inside the HTTP callback,
                            // before onNext. The stored user already reflects the charge when the
                            // view handles the result.
                            user.balance = data.balance;
                            user.level = data.level;
                            user.save();

                            emitter.onNext(data);
                        } else {
                            emitter.onError(new RuntimeException());
                        }
                    }
                });
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GiftResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(GiftResp value) {
                        // The view gets the original cnt, gid and flags alongside the server
                        // result, because the response alone does not carry them.
                        if (isActive() && value != null) {
                            getTargetView().onSendGiftResult(value, cnt, isGroup, gid, isSequence);
                            // Only group sends are counted as a success for "gift_repeat".
                            // Failures below are reported whatever isGroup is.
                            if (isGroup){
                                handlerReport(cnt, true, null);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isActive()) {
                            // An insufficient balance logs the go-to-charge event and a "余额不足"
                            // failure, then passes the server code so the view can react to the
                            // exact reason.
                            if (e instanceof InsufficientExcetion) {
                                EventReport.onEvent(MainApplication.get(), "live_go_charge_page", "送礼余额不足");
                                handlerReport(cnt, false, "余额不足");
                                getTargetView().onSendGiftError(((InsufficientExcetion) e).code, e.getMessage());
                            } else {
                                // Every other error is reported as "network" and shown with code
                                // -1 and the exception message, which may be null.
                                handlerReport(cnt, false, "network");
                                getTargetView().onSendGiftError(-1, e.getMessage());
                            }

                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void sendDynamicPkGift(long rid, long tuid, long gid,
                                  int cnt, int sendType,
                                  boolean isSequence, boolean isGroup, SendGiftChannleInfo sendGiftChannleInfo) {

        // Works like sendGift but for a PK room identified by rid. The server wraps the result in
        // PartyGiftResp, and only its info part is passed on.
        Observable.create(new ObservableOnSubscribe<GiftResp>() {
            @Override
            public void subscribe(final ObservableEmitter<GiftResp> emitter) throws Exception {
                NetWorkWarpper.sendDynamicPkGift(rid, tuid, gid, cnt, sendType, sendGiftChannleInfo, new HttpHandler<PartyGiftResp>() {

                    @Override
                    public void onFailure(ServerTip tip) {
                        if (ErrorType.isInsufficientExcetion(tip.errno())) {
                            emitter.onError(new InsufficientExcetion(tip.errno(), tip.desc()));
                        } else {
                            emitter.onError(new RuntimeException(tip.desc()));
                        }
                        // The failure is reported to APM the same way as regular sends.
                        ApmUtils.reportGiftSendFail(String.valueOf(gid), tuid, tip.errno, tip.desc);
                    }

                    @Override
                    public void onSuccess(ServerTip tip, PartyGiftResp data) {
                        if (data != null) {
                            //同步余额，等级
                            LocalUser user = User.getLocalUser();
                            user.balance = data.info.balance;
                            user.level = data.info.level;
                            user.save();
                            // The inner info object is what the view receives, so the PK path
                            // reuses the same onSendGiftResult handling as regular sends.
                            emitter.onNext(data.info);
                        } else {
                            emitter.onError(new RuntimeException());
                        }
                    }
                });
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GiftResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(GiftResp value) {
                        // Success handling matches sendGift: a view callback, and "gift_repeat"
                        // reporting only for group sends.
                        if (isActive() && value != null) {
                            getTargetView().onSendGiftResult(value, cnt, isGroup, gid, isSequence);
                            if (isGroup){
                                handlerReport(cnt, true, null);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isActive()) {
                            // Error handling matches sendGift: an insufficient balance logs the
                            // charge event and keeps the server code, and everything else goes out
                            // as -1.
                            if (e instanceof InsufficientExcetion) {
                                EventReport.onEvent(MainApplication.get(), "live_go_charge_page", "送礼余额不足");
                                handlerReport(cnt, false, "余额不足");
                                getTargetView().onSendGiftError(((InsufficientExcetion) e).code, e.getMessage());
                            } else {
                                handlerReport(cnt, false, "network");
                                getTargetView().onSendGiftError(-1, e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void sendBackPackGift(long tuid, Gift gift, final int cnt, int
            sendType, boolean isSequence, boolean isGroup, SendGiftChannleInfo sendGiftChannleInfo) {
        // Sends a backpack item. The request identifies it by gift.bid rather than gid, and no
        // balance or level is written locally on this path.
        Observable.create(new ObservableOnSubscribe<GiftResp>() {
            @Override
            public void subscribe(final ObservableEmitter<GiftResp> e) {
                NetWorkWarpper.sendBackpackGift(tuid, gift.bid, cnt, sendType, sendGiftChannleInfo, new HttpHandler<GiftResp>() {
                    @Override
                    public void onFailure(ServerTip tip) {
                        if (ErrorType.isInsufficientExcetion(tip.errno())) {
                            e.onError(new GiftLivePresenter.InsufficientExcetion(tip.errno(), tip.desc()));
                        } else {
                            // Non-balance failures use SendGiftExcetion here. The observer still
                            // maps them to -1 like any other error.
                            e.onError(new SendGiftExcetion(tip.desc));
                        }
                        // The APM failure report is keyed by gift.bid instead of a gift id.
                        ApmUtils.reportGiftSendFail(String.valueOf(gift.bid), tuid, tip.errno, tip.desc);
                    }

                    @Override
                    public void onSuccess(ServerTip tip, GiftResp data) {
                        if (data != null) {
                            // A zero gid in the response is filled from the sent Gift, e.g.
                            // response gid 0 and gift.gid 1023 gives data.gid 1023. The Gift
                            // itself is attached so the view has its details.
                            if (data.gid == 0) {
                                data.gid = gift.gid;
                            }
                            data.sendGift = gift;
                            e.onNext(data);
                        } else {
                            e.onError(new RuntimeException());
                        }
                    }
                });
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GiftResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(GiftResp value) {
                        if (isActive() && value != null) {
                            // Backpack results go to a separate view callback, and no
                            // "gift_repeat" or charge-page event is reported on this path.
                            getTargetView().onSendBackpackGiftResult(value, isGroup, isSequence);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isActive()) {
                            if (e instanceof GiftLivePresenter.InsufficientExcetion) {
                                // The server code is passed through only for insufficient balance;
                                // no charge-page event is logged here.
                                getTargetView().onSendGiftError(((GiftLivePresenter.InsufficientExcetion) e).code, e.getMessage());
                            } else {
                                getTargetView().onSendGiftError(-1, e.getMessage());
                            }

                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                });
    }

    @Override
    public void wrapperGiftMsg(Gift gift, GiftResp data, boolean isAnonymousGift, boolean isBindMobile) {
        // Nothing is built or shown if either the gift or the send result is missing.
        if (data == null || gift == null)
            return;

        // Example: with tempId 5, wrapping gid 7 sets tempCount to 1 and tempId to 7. Wrapping gid
        // 7 again leaves both unchanged.
        if (tempId != gift.gid) {
            tempCount = 1;
            tempId = gift.gid;
        }

        NimMsgGift giftMsg = buildGiftMsg(gift, data, isAnonymousGift, isBindMobile);

        // The message is handed to the view to send; this presenter does not transmit it itself.
        getTargetView().onSendGiftMsg(giftMsg);
    }

    @Override
    public void wrapperGiftMsg(Gift gift, GiftResp data, SendPartyGiftReq sendPartyGiftReq, boolean isAnonymousGift, boolean isBindMobile) {
        // This party overload checks only data before reading gift.gid and sendPartyGiftReq.
        if (data == null)
            return;

        if (tempId != gift.gid) {
            tempCount = 1;
            tempId = gift.gid;
        }

        // The common fields come from buildGiftMsg. The party-specific recipient fields are
        // layered on top afterwards.
        NimMsgGift giftMsg = buildGiftMsg(gift, data, isAnonymousGift, isBindMobile);

        // toAll comes from the request and tuidInfos from the response, so the message covers both
        // the intended and the actual recipients.
        giftMsg.toAll = sendPartyGiftReq.toAll;
        giftMsg.tuidInfos = data.tuidInfos;

        getTargetView().onSendGiftMsg(giftMsg);
    }


    @Override
    public void sendOneByOneGift(long tuid, long gid, int cnt, int sendType, boolean
            isSequence, final boolean isGroup, long rid, SendGiftChannleInfo sendGiftChannleInfo) {
        // Sends a gift in a one-by-one room rid. The result is unwrapped from
        // OneByOneGiftResp.info, and balance and level are synced as in the other paid paths.
        Observable.create(new ObservableOnSubscribe<GiftResp>() {
            @Override
            public void subscribe(final ObservableEmitter<GiftResp> emitter) throws Exception {
                NetWorkWarpper.sendOneByOneGift(tuid, gid, cnt, sendType, rid, sendGiftChannleInfo, new HttpHandler<OneByOneGiftResp>() {
                    @Override
                    public void onFailure(ServerTip tip) {
                        if (ErrorType.isInsufficientExcetion(tip.errno())) {
                            emitter.onError(new InsufficientExcetion(tip.errno(), tip.desc()));
                        } else {
                            emitter.onError(new RuntimeException(tip.desc()));
                        }
                        ApmUtils.reportGiftSendFail(String.valueOf(gid), tuid, tip.errno, tip.desc);
                    }

                    @Override
                    public void onSuccess(ServerTip tip, OneByOneGiftResp data) {
                        // Both the wrapper and its info must be present, otherwise the send is
                        // treated as a generic failure and reaches the view as -1.
                        if (data != null && data.info != null) {
                            //同步余额，等级
                            LocalUser user = User.getLocalUser();
                            user.balance = data.info.balance;
                            user.level = data.info.level;
                            user.save();
                            // Only info is emitted, so the view callback matches regular sends.
                            emitter.onNext(data.info);
                        } else {
                            emitter.onError(new RuntimeException());
                        }
                    }
                });
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GiftResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(GiftResp value) {
                        if (isActive() && value != null) {
                            // Success handling is the same as sendGift, including "gift_repeat"
                            // reporting only for group sends.
                            getTargetView().onSendGiftResult(value, cnt, isGroup, gid, isSequence);
                            if (isGroup){
                                handlerReport(cnt, true, null);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isActive()) {
                            if (e instanceof InsufficientExcetion) {
                                EventReport.onEvent(MainApplication.get(), "live_go_charge_page", "送礼余额不足");
                                // The charge event and the "余额不足" report are logged before the
                                // code is checked, so they happen for every insufficient-balance
                                // errno, including 1100.
                                handlerReport(cnt, false, "余额不足");
                                int code = ((InsufficientExcetion) e).code;
                                //1100表示 余额不足引导用户支付
                                if ( 1100 == code ) {
                                    getTargetView().onBalanceOneByOneGuide();
                                } else {
                                    // Insufficient-balance codes other than 1100 fall back to the
                                    // generic error callback with their server code.
                                    getTargetView().onSendGiftError(code, e.getMessage());
                                }

                            } else {
                                // Every other failure is reported as "network" and sent to the
                                // view with -1.
                                handlerReport(cnt, false, "network");
                                getTargetView().onSendGiftError(-1, e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    @Override
    public void sendOneByOnePackGift(long rid, long tuid,
                                     int sendType, int cnt,
                                     Gift gift, boolean isSequence,
                                     boolean isGroup) {

        // Sends a backpack item in a one-by-one room. The argument order differs from
        // sendBackPackGift: rid comes first and sendType comes before cnt. No channel info is
        // sent.
        Observable.create(new ObservableOnSubscribe<GiftResp>() {
            @Override
            public void subscribe(final ObservableEmitter<GiftResp> e) {
                NetWorkWarpper.sendOneByOneBackpackGift(rid, tuid, sendType, cnt, gift.bid, new HttpHandler<GiftResp>() {
                    @Override
                    public void onFailure(ServerTip tip) {
                        if (ErrorType.isInsufficientExcetion(tip.errno())) {
                            e.onError(new GiftLivePresenter.InsufficientExcetion(tip.errno(), tip.desc()));
                        } else {
                            e.onError(new SendGiftExcetion(tip.desc));
                        }
                        // The APM failure report is keyed by gift.bid, as in the other backpack
                        // path.
                        ApmUtils.reportGiftSendFail(String.valueOf(gift.bid), tuid, tip.errno, tip.desc);
                    }

                    @Override
                    public void onSuccess(ServerTip tip, GiftResp data) {
                        if (data != null) {
                            // As in sendBackPackGift, a zero gid is filled from the Gift and the
                            // Gift is attached before emitting; the local balance is not touched.
                            if (data.gid == 0) {
                                data.gid = gift.gid;
                            }
                            data.sendGift = gift;
                            e.onNext(data);
                        } else {
                            e.onError(new RuntimeException());
                        }
                    }
                });
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GiftResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(GiftResp value) {
                        // Results go to the backpack view callback; nothing is reported for
                        // "gift_repeat".
                        if (isActive()) {
                            if (value != null)
                                getTargetView().onSendBackpackGiftResult(value, isGroup, isSequence);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isActive()) {
                            if (e instanceof GiftLivePresenter.InsufficientExcetion) {
                                // An insufficient balance keeps its server code; every other
                                // failure is shown with -1.
                                getTargetView().onSendGiftError(((GiftLivePresenter.InsufficientExcetion) e).code, e.getMessage());
                            } else {
                                getTargetView().onSendGiftError(-1, e.getMessage());
                            }

                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                });
    }

    @Override
    public void sendPartyGift(final SendPartyGiftReq sendPartyGiftReq, final boolean isSequence, final boolean isGroup) {
        // Sends a party gift described entirely by the request object, which carries the targets.
        Observable.create(new ObservableOnSubscribe<GiftResp>() {
            @Override
            public void subscribe(final ObservableEmitter<GiftResp> emitter) {
                NetWorkWarpper.partySendGift(sendPartyGiftReq, new HttpHandler<PartyGiftResp>() {

                    @Override
                    public void onFailure(ServerTip tip) {

                        // Non-balance failures become a RuntimeException with no message, so the
                        // view gets -1 with a null message.
                        if (ErrorType.isInsufficientExcetion(tip.errno())){
                            emitter.onError(new InsufficientExcetion(tip.errno(), tip.desc()));
                        } else {
                            emitter.onError(new RuntimeException());
                        }
                    }

                    @Override
                    public void onSuccess(ServerTip tip, PartyGiftResp data) {

                        // Success needs both the wrapper and its info. The balance and level are
                        // saved before the info is emitted.
                        if (data != null && data.info != null ){

                            //同步余额，等级
                            LocalUser user = User.getLocalUser();
                            user.balance = data.info.balance;
                            user.level = data.info.level;
                            user.save();

                            emitter.onNext(data.info);
                        }else{
                            emitter.onError(new RuntimeException());
                        }
                    }
                });
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GiftResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(GiftResp value) {
                        if (isActive()) {
                            if (value != null)
                                getTargetView().onSendPartyGiftResult(value, sendPartyGiftReq, isSequence, isGroup);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isActive()) {
                            if (e instanceof InsufficientExcetion){
                                // An insufficient balance keeps its server code; otherwise -1. No
                                // charge event or "gift_repeat" report is logged on the party
                                // path.
                                getTargetView().onSendGiftError(((InsufficientExcetion) e).code, e.getMessage());
                            } else {
                                getTargetView().onSendGiftError(-1, e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    /**
     * Builds the message from three sources: gift metadata from Gift, sender identity from the
     * local user, and counts, level and effect data from the send response.
     */
    private NimMsgGift buildGiftMsg(Gift gift, GiftResp resp, boolean isAnonymousGift, boolean isBindMobile) {
        // The sender's head, nickname and uid come from the locally stored user, which the paid
        // send paths have just refreshed.
        User user = User.getLocalUser();

        NimMsgGift giftMsg = new NimMsgGift();
        giftMsg.gid = gift.gid;
        giftMsg.gname = gift.name;
        giftMsg.img = gift.img;
        // The gift's exp value is used twice: as the message priority here and as inrc_recv_exp
        // further down.
        giftMsg.priority = gift.exp;
        giftMsg.head = user.head;
        giftMsg.nickname = user.nickname;
        giftMsg.uid = user.uid;
        // num holds the response's running total and incr holds this send's count, e.g. total 30
        // and cnt 10 when ten more are added to twenty.
        giftMsg.num = resp.total;
        // sequent mirrors the anonymous flag as 1 or 0.
        giftMsg.sequent = isAnonymousGift ? 1 : 0;
        giftMsg.incr = resp.cnt;
        giftMsg.type = 0;
        giftMsg.subtype = 1;
        giftMsg.track_type = gift.track_type;
        giftMsg.level = resp.level;
        giftMsg.inrc_recv_exp = gift.exp;
        // isBindMobile takes precedence: both flags true gives 2, only anonymous gives 1, and
        // neither gives 0.
        giftMsg.repeat_type = isBindMobile ? 2 : (isAnonymousGift ? 1 : 0);
        giftMsg.passthrough = resp.passthrough;
        giftMsg.monster_state = resp.monster_state;
        giftMsg.monster_url = resp.monster_url;
        giftMsg.special = gift.special;
        giftMsg.reward_diamonds = resp.reward_diamonds;
        giftMsg.nid = resp.nid;
        giftMsg.medal_icon = resp.medal_icon;
        giftMsg.group_level = resp.group_level;
        giftMsg.group_name = resp.group_name;
        giftMsg.pretty_uid = resp.prettyUid;
        // Nameplate, pretty uid and effect info are copied from the response as they are, so the
        // receiver can show the sender's decorations.
        giftMsg.nameplate = resp.nameplate;
        giftMsg.effect_gift_info = resp.effect_gift_info;

        // the response image, if present, overrides the gift's own image
        giftMsg.img = !TextUtils.isEmpty(resp.img) ? resp.img : gift.img;

        return giftMsg;
    }

    /**
     * Logs a "gift_repeat" event whose label is "success " plus the count or "fail " plus the
     * reason. For example, cnt 10 gives "success 10", and an insufficient balance gives "fail
     * 余额不足".
     */
    private void handlerReport(int cnt, boolean success, String reason){
        if (success){
            EventReport.onEvent(MainApplication.get(), "gift_repeat", "success " + cnt);
        }else{
            EventReport.onEvent(MainApplication.get(), "gift_repeat", "fail " + reason);
        }
    }
    /**
     * Marks non-balance failures of the backpack paths; observers map it to code -1 like a plain
     * RuntimeException.
     */
    private class SendGiftExcetion extends RuntimeException {
        public SendGiftExcetion(String msg) {
            super(msg);
        }
    }

    /**
     * Carries the server errno of an insufficient-balance failure. Observers can then pass the
     * exact code to the view, or send code 1100 to the one-by-one guide.
     */
    private class InsufficientExcetion extends RuntimeException {
        /**
         * Holds the server errno from the failed send; it stays 0 only if constructed with 0.
         */
        public int code;

        public InsufficientExcetion(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }
}
