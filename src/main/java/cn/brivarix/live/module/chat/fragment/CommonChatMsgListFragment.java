/*
 * Shows a swipeable list of quick-reply chat sentences for one session and sends the tapped
 * sentence as a text message. The session comes from fragment arguments written by create and read
 * in onCreate. onViewCreated builds the list, adapter and click handling over the shared data
 * list, and every onResume reloads that list from the server. Tapping a row's icon saves the
 * message locally, sends it and closes the host activity on success. The delete button removes a
 * user-defined sentence on the server and then from the list.
 */
package cn.brivarix.live.module.chat.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.database.ChatMessage;
import cn.brivarix.live.module.chat.bean.CommonChatMsgBean;
import cn.brivarix.live.module.chat.bean.SentencesResp;
import cn.brivarix.live.module.chat.event.MsgStateEvent;
import cn.brivarix.live.module.session.bean.SessionInfo;
import cn.brivarix.live.sdk.core.LiveCore;
import cn.brivarix.live.ui.widget.divider.DividerLinearDecoration;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.network.HttpHandler;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hwangjr.rxbus.RxBus;
import com.tubb.smrv.SwipeMenuLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

import lib.evvovo.common.fragment.AbsBaseFragment;

public class CommonChatMsgListFragment extends AbsBaseFragment {

    private SessionInfo sessionInfo;
    private RecyclerView mRecyclerView;
    private CommontMsgAdapter adapter;
    /**
     * Backing list shared by reference with the adapter, so clearing or filling it here and then
     * calling notifyDataSetChanged is what changes the display.
     */
    private List<CommonChatMsgBean> data;

    /**
     * Stored under the "sessionInfo" key, which onCreate reads back, so the two keys must stay the
     * same.
     */
    public static CommonChatMsgListFragment create(SessionInfo sessionInfo) {
        CommonChatMsgListFragment fragment = new CommonChatMsgListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("sessionInfo", sessionInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int obtainContentView() {
        return R.layout.brivarix_fragment_swipe_list;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments sessionInfo stays null, and initData then closes the activity.
        if (getArguments() != null) {
            sessionInfo = (SessionInfo) getArguments().getSerializable("sessionInfo");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the list each time the fragment comes back to the foreground, not only on first
        // display.
        fetchData();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = view.findViewById(R.id.rv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        initData();
    }

    private void debug() {
        // Adds two extra local rows only in debug mode; it is called right after the list is
        // cleared, so these rows come first.
        if (!LiveCore.isDebugModel()) {
            return;
        }
        data.add(new CommonChatMsgBean("Debug:显示装扮获得弹窗"));
        data.add(new CommonChatMsgBean("Debug:显示任务完成弹窗"));
    }

    private void fetchData() {
        // Returns early before onViewCreated has run, because the success callback fills the
        // adapter that is set up there.
        if (mRecyclerView == null) {
            return;
        }
        NetWorkWarpper.getChatSentences(new HttpHandler<SentencesResp>() {

            @Override
            public void onSuccess(ServerTip msg, SentencesResp resp) {
                // A response without sentences leaves the current list untouched rather than
                // clearing it.
                if (resp.sentences == null) {
                    return;
                }
                // Rebuild order is debug rows, then user-defined sentences not marked deleted,
                // then default sentences; for example two user entries (one with deleted == 1)
                // plus three defaults give four rows outside debug mode.
                data.clear();
                debug();
                List<SentencesResp.UserDefinedSentence> usdList = resp.sentences.userDefinedSentences;
                if (usdList != null) {
                    for (SentencesResp.UserDefinedSentence usd : usdList) {
                        if (usd.deleted == 1) {
                            continue;
                        }
                        // User sentences keep their server id, which the delete button later sends
                        // back.
                        data.add(new CommonChatMsgBean(usd.id, usd.sentence));
                    }
                }
                List<String> dsList = resp.sentences.defaultSentences;
                if (dsList != null) {
                    for (String ds : dsList) {
                        data.add(new CommonChatMsgBean(ds));
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void initData() {
        // Without a session there is no recipient, so the host activity closes and no list or
        // adapter is built.
        if (sessionInfo == null) {
            getActivity().finish();
            return;
        }
        data = new ArrayList<>();
        adapter = new CommontMsgAdapter(data);
        mRecyclerView.setAdapter(adapter);
        // Adds a divider between rows, using the shared color and dimension resources for its
        // color, thickness and inset.
        mRecyclerView.addItemDecoration(new DividerLinearDecoration(1,
                ResUtils.getColorRes(lib.evvovo.common.R.color.color_e5e5e5),
                ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_1_w750),
                -1,
                ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_32_w750),
                0,
                false));
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Row children are told apart by view id; the tv click registered in convert has
                // no branch here, so it does nothing.
                if (view.getId() == R.id.iv) {
                    sendMsg(data.get(position).msg);
                } else if (view.getId() == R.id.btn_del) {
                    CommonChatMsgBean bean = data.get(position);
                    // The row is removed by object, not by position, and only after the server
                    // confirms, so a failed delete leaves it in place.
                    NetWorkWarpper.deleteChatSentences(bean.id, new HttpHandler() {
                        @Override
                        public void onSuccess(ServerTip msg, Object result) {
                            data.remove(bean);
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
    }

    private void sendMsg(String msg) {
        long currentUid = User.getLocalUid();
        // The message is saved locally first, so its uuid can go with the request and its state
        // can be updated if sending fails.
        ChatMessage cm = ChatMessage.saveLocalTextMsg(msg, currentUid, sessionInfo.netid, true);
        showProgressDialog();
        NetWorkWarpper.sendChatCommonTextMsg(cm.message
                .getUuid(), msg, currentUid, sessionInfo.uid, new HttpHandler() {
            @Override
            public void onFailure(ServerTip msg) {
                super.onFailure(msg);
                // On failure the local message gets state 0, and 200 ms later an
                // EVENT_P2P_MSG_STATE_CHANGE event carries cm.getCid() and that state to
                // subscribers; timer errors are ignored.
                cm.updateLocalMsgState(0);
                Observable.timer(200L, TimeUnit.MILLISECONDS)
                        .subscribe(aLong -> {
                            RxBus.get()
                                    .post("EVENT_P2P_MSG_STATE_CHANGE",
                                            new MsgStateEvent(cm.getCid(), 0));
                        }, throwable -> {

                        });
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Closes the progress dialog opened just before the request.
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(ServerTip msg, Object data) {
                // A successful send closes the host activity; the null check covers a fragment
                // that is no longer attached.
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * Binds each sentence to a row and routes clicks on tv, iv and btn_del to the fragment's
     * child-click listener.
     */
    private class CommontMsgAdapter extends BaseQuickAdapter<CommonChatMsgBean, CommontMsgAdapter.CommontMsgHolder> {
        public CommontMsgAdapter(@Nullable List<CommonChatMsgBean> data) {
            super(R.layout.brivarix_item_common_chat_msg, data);
        }

        @Override
        protected void convert(CommontMsgHolder helper, CommonChatMsgBean item) {
            helper.addOnClickListener(R.id.tv)
                    .addOnClickListener(R.id.iv)
                    .addOnClickListener(R.id.btn_del)
                    .setText(R.id.tv, item.msg);
            // Swiping to reveal the delete button is allowed only for items whose id is zero or
            // greater.
            if (item.id >= 0) {
                helper.getSwipeMenuLayout().setSwipeEnable(true);
            } else {
                helper.getSwipeMenuLayout().setSwipeEnable(false);
            }
            // New interpolators are set on every bind, so both opening and closing the swipe menu
            // bounce.
            helper.getSwipeMenuLayout().setOpenInterpolator(new BounceInterpolator());
            helper.getSwipeMenuLayout().setCloseInterpolator(new BounceInterpolator());
        }

        /**
         * sm is the swipe container whose settings convert changes per item; the other lookups are
         * kept as fields.
         */
        public class CommontMsgHolder extends BaseViewHolder {

            private TextView tv;
            private ImageView iv;
            private Button bt_delete;
            private SwipeMenuLayout sm;

            public CommontMsgHolder(View view) {
                super(view);
                tv = view.findViewById(R.id.tv);
                iv = view.findViewById(R.id.iv);
                bt_delete = view.findViewById(R.id.btn_del);
                sm = view.findViewById(R.id.sm);
            }

            SwipeMenuLayout getSwipeMenuLayout() {
                return sm;
            }
        }
    }

}
