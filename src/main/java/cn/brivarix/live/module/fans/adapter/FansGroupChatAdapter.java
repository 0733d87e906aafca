/*
 * Renders fan group chat room messages in a list with send, receive and notice layouts. Each
 * message is parsed into a FansGroupMsg twice: once to choose the row type and again in convert to
 * fill the row. The row type comes from msg_type and the sender uid. Text and images from the
 * local user use the send layout and those from others use the receive layout. System notices, and
 * anything that fails to parse or has an unknown type, share the notice layout. convert also
 * registers avatar, text and image tap targets for the host's listeners.
 */
package cn.brivarix.live.module.fans.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.module.fans.entity.FansGroupMsg;
import cn.brivarix.live.service.NobleManager;
import cn.brivarix.live.ui.widget.NewLevelViewControl;
import cn.brivarix.live.util.JsonUtils;
import cn.brivarix.live.util.TimeUtils;
import cn.brivarix.live.util.ViewUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import java.util.List;

import cn.brivarix.live.util.LogUtils;

public class FansGroupChatAdapter extends BaseQuickAdapter<ChatRoomMessage, BaseViewHolder> {
    /**
     * 600000 ms; consecutive messages closer together than this hide their time header.
     */
    private static final long TIME_PERIOD = 1000 * 60 * 10;//按10分钟过滤时间
    /**
     * 86400000 ms, which fits in int range, so the int product does not overflow before it is
     * widened to long.
     */
    private static final long TIME_ONEDAY = 1000 * 60 * 60 * 24;

    /**
     * These values are the view types registered below; UN_SUPPORT catches anything the switch
     * does not map.
     */
    public interface ItemType {
        int NOTICE = -1;
        int RECV = 0;
        int SEND = 1;
        int UN_SUPPORT = 99;
    }

    public FansGroupChatAdapter(List<ChatRoomMessage> data) {
        super(data);

        setMultiTypeDelegate(new MultiTypeDelegate<ChatRoomMessage>() {
            @Override
            protected int getItemType(ChatRoomMessage chatRoomMessage) {
                FansGroupMsg item = FansGroupMsg.transFansGroupMsg(chatRoomMessage);
                LogUtils.i(TAG, "getItemType item: " + JsonUtils.toJSONString(item));

                // Starting from UN_SUPPORT means a null parse or an unlisted msg_type falls back
                // to the unsupported-message row.
                int itemType = ItemType.UN_SUPPORT;
                if (item != null) {
                    // msg_type: 1 文本, 2 图片, -1 系统通知
                    switch (item.msg_type) {
                        case 1:
                        case 2:
                            // Text and image messages are split by whether the sender uid in the
                            // parsed user info equals the local uid.
                            long fid = item.getUserInfo().uid;
                            if (fid == User.getLocalUid()) {
                                itemType = ItemType.SEND;
                            } else {
                                itemType = ItemType.RECV;
                            }
                            break;
                        case -1:
                            itemType = ItemType.NOTICE;
                            break;
                    }
                }

                return itemType;
            }
        });

        // NOTICE and UN_SUPPORT share one layout, which is why convert writes into tv_notice for
        // both.
        getMultiTypeDelegate()
                .registerItemType(ItemType.SEND, R.layout.brivarix_item_fans_group_chat_send)
                .registerItemType(ItemType.RECV, R.layout.brivarix_item_fans_group_chat_receive)
                .registerItemType(ItemType.NOTICE, R.layout.brivarix_item_fans_group_chat_notice)
                .registerItemType(ItemType.UN_SUPPORT, R.layout.brivarix_item_fans_group_chat_notice);
    }

    /**
     * Sets the time header for the message at a data-list position. A message a day or more old
     * always shows a date. A newer message hides its header when it arrives within ten minutes of
     * the previous one. Otherwise it shows a date if its day is earlier than today's, or just the
     * time if it is from today. For example, a 14:05 message after one at 14:00 today is hidden,
     * while one at 14:20 shows 14:20.
     */
    private void bindTime(TextView tv, long time, int position) {
        long curTime = System.currentTimeMillis();
        // 上一条
        ChatRoomMessage lastMsgBean = getItem(position - 1);
        // 距离当前时间的时间差
        long period = curTime - time;
        // 消息提示时间，超过一天显示日期，超过10分钟，显示显示时间
        if (period >= TIME_ONEDAY) {
            tv.setText(TimeUtils.getLiveData(time));
        } else if (period < TIME_ONEDAY) {
            // 消息间间隔小于10分钟，不显示头部的时间
            if (position != 0 && (time - lastMsgBean.getTime() < TIME_PERIOD)) {
                tv.setVisibility(View.GONE);
                return;
            }
            if (TimeUtils.getCurrentDay(time) < TimeUtils
                    .getCurrentDay(curTime)) {
                tv.setText(TimeUtils.getLiveData(time));
            } else {
                tv.setText(TimeUtils.getLiveTime(time));
            }
        }
        // Rows are recycled, so visibility is reset on every path that sets text; without this, a
        // row reused from a hidden header would stay hidden.
        tv.setVisibility(View.VISIBLE);
    }


    /**
     * Fills the avatar, name, level and noble badge of a chat row; a null user leaves the reused
     * row's earlier values in place.
     */
    private void setUserInfo(BaseViewHolder helper, User user) {
        if (user != null) {
            ImageLoader.get().loadAvatar((ImageView) helper.getView(R.id.iv_avatar),
                    user.head,
                    lib.evvovo.common.R.dimen.brivarix_px_70_w750,
                    lib.evvovo.common.R.dimen.brivarix_px_70_w750);
            helper.setText(R.id.tv_name, user.nickname);
            NewLevelViewControl levelControl = helper.getView(R.id.level_view);
            levelControl.setLevel(user.level);
            ImageView vipImageView = helper.getView(R.id.iv_vip);
            String medal_icon = NobleManager.getManager().getNobleIcon(user.nid);
            LogUtils.i(TAG, "medal_icon: " + medal_icon + " nid: " + user.nid);

            // The badge is shown only when a noble icon URL exists; gif URLs use the gif loader at
            // a fixed size, and others use the plain loader.
            ViewUtils.showOrGoneView(vipImageView,!TextUtils.isEmpty(medal_icon));
            if (!TextUtils.isEmpty(medal_icon)) {
                if (medal_icon.endsWith(".gif")) {
                    ImageLoader.get().loadGifImage(vipImageView, medal_icon, lib.evvovo.common.R.dimen.brivarix_px_44_w750, lib.evvovo.common.R.dimen.brivarix_px_44_w750);
                } else {
                    ImageLoader.get().loadImage(vipImageView, medal_icon);
                }
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatRoomMessage item) {
        int itemType = helper.getItemViewType();
        // Unsupported rows show a fixed text and skip the time, user info and tap wiring.
        if (itemType == ItemType.UN_SUPPORT) {
            helper.setText(R.id.tv_notice, "当前版本不支持此消息");
            return;
        }
        // The layout position counts header rows, so the header count is subtracted to get the
        // data-list index that bindTime uses.
        int pos = helper.getLayoutPosition() - getHeaderLayoutCount();
        if (itemType != ItemType.NOTICE) {
            bindTime(helper.getView(R.id.tv_time), item.getTime(), pos);
        }
        // The message is parsed again here; a null result leaves only the time header and the tap
        // targets set.
        FansGroupMsg bean = FansGroupMsg.transFansGroupMsg(item);
        if (bean != null) {
            if (itemType != ItemType.NOTICE) {
                setUserInfo(helper, bean.getUserInfo());
            }
            // Text and image rows each show one of tv_content and iv_img and hide the other,
            // because a reused row may have shown the other kind.
            switch (bean.msg_type) {
                case 1:
                    ViewUtils.showOrGoneView(helper.getView(R.id.iv_img), false);
                    TextView tvContent = helper.getView(R.id.tv_content);
                    ViewUtils.showOrGoneView(tvContent, true);
                    tvContent.setText(bean.text);
                    break;
                case 2:
                    ViewUtils.showOrGoneView(helper.getView(R.id.tv_content), false);
                    ImageView imgShow = helper.getView(R.id.iv_img);
                    ViewUtils.showOrGoneView(imgShow, true);
                    ImageLoader.get().loadFansGroupChatImage(imgShow, bean.img, bean.imgWidth, bean.imgHeight, R.drawable.brivarix_chat_loading_default);
                    break;
                case -1:
                    helper.setText(R.id.tv_notice, bean.notice);
                    break;
            }
        }

        // The tap targets are registered on every supported row; the listeners set on the adapter
        // decide what each tap does.
        helper.addOnLongClickListener(R.id.iv_avatar);
        helper.addOnLongClickListener(R.id.tv_content);
        helper.addOnClickListener(R.id.iv_img);
        helper.addOnClickListener(R.id.iv_avatar);

    }
}
