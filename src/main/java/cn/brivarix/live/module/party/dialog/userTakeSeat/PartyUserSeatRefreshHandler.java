/*
 * Loads the list of users asking to take a seat in a party room and shows it in a pull-to-refresh
 * list. A caller builds it through create with a room id, a list view and an adapter, then must
 * call init, which wires pull-to-refresh to loadOnePageData; loads before init send nothing. Each
 * successful load replaces the adapter data. When a state callback is set, each load also reports
 * whether the list is empty or the local user is in it. RxBus registration is gated by initRxBus.
 */
package cn.brivarix.live.module.party.dialog.userTakeSeat;

import android.support.annotation.IntDef;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.module.party.dialog.seat.base.BasePartySeatRefreshHandler;
import cn.brivarix.live.module.party.dialog.userTakeSeat.bean.req.PartyUserSeatReq;
import cn.brivarix.live.module.party.dialog.userTakeSeat.bean.resp.PartyUserSeatResp;
import cn.brivarix.live.ui.widget.AutoRecyclerView;
import cn.brivarix.live.ui.widget.IPullRefershBase;
import cn.brivarix.live.util.ListUtils;
import cn.brivarix.live.util.network.HttpHandler;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hwangjr.rxbus.RxBus;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class PartyUserSeatRefreshHandler<T extends PartyUserSeatResp.PartyUserSeatBean> {

    private static final String TAG = BasePartySeatRefreshHandler.class.getSimpleName();

    /**
     * Lint-only constraint on the ints passed to OnUserSeatStateCallback; with SOURCE retention it
     * leaves nothing at runtime.
     */
    @IntDef({
            UserSeatState_EMPTY,
            UserSeatState_REQUE,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface UserSeatRequestState {
    }

    /**
     * The two states are distinct bits, 1 and 2. EMPTY is also sent when the list has entries but
     * none of them is the local user.
     */
    public static final int UserSeatState_EMPTY = 1;
    public static final int UserSeatState_REQUE = 1 << 1;

    protected final AutoRecyclerView mRv;
    protected final BaseQuickAdapter<PartyUserSeatResp.PartyUserSeatBean, BaseViewHolder> mAdapter;
    /**
     * Built once in create from the room id and sent unchanged on every load.
     */
    private final PartyUserSeatReq mReq;
    /**
     * Set only by init; loadOnePageData sends nothing while it is false.
     */
    private boolean isInit;
    /**
     * Keeps RxBus register and unregister calls paired, so repeated calls with the same flag do
     * nothing.
     */
    private boolean registered;
    private OnUserSeatStateCallback mOnUserSeatStateCallback;

    private PartyUserSeatRefreshHandler(PartyUserSeatReq req,
                                        AutoRecyclerView rv,
                                        BaseQuickAdapter<PartyUserSeatResp.PartyUserSeatBean, BaseViewHolder> adapter) {
        this.mReq = req;
        this.mRv = rv;
        this.mAdapter = adapter;
    }

    public static PartyUserSeatRefreshHandler create(long pRid
            , AutoRecyclerView rv
            , BaseQuickAdapter<PartyUserSeatResp.PartyUserSeatBean, BaseViewHolder> adapter) {
        return new PartyUserSeatRefreshHandler(PartyUserSeatReq.create(pRid)
                , rv
                , adapter);
    }

    public OnUserSeatStateCallback getOnUserSeatStateCallback() {
        return mOnUserSeatStateCallback;
    }

    /**
     * Must run before any load, and it does not load the first page itself, so callers call
     * loadOnePageData after it.
     */
    public void init() {
        isInit = true;
        registerRxBus(true);
        initView();
    }

    /**
     * Gate for registerRxBus; returning false here means this class never registers with RxBus.
     */
    protected boolean initRxBus() {
        return false;
    }

    /**
     * Pull-down reloads the single page; pull-up calls loadNextData.
     */
    protected void initView() {
        mRv.setOnRefreshListener(new IPullRefershBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadOnePageData();
            }
        });

        mRv.setOnLoadListener(new IPullRefershBase.OnLoadListener() {
            @Override
            public void onLoad() {
                loadNextData();
            }
        });
    }

    public void loadNextData() {
    }

    public void loadOnePageData() {
        loadOnePageData(null);
    }

    /**
     * Acts only when initRxBus returns true, and only when the requested state differs from the
     * registered flag.
     */
    protected void registerRxBus(boolean register) {
        if (initRxBus()) {
            if (register) {
                if (!registered) {
                    registered = true;
                    RxBus.get().register(this);
                }
            } else {
                if (registered) {
                    registered = false;
                    RxBus.get().unregister(this);
                }
            }
        }
    }

    public void setOnUserSeatStateCallback(OnUserSeatStateCallback onUserSeatStateCallback) {
        this.mOnUserSeatStateCallback = onUserSeatStateCallback;
    }

    /**
     * Skipped without notice before init(). On success the list view is updated first and the
     * given handler, if any, is told last. On failure the refresh is ended and the handler is told.
     */
    public void loadOnePageData(HttpHandler handler) {
        if (isInit) {
            NetWorkWarpper.getApplyMicList(mReq
                    , new HttpHandler<PartyUserSeatResp>() {

                        @Override
                        public void onFailure(ServerTip tip) {
                            super.onFailure(tip);
                            mRv.onRefreshComplete();
                            if (handler != null) {
                                handler.onFailure(tip);
                            }
                        }

                        @Override
                        public void onSuccess(ServerTip tip, PartyUserSeatResp data) {
                            // The refresh is ended first on success, as it is on failure.
                            mRv.onRefreshComplete();
                            List<PartyUserSeatResp.PartyUserSeatBean> list = data.getList();
                            // An empty result clears the adapter and shows the empty layout inside
                            // the list view; in this branch the state callback is told after the
                            // data change.
                            if (ListUtils.isEmpty(list)) {
                                mAdapter.setNewData(null);
                                mAdapter.setEmptyView(R.layout.dialog_party_user_seat_empty, mRv);
                                if (mOnUserSeatStateCallback != null) {
                                    mOnUserSeatStateCallback.onUserSeatStateCallback(UserSeatState_EMPTY);
                                }
                            } else {
                                // The scan for the local user runs only when a callback is set and
                                // stops at the first match. For example, uids 5 and 8 with local
                                // uid 8 report REQUE, while uids 5 and 6 report EMPTY.
                                if (mOnUserSeatStateCallback != null) {
                                    boolean REQUE = false;
                                    for (PartyUserSeatResp.PartyUserSeatBean partyUserSeatBean : list) {
                                        if (partyUserSeatBean.getUid() == User.getLocalUid()) {
                                            REQUE = true;
                                            break;
                                        }
                                    }

                                    if (REQUE) {
                                        mOnUserSeatStateCallback.onUserSeatStateCallback(UserSeatState_REQUE);
                                    } else {
                                        mOnUserSeatStateCallback.onUserSeatStateCallback(UserSeatState_EMPTY);
                                    }
                                }
                                // In this branch the callback has already been told before the new
                                // data is shown.
                                mAdapter.setNewData(list);
                            }

                            if (handler != null) {
                                handler.onSuccess(tip, data);
                            }
                        }
                    });
        }

    }

    /**
     * Receives UserSeatState_EMPTY or UserSeatState_REQUE after each successful load.
     */
    public interface OnUserSeatStateCallback {
        void onUserSeatStateCallback(@UserSeatRequestState int state);
    }
}
