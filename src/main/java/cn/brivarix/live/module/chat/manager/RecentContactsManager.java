package cn.brivarix.live.module.chat.manager;

import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.request.NIMWarpper;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.RecentContactAndSessionInfo;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.module.chat.bean.MiniTipMsg;
import cn.brivarix.live.module.session.bean.SessionInfo;
import cn.brivarix.live.module.session.bean.SessionInfoResp;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.SPConfigUtil;
import cn.brivarix.live.util.network.HttpHandler;

import com.hwangjr.rxbus.RxBus;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 私聊会话管理：keeps the session info of each chat partner (netid → SessionInfo, fetched from the
 * server), the pinned netids, the posts already turned into chat cards, the chat on screen, and
 * the unread total of the recent contacts, posted as EVENT_CHAT_UNREAD whenever it is counted.
 * Follows the main page's lifecycle: from create to destroy it watches NIM's recent contacts.
 */
public class RecentContactsManager implements LifecycleObserver {

    private static final String TAG = "App/" + RecentContactsManager.class.getSimpleName();
    private static final String SP_TOP = "SP_RECENT_CONTACT_TOP_";
    private static final String SP_DONGTAI = "SP_RECENT_CONTACT_DONGTAI_";

    private static RecentContactsManager instance;

    /**
     * 未读总数, without the system account (NIMWarpper.getUnreadCount).
     */
    public int unread;

    private String chatingId = "";

    private final Map<String, SessionInfo> sessionInfos = new ConcurrentHashMap<>();

    public interface OnSessionInfoListener {
        void onSessionInfo(SessionInfo info);
    }

    /**
     * New or changed conversations: fetch the info of partners not known yet, and count again.
     */
    private final Observer<List<RecentContact>> recentContactObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> contacts) {
            if (contacts != null) {
                for (RecentContact contact : contacts) {
                    if (!sessionInfos.containsKey(contact.getContactId())) {
                        updateSessionInfo(contact.getContactId(), null);
                    }
                }
            }
            refreshUnread();
        }
    };

    private RecentContactsManager() {
    }

    public static RecentContactsManager getInstance() {
        if (instance == null) {
            instance = new RecentContactsManager();
        }
        return instance;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentContactObserver, true);
        if (NIMWarpper.hasLogined()) {
            login();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentContactObserver, false);
    }

    /**
     * After each NIM login: counts the unread total, fetches the session info of the recent
     * contacts not known yet and, the first time, queues a tip for each conversation with unread
     * messages.
     */
    public void login() {
        refreshUnread();
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> contacts, Throwable exception) {
                if (code != 200 || contacts == null || contacts.isEmpty()) {
                    return;
                }
                ArrayList<String> unknown = new ArrayList<>();
                for (RecentContact contact : contacts) {
                    if (!sessionInfos.containsKey(contact.getContactId())) {
                        unknown.add(contact.getContactId());
                    }
                }
                if (unknown.isEmpty()) {
                    addOfflineTips(contacts);
                    return;
                }
                NetWorkWarpper.getChatInfo(unknown, new HttpHandler<SessionInfoResp>() {
                    @Override
                    public void onSuccess(ServerTip serverTip, SessionInfoResp resp) {
                        if (resp != null && resp.infos != null) {
                            for (SessionInfo info : resp.infos) {
                                updateSession(info);
                            }
                        }
                        addOfflineTips(contacts);
                    }
                });
            }
        });
    }

    private void addOfflineTips(List<RecentContact> contacts) {
        ActivityMessageNotifyManager notifyManager = ActivityMessageNotifyManager.getInstance();
        if (notifyManager.isInitOfflineMsg()) {
            return;
        }
        notifyManager.setInitOfflineMsg(true);
        // Oldest first, so the newest conversation ends up on top of the tip stack.
        List<RecentContact> ordered = new ArrayList<>(contacts);
        Collections.reverse(ordered);
        for (RecentContact contact : ordered) {
            SessionInfo info = sessionInfos.get(contact.getContactId());
            if (info != null && contact.getUnreadCount() > 0) {
                notifyManager.addOfflineMsg(new MiniTipMsg(contact.getContent(), info.nickname, info.netid, info.uid));
            }
        }
        notifyManager.showCacheMsg();
    }

    private void refreshUnread() {
        unread = NIMWarpper.getUnreadCount();
        RxBus.get().post("EVENT_CHAT_UNREAD", unread);
    }

    public Map<String, SessionInfo> getSessionInfos() {
        return sessionInfos;
    }

    public void updateSession(SessionInfo sessionInfo) {
        if (sessionInfo == null || TextUtils.isEmpty(sessionInfo.netid)) {
            return;
        }
        sessionInfos.put(sessionInfo.netid, sessionInfo);
    }

    /**
     * Fetches the session info of netid from the server and keeps it; the listener (if any) gets
     * it, or null when the server has none or the request fails.
     */
    public void updateSessionInfo(String netid, OnSessionInfoListener listener) {
        ArrayList<String> netids = new ArrayList<>();
        netids.add(netid);
        NetWorkWarpper.getChatInfo(netids, new HttpHandler<SessionInfoResp>() {
            @Override
            public void onSuccess(ServerTip serverTip, SessionInfoResp resp) {
                SessionInfo info = null;
                if (resp != null && resp.infos != null && !resp.infos.isEmpty()) {
                    info = resp.infos.get(0);
                    updateSession(info);
                }
                if (listener != null) {
                    listener.onSessionInfo(info);
                }
            }

            @Override
            public void onFailure(ServerTip serverTip) {
                super.onFailure(serverTip);
                if (listener != null) {
                    listener.onSessionInfo(null);
                }
            }
        });
    }

    public void clearUnreadCount(String netid) {
        NIMWarpper.clearUnreadCount(netid);
        refreshUnread();
    }

    public void setChatingId(String chatingId) {
        this.chatingId = chatingId;
    }

    public String getChatingId() {
        return chatingId;
    }

    // ---- 置顶 ----

    private String topKey() {
        return SP_TOP + User.getLocalUid();
    }

    private Set<String> loadSet(String key) {
        Set<String> set = new HashSet<>();
        String saved = SPConfigUtil.load(key);
        if (!TextUtils.isEmpty(saved)) {
            Collections.addAll(set, saved.split(","));
        }
        return set;
    }

    private void saveSet(String key, Set<String> set) {
        SPConfigUtil.save(key, TextUtils.join(",", set));
    }

    public boolean isTop(String netid) {
        return !TextUtils.isEmpty(netid) && loadSet(topKey()).contains(netid);
    }

    public boolean isTop(RecentContact contact) {
        return contact != null && isTop(contact.getContactId());
    }

    /**
     * Pins (add) or unpins the conversation; the contact's tag says which. With fetch the change
     * is posted as EVENT_P2P_MSG_LIST_CHANGE so the list is loaded again.
     */
    public void setTop(RecentContact contact, boolean add, boolean fetch) {
        if (contact == null) {
            return;
        }
        String netid = contact.getContactId();
        Set<String> tops = loadSet(topKey());
        if (add) {
            tops.add(netid);
        } else {
            tops.remove(netid);
        }
        saveSet(topKey(), tops);
        contact.setTag(add ? RecentContactAndSessionInfo.TAG_TOP_ON : RecentContactAndSessionInfo.TAG_TOP_OFF);
        if (fetch) {
            RxBus.get().post("EVENT_P2P_MSG_LIST_CHANGE", netid);
        }
    }

    /**
     * Flips the pin of netid and posts EVENT_P2P_MSG_LIST_CHANGE.
     */
    public void changeTop(String netid) {
        if (TextUtils.isEmpty(netid)) {
            return;
        }
        Set<String> tops = loadSet(topKey());
        if (!tops.remove(netid)) {
            tops.add(netid);
        }
        saveSet(topKey(), tops);
        LogUtils.i(TAG, "changeTop " + netid + " top=" + tops.contains(netid));
        RxBus.get().post("EVENT_P2P_MSG_LIST_CHANGE", netid);
    }

    // ---- 动态消息 ----

    private String dongTaiKey() {
        return SP_DONGTAI + User.getLocalUid();
    }

    /**
     * Whether the post postId of uid was already put into the chat with netid as a card.
     */
    public boolean hasDongTaiId(String netid, long uid, int postId) {
        return loadSet(dongTaiKey()).contains(netid + ":" + uid + ":" + postId);
    }

    public void addDongTaiId(String netid, long uid, int postId) {
        Set<String> ids = loadSet(dongTaiKey());
        ids.add(netid + ":" + uid + ":" + postId);
        saveSet(dongTaiKey(), ids);
    }
}
