/*
 * Fetches a page of live rooms for a home tab and passes it to a HomeTabModel listener, or passes
 * null on failure. fetchRoomInfo selects nearby rooms when tabId is -1 and otherwise that tab's
 * classification. Each fetch starts its request on a new thread through a one-item Observable. seq
 * is forwarded to the request, and the pulldown and partRefresh flags go to the listener
 * unchanged.
 */
package cn.brivarix.live.module.home;

import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.LiveRoomsResp;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.rx.ErrorHandlerObserver;
import cn.brivarix.live.util.network.HttpHandler;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class HomeTabBasePresent {
    private HomeTabModel mListener;

    public HomeTabBasePresent(HomeTabModel listener) {
        mListener = listener;
    }

    /**
     * 获取分类的数据
     */
    private void getClassificationRoom(final int tabId, final long seq, final boolean pulldown, final boolean partRefresh) {
        // The emitted item is not used; the Observable only moves the request start onto a fresh
        // thread.
        Observable.just("")
                .observeOn(Schedulers.newThread())
                .doOnNext(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        NetWorkWarpper.getClassificationData(tabId, seq, new HttpHandler<LiveRoomsResp>() {
                            @Override
                            public void onFailure(ServerTip wrapper) {
                                super.onFailure(wrapper);
                                // A failure reaches the listener as a null response, so onUpdateUI
                                // must handle null.
                                updateUI(null, pulldown, partRefresh);
                            }

                            @Override
                            public void onSuccess(ServerTip wrapper, LiveRoomsResp obj) {
                                updateUI(obj, pulldown, partRefresh);
                            }
                        });
                    }
                })
                .subscribe(new ErrorHandlerObserver());
    }

    /**
     * 获取附近节目房间信息
     */
    private void getNearByRoom(final long seq, final boolean pulldown, final boolean partRefresh) {
        // Uses the same thread hop as getClassificationRoom, but the request carries no tab id.
        Observable.just("")
                .observeOn(Schedulers.newThread())
                .doOnNext(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        NetWorkWarpper.getNearByRooms(seq, new HttpHandler<LiveRoomsResp>() {
                            @Override
                            public void onFailure(ServerTip wrapper) {
                                super.onFailure(wrapper);
                                updateUI(null, pulldown, partRefresh);
                            }

                            @Override
                            public void onSuccess(ServerTip wrapper, LiveRoomsResp obj) {
                                updateUI(obj, pulldown, partRefresh);
                            }
                        });
                    }
                })
                .subscribe(new ErrorHandlerObserver());
    }

    /**
     * 线程中抓取节目信息
     */
    public void fetchRoomInfo(int tabId, long seq, boolean pulldown, boolean partRefresh) {
        // Only -1 means nearby; any other value, including 0, is treated as a classification id.
        if (tabId == -1) {//附近
            getNearByRoom(seq, pulldown, partRefresh);
        } else {
            getClassificationRoom(tabId, seq, pulldown, partRefresh);
        }
    }

    /**
     * 更新UI
     */
    public void updateUI(LiveRoomsResp roomsResp, boolean pulldown, boolean partRefresh) {
        // With no listener the result is dropped silently.
        if (mListener != null) {
            mListener.onUpdateUI(roomsResp, pulldown, partRefresh);
        }
    }

}
