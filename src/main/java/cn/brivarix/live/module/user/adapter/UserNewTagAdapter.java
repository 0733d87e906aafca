/*
 * Renders each Category as a tag chip whose card background, text color and text come straight
 * from the Category, so the Category constructor decides how each type looks.
 */
package cn.brivarix.live.module.user.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import cn.brivarix.live.R;
import cn.brivarix.live.module.user.bean.Category;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class UserNewTagAdapter extends BaseQuickAdapter<Category, BaseViewHolder> {
    public UserNewTagAdapter(@Nullable List<Category> data) {
        super(R.layout.brivarix_item_user_new_tag, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Category item) {
        ((CardView) helper.getView(R.id.cv)).setCardBackgroundColor(item.bgColor);
        TextView tv = helper.getView(R.id.tv);
        tv.setTextColor(item.textColor);
        tv.setText(item.text);
    }
}
