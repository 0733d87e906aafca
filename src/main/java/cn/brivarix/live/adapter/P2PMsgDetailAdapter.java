/*
 * Holds ChatMessage items for a one-to-one message list; convert binds nothing, so rows show only
 * their layout's defaults. MESSAGE_TYPE groups the int codes for received, sent, system, tip,
 * greeting and unsupported messages.
 */
package cn.brivarix.live.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.brivarix.live.database.ChatMessage;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class P2PMsgDetailAdapter extends BaseQuickAdapter<ChatMessage, BaseViewHolder> {

    public P2PMsgDetailAdapter(int layoutResId, @Nullable List<ChatMessage> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ChatMessage item) {

    }

    /**
     * Codes 0 to 4 are consecutive, while the unsupported code stands apart at 99.
     */
    public interface MESSAGE_TYPE {
        // 收到的
        int RECV = 0;
        // 发送的
        int SEND = 1;
        // 系统
        int SYSTEM = 2;
        // 提示
        int TIP = 3;
        // 打招呼
        int HELLO = 4;
        // 未知的
        int UN_SUPPORT = 99;
    }

}
