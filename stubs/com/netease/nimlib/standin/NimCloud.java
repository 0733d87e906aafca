// Stand-in for the NetEase NIM SDK (not served): an in-memory IM. This class stands for the NIM cloud.
package com.netease.nimlib.standin;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The NIM cloud of this process, in memory (nothing outlives the process):
 * <ul>
 * <li>accounts and their tokens: {@link #registerAccount} sets one (as the app's server does when
 * it hands out a netid and nettoken); the first login of an account not registered yet registers
 * it with that token; later logins need the same token, else they fail with 302;</li>
 * <li>each account's store: its messages of both directions (its local history), its recent
 * contacts with their unread counts, its blacklist;</li>
 * <li>the history of each chat room.</li>
 * </ul>
 * A P2P message sent by the client goes into the sender's store (Out) and the receiver's (In); the
 * receiver's copy is handed to the receive observers if the receiver is the account logged in
 * here. Messages that the app's server sends (system messages, and the copy of a message sent
 * through the app's own API) come in through {@link #sendP2PMessage} and
 * {@link #sendChatRoomMessage}: they reach the receiver, and, as NIM's sync of the sender's other
 * clients does, the sender's account too. The client's own sends are not echoed back to it.
 */
public final class NimCloud {
    static final Object LOCK = new Object();
    private static final NimCloud INSTANCE = new NimCloud();

    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, AccountStore> stores = new HashMap<>();
    private final Map<String, List<ChatRoomMessageImpl>> rooms = new HashMap<>();
    private long lastServerId;

    private NimCloud() {
    }

    public static NimCloud get() {
        return INSTANCE;
    }

    /** Creates the account or gives it a new token (later logins need this one). */
    public void registerAccount(String account, String token) {
        synchronized (LOCK) {
            tokens.put(account, token);
        }
    }

    /** Puts the account's client off line (status KICKOUT), as when the server blocks a login. */
    public void kickOut(String account) {
        NimClientCore.get().kickOut(account);
    }

    /**
     * A P2P message sent by the server as account from. For the custom type, content is the
     * attachment's JSON, read by the registered attachment parser. Returns the receiver's copy, or
     * null when the receiver has from in its blacklist.
     */
    public IMMessage sendP2PMessage(String from, String to, MsgTypeEnum type, String content,
                                    Map<String, Object> remoteExtension) {
        synchronized (LOCK) {
            if (store(to).blacklist.contains(from)) {
                return null;
            }
            MessageImpl origin = MessageImpl.outgoing(to, SessionTypeEnum.P2P, type,
                    type == MsgTypeEnum.custom ? null : content, null);
            serverSide(origin, from, type, content, remoteExtension);
            return deliver(origin, from, to);
        }
    }

    /** A picture message sent by the server as account from (the picture is at url); as sendP2PMessage. */
    public IMMessage sendP2PImage(String from, String to, String url, int width, int height,
                                  Map<String, Object> remoteExtension) {
        synchronized (LOCK) {
            if (store(to).blacklist.contains(from)) {
                return null;
            }
            MessageImpl origin = MessageImpl.outgoing(to, SessionTypeEnum.P2P, MsgTypeEnum.image, null,
                    new ImageAttachment(null, url, null, width, height, 0));
            serverSide(origin, from, MsgTypeEnum.image, null, remoteExtension);
            return deliver(origin, from, to);
        }
    }

    /** The receiver's copy (In) and, unless it is a note to self, the sender's (Out). */
    private MessageImpl deliver(MessageImpl origin, String from, String to) {
        MessageImpl in = origin.copyFor(from, MsgDirectionEnum.In);
        receive(to, in);
        if (!from.equals(to)) {
            MessageImpl out = origin.copyFor(to, MsgDirectionEnum.Out);
            receive(from, out);
        }
        return in;
    }

    /** A chat-room message sent by the server as account from; every client in the room gets it. */
    public ChatRoomMessage sendChatRoomMessage(String from, String roomId, MsgTypeEnum type, String content,
                                               Map<String, Object> remoteExtension) {
        synchronized (LOCK) {
            ChatRoomMessageImpl origin = ChatRoomMessageImpl.outgoing(roomId, type,
                    type == MsgTypeEnum.custom ? null : content, null);
            serverSide(origin, from, type, content, remoteExtension);
            ChatRoomMessageImpl stored = storeRoomMessage(origin);
            NimClientCore.get().onRoomMessage(stored);
            return stored;
        }
    }

    private void serverSide(MessageImpl origin, String from, MsgTypeEnum type, String content,
                            Map<String, Object> remoteExtension) {
        origin.setFromAccount(from);
        origin.setRemoteExtension(remoteExtension);
        if (type == MsgTypeEnum.custom) {
            origin.setAttachment(Wire.parse(content));
        }
        origin.setServerId(nextServerId());
        origin.setStatus(MsgStatusEnum.success);
    }

    // ---- used by the client side ----

    /** 200 when the token is right (registering a new account), 302 when it is not. */
    int login(String account, String token) {
        synchronized (LOCK) {
            if (account == null || account.isEmpty() || token == null) {
                return 302;
            }
            String known = tokens.get(account);
            if (known == null) {
                tokens.put(account, token);
                return 200;
            }
            return known.equals(token) ? 200 : 302;
        }
    }

    long nextServerId() {
        synchronized (LOCK) {
            return ++lastServerId;
        }
    }

    long currentTime() {
        return System.currentTimeMillis();
    }

    AccountStore store(String account) {
        synchronized (LOCK) {
            AccountStore store = stores.get(account);
            if (store == null) {
                store = new AccountStore();
                stores.put(account, store);
            }
            return store;
        }
    }

    /** Stores owner's copy, updates owner's recent contact and unread count, hands it to the client. */
    void receive(String owner, MessageImpl msg) {
        synchronized (LOCK) {
            AccountStore store = store(owner);
            store.put(msg);
            RecentContactImpl contact = store.recent(msg.getSessionId(), msg.getSessionType(), true);
            contact.setLastMsg(msg);
            if (msg.countsAsUnread() && !NimClientCore.get().isChatting(owner, msg.getSessionId())) {
                contact.setUnreadCount(contact.getUnreadCount() + 1);
            }
            NimClientCore.get().onReceived(owner, msg, contact);
        }
    }

    /** Keeps the server's copy of a room message and returns it. */
    ChatRoomMessageImpl storeRoomMessage(ChatRoomMessageImpl msg) {
        synchronized (LOCK) {
            ChatRoomMessageImpl stored = msg.copyFor(msg.getSessionId(), MsgDirectionEnum.In);
            List<ChatRoomMessageImpl> history = rooms.get(msg.getSessionId());
            if (history == null) {
                history = new ArrayList<>();
                rooms.put(msg.getSessionId(), history);
            }
            history.add(stored);
            return stored;
        }
    }

    /** The room's messages of the given types before (newest first) or after startTime, as viewer holds them. */
    List<ChatRoomMessage> roomHistory(String roomId, long startTime, int limit, QueryDirectionEnum direction,
                                      MsgTypeEnum[] types, String viewer) {
        synchronized (LOCK) {
            List<ChatRoomMessage> result = new ArrayList<>();
            List<ChatRoomMessageImpl> history = rooms.get(roomId);
            if (history == null || limit <= 0) {
                return result;
            }
            Set<MsgTypeEnum> wanted = types == null || types.length == 0 ? null : new HashSet<>(Arrays.asList(types));
            List<ChatRoomMessageImpl> sorted = new ArrayList<>(history);
            Collections.sort(sorted, BY_TIME);
            boolean old = direction != QueryDirectionEnum.QUERY_NEW;
            if (old) {
                Collections.reverse(sorted);
            }
            for (ChatRoomMessageImpl msg : sorted) {
                if (result.size() >= limit) {
                    break;
                }
                boolean inRange = old ? msg.getTime() < startTime : msg.getTime() > startTime;
                if (inRange && (wanted == null || wanted.contains(msg.getMsgType()))) {
                    MsgDirectionEnum direct = msg.getFromAccount() != null && msg.getFromAccount().equals(viewer)
                            ? MsgDirectionEnum.Out : MsgDirectionEnum.In;
                    result.add(msg.copyFor(roomId, direct));
                }
            }
            return result;
        }
    }

    static final Comparator<IMMessage> BY_TIME = new Comparator<IMMessage>() {
        @Override
        public int compare(IMMessage a, IMMessage b) {
            return Long.compare(a.getTime(), b.getTime());
        }
    };

    /** One account's local data. */
    static final class AccountStore {
        final List<MessageImpl> messages = new ArrayList<>();
        final Map<String, RecentContactImpl> recents = new LinkedHashMap<>();
        final Set<String> blacklist = new HashSet<>();

        /** Adds msg, or puts it in the place of the stored message with its uuid. */
        void put(MessageImpl msg) {
            for (int i = 0; i < messages.size(); i++) {
                if (messages.get(i).getUuid().equals(msg.getUuid())) {
                    messages.set(i, msg);
                    return;
                }
            }
            messages.add(msg);
        }

        MessageImpl find(String uuid) {
            for (MessageImpl msg : messages) {
                if (msg.getUuid().equals(uuid)) {
                    return msg;
                }
            }
            return null;
        }

        boolean remove(String uuid) {
            Iterator<MessageImpl> it = messages.iterator();
            while (it.hasNext()) {
                if (it.next().getUuid().equals(uuid)) {
                    it.remove();
                    return true;
                }
            }
            return false;
        }

        /** The session's messages, oldest first (equal times keep their order of arrival). */
        List<MessageImpl> session(String sessionId, SessionTypeEnum type) {
            List<MessageImpl> list = new ArrayList<>();
            for (MessageImpl msg : messages) {
                if (msg.getSessionType() == type && msg.getSessionId() != null && msg.getSessionId().equals(sessionId)) {
                    list.add(msg);
                }
            }
            Collections.sort(list, BY_TIME);
            return list;
        }

        RecentContactImpl recent(String contactId, SessionTypeEnum type, boolean create) {
            String key = type + "/" + contactId;
            RecentContactImpl contact = recents.get(key);
            if (contact == null && create) {
                contact = new RecentContactImpl(contactId, type);
                recents.put(key, contact);
            }
            return contact;
        }
    }
}
