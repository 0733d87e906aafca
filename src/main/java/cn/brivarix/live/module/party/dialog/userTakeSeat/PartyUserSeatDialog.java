/*
 * Bottom dialog for room rid that shows a list loaded by PartyUserSeatRefreshHandler and one
 * button that applies for a mic spot at place or cancels the local user's application. The handler
 * fills the adapter and reports the user's state to onUserSeatStateCallback, which stores it as
 * the button's tag. onClick reads that tag to choose the apply or cancel call, then reloads
 * through the same handler. Callers must call setPlace before each show, since dismiss resets
 * place to 0.
 */
package cn.brivarix.live.module.party.dialog.userTakeSeat;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.module.live.bean.LiveWebParams;
import cn.brivarix.live.module.party.bean.ApplyMicResp;
import cn.brivarix.live.module.party.dialog.PartyBindPhoneDialog;
import cn.brivarix.live.module.party.dialog.userTakeSeat.adapter.PartyUserSeatAdapter;
import cn.brivarix.live.module.party.dialog.userTakeSeat.bean.req.PartyUserSeatCancelReq;
import cn.brivarix.live.module.party.manager.PartyRoomApplyMicManager;
import cn.brivarix.live.ui.dialog.base.BottomDialog;
import cn.brivarix.live.ui.widget.AutoRecyclerView;
import cn.brivarix.live.ui.widget.divider.DividerLinearDecoration;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.network.HttpHandler;

public class PartyUserSeatDialog extends BottomDialog implements PartyUserSeatRefreshHandler.OnUserSeatStateCallback {

    private PartyUserSeatAdapter mAdapter;
    private PartyUserSeatRefreshHandler mRefreshHandler;
    private AutoRecyclerView mRv;
    private long rid;
    private TextView mTvSeatState;
    private int place;
    /**
     * Stays set while an apply request, or the refresh after it, is in flight, so repeat taps send
     * only one request.
     */
    private boolean isApplyMicing = false;

    public PartyUserSeatDialog(Context context, long rid) {
        super(context);
        this.rid = rid;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Because place is cleared here, every reopening needs a fresh setPlace, including after
        // the dismiss done before the bind-phone dialog opens.
        place = 0;
    }

    public int getPlace() {
        return place;
    }

    @Override
    public int getPortraitTheme() {
        return R.style.brivarix_transdialog;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_dialog_party_user_seat_state) {
            // The tag is absent until the first state callback, so taps before data arrives do
            // nothing; states other than 1 and 2 also fall through the switch.
            Object tag = mTvSeatState.getTag();
            if (!(tag instanceof Integer)) {
                return;
            }
            int seatState = (int) tag;
            switch (seatState) {
                case 1:
                    if (isApplyMicing) {
                        return;
                    }
                    isApplyMicing = true;
                    EventReport.onEvent(mContext, "party_022");
                    PartyRoomApplyMicManager.applyMic(rid, place, new PartyRoomApplyMicManager.OnApplyMicCallBack() {
                        @Override
                        public void onFailed(ServerTip errInfo) {
                            isApplyMicing = false;
                            ToastUtils.showShort("上麦失败");
                        }

                        @Override
                        public void onSuccess(ApplyMicResp info) {
                            // The flag clears only when this refresh finishes, success or failure,
                            // so taps are ignored until the new button state can arrive.
                            mRefreshHandler.loadOnePageData(new HttpHandler() {
                                @Override
                                public void onFailure(ServerTip errInfo) {
                                    super.onFailure(errInfo);
                                    isApplyMicing = false;
                                }

                                @Override
                                public void onSuccess(ServerTip serverTip, Object o) {
                                    isApplyMicing = false;
                                }
                            });
                            // When the server asks for phone binding and gives a non-empty url,
                            // this dialog closes and a PartyBindPhoneDialog opens with target
                            // copied from url. If bindPhone is true but there is no url, neither
                            // that dialog nor the success toast appears.
                            if (info != null && info.info != null && info.info.bindPhone) {
                                LiveWebParams bindPhoneInfo = info.info.bindPhoneInfo;
                                if (bindPhoneInfo != null && !TextUtils.isEmpty(bindPhoneInfo.url)) {
                                    PartyUserSeatDialog.this.dismiss();
                                    info.info.bindPhoneInfo.target = info.info.bindPhoneInfo.url;
                                    new PartyBindPhoneDialog(mContext, info.info.bindPhoneInfo).show();
                                }
                            } else {
                                ToastUtils.showShort("申请成功，等待主播翻牌吧");
                            }
                        }
                    });
                    break;
                case 2:
                    // Cancels using the local user's uid; only success triggers a reload, and
                    // failures get HttpHandler's default handling.
                    NetWorkWarpper.cancelApplyMic(PartyUserSeatCancelReq.create(rid, User.getLocalUid()), new HttpHandler() {
                        @Override
                        public void onSuccess(ServerTip tip, Object o) {
                            mRefreshHandler.loadOnePageData();
                        }
                    });
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no place set, the dialog asks to dismiss itself, yet the setup below still runs, so
        // later shows find the views and handler in place.
        if (place == 0) {
            dismiss();
        }
        setContentView(R.layout.dialog_party_user_seat);

        // initView must run first because initParam uses mRv, and loadData needs the handler that
        // initParam creates.
        initView();
        initParam();
        initListener();
        loadData();
    }

    @Override
    public void onUserSeatStateCallback(int state) {
        mTvSeatState.setTag(state);
        // The button turns visible for any reported state, but only 1 and 2 change its text; any
        // other value keeps the previous text.
        mTvSeatState.setVisibility(View.VISIBLE);
        switch (state) {
            case 1:
                mTvSeatState.setText("申请上麦");
                break;
            case 2:
                mTvSeatState.setText("取消申请");
                break;
        }
    }

    public void setPlace(int place) {
        this.place = place;
    }

    @Override
    public void show() {
        // onCreate runs only on the first show, so this reload is what refreshes the list on later
        // shows; loadData skips the call while the handler does not exist.
        super.show();
        loadData();
    }

    @Override
    public int windowWidth() {
        // -1 is the value of ViewGroup.LayoutParams.MATCH_PARENT.
        return -1;
    }

    private void initListener() {
        setClickListener(R.id.tv_dialog_party_user_seat_state);
    }

    private void initParam() {
        mRv.setLayoutManager(new LinearLayoutManager(mContext));
        mRv.addItemDecoration(new DividerLinearDecoration(DividerItemDecoration.VERTICAL, ResUtils.getColorRes(lib.evvovo.common.R.color.color_e5e5e5), ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_2_w750)));

        mAdapter = new PartyUserSeatAdapter(R.layout.item_dialog_party_user_seat);
        mRv.setAdapter(mAdapter);
        mRv.setLoadEnable(false);
        // The handler shares mRv and mAdapter with this dialog, and the callback is attached
        // before init and before any load.
        mRefreshHandler = PartyUserSeatRefreshHandler.create(rid, mRv, mAdapter);
        mRefreshHandler.setOnUserSeatStateCallback(this);
        mRefreshHandler.init();
    }

    private void initView() {
        mRv = (AutoRecyclerView) findViewById(R.id.rv_dialog_party_user_seat);
        mTvSeatState = (TextView) findViewById(R.id.tv_dialog_party_user_seat_state);
    }

    private void loadData() {
        if (mRefreshHandler != null) {
            mRefreshHandler.loadOnePageData();
        }
    }
}
