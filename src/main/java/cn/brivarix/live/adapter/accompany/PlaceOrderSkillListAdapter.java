/*
 * Binds skill tags as text views whose selected state and text colour follow each skill's
 * isSelected flag.
 */
package cn.brivarix.live.adapter.accompany;

import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.resp.Skill;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;


public class PlaceOrderSkillListAdapter extends BaseQuickAdapter<Skill, BaseViewHolder> {

    public PlaceOrderSkillListAdapter(@Nullable List<Skill> data) {
        super(R.layout.brivarix_tv_skill_tag, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Skill item) {

        TextView tv = helper.getView(R.id.tv);
        tv.setText(item.name);
        tv.setSelected(item.isSelected);
        // Colour is set on every bind: white when selected, grey otherwise, so recycled tags never
        // keep a stale colour.
        tv.setTextColor(item.isSelected?mContext.getResources().getColor(R.color.white):mContext.getResources().getColor(R.color.color_999999));


    }
}
