/*
 * Shows the message list of one peer-to-peer chat session in a RecyclerView. History is read page
 * by page from the local IM store when the list is scrolled to its top. Live messages, send-state
 * changes and refresh events arrive over RxBus and are merged into the same list. chatDatas is the
 * list the adapter shows, ordered oldest to newest, and keys holds the cids already shown so that
 * repeated events are dropped. onCreate reads the session and sets up throttled scrolling,
 * onViewCreated builds the views and loads the first page, and updateUser resets everything for a
 * different session. A tip card with a reward countdown is shown or hidden by command messages.
 */
package cn.brivarix.live.module.chat.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.LocalUser;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.request.NIMWarpper;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.database.ChatMessage;
import cn.brivarix.live.main.im.ImMessageHelper;
import cn.brivarix.live.manager.JmpManager;
import cn.brivarix.live.module.album.bean.ShareImageBean;
import cn.brivarix.live.module.chat.ChatImageDetailActivity;
import cn.brivarix.live.module.chat.adapter.ChatMsgListAdapter;
import cn.brivarix.live.module.chat.bean.ChatMsgDongtaiBeanResp;
import cn.brivarix.live.module.chat.dialog.MsgOperationDailog;
import cn.brivarix.live.module.chat.event.MsgStateEvent;
import cn.brivarix.live.module.chat.manager.ActivityMessageNotifyManager;
import cn.brivarix.live.module.chat.manager.ChatImageUploadManager;
import cn.brivarix.live.module.chat.manager.RecentContactsManager;
import cn.brivarix.live.module.chat.view.ChatTipToast;
import cn.brivarix.live.module.live.play.LivePlayActivity;
import cn.brivarix.live.module.session.bean.SessionInfo;
import cn.brivarix.live.module.user.UserInfoAct;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.StringUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.Utils;
import cn.brivarix.live.util.network.HttpHandler;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import lib.evvovo.common.fragment.AbsBaseFragment;

public class ChatMsgListFragment extends AbsBaseFragment {
    /**
     * Receives every raw touch on the list; its return value becomes the RecyclerView's touch
     * result, so returning true consumes the event.
     */
    public interface OnMsgListTouchListener {
        boolean onTouch(View v, MotionEvent event);
    }

    /**
     * onStartSelect is called when multi-select is picked from a message's long-press menu.
     */
    public interface OnSelectMsgListener {
        void onStartSelect();
        void onSelect(List<ChatMessage> selectList);
    }

    private LocalUser mLocalUser;
    private SessionInfo sessionInfo;
    private ChatMsgListAdapter mChatMsgListAdapter;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager msgLayoutManager;
    private ChatMsgListAdapter.OnUrlClickLisenter mOnUrlClickLisenter;
    private OnMsgListTouchListener mOnMsgListTouchListener;
    private CardView cvTip;
    private TextView tvTipTitle, tvTipContent;
    private CountDownTimer tipCountDonwTimer;
    /**
     * The countdown prefix of the tip title is marked with this single span instance, and onTick
     * finds the prefix again through getSpanStart/getSpanEnd of this same object, so it must stay
     * attached while a timer runs.
     */
    private ForegroundColorSpan timeSpan;


    private SpannableStringBuilder tipTitleSpanString;
    /**
     * True while a page query is in flight, so repeated scroll-to-top idle events cannot start a
     * second overlapping load.
     */
    private boolean isLoadMsg = false;
    /**
     * Ordered oldest first with the newest at the end; the adapter is built on this same list, so
     * a position from a click callback indexes it directly.
     */
    private List<ChatMessage> chatDatas = new ArrayList<>();
    /**
     * Cids of messages already in the list; getMessage ignores an event whose cid is present, and
     * the list is cleared in updateUser and onDestroy.
     */
    private List<String> keys = new ArrayList<>();
    /**
     * Cleared when a page comes back null or shorter than MSG_LIMIT; after that loadLocalData
     * returns without querying until updateUser sets it again.
     */
    private boolean hasMore = true;
    private OnSelectMsgListener mOnSelectMsgListener;

    public ChatMsgListFragment() {
        // Uses the same color as the span that showTip puts on the reward marker text, so the
        // countdown and the marker match.
        timeSpan = new ForegroundColorSpan(0xFFFFFF2b);
    }

    /**
     * A page with fewer raw messages than this ends paging.
     */
    private static final int MSG_LIMIT = 20;//消息分页加载条数


    private static final String TAG = ChatMsgListFragment.class.getCanonicalName();
    /**
     * Receives scroll requests from scrollToBottom; the subscription made in onCreate throttles
     * them so a burst of inserts gives at most one smooth scroll per 200 ms window.
     */
    private PublishSubject<Integer> scrollSub;
    private Disposable scrollDisp;

    /**
     * The session is stored under the same key that onCreate reads back, so a fragment made
     * without this factory starts with no session.
     */
    public static ChatMsgListFragment create(SessionInfo info) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("MESSAGE_DETAIL_USERINFO", info);
        ChatMsgListFragment fragment = new ChatMsgListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Picks the anchor handed to ImMessageHelper. With an empty list a synthetic empty message is
     * stamped ten minutes ahead of now, so the first page is requested relative to a time after
     * the newest stored message; for example, now = 1,000,000 ms gives an anchor time of 1,600,000
     * ms. Otherwise the oldest shown message at index 0 is used, so each further page follows from
     * the top of the list. Returns null only when there is no session and no data.
     */
    private IMMessage anchor() {
        List<ChatMessage> datas = chatDatas;
        if (null == datas || 0 == datas.size()) {
            if (null == sessionInfo) {
                return null;
            }
            return MessageBuilder.createEmptyMessage(sessionInfo.netid, SessionTypeEnum.P2P, Calendar.getInstance().getTimeInMillis() + 10 * 60 * 1000);
        } else {
            return datas.get(0).message;
        }
    }

    /**
     * The card is hidden only when its tag, set in showTip to the reward message's server id,
     * equals serverid, so a claim or an expiry for another reward does not hide the tip currently
     * shown.
     */
    private void hideTip(long serverid) {
        if (cvTip.getVisibility() == View.VISIBLE) {
            if (cvTip.getTag() != null) {
                if (serverid == (long) cvTip.getTag()) {
                    cvTip.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Marks this peer as the account being chatted with in the NIM service and in
     * RecentContactsManager and clears its unread count; onDestroy resets the chatting account.
     * Nothing happens without a session.
     */
    private void initData() {
        if (sessionInfo != null) {
            NIMClient.getService(MsgService.class).setChattingAccount(sessionInfo.netid, SessionTypeEnum.P2P);
            RecentContactsManager.getInstance().setChatingId(sessionInfo.netid);
            NIMWarpper.clearUnreadCount(sessionInfo.netid);
        }
    }

    /**
     * Must run before loadLocalData, because the page callback uses the adapter, the recycler and
     * mLocalUser set here.
     */
    private void initView(View view) {
        mLocalUser = User.getLocalUser();
        cvTip = (CardView) view.findViewById(R.id.cv_tip);
        tvTipTitle = (TextView) view.findViewById(R.id.tv_tip_title);
        tvTipContent = (TextView) view.findViewById(R.id.tv_tip_content);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv);
        msgLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(msgLayoutManager);
        mChatMsgListAdapter = new ChatMsgListAdapter(this, mLocalUser, sessionInfo, chatDatas);
        mRecyclerView.setAdapter(mChatMsgListAdapter);

        // The empty footer sits after the messages, so the scroll targets add getFooterLayoutCount
        // to the last index to reach it; with 10 messages and one footer the target is position
        // 10.
        View empty = LayoutInflater.from(mRecyclerView.getContext()).inflate(R.layout.brivarix_empty_view_h_48, mRecyclerView, false);
        mChatMsgListAdapter.addFooterView(empty);
        // There is no header, so the adapter position equals the index in chatDatas for every
        // message row.
        mChatMsgListAdapter.setOnItemChildClickListener((adapter, view1, position) -> {
            final ChatMessage chatMessage = chatDatas.get(position);
            // Only the text (type 0) and image (type 1) views are resent; a tap on the resend
            // button of any other type does nothing.
            if (view1.getId() == R.id.bt_state_resend) {
                int type = chatMessage.getViewType();
                if (type == 0) { // text
                    reSendText(chatMessage);
                } else if (type == 1) { // image
                    reSendImage(chatMessage);
                }
            } else if (view1.getId() == R.id.iv_hello1) {
                if (chatMessage.greet != null && chatMessage.greet.greet != null) {
                    sayHello(chatMessage.greet.greet.image1, chatMessage);
                }
            } else if (view1.getId() == R.id.iv_hello2) {
                if (chatMessage.greet != null && chatMessage.greet.greet != null) {
                    sayHello(chatMessage.greet.greet.image2, chatMessage);
                }
            } else if (view1.getId() == R.id.iv_hello3) {
                if (chatMessage.greet != null && chatMessage.greet.greet != null) {
                    sayHello(chatMessage.greet.greet.image3, chatMessage);
                }
            } else if (view1.getId() == R.id.iv_head) {
                EventReport.onEvent(getContext(), "news_004");
                if (chatMessage.message.getDirect() == MsgDirectionEnum.In) { // 接收到的消息
                    if (!sessionInfo.getIsDynamic() && !sessionInfo.getIsOfficial()) {
                        UserInfoAct.intentStart(mContext, sessionInfo.uid);
                    }
                } else {
                    UserInfoAct.intentStart(mContext, ((User) mLocalUser).uid);
                }
            } else if (view1.getId() == R.id.cv_content) {
                int type = chatMessage.getViewType();
                // card messages carrying a link
                if (type == 2 || type == 7) {
                    String uri = chatMessage.cardLink;
                    if (StringUtils.isNotEmpty(uri)) {
                        Uri uri1 = Uri.parse(uri);
                        // The link's authority chooses the route; a "room" link inside
                        // LivePlayActivity is posted on the bus for that activity and returns
                        // early instead of going through JmpManager.
                        String parseTp = uri1.getAuthority();
                        EventReport.onEvent(mContext, "privateChat_complexNews_click", parseTp);
                        if (mContext instanceof LivePlayActivity && "room".equals(parseTp)) {
                            RxBus.get().post("EVENT_PLAYACTIVITY_JMP_LIVEROOM", uri1);
                            return;
                        }
                        JmpManager.dispatchEvent(mContext, uri1);
                    }
                }
            } else if (view1.getId() == R.id.iv_image) {
                jumpChatImage(position, view1);
            } else if (view1.getId() == R.id.iv_red_packet) {

            } else if (view1.getId() == R.id.cv_dongtai_bg) {
                // The post's info is requested first, and the jump to its link happens only in
                // onSuccess, so a failed request leaves the user on the chat.
                if (chatMessage.dongTai != null) {
                    NetWorkWarpper.getPostInfo(User.getLocalUid(), chatMessage.dongTai.postId, chatMessage.dongTai.uid, 1, new HttpHandler() {
                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }

                        @Override
                        public void onSuccess(ServerTip resp, Object obj) {
                            JmpManager.dispatchEvent(getContext(), Uri.parse(chatMessage.dongTai.link));
                        }
                    });
                }
            }
        });
        // The func value tells the dialog which options to offer, and the option codes 1, 2 and 4
        // add up to it: 7 = 1 + 2 + 4 offers copy, multi-select and delete, and 6 = 2 + 4 offers
        // multi-select and delete. Any other view type returns false, so its long press is not
        // consumed and no menu is shown.
        mChatMsgListAdapter.setOnItemChildLongClickListener((adapter, view1, position) -> {
            ChatMessage message = chatDatas.get(position);
            MsgOperationDailog dailog = new MsgOperationDailog(this);
            int type = message.getViewType();
            int func = 0;
            switch (type) {
                case 0:
                case 5:
                    // copy | multi-select | delete
                    func = 7;
                    break;
                case 1:
                case 6:
                    // multi-select | delete
                    func = 6;
                    break;
            }
            if (func == 0) {
                return false;
            }
            dailog.setFunc(func)
                    .setOnFuncClickLisenter(integer -> {
                        switch (integer) {
                            case 1: // copy
                                Utils.copyToClipBoard(message.getBody());
                                ToastUtils.showShort("已复制");
                                break;
                            case 2: // multi-select
                                mChatMsgListAdapter.setShowSelect(true);
                                if (mOnSelectMsgListener != null) {
                                    mOnSelectMsgListener.onStartSelect();
                                }
                                break;
                            case 4: // delete
                                deleteMsg(message);
                                break;
                        }
                    }).showMsg(view1);
            return true;
        });


        // When the list's bottom edge moves up, the list scrolls to the last row so the newest
        // message stays visible; this is skipped in selection mode, and the scroll is posted so
        // that it runs after the current layout pass.
        mRecyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // old是改变前的左上右下坐标点值，没有old的是改变后的左上右下坐标点值
                if (mChatMsgListAdapter.isShowSelect()) {
                    return;
                }
                if (bottom < oldBottom) {
                    mRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mRecyclerView.getAdapter().getItemCount() > 0) {
                                mRecyclerView.smoothScrollToPosition(chatDatas.size() - 1 + mChatMsgListAdapter.getFooterLayoutCount());
                            }
                        }
                    });
                }
            }
        });


        // All touches are handed to the outside listener when one is set; otherwise they are not
        // consumed.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mOnMsgListTouchListener != null) {
                    return mOnMsgListTouchListener.onTouch(v, event);
                }
                return false;
            }
        });


        // When scrolling stops with position 0 visible, an older page is requested; isLoadMsg and
        // hasMore in loadLocalData stop duplicate or pointless queries.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastCompletelyVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                    int findFirstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    int itemCount = linearLayoutManager.getItemCount();
                    LogUtils.e(TAG, "onScrollStateChanged=" + findFirstVisibleItemPosition);
                    if (findFirstVisibleItemPosition == 0) {//滑至顶部
                        loadLocalData();
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // URL taps in message bodies are reported and then passed to the listener set through
        // setOnUrlClickLisenter.
        mChatMsgListAdapter.setOnUrlClickLisenter(url -> {
            EventReport.onEvent(getContext(), "news_014");
            if (mOnUrlClickLisenter != null) {
                mOnUrlClickLisenter.click(url);
            }
        });
    }

    /**
     * Builds a gallery of every image message in list order, preferring the local file path to the
     * remote URL, and opens it at the tapped image with a shared-element transition named by that
     * image's URL. For example, with rows [text, image, text, image] and a tap at position 3, the
     * gallery has two entries and index becomes 1. If the tapped row has no image, index stays 0.
     */
    private void jumpChatImage(int pos, View view) {
        if (view == null) return;

        ArrayList<ShareImageBean> imgs = new ArrayList<>();
        int index = 0;
        for (int i = 0; i < chatDatas.size(); i++) {
            ChatMessage msg = chatDatas.get(i);
            if (!TextUtils.isEmpty(msg.imageLocalUrl)) {
                imgs.add(ShareImageBean.create(msg.imageLocalUrl, view.getWidth(), view.getHeight()));
            } else if (!TextUtils.isEmpty(msg.imageBodyUrl)) {
                imgs.add(ShareImageBean.create(msg.imageBodyUrl, view.getWidth(), view.getHeight()));
            } else {
                // Rows without an image are skipped before the position check, so index only ever
                // points at a gallery entry.
                continue;
            }
            if (i == pos) {
                index = imgs.size() - 1;
            }
        }
        if (imgs.size() <= 0) return;

        ActivityOptionsCompat options = ActivityOptionsCompat
                .makeSceneTransitionAnimation(getActivity()
                        , new Pair<View, String>(view, imgs.get(index).getUrl()));
        ChatImageDetailActivity.startActivity(getActivity(), options, imgs, index);
    }


    /**
     * For an ordinary user session, fetches one post of the peer; when the post has non-zero uid
     * and postId and was not recorded for this netid, it is recorded and a post message is created
     * through ChatMessage.createDongTaiMsg. The list itself is not changed here.
     */
    private void loadDongtai() {
        if (!sessionInfo.getIsDynamic() && !sessionInfo.getIsOfficial()) {
            NetWorkWarpper.chatGetOnePost(sessionInfo.uid, new HttpHandler<ChatMsgDongtaiBeanResp>() {
                @Override
                public void onSuccess(ServerTip serverTip, ChatMsgDongtaiBeanResp chatMsgDongtaiBeanResp) {
                    if (chatMsgDongtaiBeanResp.post != null
                            && chatMsgDongtaiBeanResp.post.uid != 0
                            && chatMsgDongtaiBeanResp.post.postId != 0
                            && !RecentContactsManager.getInstance().hasDongTaiId(sessionInfo.netid, chatMsgDongtaiBeanResp.post.uid, chatMsgDongtaiBeanResp.post.postId)
                    ) {
                        RecentContactsManager.getInstance().addDongTaiId(sessionInfo.netid, chatMsgDongtaiBeanResp.post.uid, chatMsgDongtaiBeanResp.post.postId);
                        ChatMessage.createDongTaiMsg(sessionInfo.netid, chatMsgDongtaiBeanResp.post);
                    }
                }
            });
        }
    }

    private void loadLocalData() {
        if (isLoadMsg) {
            return;
        }
        // Set before the query starts, so triggers that arrive while it runs return at once.
        isLoadMsg = true;
        ImMessageHelper imMessageHelper = new ImMessageHelper(sessionInfo, anchor(), MSG_LIMIT);
        imMessageHelper.setOnCallBack((IMips, datas) -> {
            int size = chatDatas.size();
            // Captured before inserting: the first page jumps to the bottom without animation, and
            // later pages are inserted at the top so the rows already on screen keep their place.
            final boolean refresh = 0 == size;
            if (null == datas) {
                hasMore = false;
                isLoadMsg = false;
                return;
            }
            List<ChatMessage> rt = new ArrayList<ChatMessage>(datas.size());

            for (IMMessage imMessage : datas) {
                int isLocal = imMessage.getDirect().getValue() == MsgDirectionEnum.Out.ordinal() ? 1 : 0;
                final ChatMessage chatMessage = new ChatMessage(((User) mLocalUser).uid, sessionInfo.uid, imMessage.getUuid(), isLocal, 2, 1, 0, imMessage.getContent());
                chatMessage.setMessage(imMessage);

                // 处理消息
                messageRunCommand(chatMessage);

                // Prepending to rt and then prepending each rt entry to chatDatas reverses twice,
                // so the page keeps the order of datas; for datas [A, B, C], rt is [C, B, A] and
                // chatDatas becomes [A, B, C, old items].
                if (chatMessage.canShow()) {
                    rt.add(0, chatMessage);
                }
            }
            if (rt.size() > 0) {
                for (ChatMessage message : rt) {
                    keys.add(message.getCid());
                    chatDatas.add(0, message);
                }
                if (refresh) {
                    mChatMsgListAdapter.notifyDataSetChanged();
                    mRecyclerView.scrollToPosition(chatDatas.size() - 1 + mChatMsgListAdapter.getFooterLayoutCount());
                } else {
                    mChatMsgListAdapter.notifyItemRangeInserted(0, rt.size());
                }
            }
            // The raw count is used, not the shown count, so hidden messages do not end paging
            // early; 20 fetched with 5 hidden still leaves hasMore true.
            if (datas.size() < MSG_LIMIT) {
                hasMore = false;
            }
            isLoadMsg = false;
        });
        // The callback is registered first, but the helper is only queried while hasMore holds;
        // otherwise the flag is released right away.
        if (hasMore) {
            imMessageHelper.loadFromLocal();
        } else {
            isLoadMsg = false;
        }
    }

    /**
     * Media type "9" hides the tip whose id equals the claimed reward's serverid, and "8" shows a
     * reward tip keyed by the message's server id when showReWard allows it. A null or any other
     * media type does nothing.
     */
    private void messageRunCommand(ChatMessage chatMessage) {
        if (chatMessage.mediaType != null) {
            switch (chatMessage.mediaType) {
                case "9": {
                    hideTip(chatMessage.rewardGetId.serverid);
                }
                break;
                case "8": {
                    if (chatMessage.showReWard()) {
                        long id = chatMessage.message.getServerId();
                        showTip(id, chatMessage.reward.title, chatMessage.reward.content, chatMessage.reward.rewardExpiredTS);
                    }
                }
                break;

            }
        }
    }

    /**
     * The row shows state 1 before the upload manager starts the resend.
     */
    private void reSendImage(ChatMessage chatMessage) {
        updateMsgState(chatMessage.getCid(), 1);
        ChatImageUploadManager.getInstance().resendImageMsg(chatMessage, ((User) mLocalUser).uid, sessionInfo.uid, sessionInfo.netid);
    }

    /**
     * The row goes to state 1 when the request starts and back to 0 on failure; success does not
     * change the state here.
     */
    private void reSendText(final ChatMessage chatMsg) {
        NetWorkWarpper.sendChatTextMsg(chatMsg.getCid(), chatMsg.getBody(),
                ((User) mLocalUser).uid, sessionInfo.uid, new HttpHandler() {
                    @Override
                    public void onSuccess(ServerTip resp, Object obj) {
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        updateMsgState(chatMsg.getCid(), 1);
                    }

                    @Override
                    public void onFailure(ServerTip resp) {
                        super.onFailure(resp);
                        updateMsgState(chatMsg.getCid(), 0);
                    }
                });
    }

    /**
     * The greeting card is removed before the chosen image is sent.
     */
    private void sayHello(String url, ChatMessage message) {
        deleteMsg(message);
        ChatImageUploadManager.getInstance().sendHelloImageMsg(url, ((User) mLocalUser).uid, sessionInfo.uid, sessionInfo.netid);
    }

    /**
     * Only queues a request; the scroll itself runs in the subscriber set up in onCreate, so
     * onCreate must have run first.
     */
    private void scrollToBottom() {
        if (scrollDisp != null && scrollDisp.isDisposed()) {
            scrollDisp.dispose();
        }
        scrollSub.onNext(1);
    }

    /**
     * Shows the tip card with a title prefixed by the remaining seconds and starts a countdown.
     * With expireTs 30,500 ms ahead, between is 30 and the title reads "30s " followed by title1.
     */
    private void showTip(long id, String title1, String content1, long expireTs) {
        cvTip.setTag(id);
        cvTip.setVisibility(View.VISIBLE);
        long between = (expireTs - System.currentTimeMillis()) / 1000;
        if (TextUtils.isEmpty(title1)) {
            tvTipTitle.setVisibility(View.GONE);
        } else {
            tvTipTitle.setVisibility(View.VISIBLE);
            if (tipTitleSpanString == null) {
                tipTitleSpanString = new SpannableStringBuilder();
            }
            // The builder is reused across calls, so both text and spans are cleared before
            // timeSpan is attached again at the start.
            tipTitleSpanString.clear();
            tipTitleSpanString.clearSpans();
            String time = between + "s ";
            tipTitleSpanString.append(time);
            tipTitleSpanString.setSpan(timeSpan,
                    0, time.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The marker's index in title1 is shifted by the prefix length; with "30s " (4
            // characters) and the marker at index 2 of title1, the span starts at 6 and ends at 6
            // plus the marker length. The span is only applied when the marker is found.
            int index = title1.indexOf(EXT_REWARD_TEXT) + time.length();
            int end = index + EXT_REWARD_TEXT.length();
            tipTitleSpanString.append(title1);
            if (title1.indexOf(EXT_REWARD_TEXT) >= 0) {
                tipTitleSpanString.setSpan(new ForegroundColorSpan(0xFFFFFF2b),
                        index, end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tvTipTitle.setText(tipTitleSpanString);
        }

        if (TextUtils.isEmpty(content1)) {
            tvTipContent.setVisibility(View.GONE);
        } else {
            tvTipContent.setVisibility(View.VISIBLE);
            tvTipContent.setText(content1);
        }
        // Any earlier countdown is cancelled, so only one timer updates the title and hides the
        // card.
        if (tipCountDonwTimer != null) {
            tipCountDonwTimer.cancel();
        }
        tipCountDonwTimer = new CountDownTimer(expireTs - System.currentTimeMillis(), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The remaining seconds are recomputed from the clock rather than
                // millisUntilFinished; once below zero the timer is cancelled, the tip hidden and
                // 0 shown.
                long l = (expireTs - System.currentTimeMillis()) / 1000;
                if (l < 0) {
                    tipCountDonwTimer.cancel();
                    hideTip(id);
                    l = 0;
                }
                // the countdown lives in the title, which may not have been shown
                if (tipTitleSpanString == null) {
                    return;
                }
                String tips = l + "s ";
                // Replaces only the digits prefix that timeSpan covers, leaving the title text and
                // the marker span in place.
                tipTitleSpanString.replace(tipTitleSpanString.getSpanStart(timeSpan), tipTitleSpanString.getSpanEnd(timeSpan), tips);
                tvTipTitle.setText(tipTitleSpanString);
            }

            @Override
            public void onFinish() {
                hideTip(id);
            }
        };
        tipCountDonwTimer.start();
    }

    /**
     * Does nothing when the message is not in the list; otherwise deletes it through
     * ChatMessage.delete, then removes it and notifies the adapter at its old index.
     */
    public void deleteMsg(ChatMessage chatMessage) {
        int index = chatDatas.indexOf(chatMessage);
        if (index < 0) {
            return;
        }
        chatMessage.delete();
        chatDatas.remove(chatMessage);
        mChatMsgListAdapter.notifyItemRemoved(index);
    }

    /**
     * Deletes every selected message from the NIM store and from chatDatas, then leaves selection
     * mode; with no adapter or an empty selection it only leaves selection mode.
     */
    public void deleteSelectMsg() {
        if (mChatMsgListAdapter == null) {
            showSelect(false);
            return;
        }
        List<ChatMessage> selectList = mChatMsgListAdapter.getSelectList();
        if (selectList == null || selectList.isEmpty()) {
            showSelect(false);
            return;
        }
        for (ChatMessage selectMsg : selectList) {
            NIMWarpper.deleteMessage(selectMsg.message);
            chatDatas.remove(selectMsg);
        }
        showSelect(false);
    }

    @Subscribe(tags = {@Tag("EVENT_P2P_MSG_CHAT")}, thread = EventThread.MAIN_THREAD)
    public void getMessage(final ChatMessage chatMessage) {
        if (chatMessage.message == null || !chatMessage.message.getSessionId().equals(sessionInfo.netid)) {
            return;
        }
        if (keys.contains(chatMessage.getCid())) {
            return;
        }
        if (chatMessage.canShow()) {
            keys.add(chatMessage.getCid());
            // A text or image event may confirm a message sent from this device, whose cid equals
            // refenceMessageId; when one is found it gets state 2 and is moved to the end of the
            // list, and otherwise the event is appended as a new row.
            if (chatMessage.getViewType() == 0 ||
                    chatMessage.getViewType() == 1) {
                // look for the locally sent message this one confirms
                ListIterator<ChatMessage> iterator = chatDatas.listIterator();
                // Moves the iterator to the end so the search runs from newest to oldest, with i
                // tracking the index of the element just returned.
                while (iterator.hasNext()) {
                    iterator.next();
                }
                int i = chatDatas.size() - 1;
                boolean find = false;
                while (iterator.hasPrevious()) {
                    ChatMessage msg = iterator.previous();
                    if (msg.getCid().equals(chatMessage.refenceMessageId)) {
                        msg.localMsgState = 2;
                        find = true;

                        // With 5 rows and a match at i = 2, remove(2) leaves 4 rows and add(4, …)
                        // appends the row, so the adapter is told it moved from 2 to 4 and then
                        // changed.
                        int oldSize = chatDatas.size();
                        if(i == chatDatas.size() - 1) {
                            mChatMsgListAdapter.notifyItemChanged(chatDatas.size() - 1);
                        } else {
                            chatDatas.add(oldSize - 1, chatDatas.remove(i));
                            mChatMsgListAdapter.notifyItemMoved(i, chatDatas.size() - 1);
                            mChatMsgListAdapter.notifyItemChanged(chatDatas.size() - 1);

                            scrollToBottom();
                        }

                        break;
                    }
                    i--;
                }
                if (!find) {
                    insertMsg(chatMessage);
                }
            } else {
                // Other showable types get the peer's uid as tuid and are appended with a scroll
                // to the bottom.
                chatMessage.setTuid(sessionInfo.uid);
                insertMsg(chatMessage);
                scrollToBottom();
            }

        } else if (chatMessage.getViewType() == 14) { // command message
            switch (chatMessage.mediaType) {
                case "10":
                    ChatTipToast.show(getContext(), chatMessage.toast.image, chatMessage.toast.title, chatMessage.toast.content, chatMessage.toast.duration);
                    break;
                default:
                    messageRunCommand(chatMessage);
                    break;
            }
        }
    }

    @Subscribe(tags = {@Tag("EVENT_P2P_MSG_STATE_CHANGE")}, thread = EventThread.MAIN_THREAD)
    public void getMsgState(MsgStateEvent chatMessage) {

        // State changes arriving on the bus go through the same lookup as local resends.
        updateMsgState(chatMessage.cid, chatMessage.state);
    }


    public List<ChatMessage> getSelectMessage() {
        // Null until initView has created the adapter.
        if (mChatMsgListAdapter == null) return null;
        return mChatMsgListAdapter.getSelectList();
    }

    @Override
    protected boolean initRxBus() {
        return true;
    }

    /**
     * Appends at the end, the newest position, and asks for a throttled scroll to the bottom.
     */
    public void insertMsg(ChatMessage chatMessage) {
        chatDatas.add(chatMessage);
        mChatMsgListAdapter.notifyItemInserted(chatDatas.size() - 1);

        scrollToBottom();
    }

    @Subscribe(tags = {@Tag("EVENT_P2P_MSG_REFRESH")}, thread = EventThread.MAIN_THREAD)
    public void listRefresh(ArrayList<IMMessage> messages) {
        for (IMMessage iMessage : messages) {
            for (int i = 0; i < chatDatas.size(); i++) {
                ChatMessage message = chatDatas.get(i);
                if (message.message.getUuid().equals(iMessage.getUuid())) {
                    mChatMsgListAdapter.notifyItemChanged(i, "PAYLOAD_REDPACK_GET");
                    message.message = iMessage;
                    break;
                }
            }
        }
    }

    @Override
    protected int obtainContentView() {
        return R.layout.brivarix_fragment_chat_list_new;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Reads the session, sets up the throttled scroll and removes this netid from
        // ActivityMessageNotifyManager's ignore list and message cache.
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            sessionInfo = (SessionInfo) getArguments().getSerializable("MESSAGE_DETAIL_USERINFO");
        }
        scrollSub = PublishSubject.create();
        // throttleLast sends the latest request at the end of each 200 ms window, and the target
        // position is computed when the scroll runs, so rows added during the window are included.
        // Errors are swallowed.
        scrollDisp = scrollSub.throttleLast(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(speed -> {
                    if (mRecyclerView != null) {
                        mRecyclerView.smoothScrollToPosition(chatDatas.size() - 1 + mChatMsgListAdapter.getFooterLayoutCount());
                    }
                }, err -> {
                });
        if (sessionInfo != null) {
            ActivityMessageNotifyManager.getInstance().removeIgoreNetid(sessionInfo.netid);
            ActivityMessageNotifyManager.getInstance().removeCacheMsg(sessionInfo.netid);
        }

    }

    @Override
    public void onDestroy() {
        // Clears keys, stops the scroll subscription and the tip timer, and resets the chatting
        // account and chat id so this session no longer counts as open.
        keys.clear();
        scrollDisp.dispose();
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
        RecentContactsManager.getInstance().setChatingId("");
        if (sessionInfo != null) {
            RecentContactsManager.getInstance().clearUnreadCount(sessionInfo.netid);
        }
        if (tipCountDonwTimer != null) {
            tipCountDonwTimer.cancel();
        }
        ActivityMessageNotifyManager.getInstance().removeIgoreNetid(sessionInfo.netid);
        ActivityMessageNotifyManager.getInstance().removeCacheMsg(sessionInfo.netid);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views come first because loadLocalData uses the adapter and recycler; loadDongtai runs
        // last.
        initView(view);
        initData();
        loadLocalData();
        loadDongtai();
    }

    public void setOnMsgListTouchListener(OnMsgListTouchListener onMsgListTouchListener) {
        mOnMsgListTouchListener = onMsgListTouchListener;
    }

    public void setOnSelectMsgListener(OnSelectMsgListener onSelectMsgListener) {
        mOnSelectMsgListener = onSelectMsgListener;
    }

    public void setOnUrlClickLisenter(ChatMsgListAdapter.OnUrlClickLisenter onUrlClickLisenter) {
        mOnUrlClickLisenter = onUrlClickLisenter;
    }

    public void showSelect(boolean select) {
        if (mChatMsgListAdapter == null) return;
        mChatMsgListAdapter.setShowSelect(select);
    }

    /**
     * Searches from the newest row, because the rows being sent sit near the end, and updates only
     * the first match. This class sets 1 when a resend starts, 0 when a text send fails and 2 when
     * a confirming message arrives.
     */
    public void updateMsgState(String cid, int state) {
        for (int i = chatDatas.size() - 1; i >= 0; i--) {
            ChatMessage message = chatDatas.get(i);
            if (TextUtils.equals(message.getCid(), cid)) {
                message.localMsgState = state;
                mChatMsgListAdapter.notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Marker text that showTip highlights inside a reward tip's title.
     */
    private static final String EXT_REWARD_TEXT = "额外奖励";

    /**
     * Switches the fragment to another session in place: the list, keys, paging flags and tip card
     * are reset, the footer is rebuilt, and the peer is marked as chatting. Because chatDatas is
     * now empty, anchor uses the synthetic future message, so the reload starts from the newest
     * history.
     */
    public void updateUser(SessionInfo session) {
        sessionInfo = session;
        chatDatas.clear();

        mChatMsgListAdapter.removeAllFooterView();
        View empty = LayoutInflater.from(getContext()).inflate(R.layout.brivarix_empty_view_h_48, mRecyclerView, false);
        mChatMsgListAdapter.addFooterView(empty);
        NIMClient.getService(MsgService.class).setChattingAccount(sessionInfo.netid, SessionTypeEnum.P2P);
        RecentContactsManager.getInstance().setChatingId(sessionInfo.netid);
        mChatMsgListAdapter.setSessionInfo(sessionInfo);
        mChatMsgListAdapter.setNewData(chatDatas);
        mChatMsgListAdapter.notifyDataSetChanged();
        hasMore = true;
        isLoadMsg = false;
        keys.clear();
        cvTip.setVisibility(View.GONE);
        loadLocalData();
    }
}
