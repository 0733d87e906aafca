// Stand-in for the NetEase NIM SDK (not served): an in-memory IM, see NimCloud. This class is the
// client of this process: its login, its observers and the services NIMClient.getService gives.
package com.netease.nimlib.standin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.misc.MiscService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The client's state. Calls change the state at once; callbacks and observer events come later on
 * the main thread, as the SDK's do. A login goes UNLOGIN → LOGINING → LOGINED (or back to UNLOGIN
 * with code 302 on a wrong token; a failed or manual logout is not reported to the observers).
 * Only while logged in do received messages reach the receive observers; messages that arrive
 * while the account is off line wait in its store (history, recent contacts, unread counts).
 */
public final class NimClientCore {
    /** Failure code of a call made in the wrong state (not logged in, not in the room). */
    static final int CODE_STATE = 1000;
    /** Failure code of a login with a wrong token. */
    static final int CODE_WRONG_TOKEN = 302;
    /** Failure code of a message to an account that has the sender in its blacklist. */
    static final int CODE_IN_BLACKLIST = 7101;

    private static final NimClientCore INSTANCE = new NimClientCore();
    private static Handler mainHandler;

    private final NimCloud cloud = NimCloud.get();
    private final Map<Class<?>, Object> services = new HashMap<>();

    private Context context;
    private SDKOptions options;
    private StatusCode status = StatusCode.UNLOGIN;
    private String account;
    private String pendingToken;
    private int loginSeq;
    private final List<FutureImpl<LoginInfo>> pendingLogins = new ArrayList<>();
    private String chattingAccount;
    private SessionTypeEnum chattingType = SessionTypeEnum.None;
    private final Set<String> enteredRooms = new HashSet<>();
    private MsgAttachmentParser attachmentParser;

    private final List<Observer<StatusCode>> onlineObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<List<IMMessage>>> receiveObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<IMMessage>> msgStatusObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<List<RecentContact>>> recentObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<List<ChatRoomMessage>>> roomReceiveObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<ChatRoomStatusChangeData>> roomStatusObservers = new CopyOnWriteArrayList<>();

    private NimClientCore() {
        services.put(AuthService.class, new Auth());
        services.put(AuthServiceObserver.class, new AuthObserve());
        services.put(MsgService.class, new Msg());
        services.put(MsgServiceObserve.class, new MsgObserve());
        services.put(ChatRoomService.class, new ChatRoom());
        services.put(ChatRoomServiceObserver.class, new ChatRoomObserve());
        services.put(FriendService.class, new Friend());
        services.put(MiscService.class, new Misc());
    }

    public static NimClientCore get() {
        return INSTANCE;
    }

    /** Runs r on the main thread, after what is queued there already. */
    static void post(Runnable r) {
        // Without a main looper the runnable runs at once on the calling thread, so callbacks and
        // observer events arrive synchronously, before the call that caused them returns; the SDK
        // always delivers them later on the main thread.
        Looper main = Looper.getMainLooper();
        if (main == null) {
            r.run();
            return;
        }
        synchronized (NimClientCore.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(main);
            }
        }
        mainHandler.post(r);
    }

    private static <T> void register(List<T> observers, T observer, boolean register) {
        if (observer == null) {
            return;
        }
        if (register) {
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        } else {
            observers.remove(observer);
        }
    }

    private static <T> void notifyLater(final List<Observer<T>> observers, final T event) {
        post(() -> notifyNow(observers, event));
    }

    private static <T> void notifyNow(List<Observer<T>> observers, T event) {
        for (Observer<T> observer : observers) {
            observer.onEvent(event);
        }
    }

    public void init(Context context, LoginInfo loginInfo, SDKOptions options) {
        synchronized (NimCloud.LOCK) {
            this.context = context;
            this.options = options;
        }
        if (loginInfo != null) {
            getService(AuthService.class).login(loginInfo);
        }
    }

    public <T> T getService(Class<T> clazz) {
        Object service = services.get(clazz);
        if (service == null) {
            throw new IllegalArgumentException("no such NIM service: " + clazz.getName());
        }
        return clazz.cast(service);
    }

    public StatusCode getStatus() {
        synchronized (NimCloud.LOCK) {
            return status;
        }
    }

    /** The account logged in, or logging in; null otherwise. */
    public String getAccount() {
        synchronized (NimCloud.LOCK) {
            return account;
        }
    }

    MsgAttachmentParser getAttachmentParser() {
        synchronized (NimCloud.LOCK) {
            return attachmentParser;
        }
    }

    private boolean loggedIn() {
        return status == StatusCode.LOGINED && account != null;
    }

    /** Whether owner is logged in here with the P2P conversation sessionId on screen. */
    boolean isChatting(String owner, String sessionId) {
        synchronized (NimCloud.LOCK) {
            return loggedIn() && owner.equals(account) && chattingType == SessionTypeEnum.P2P
                    && sessionId != null && sessionId.equals(chattingAccount);
        }
    }

    /** A message the cloud stored for owner: handed to the observers if owner is logged in here. */
    void onReceived(String owner, final MessageImpl msg, final RecentContactImpl contact) {
        synchronized (NimCloud.LOCK) {
            if (!loggedIn() || !owner.equals(account)) {
                return;
            }
        }
        final List<IMMessage> batch = Collections.<IMMessage>singletonList(msg);
        post(() -> {
            notifyNow(receiveObservers, batch);
            notifyNow(recentObservers, Collections.<RecentContact>singletonList(contact));
        });
        if (msg.getAttachment() instanceof ImageAttachment) {
            post(() -> fetchPicture(msg));
        }
    }

    /** Fetches a received picture from the file store (a file: url) and reports the new state. */
    private void fetchPicture(MessageImpl msg) {
        ImageAttachment image = (ImageAttachment) msg.getAttachment();
        String url = image.getUrl();
        if (url == null || !url.startsWith("file://")) {
            return;
        }
        File file = new File(url.substring("file://".length()));
        if (file.isFile()) {
            image.setPath(file.getAbsolutePath());
            image.setThumbPath(file.getAbsolutePath());
            notifyNow(msgStatusObservers, (IMMessage) msg);
        }
    }

    /** A room message the cloud stored: every client in the room gets it, but not back from its own send. */
    void onRoomMessage(ChatRoomMessageImpl stored) {
        final ChatRoomMessageImpl copy;
        synchronized (NimCloud.LOCK) {
            if (!loggedIn() || !enteredRooms.contains(stored.getSessionId())) {
                return;
            }
            MsgDirectionEnum direct = account.equals(stored.getFromAccount()) ? MsgDirectionEnum.Out : MsgDirectionEnum.In;
            copy = stored.copyFor(stored.getSessionId(), direct);
        }
        notifyLater(roomReceiveObservers, Collections.<ChatRoomMessage>singletonList(copy));
    }

    void kickOut(String who) {
        synchronized (NimCloud.LOCK) {
            if (!loggedIn() || !account.equals(who)) {
                return;
            }
            dropSession();
            status = StatusCode.KICKOUT;
        }
        notifyLater(onlineObservers, StatusCode.KICKOUT);
    }

    /** Leaves the account, its rooms and its open conversation; fails a pending login. */
    private void dropSession() {
        account = null;
        pendingToken = null;
        loginSeq++;
        enteredRooms.clear();
        chattingAccount = null;
        chattingType = SessionTypeEnum.None;
        failPendingLogins();
    }

    private void failPendingLogins() {
        List<FutureImpl<LoginInfo>> failed = new ArrayList<>(pendingLogins);
        pendingLogins.clear();
        for (FutureImpl<LoginInfo> future : failed) {
            future.complete(CODE_STATE, null, null);
        }
    }

    private void finishLogin(int seq, LoginInfo info) {
        List<FutureImpl<LoginInfo>> waiting;
        boolean ok;
        synchronized (NimCloud.LOCK) {
            if (seq != loginSeq || status != StatusCode.LOGINING) {
                return;
            }
            ok = cloud.login(info.getAccount(), info.getToken()) == 200;
            pendingToken = null;
            if (ok) {
                status = StatusCode.LOGINED;
            } else {
                status = StatusCode.UNLOGIN;
                account = null;
            }
            waiting = new ArrayList<>(pendingLogins);
            pendingLogins.clear();
        }
        if (ok) {
            notifyNow(onlineObservers, StatusCode.LOGINED);
        }
        for (FutureImpl<LoginInfo> future : waiting) {
            future.complete(ok ? 200 : CODE_WRONG_TOKEN, ok ? info : null, null);
        }
    }

    private NimCloud.AccountStore ownStore() {
        return account == null ? null : cloud.store(account);
    }

    private static List<IMMessage> asMessages(List<? extends IMMessage> list) {
        return new ArrayList<IMMessage>(list);
    }

    // ---- services ----

    private final class Auth implements AuthService {
        @Override
        public InvocationFuture<LoginInfo> login(final LoginInfo info) {
            FutureImpl<LoginInfo> future = new FutureImpl<>();
            final int seq;
            synchronized (NimCloud.LOCK) {
                if (info == null || info.getAccount() == null) {
                    future.complete(CODE_WRONG_TOKEN, null, null);
                    return future;
                }
                boolean same = info.getAccount().equals(account);
                if (same && status == StatusCode.LOGINED) {
                    future.complete(200, info, null);
                    return future;
                }
                if (same && status == StatusCode.LOGINING && info.getToken() != null && info.getToken().equals(pendingToken)) {
                    pendingLogins.add(future);
                    return future;
                }
                dropSession();
                account = info.getAccount();
                pendingToken = info.getToken();
                status = StatusCode.LOGINING;
                pendingLogins.add(future);
                seq = loginSeq;
            }
            notifyLater(onlineObservers, StatusCode.LOGINING);
            post(() -> finishLogin(seq, info));
            return future;
        }

        @Override
        public void logout() {
            synchronized (NimCloud.LOCK) {
                dropSession();
                status = StatusCode.UNLOGIN;
            }
        }
    }

    private final class AuthObserve implements AuthServiceObserver {
        @Override
        public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
            register(onlineObservers, observer, register);
        }
    }

    private final class Msg implements MsgService {
        @Override
        public InvocationFuture<Void> sendMessage(IMMessage msg, boolean resend) {
            // The resend flag is never read here, and a resend is handled like a first send; in
            // the SDK it marks the retransmission of a message that failed before.
            final MessageImpl m = (MessageImpl) msg;
            int code;
            RecentContactImpl contact;
            synchronized (NimCloud.LOCK) {
                if (account == null) {
                    m.setStatus(MsgStatusEnum.fail);
                    return FutureImpl.failed(CODE_STATE);
                }
                String me = account;
                String to = m.getSessionId();
                m.setFromAccount(me);
                m.setDirect(MsgDirectionEnum.Out);
                // Only P2P sessions are accepted here: a Team message, or any other session type,
                // fails with CODE_STATE and is stored as failed, whereas the SDK sends team
                // messages.
                if (!loggedIn() || m.getSessionType() != SessionTypeEnum.P2P || to == null) {
                    code = CODE_STATE;
                } else if (cloud.store(to).blacklist.contains(me)) {
                    code = CODE_IN_BLACKLIST;
                } else {
                    code = 200;
                }
                if (code == 200) {
                    // There is no upload: the picture's url becomes a file: url of the sender's
                    // local path, which fetchPicture on the receiving side reads back. The SDK
                    // uploads the file and gives the message a remote url.
                    if (m.getAttachment() instanceof ImageAttachment) {
                        ImageAttachment image = (ImageAttachment) m.getAttachment();
                        if (image.getPath() != null) {
                            image.setUrl("file://" + image.getPath());
                        }
                    }
                    m.setServerId(cloud.nextServerId());
                    m.setStatus(MsgStatusEnum.success);
                } else {
                    m.setStatus(MsgStatusEnum.fail);
                }
                NimCloud.AccountStore own = cloud.store(me);
                own.put(m);
                contact = own.recent(to, m.getSessionType(), true);
                contact.take(m);
                if (code == 200 && !to.equals(me)) {
                    cloud.receive(to, m.copyFor(me, MsgDirectionEnum.In));
                }
            }
            final RecentContactImpl changed = contact;
            post(() -> {
                notifyNow(msgStatusObservers, (IMMessage) m);
                notifyNow(recentObservers, Collections.<RecentContact>singletonList(changed));
            });
            return code == 200 ? FutureImpl.<Void>success(null) : FutureImpl.<Void>failed(code);
        }

        @Override
        public InvocationFuture<Void> saveMessageToLocal(IMMessage msg, boolean notify) {
            final MessageImpl m = (MessageImpl) msg;
            final RecentContactImpl contact;
            synchronized (NimCloud.LOCK) {
                if (account == null) {
                    return FutureImpl.failed(CODE_STATE);
                }
                if (m.getFromAccount() == null) {
                    m.setFromAccount(account);
                }
                if (m.getStatus() == MsgStatusEnum.sending) {
                    m.setStatus(MsgStatusEnum.success);
                }
                NimCloud.AccountStore own = cloud.store(account);
                own.put(m);
                contact = own.recent(m.getSessionId(), m.getSessionType(), true);
                contact.setLastMsg(m);
                if (m.countsAsUnread() && !isChatting(account, m.getSessionId())) {
                    contact.setUnreadCount(contact.getUnreadCount() + 1);
                }
            }
            post(() -> {
                if (notify) {
                    notifyNow(receiveObservers, Collections.<IMMessage>singletonList(m));
                }
                notifyNow(recentObservers, Collections.<RecentContact>singletonList(contact));
            });
            return FutureImpl.success(null);
        }

        @Override
        public void updateIMMessage(IMMessage msg) {
            synchronized (NimCloud.LOCK) {
                NimCloud.AccountStore own = ownStore();
                if (own == null || own.find(msg.getUuid()) == null) {
                    return;
                }
                own.put((MessageImpl) msg);
                RecentContactImpl contact = own.recent(msg.getSessionId(), msg.getSessionType(), false);
                if (contact != null && msg.getUuid().equals(contact.getRecentMessageId())) {
                    contact.take(msg);
                }
            }
        }

        @Override
        public void deleteChattingHistory(IMMessage msg) {
            final RecentContactImpl contact;
            synchronized (NimCloud.LOCK) {
                NimCloud.AccountStore own = ownStore();
                if (own == null || msg == null || !own.remove(msg.getUuid())) {
                    return;
                }
                contact = own.recent(msg.getSessionId(), msg.getSessionType(), false);
                if (contact == null || !msg.getUuid().equals(contact.getRecentMessageId())) {
                    return;
                }
                List<MessageImpl> rest = own.session(msg.getSessionId(), msg.getSessionType());
                if (!rest.isEmpty()) {
                    contact.take(rest.get(rest.size() - 1));
                }
            }
            notifyLater(recentObservers, Collections.<RecentContact>singletonList(contact));
        }

        @Override
        public void setChattingAccount(String chatting, SessionTypeEnum sessionType) {
            synchronized (NimCloud.LOCK) {
                chattingAccount = chatting;
                chattingType = sessionType == null ? SessionTypeEnum.None : sessionType;
            }
            if (sessionType == SessionTypeEnum.P2P && chatting != null && !chatting.isEmpty()) {
                clearUnreadCount(chatting, sessionType);
            }
        }

        @Override
        public void deleteRecentContact(RecentContact contact) {
            if (contact == null) {
                return;
            }
            synchronized (NimCloud.LOCK) {
                NimCloud.AccountStore own = ownStore();
                if (own != null) {
                    own.recents.remove(contact.getSessionType() + "/" + contact.getContactId());
                }
            }
        }

        @Override
        public InvocationFuture<List<RecentContact>> queryRecentContacts() {
            List<RecentContact> list = new ArrayList<>();
            synchronized (NimCloud.LOCK) {
                NimCloud.AccountStore own = ownStore();
                if (own != null) {
                    list.addAll(own.recents.values());
                }
            }
            Collections.sort(list, (a, b) -> Long.compare(b.getTime(), a.getTime()));
            return FutureImpl.success(list);
        }

        @Override
        public RecentContact queryRecentContact(String contactId, SessionTypeEnum sessionType) {
            synchronized (NimCloud.LOCK) {
                NimCloud.AccountStore own = ownStore();
                return own == null ? null : own.recent(contactId, sessionType, false);
            }
        }

        @Override
        public InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc) {
            return FutureImpl.success(queryMessageListExBlock(anchor, direction, limit, asc));
        }

        @Override
        public List<IMMessage> queryMessageListExBlock(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc) {
            synchronized (NimCloud.LOCK) {
                NimCloud.AccountStore own = ownStore();
                if (own == null || anchor == null || limit <= 0) {
                    return new ArrayList<>();
                }
                List<MessageImpl> all = own.session(anchor.getSessionId(), anchor.getSessionType());
                int at = -1;
                for (int i = 0; i < all.size(); i++) {
                    if (all.get(i).getUuid().equals(anchor.getUuid())) {
                        at = i;
                        break;
                    }
                }
                List<MessageImpl> range = new ArrayList<>();
                boolean old = direction != QueryDirectionEnum.QUERY_NEW;
                for (int i = 0; i < all.size(); i++) {
                    MessageImpl msg = all.get(i);
                    boolean in;
                    if (at >= 0) {
                        in = old ? i < at : i > at;
                    } else {
                        in = old ? msg.getTime() <= anchor.getTime() : msg.getTime() >= anchor.getTime();
                    }
                    if (in) {
                        range.add(msg);
                    }
                }
                if (range.size() > limit) {
                    range = old ? range.subList(range.size() - limit, range.size()) : range.subList(0, limit);
                }
                List<IMMessage> result = asMessages(range);
                if (!asc) {
                    Collections.reverse(result);
                }
                return result;
            }
        }

        @Override
        public IMMessage queryLastMessage(String sessionId, SessionTypeEnum sessionType) {
            synchronized (NimCloud.LOCK) {
                NimCloud.AccountStore own = ownStore();
                if (own == null) {
                    return null;
                }
                List<MessageImpl> all = own.session(sessionId, sessionType);
                return all.isEmpty() ? null : all.get(all.size() - 1);
            }
        }

        @Override
        public InvocationFuture<List<IMMessage>> queryMessageListByUuid(List<String> uuids) {
            List<IMMessage> result = new ArrayList<>();
            synchronized (NimCloud.LOCK) {
                NimCloud.AccountStore own = ownStore();
                if (own != null && uuids != null) {
                    for (String uuid : uuids) {
                        MessageImpl msg = own.find(uuid);
                        if (msg != null) {
                            result.add(msg);
                        }
                    }
                }
            }
            return FutureImpl.success(result);
        }

        @Override
        public List<IMMessage> queryMessageListByServerIdBlock(List<String> serverIds) {
            List<IMMessage> result = new ArrayList<>();
            synchronized (NimCloud.LOCK) {
                NimCloud.AccountStore own = ownStore();
                if (own != null && serverIds != null) {
                    for (MessageImpl msg : own.messages) {
                        if (msg.getServerId() != 0 && serverIds.contains(String.valueOf(msg.getServerId()))) {
                            result.add(msg);
                        }
                    }
                }
            }
            return result;
        }

        /**
         * The stand-in keeps one history per account, its local one; there is no separate
         * server copy (roaming history) to drop, and the local messages stay, as with the SDK.
         */
        @Override
        public void clearServerHistory(String sessionId, boolean sync) {
        }

        @Override
        public void clearUnreadCount(String contactId, SessionTypeEnum sessionType) {
            final RecentContactImpl contact;
            synchronized (NimCloud.LOCK) {
                NimCloud.AccountStore own = ownStore();
                contact = own == null ? null : own.recent(contactId, sessionType, false);
                if (contact == null || contact.getUnreadCount() == 0) {
                    return;
                }
                contact.setUnreadCount(0);
            }
            notifyLater(recentObservers, Collections.<RecentContact>singletonList(contact));
        }

        @Override
        public int getTotalUnreadCount() {
            synchronized (NimCloud.LOCK) {
                NimCloud.AccountStore own = ownStore();
                int total = 0;
                if (own != null) {
                    for (RecentContactImpl contact : own.recents.values()) {
                        total += contact.getUnreadCount();
                    }
                }
                return total;
            }
        }

        @Override
        public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
            synchronized (NimCloud.LOCK) {
                attachmentParser = parser;
            }
        }
    }

    private final class MsgObserve implements MsgServiceObserve {
        @Override
        public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
            register(receiveObservers, observer, register);
        }

        @Override
        public void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
            register(msgStatusObservers, observer, register);
        }

        @Override
        public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
            register(recentObservers, observer, register);
        }
    }

    private final class ChatRoom implements ChatRoomService {
        @Override
        public InvocationFuture<Void> enterChatRoom(EnterChatRoomData data) {
            synchronized (NimCloud.LOCK) {
                if (!loggedIn() || data == null || data.getRoomId() == null) {
                    return FutureImpl.failed(CODE_STATE);
                }
                enteredRooms.add(data.getRoomId());
            }
            notifyLater(roomStatusObservers, new ChatRoomStatusChangeData(data.getRoomId(), StatusCode.LOGINED));
            return FutureImpl.success(null);
        }

        @Override
        public void exitChatRoom(String roomId) {
            synchronized (NimCloud.LOCK) {
                enteredRooms.remove(roomId);
            }
        }

        @Override
        public InvocationFuture<Void> sendMessage(ChatRoomMessage msg, boolean resend) {
            // As with P2P sends, the resend flag is ignored and the message always goes out as a
            // new one.
            ChatRoomMessageImpl m = (ChatRoomMessageImpl) msg;
            synchronized (NimCloud.LOCK) {
                if (!loggedIn() || !enteredRooms.contains(m.getSessionId())) {
                    m.setStatus(MsgStatusEnum.fail);
                    return FutureImpl.failed(CODE_STATE);
                }
                m.setFromAccount(account);
                m.setDirect(MsgDirectionEnum.Out);
                m.setServerId(cloud.nextServerId());
                m.setStatus(MsgStatusEnum.success);
                cloud.storeRoomMessage(m);
            }
            return FutureImpl.success(null);
        }

        @Override
        public InvocationFuture<List<ChatRoomMessage>> pullMessageHistoryExType(String roomId, long startTime, int limit,
                                                                                QueryDirectionEnum direction, MsgTypeEnum[] types) {
            String viewer = getAccount();
            return FutureImpl.success(cloud.roomHistory(roomId, startTime, limit, direction, types, viewer));
        }
    }

    private final class ChatRoomObserve implements ChatRoomServiceObserver {
        @Override
        public void observeReceiveMessage(Observer<List<ChatRoomMessage>> observer, boolean register) {
            register(roomReceiveObservers, observer, register);
        }

        @Override
        public void observeOnlineStatus(Observer<ChatRoomStatusChangeData> observer, boolean register) {
            register(roomStatusObservers, observer, register);
        }
    }

    private final class Friend implements FriendService {
        @Override
        public InvocationFuture<Void> addToBlackList(String who) {
            synchronized (NimCloud.LOCK) {
                if (!loggedIn() || who == null) {
                    return FutureImpl.failed(CODE_STATE);
                }
                cloud.store(account).blacklist.add(who);
            }
            return FutureImpl.success(null);
        }

        @Override
        public InvocationFuture<Void> removeFromBlackList(String who) {
            synchronized (NimCloud.LOCK) {
                if (!loggedIn() || who == null) {
                    return FutureImpl.failed(CODE_STATE);
                }
                cloud.store(account).blacklist.remove(who);
            }
            return FutureImpl.success(null);
        }

        @Override
        public boolean isInBlackList(String who) {
            synchronized (NimCloud.LOCK) {
                NimCloud.AccountStore own = ownStore();
                return own != null && own.blacklist.contains(who);
            }
        }
    }

    private final class Misc implements MiscService {
        @Override
        public InvocationFuture<Long> getServerTime() {
            return FutureImpl.success(cloud.currentTime());
        }
    }
}
