/*
 * Reads NIM's recent contacts asynchronously, pairs each with the cached SessionInfo from
 * RecentContactsManager, and refills one list that the P2pMsgListAdapter shares with this
 * fragment. loadRecentContacts is the single entry point for reloads: select, onResume, the bus
 * events and the session-info fetch all go through it. showContacts drops any result that arrives
 * after the fragment is detached. A contact without cached info is shown with a placeholder built
 * from the contact, and its info is requested once; when it arrives the list reloads. The
 * adapter's callbacks delete, block, pin or open a session, changing mDatas in place.
 */
package cn.brivarix.live.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.PubMessageActivity;
import cn.brivarix.live.adapter.P2pMsgListAdapter;
import cn.brivarix.live.bean.request.NIMWarpper;
import cn.brivarix.live.bean.resp.RecentContactAndSessionInfo;
import cn.brivarix.live.fragment.base.BaseTitleBarLazyFragment;
import cn.brivarix.live.module.chat.manager.RecentContactsManager;
import cn.brivarix.live.module.session.bean.SessionInfo;
import cn.brivarix.live.route.RouteUtils;
import cn.brivarix.live.ui.dialog.P2PMsgDetailDialog;
import cn.brivarix.live.util.LogUtils;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * 首页消息Tab: the recent private-message sessions (NIM recent contacts with their session info),
 * pinned ones first. Also shown inside the live room's message dialog, where the host's session
 * comes first and a session opens as P2PMsgDetailDialog over the room. The list is read again when
 * the recent contacts change (EVENT_CHAT_UNREAD, posted by RecentContactsManager on each change)
 * and when a pin changes (EVENT_P2P_MSG_LIST_CHANGE).
 */
public class HomeTabMessageFragment extends BaseTitleBarLazyFragment implements P2pMsgListAdapter.OnOperationListener {

    private static final String TAG = "App/" + HomeTabMessageFragment.class.getSimpleName();

    /**
     * These keys are set only by the three-argument newInstance; the main-tab instance leaves them
     * absent, so initExtras keeps null and false.
     */
    private static final String ARG_HOST_ID = "ARG_HOST_ID";
    private static final String ARG_HIDE_ORDER_CENTER = "ARG_HIDE_ORDER_CENTER";
    private static final String ARG_IN_DIALOG = "ARG_IN_DIALOG";

    /**
     * The adapter is given this same instance, so every change is made to it in place and followed
     * by a notify call.
     */
    private final ArrayList<RecentContactAndSessionInfo> mDatas = new ArrayList<>();
    private P2pMsgListAdapter mAdapter;
    /**
     * Only read when mInDialog is true.
     */
    private String mHostId;
    /** The order-center entry is not part of this list, so there is nothing to hide here. */
    private boolean mHideOrderCenter;
    private boolean mInDialog;
    /** The conversation opened from the room's dialog list, closed by EVENT_BACK_P2P_MSG_DIALOG. */
    private P2PMsgDetailDialog mDetailDialog;
    /** Netids whose session info has been asked for, so each is fetched once. */
    private final HashSet<String> mFetching = new HashSet<>();

    /**
     * The main screen's message tab.
     */
    public static HomeTabMessageFragment newInstance() {
        HomeTabMessageFragment fragment = new HomeTabMessageFragment();
        Bundle args = new Bundle();
        BaseTitleBarLazyFragment.Companion companion = BaseTitleBarLazyFragment.Companion;
        args.putInt(companion.getTITLE_TYPE(), companion.getTITLE_MAIN_MSG());
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The list inside a live room: hostId (the host's netid, may be null) is put first.
     */
    public static HomeTabMessageFragment newInstance(String hostId, boolean hideOrderCenter, boolean inDialog) {
        HomeTabMessageFragment fragment = new HomeTabMessageFragment();
        Bundle args = new Bundle();
        BaseTitleBarLazyFragment.Companion companion = BaseTitleBarLazyFragment.Companion;
        args.putInt(companion.getTITLE_TYPE(), companion.getTITLE_MAIN_NONE());
        args.putString(ARG_HOST_ID, hostId);
        args.putBoolean(ARG_HIDE_ORDER_CENTER, hideOrderCenter);
        args.putBoolean(ARG_IN_DIALOG, inDialog);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentResId() {
        return R.layout.brivarix_fragment_home_tab_message;
    }

    @Override
    protected boolean initRxBus() {
        return true;
    }

    @Override
    protected void initExtras(Bundle extras) {
        if (extras != null) {
            mHostId = extras.getString(ARG_HOST_ID);
            mHideOrderCenter = extras.getBoolean(ARG_HIDE_ORDER_CENTER, false);
            mInDialog = extras.getBoolean(ARG_IN_DIALOG, false);
        }
    }

    @Override
    protected void initData() {
        // The adapter is set before the first load because showContacts returns early while
        // mAdapter is null.
        RecyclerView recentList = mRootView.findViewById(R.id.recent_list);
        recentList.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new P2pMsgListAdapter(this, mDatas);
        mAdapter.setOnOperationListener(this);
        recentList.setAdapter(mAdapter);
        loadRecentContacts();
    }

    /**
     * The tab was selected: the list is read again.
     */
    public void select() {
        // Before initData has run there is no adapter, so calls from onResume or the bus do
        // nothing; initData then loads the list itself.
        if (mAdapter != null) {
            loadRecentContacts();
        }
    }

    private void loadRecentContacts() {
        if (!NIMWarpper.hasLogined()) {
            LogUtils.i(TAG, "IM not logged in, no sessions");
            // A null list empties the shown sessions rather than keeping those of a previous
            // login.
            showContacts(null);
            return;
        }
        NIMClient.getService(MsgService.class).queryRecentContacts()
                .setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
                    @Override
                    public void onResult(int code, List<RecentContact> result, Throwable exception) {
                        if (exception != null) {
                            LogUtils.e(TAG, "queryRecentContacts failed", exception);
                        }
                        // The result is shown even after a failure; a null result empties the
                        // list.
                        showContacts(result);
                    }
                });
    }

    private void showContacts(List<RecentContact> contacts) {
        // The callback can arrive after the fragment has left its activity, in which case nothing
        // is touched.
        if (!isAdded() || mAdapter == null) {
            return;
        }
        Map<String, SessionInfo> sessions = RecentContactsManager.getInstance().getSessionInfos();
        ArrayList<RecentContactAndSessionInfo> top = new ArrayList<>();
        ArrayList<RecentContactAndSessionInfo> rest = new ArrayList<>();
        RecentContactAndSessionInfo host = null;
        if (contacts != null) {
            for (RecentContact contact : contacts) {
                SessionInfo session = sessions != null ? sessions.get(contact.getContactId()) : null;
                // With no cached info, a placeholder carries the contact id and nickname, and the
                // real info is requested in the background.
                if (session == null) {
                    session = new SessionInfo();
                    session.netid = contact.getContactId();
                    session.nickname = contact.getFromNick();
                    fetchSessionInfo(contact.getContactId());
                }
                RecentContactAndSessionInfo info = new RecentContactAndSessionInfo(contact, session);
                // The host is taken out first whether pinned or not. For example, NIM order A, H,
                // B, with A pinned and H the host, gives H, A, B in the dialog and A, H, B
                // elsewhere.
                if (mInDialog && !TextUtils.isEmpty(mHostId) && mHostId.equals(contact.getContactId())) {
                    host = info;
                } else if (info.isTop()) {
                    top.add(info);
                } else {
                    rest.add(info);
                }
            }
        }
        // Within the pinned and unpinned groups, NIM's own order is kept.
        mDatas.clear();
        if (host != null) {
            mDatas.add(host);
        }
        mDatas.addAll(top);
        mDatas.addAll(rest);
        mAdapter.notifyDataSetChanged();
    }

    /** The partner's info comes from the server; the list is shown again once it is there. */
    private void fetchSessionInfo(String netid) {
        // HashSet.add returns false for a netid already asked for, so each netid is requested at
        // most once per fragment, even when the request brought nothing; this also stops a reload
        // from fetching the same contact again in a loop.
        if (!mFetching.add(netid)) {
            return;
        }
        // A non-null result reloads the whole list instead of patching a single row.
        RecentContactsManager.getInstance().updateSessionInfo(netid, info -> {
            if (info != null) {
                loadRecentContacts();
            }
        });
    }

    @Subscribe(tags = {@Tag("EVENT_CHAT_UNREAD")}, thread = EventThread.MAIN_THREAD)
    public void onRecentChanged(Integer unread) {
        // The unread count passed with the event is not used; only the reload matters.
        select();
    }

    @Subscribe(tags = {@Tag("EVENT_P2P_MSG_LIST_CHANGE")}, thread = EventThread.MAIN_THREAD)
    public void onListChanged(String netid) {
        // The netid is ignored; the whole list is read again.
        select();
    }

    /** Back from the conversation opened over the room: its dialog closes, this list stays. */
    @Subscribe(tags = {@Tag("EVENT_BACK_P2P_MSG_DIALOG")}, thread = EventThread.MAIN_THREAD)
    public void onBackFromDetail(Integer any) {
        // Only a dialog opened by this fragment is closed; without one the event does nothing.
        if (mDetailDialog != null) {
            mDetailDialog.dismissAllowingStateLoss();
            mDetailDialog = null;
        }
    }

    @Override
    public void onDelCall(RecentContactAndSessionInfo recent) {
        NIMClient.getService(MsgService.class).deleteRecentContact(recent.contact);
        // cleared and counted again, so the tab's badge drops the session's unread messages
        RecentContactsManager.getInstance().clearUnreadCount(recent.sessionInfo.netid);
        // The row is dropped locally after the NIM delete instead of reloading the list.
        mDatas.remove(recent);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onTopDelCall(RecentContactAndSessionInfo recent) {
        // The session is unpinned first, then removed through the same path as a plain delete.
        recent.setTop(false);
        onDelCall(recent);
    }

    @Override
    public void onBlackCall(RecentContactAndSessionInfo recent) {
        // The partner is blacklisted with no callback, then the session is deleted as in
        // onDelCall.
        NIMWarpper.addToBlackList(recent.sessionInfo.netid, null);
        onDelCall(recent);
    }

    @Override
    public void onTop(RecentContactAndSessionInfo recent, boolean resume) {
        // Toggles the pin; the list is reordered only when resume is true, otherwise the row keeps
        // its place until the next load.
        recent.setTop(!recent.isTop());
        if (resume) {
            loadRecentContacts();
        }
    }

    @Override
    public void onItemClick(RecentContactAndSessionInfo recent) {
        // Official and dynamic sessions open PubMessageActivity with the contact's unread count,
        // or 0 when there is no contact. Other sessions open over the room when in the dialog, and
        // as a full message screen otherwise.
        if (recent.sessionInfo.getIsOfficial() || recent.sessionInfo.getIsDynamic()) {
            int unread = recent.contact != null ? recent.contact.getUnreadCount() : 0;
            startActivity(PubMessageActivity.getInstance(getContext(), recent, unread));
        } else if (mInDialog) {
            mDetailDialog = new P2PMsgDetailDialog();
            mDetailDialog.setInfo(recent.sessionInfo);
            mDetailDialog.show(getParentFragmentManager(), "P2PMsgDetailDialog");
        } else {
            RouteUtils.toMessageDetail(getContext(), 0, recent.sessionInfo, 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is read again each time the fragment comes back to the foreground.
        select();
    }
}
