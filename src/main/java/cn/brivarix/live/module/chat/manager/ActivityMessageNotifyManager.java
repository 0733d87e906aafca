/*
 * Keeps app-wide state for in-app message tips: switches loaded from saved preferences, a stack of
 * pending tips with the newest first, and a set of conversation ids that have already produced a
 * tip. addMessage filters an incoming chat message, finds its session in the recent-contacts cache
 * or asynchronously, then pushes a tip onto the stack and onto RxBus for the delegates.
 * addOfflineMsg fills the stack without posting anything. The ignore set is held both in memory
 * and in a private SharedPreferences file, so it lasts across restarts until cleared.
 */
package cn.brivarix.live.module.chat.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.database.ChatMessage;
import cn.brivarix.live.module.chat.bean.MiniTipMsg;
import cn.brivarix.live.module.session.bean.SessionInfo;
import cn.brivarix.live.sdk.core.LiveCore;
import cn.brivarix.live.util.SPConfigUtil;

import com.hwangjr.rxbus.RxBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public class ActivityMessageNotifyManager {
    private static ActivityMessageNotifyManager instance;

    public boolean enableNotify = true;

    public boolean enableVibration = true;

    public boolean cacheMsg = true;

    private HashSet<String> ignoreNetid = new HashSet<>();

    private static int CACHE_MSG_MAX = 20;

    private ArrayList<MiniTipMsg> msgStack = new ArrayList<>();

    private boolean initOfflineMsg = false;

    private final SharedPreferences ignoreSp;

    private ActivityMessageNotifyManager() {
        enableNotify = SPConfigUtil.loadBoolean("MSG_IN_APP_NOTIFY", true);
        enableVibration = SPConfigUtil.loadBoolean("MSG_IN_APP_VIBRATION", true);
        ignoreSp = LiveCore.getContext().getSharedPreferences("im_msg_tip_ignore_netid", Context.MODE_PRIVATE);
    }

    /**
     * Created on the first call and then shared by every caller.
     */
    public static ActivityMessageNotifyManager getInstance() {
        if (instance == null) {
            instance = new ActivityMessageNotifyManager();
        }
        return instance;
    }

    public void setEnableNotify(boolean enableNotify) {
        this.enableNotify = enableNotify;
    }

    public void setEnableVibration(boolean enableVibration) {
        this.enableVibration = enableVibration;
    }

    public void setCacheMsg(boolean cacheMsg) {
        this.cacheMsg = cacheMsg;
    }

    /**
     * Rejects ids that never produce a tip: empty ids, the server-configured service and system
     * ids, and the conversation currently open.
     */
    private boolean isTrueNetid(String netid) {
        if (TextUtils.isEmpty(netid)) {
            return false;
        }
        if (netid.equals(ConfigFromServer.get().getKefuNetId())) {
            return false;
        }
        if (netid.equals(ConfigFromServer.get().sysnetid)) {
            return false;
        }
        if (netid.equals(RecentContactsManager.getInstance().getChatingId())) {
            return false;
        }
        return true;
    }

    /**
     * Either source is enough; the preferences entry keeps an id ignored after a restart even
     * though the memory set starts empty.
     */
    private boolean isIgnore(String netid) {
        if (ignoreNetid.contains(netid)) {
            return true;
        }
        if (ignoreSp.getBoolean(netid, false)) {
            return true;
        }
        return false;
    }

    public void removeIgoreNetid(String netid) {
        ignoreNetid.remove(netid);
        // Stores false instead of deleting the key, which isIgnore treats the same as a missing
        // key.
        ignoreSp.edit().putBoolean(netid, false).apply();
    }

    public void addIgoreNetid(String netid) {
        ignoreNetid.add(netid);
        ignoreSp.edit().putBoolean(netid, true).apply();
    }


    /**
     * The cacheMsg parameter picks the mode. When false, a newer message replaces the first
     * stacked tip from the same conversation and is always posted. When true, a conversation
     * already in the ignore set produces nothing, so each conversation yields one tip until its id
     * is removed. In both modes the new tip goes to index 0.
     */
    private void addMsgTip(SessionInfo sessionInfo, ChatMessage chatMessage, boolean cacheMsg) {
        if (!cacheMsg) {
            addIgoreNetid(sessionInfo.netid);
            Iterator<MiniTipMsg> iterator = msgStack.iterator();
            while (iterator.hasNext()) {
                MiniTipMsg msg = iterator.next();
                if (msg.netid.equals(sessionInfo.netid)) {
                    iterator.remove();
                    break;
                }
            }
            MiniTipMsg msg = new MiniTipMsg(chatMessage.getBody(), sessionInfo.nickname, sessionInfo.netid, sessionInfo.uid);
            msgStack.add(0, msg);
            RxBus.get().post("EVENT_IM_MIN_TIP", msg);
        } else {
            if (isIgnore(sessionInfo.netid)) {
                return;
            }
            addIgoreNetid(sessionInfo.netid);
            MiniTipMsg msg = new MiniTipMsg(chatMessage.getBody(), sessionInfo.nickname, sessionInfo.netid, sessionInfo.uid);
            msgStack.add(0, msg);
            RxBus.get().post("EVENT_IM_MIN_TIP", msg);
        }
    }

    /**
     * Uses the same filters as the cached mode, but the tip is only stacked and no event is
     * posted.
     */
    public void addOfflineMsg(MiniTipMsg msg) {
        if (isIgnore(msg.netid)) {
            return;
        }
        if (!isTrueNetid(msg.netid)) {
            return;
        }
        addIgoreNetid(msg.netid);
        msgStack.add(0, msg);
    }

    /**
     * Checks run in order: notifications enabled, the cacheMsg field (not the parameter of the
     * same name) true, a message present and showable, view type 5, and a session id that passes
     * isTrueNetid.
     */
    public void addMessage(ChatMessage chatMessage, boolean cacheMsg) {
        if (!enableNotify) {
            return;
        }
        if (!this.cacheMsg) {
            return;
        }
        if (chatMessage.message == null) {
            return;
        }
        if (!chatMessage.canShow()) {
            return;
        }
        if (chatMessage.getViewType() != 5) {
            return;
        }
        if (!isTrueNetid(chatMessage.message.getSessionId())) {
            return;
        }
        // If the session is not cached, updateSessionInfo fetches it and the tip is added in its
        // callback; a null result drops the message.
        SessionInfo sessionInfo = RecentContactsManager.getInstance().getSessionInfos().get(chatMessage.message.getSessionId());
        if (sessionInfo != null) {
            addMsgTip(sessionInfo, chatMessage, cacheMsg);
        } else {
            RecentContactsManager.getInstance().updateSessionInfo(chatMessage.message.getSessionId(), info -> {
                if (info == null) {
                    return;
                }
                addMsgTip(info, chatMessage, cacheMsg);
            });
        }
    }

    public ArrayList<MiniTipMsg> getMsgStack() {
        return msgStack;
    }

    public void setInitOfflineMsg(boolean initOfflineMsg) {
        this.initOfflineMsg = initOfflineMsg;
    }

    /**
     * Reports true while notifications are turned off.
     */
    public boolean isInitOfflineMsg() {
        if (!enableNotify) {
            return true;
        }
        return initOfflineMsg;
    }

    public void removeCache(MiniTipMsg msg) {
        msgStack.remove(msg);
    }

    public void removeAllCacheMsg() {
        msgStack.clear();
    }

    public void removeAllIgnoreNetid() {
        ignoreNetid.clear();
        ignoreSp.edit().clear().apply();
    }

    /**
     * Unlike addMsgTip, this removes every stacked tip for that conversation, not just the first.
     */
    public void removeCacheMsg(String netid) {
        Iterator<MiniTipMsg> iterator = msgStack.iterator();
        while (iterator.hasNext()) {
            MiniTipMsg msg = iterator.next();
            if (msg.netid.equals(netid)) {
                iterator.remove();
            }
        }
    }

    public void showCacheMsg() {
        // Delegates receive this as EVENT_IM_MIN_TIP_CACHE and show the stack head with the short
        // display time; they do not read the Integer value.
        RxBus.get().post("EVENT_IM_MIN_TIP_CACHE", new Integer(1));
    }
}
