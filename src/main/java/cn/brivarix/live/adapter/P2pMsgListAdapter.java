/*
 * Binds recent conversations, each a contact plus session info, to swipeable rows. A row shows
 * avatar, badge and frame images, a coloured nickname, and a digest of the last message with
 * red-packet variants. It also shows a date, the pin state and the unread count. Row taps and the
 * delete, block and pin swipe buttons go to an optional OnOperationListener set through
 * setOnOperationListener. A row tap first clears the unread count through RecentContactsManager.
 * convert casts each itemView to SwipeMenuLayout, so the row layout's root must be one, and
 * AdminInfoHolder looks up the child views once per row.
 */
package cn.brivarix.live.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.bean.resp.RecentContactAndSessionInfo;
import cn.brivarix.live.database.ChatMessage;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.manager.SupperImageLoader;
import cn.brivarix.live.module.chat.manager.RecentContactsManager;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.StringUtils;
import cn.brivarix.live.util.TimeUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tubb.smrv.SwipeMenuLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class P2pMsgListAdapter extends BaseQuickAdapter<RecentContactAndSessionInfo, P2pMsgListAdapter.AdminInfoHolder> {

    private static final String TAG = "App/" + P2pMsgListAdapter.class.getSimpleName();
    private Fragment mFragment;
    private final ArrayList<RecentContactAndSessionInfo> datas;

    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd", Locale.CHINA);
    private Calendar calendar = Calendar.getInstance();

    // 未读数显示规则
    private String unreadCountShowRule(int unread) {
        // Counts below 99 are shown as-is; 99 and above show "99+". For example, 98 gives "98", 99
        // gives "99+" and 150 gives "99+".
        if (unread < 99) {
            return String.valueOf(unread);
        } else {
            return "99+";
        }
    }

    /**
     * Returns the contact id at position, or null when the lookup throws. An out-of-range position
     * or a null along the chain makes it throw, and the error is logged and swallowed.
     */
    public String getId(int position) {
        try {
            RecentContactAndSessionInfo recentInfo = getData().get(position);
            String id = recentInfo.contact.getContactId();
            return id;
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
        }
        return null;
    }

    public interface OnOperationListener {
        void onDelCall(RecentContactAndSessionInfo recent);

        void onTopDelCall(RecentContactAndSessionInfo recent);

        void onBlackCall(RecentContactAndSessionInfo recent);

        void onTop(RecentContactAndSessionInfo recent, boolean resume);

        void onItemClick(RecentContactAndSessionInfo recent);
    }

    private OnOperationListener onOperationListener;

    public void setOnOperationListener(OnOperationListener onOperationListener) {
        this.onOperationListener = onOperationListener;
    }

    public P2pMsgListAdapter(Fragment fragment, ArrayList<RecentContactAndSessionInfo> recentInfoList) {
        super(R.layout.brivarix_item_recent_contact, recentInfoList);
        mFragment = fragment;
        datas = recentInfoList;
    }

    @Override
    protected void convert(AdminInfoHolder helper, RecentContactAndSessionInfo item) {
        if (item != null) {

            // The row view carries its bound item, or null for a null item, so code holding the
            // view can recover the conversation.
            helper.itemView.setTag(item);
            final SwipeMenuLayout swipeMenuLayout = (SwipeMenuLayout) helper.itemView;

            // ------------ 消息列表 ---------------
            StringUtils.isEmpty(item.sessionInfo.head);
            // The avatar is loaded at a fixed square size, with the default avatar drawable as
            // placeholder.
            ImageLoader.get().loadImage(helper.ivAvatar, item.sessionInfo.head,
                    lib.evvovo.common.R.dimen.brivarix_px_76_w750,
                    lib.evvovo.common.R.dimen.brivarix_px_76_w750,
                    lib.evvovo.common.R.drawable.brivarix_icon_default_avatar);

            // 达人标签
            if (item.sessionInfo.auth == 1) {
                SupperImageLoader.with(mFragment)
                        .imageView(helper.concerMark)
                        .url(item.sessionInfo.tagurl)
                        .loadAuth();
                helper.concerMark.setVisibility(View.VISIBLE);
            } else {
                helper.concerMark.setVisibility(View.GONE);
            }

            // 头像框
            if (TextUtils.isEmpty(item.sessionInfo.head_icon)) {
                helper.ivVipKuang.setVisibility(View.GONE);
            } else {
                helper.ivVipKuang.setVisibility(View.VISIBLE);
                SupperImageLoader.with(mFragment)
                        .imageView(helper.ivVipKuang)
                        .url(item.sessionInfo.head_icon)
                        .size(lib.evvovo.common.R.dimen.brivarix_px_96_w750, lib.evvovo.common.R.dimen.brivarix_px_112_w750)
                        .load();
            }

            // Official or dynamic sessions get a blue-grey nickname, all others dark grey; both
            // branches set a colour so recycled rows are reset.
            if (item.sessionInfo.getIsOfficial() || item.sessionInfo.getIsDynamic()) {
                helper.tvNickname.setTextColor(0xFF526B99);
            } else {
                helper.tvNickname.setTextColor(0xFF333333);
            }
            helper.tvNickname.setText(item.sessionInfo.nickname);

            ChatMessage lastMessage = item.lastMessage();
            // The digest is the last message body if it is non-empty, else the contact's content.
            // With no last message, isEmpty("") is true, so the contact's content is used.
            String digest = StringUtils.isEmpty(lastMessage != null ? lastMessage.getBody() : "") ? item.contact.getContent() : (lastMessage != null ? lastMessage.getBody() : "");
            // The contact whose id matches getKefuNetId gets fixed fallback text when the digest
            // is still empty.
            if (StringUtils.isEmpty(digest) && item.contact.getContactId().equals(ConfigFromServer.get().getKefuNetId())) {
                digest = "AI爱妮兔，随叫随到";
            }
            // With no last message the state is taken as 0. States 1 and 3 both replace the digest
            // with the red-packet text in pink and differ only in icon; any other state hides the
            // icon and uses grey text.
            switch (lastMessage != null ? lastMessage.getLocalRedPackState() : 0) {
                case 1: {
                    helper.ivRedPack.setVisibility(View.VISIBLE);
                    helper.ivRedPack.setImageResource(R.drawable.brivarix_icon_chat_hongbao);
                    helper.tvContent.setTextColor(0xFFFF3366);
                    digest = "你收到一个搭讪红包";
                    break;
                }
                case 3: {
                    helper.ivRedPack.setVisibility(View.VISIBLE);
                    helper.ivRedPack.setImageResource(R.drawable.brivarix_icon_chat_hongbao_timeout);
                    helper.tvContent.setTextColor(0xFFFF3366);
                    digest = "你收到一个搭讪红包";
                    break;
                }
                default: {
                    helper.ivRedPack.setVisibility(View.GONE);
                    helper.tvContent.setTextColor(0xFF999999);
                }
            }
            // A null digest skips Html.fromHtml and sets the contact's content directly; otherwise
            // markup in the digest is rendered as styled text.
            if (digest == null) {
                helper.tvContent.setText(item.contact.getContent());
            } else {
                helper.tvContent.setText(Html.fromHtml(digest));
            }

            String dateTime = TimeUtils.getTimeShowString(item.contact.getTime(), true);
            helper.tvDate.setText(dateTime);
            // 没有消息的会话
            if (!TextUtils.isEmpty(dateTime) && dateTime.equals("1970-01-01")) {
                helper.tvDate.setVisibility(View.GONE);
            } else {
                helper.tvDate.setVisibility(View.VISIBLE);
            }

            // Pinned rows show the unpin label and a tinted background; unpinned rows get the
            // normal label and background.
            if (item.isTop()) {
                helper.btnTop.setText("取消置顶");
                helper.contentView.setBackgroundResource(R.drawable.selector_bg_f7f7f7);
            } else {
                helper.btnTop.setText("置顶");
                helper.contentView.setBackgroundResource(R.drawable.selector_bg);
            }

            // 未读数
            int unreadNum = item.contact.getUnreadCount();
            // The badge is hidden for zero or negative counts, but its text is still set every
            // bind.
            helper.tvUnRead.setVisibility(unreadNum > 0 ? View.VISIBLE : View.GONE);
            helper.tvUnRead.setText(unreadCountShowRule(unreadNum));

            // 侧滑设置
            swipeMenuLayout.setSwipeEnable(true);
            // New bounce interpolators are created on every bind for both opening and closing the
            // swipe menu.
            swipeMenuLayout.setOpenInterpolator(new BounceInterpolator());
            swipeMenuLayout.setCloseInterpolator(new BounceInterpolator());

            // Delete is hidden for the contacts matching getKefuNetId or getGuanFanNetId, so those
            // conversations cannot be removed from the swipe menu.
            if (item.contact.getContactId().equals(ConfigFromServer.get().getKefuNetId())
                || item.contact.getContactId().equals(ConfigFromServer.get().getGuanFanNetId())) {
                helper.btnDel.setVisibility(View.GONE);
            } else {
                helper.btnDel.setVisibility(View.VISIBLE);
            }

            helper.btnDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onOperationListener != null) {
                        onOperationListener.onDelCall(item);
                    }
                }
            });

            helper.btnBlack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onOperationListener != null) {
                        onOperationListener.onBlackCall(item);
                    }
                }
            });

            helper.btnTop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onOperationListener != null) {
                        // onTop always passes true, whatever the current pin state, so the
                        // listener must decide whether to pin or unpin.
                        onOperationListener.onTop(item, true);
                    }
                }
            });

            helper.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The unread count is cleared before the listener runs, so the listener
                    // already sees the conversation as read.
                    RecentContactsManager.getInstance().clearUnreadCount(item.sessionInfo.netid);
                    if (onOperationListener != null) {
                        onOperationListener.onItemClick(item);
                    }
                }
            });
        } else {
            helper.itemView.setTag(null);
        }
    }

    /**
     * Caches every child view of a row in its constructor, so convert reads fields instead of
     * calling findViewById on each bind.
     */
    public class AdminInfoHolder extends BaseViewHolder {

        ImageView ivAvatar;
        TextView tvNickname;
        Button btnDel;
        Button btnBlack;
        Button btnTop;
        TextView tvUnRead;
        TextView tvContent;
        TextView tvDate;
        ImageView concerMark;
        ImageView ivRedPack;
        View contentView;
        ImageView ivVipKuang;

        private AdminInfoHolder(View itemView) {
            super(itemView);
            ivAvatar = itemView.findViewById(R.id.iv_avatar);
            tvNickname = itemView.findViewById(R.id.tv_nickname);
            btnDel = itemView.findViewById(R.id.btn_del);
            btnBlack = itemView.findViewById(R.id.btn_black);
            btnTop = itemView.findViewById(R.id.btn_top);
            tvUnRead = itemView.findViewById(R.id.tv_unread);
            tvContent = itemView.findViewById(R.id.tv_content);
            tvDate = itemView.findViewById(R.id.tv_date);
            concerMark = itemView.findViewById(R.id.message_item_corner_mark);
            ivRedPack = itemView.findViewById(R.id.iv_red_packet);
            contentView = itemView.findViewById(R.id.brivarix_smContentView);
            ivVipKuang = itemView.findViewById(R.id.iv_vip_kuang);
        }
    }

}
