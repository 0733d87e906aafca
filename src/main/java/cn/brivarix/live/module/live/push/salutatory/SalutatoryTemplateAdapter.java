/*
 * Binds each greeting template to a list row, showing its text plus a left drawable that marks
 * whether the row is selected. The selected flag comes from SalutatoryTemplateDialog, which sets
 * it on the template whose id matches the current greeting.
 */
package cn.brivarix.live.module.live.push.salutatory;

import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.module.live.push.salutatory.bean.SalutatoryAllResp;
import cn.brivarix.live.util.ResUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class SalutatoryTemplateAdapter extends BaseQuickAdapter<SalutatoryAllResp.TemplateBean, BaseViewHolder> {
    public SalutatoryTemplateAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, SalutatoryAllResp.TemplateBean item) {
        // The item layout passed to the constructor must contain this TextView id.
        TextView tvContent = helper.getView(R.id.tv_dialog_salutatory_template_content);

        item.getStatus();

        // Only the left drawable is set, and the other three sides are passed null. Each bind sets
        // one drawable or the other, so a recycled row never keeps a stale marker.
        if (item.isSelected()) {
            tvContent.setCompoundDrawablesWithIntrinsicBounds(ResUtils.getDrawableRes(R.drawable.item_dialog_salutatory_template_tv_left_drawable_selected), null, null, null);
        } else {
            tvContent.setCompoundDrawablesWithIntrinsicBounds(ResUtils.getDrawableRes(R.drawable.item_dialog_salutatory_template_tv_left_drawable_nomal), null, null, null);
        }

        tvContent.setText(item.getSalutatory());


    }
}
