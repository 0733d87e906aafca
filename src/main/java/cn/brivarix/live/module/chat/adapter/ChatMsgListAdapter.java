/*
 * Binds chat messages to list rows, choosing one of several sent, received and system row layouts
 * from each message's view type. The constructor maps view-type numbers to layouts. convert fills
 * a row from the message plus the local user (sent rows) or the session peer (received rows), and
 * wires click, long-click, checkbox and link handling. A multi-select mode, toggled by
 * setShowSelect and reset by setSessionInfo, keeps picked messages in one shared list that every
 * row reads and updates. convertPayloads handles partial refreshes, where only the red-pack state
 * update is recognised.
 */
package cn.brivarix.live.module.chat.adapter;

import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.database.ChatMessage;
import cn.brivarix.live.manager.JmpManager;
import cn.brivarix.live.module.session.bean.SessionInfo;
import cn.brivarix.live.util.config.ConfigFromServerHandler;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.util.MultiTypeDelegate;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChatMsgListAdapter extends BaseQuickAdapter<ChatMessage, ChatMsgListViewHolder> {

    /**
     * Payload tag for a partial item refresh; convertPayloads compares it only against the first
     * payload's toString.
     */
    public static final String PAYLOAD_REDPACK_GET = "PAYLOAD_REDPACK_GET";
    private User mLocalUser;
    private SessionInfo mSessionInfo;
    private Fragment mFragment;
    /**
     * When true, rows show a selection checkbox and sent text and image rows hide their send-state
     * view.
     */
    private boolean showSelect = false;
    /**
     * Messages picked in select mode, matched via contains/remove and therefore by
     * ChatMessage.equals; emptied whenever select mode is switched off.
     */
    private List<ChatMessage> selectList = new ArrayList<>();
    /**
     * Optional outer listener, told of every link click after the adapter's own routing.
     */
    private OnUrlClickLisenter mOnUrlClickLisenter;

    public ChatMsgListAdapter(Fragment fragment, User localUser, SessionInfo sessionInfo, @Nullable List<ChatMessage> data) {
        super(data);
        mFragment = fragment;
        mLocalUser = localUser;
        mSessionInfo = sessionInfo;
        // The row layout comes straight from ChatMessage.getViewType, so each type must have an
        // entry in the table below; 14, for example, has none.
        setMultiTypeDelegate(new MultiTypeDelegate<ChatMessage>() {
            @Override
            protected int getItemType(ChatMessage chatMessage) {
                return chatMessage.getViewType();
            }
        });
        // Types 0 to 4 are sent rows and 5 to 9 their received counterparts in the same order
        // (text, image, card, gift, obo); 10 and above are tips and other non-bubble rows.
        getMultiTypeDelegate()
                .registerItemType(0, R.layout.brivarix_item_chat_msg_send_text)
                .registerItemType(1, R.layout.brivarix_item_chat_msg_send_image)
                .registerItemType(2, R.layout.brivarix_item_chat_msg_send_card)
                .registerItemType(3, R.layout.brivarix_item_chat_msg_send_gift)
                .registerItemType(4, R.layout.brivarix_item_chat_msg_send_obo)

                .registerItemType(5, R.layout.brivarix_item_chat_msg_recv_text)
                .registerItemType(6, R.layout.brivarix_item_chat_msg_recv_image)
                .registerItemType(7, R.layout.brivarix_item_chat_msg_recv_card)
                .registerItemType(8, R.layout.brivarix_item_chat_msg_recv_gift)
                .registerItemType(9, R.layout.brivarix_item_chat_msg_recv_obo)

                .registerItemType(10, R.layout.brivarix_item_chat_msg_sys_tip)
                .registerItemType(11, R.layout.brivarix_item_chat_msg_sys_hello)
                .registerItemType(12, R.layout.brivarix_item_chat_msg_black)
                .registerItemType(13, R.layout.brivarix_item_chat_msg_sys_no_support)
                .registerItemType(15, R.layout.brivarix_item_chat_msg_dongtai)
                .registerItemType(16, R.layout.brivarix_item_chat_switch_custom_service)
                .registerItemType(17, R.layout.brivarix_item_chat_msg_simple_tip)
        ;
    }

    /**
     * Returns the live list, so callers read and change the adapter's selection directly.
     */
    public List<ChatMessage> getSelectList() {
        return selectList;
    }

    public boolean isShowSelect() {
        return showSelect;
    }

    public void setOnUrlClickLisenter(OnUrlClickLisenter onUrlClickLisenter) {
        mOnUrlClickLisenter = onUrlClickLisenter;
    }

    public void setSessionInfo(SessionInfo sessionInfo) {
        mSessionInfo = sessionInfo;
        // Changing session leaves select mode, which also empties the selection.
        setShowSelect(false);
    }

    public void setShowSelect(boolean showSelect) {
        // Returning early skips a full rebind and keeps the selection when the mode is unchanged.
        if(this.showSelect == showSelect) {
            return;
        }
        this.showSelect = showSelect;
        if(!this.showSelect) {
            selectList.clear();
        }
        // A full refresh is used because every visible row must show or hide its checkbox and
        // state view.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(ChatMsgListViewHolder helper, ChatMessage msg) {
        // Index of the previous data item: layout position minus header rows, minus one. With one
        // header, the row at layout position 3 is data item 2, so position is 1; for the first
        // data item position is -1 and lastCreateTime stays 0.
        int position = helper.getLayoutPosition() - getHeaderLayoutCount() - 1;
        long lastCreateTime = 0;
        if (position >= 0) {
            lastCreateTime = getItem(position).getCreatetime();
        }
        // Both timestamps are passed so showTime can judge the gap to the previous message.
        helper.showTime(helper.getItemViewType(), msg.getCreatetime(), lastCreateTime);
        helper.showRedPack(msg.getLocalRedPackState());
        int viewType = helper.getItemViewType();
        switch (viewType) {
            case 0:
                // Sent text passes -1.0 as the bonus value, where received text passes msg.bonus.
                helper.setBodyMsg(msg.getBody(), -1.0);
                helper.loadHead(mFragment, mLocalUser.head, mLocalUser.head_icon);
                // In select mode the send-state view is hidden so it does not sit beside the
                // checkbox.
                if (!showSelect) {
                    helper.showMsgState(msg.localMsgState);
                } else {
                    helper.hindMsgState();
                }
                break;
            case 1:
                helper.loadHead(mFragment, mLocalUser.head, mLocalUser.head_icon);
                helper.loadSendBodyImage(mFragment, msg);
                if (!showSelect) {
                    helper.showMsgState(msg.localMsgState);
                } else {
                    helper.hindMsgState();
                }
                break;
            case 2:
                helper.setCard(mFragment, msg.cardImage, msg.cardText, msg.cardLink);
                helper.loadHead(mFragment, mLocalUser.head, mLocalUser.head_icon);
                break;
            case 3:
                helper.loadHead(mFragment, mLocalUser.head, mLocalUser.head_icon);
                helper.setGift(mFragment, msg.gift, true);
                break;
            case 4:
                helper.loadHead(mFragment, mLocalUser.head, mLocalUser.head_icon);
                helper.setObo(mFragment, msg.obo);
                break;

            case 5:
                helper.setBodyMsg(msg.getBody(), msg.bonus);
                // When the session's netid equals the configured kefu net id, the row gets a fixed
                // name and a built-in head chosen by sender_type instead of the peer's head.
                if (mSessionInfo.netid.equals(ConfigFromServer.get().getKefuNetId())) {
                    // sender_type 1: automated reply
                    if (msg.sender_type == 1) {
                        helper.setRecvName("智能爱妮兔");
                        helper.loadAiDefaultHead();
                    } else {
                        helper.setRecvName("小爱客服");
                        helper.loadServiceDefaultHead();
                    }
                } else {
                    // Other sessions clear the name, because a recycled holder may still show a
                    // name from a service-session row.
                    helper.setRecvName("");
                    helper.loadHead(mFragment, mSessionInfo.head, mSessionInfo.head_icon);
                }
                break;
            case 6:
                helper.loadHead(mFragment, mSessionInfo.head, mSessionInfo.head_icon);
                helper.loadBodyImage(mFragment, msg.imageBodyUrl, msg.imageBodyWidth, msg.imageBodyHeight, msg.bonus);
                break;
            case 7:
                helper.setCard(mFragment, msg.cardImage, msg.cardText, msg.cardLink);
                helper.loadHead(mFragment, mSessionInfo.head, mSessionInfo.head_icon);
                break;
            case 8:
                helper.loadHead(mFragment, mSessionInfo.head, mSessionInfo.head_icon);
                helper.setGift(mFragment, msg.gift, false);
                break;
            case 9:
                helper.loadHead(mFragment, mSessionInfo.head, mSessionInfo.head_icon);
                helper.setObo(mFragment, msg.obo);
                break;
            case 15:
                helper.setDongtai(mFragment, msg.dongTai);
                break;
            case 13:
                helper.loadHead(mFragment, mSessionInfo.head, mSessionInfo.head_icon);
                break;
            // Type 12 binds nothing of its own beyond the shared time, red-pack and select steps.
            case 12:
                break;
            case 10:
                helper.setTip(mFragment, msg.tip);
                break;
            case 11:
                helper.setGreet(mFragment, msg.greet);
                break;
            case 17:
                helper.setSimpleTip(msg.getBody());
                break;
            case 16:
                helper.showSwitchCustomService(msg.getBody(), msg.button_text);
                break;
        }
        // Runs for every type after the switch; showSelect also receives the view type.
        helper.showSelect(showSelect, msg.getViewType());
        helper.checkSelect(selectList.contains(msg));
        // getView gives null when the layout has no checkbox, so only layouts with one get the
        // toggle.
        View checkboxView = helper.getView(R.id.checkbox);
        if(checkboxView != null) {
            // The toggle updates the shared selection and this row's check state only, without
            // notifying the adapter.
            checkboxView.setOnClickListener(v -> {
                if(selectList.contains(msg)) {
                    selectList.remove(msg);
                    helper.checkSelect(false);
                } else {
                    selectList.add(msg);
                    helper.checkSelect(true);
                }
            });
        }
        // 点击了重试对钮
        helper.addOnClickListener(R.id.bt_state_resend);
        // 点了了hellotext 按钮
        helper.addOnClickListener(R.id.iv_hello1);
        helper.addOnClickListener(R.id.iv_hello2);
        helper.addOnClickListener(R.id.iv_hello3);

        // These ids are registered on every row whatever its type, so taps on them reach the
        // adapter's item child click and long-click listeners.
        helper.addOnClickListener(R.id.iv_head);
        helper.addOnClickListener(R.id.cv_content);
        helper.addOnClickListener(R.id.iv_image);
        helper.addOnClickListener(R.id.cv_dongtai_bg);

        helper.addOnLongClickListener(R.id.cv_content);
        helper.addOnLongClickListener(R.id.fl_gift);
        helper.addOnLongClickListener(R.id.fl_hello);
        helper.addOnLongClickListener(R.id.tv_tip);
        helper.addOnLongClickListener(R.id.fl_obo);
        helper.addOnLongClickListener(R.id.iv_image);
        // A new link listener is set on each bind.
        helper.setOnUrlClickLisenter(new OnUrlClickLisenter() {
            @Override
            public void click(String url) {
                // brivarix: links go to the in-app dispatcher and http/https links open the web
                // activity; other schemes are not routed here but still reach the outer listener.
                if (url.startsWith("brivarix:")) {
                    try {
                        // Exceptions from dispatch are printed and swallowed, so they do not
                        // propagate out of the click handler.
                        JmpManager.dispatchEvent(mFragment.getContext(), Uri.parse(url));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (url.startsWith("http:") || url.startsWith("https:")) {
                    try {
                        ConfigFromServerHandler.showWebAcivity(mContext, false, new ConfigFromServerHandler.IConfigWebActivityCallback() {
                            @Override
                            public String getPath(ConfigFromServer configFromServer) {
                                // The page path is the clicked URL itself; the server config
                                // argument is not used.
                                return url;
                            }

                            @Override
                            public void addParam(Map<String, Object> params) {
                                // Adds the local uid to the web page's request parameters.
                                params.put("uid", User.getLocalUid());
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The outer listener is called for every URL, after the adapter's own handling.
                if (mOnUrlClickLisenter != null) {
                    mOnUrlClickLisenter.click(url);
                }
            }
        });

    }

    @Override
    protected void convertPayloads(@NonNull ChatMsgListViewHolder helper, ChatMessage item, @NonNull List<Object> payloads) {
        super.convertPayloads(helper, item, payloads); // 部分更新

        // An empty payload list means a full rebind through convert.
        if(payloads.isEmpty()) {
            convert(helper, item);
            return;
        }
        // Only the first payload is checked; the red-pack tag sets state 2 without rebinding the
        // rest of the row, and any other payload leaves the row unchanged.
        if(PAYLOAD_REDPACK_GET.equals(payloads.get(0).toString())) {
            helper.showRedPack(2);
        }
    }

    /**
     * Callback that receives the raw URL of a clicked link.
     */
    public interface OnUrlClickLisenter {
        public void click(String url);
    }
}
