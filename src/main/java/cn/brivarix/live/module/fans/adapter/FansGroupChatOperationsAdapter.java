/*
 * Shows plain text options in one fixed row layout, one string per row, and draws a divider under
 * every row except the last.
 */
package cn.brivarix.live.module.fans.adapter;

import androidx.annotation.Nullable;

import cn.brivarix.live.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class FansGroupChatOperationsAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public FansGroupChatOperationsAdapter(@Nullable List<String> data) {
        super(R.layout.brivarix_item_fans_group_chat_mute, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_text, item);
        int pos = helper.getAdapterPosition();
        // setGone hides the divider when the condition is false, so with three items rows 0 and 1
        // keep it and row 2 loses it.
        helper.setGone(R.id.v_line, pos != (mData.size() - 1));
    }
}
