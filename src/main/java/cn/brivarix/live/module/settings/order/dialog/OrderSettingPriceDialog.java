/*
 * Bottom picker for a skill's price options. setNewData keeps the SkillPriceBean list and passes
 * the base picker the options' display strings plus the selected option's string. When the picker
 * closes, the chosen row index is mapped back to its bean and handed to the registered callback.
 */
package cn.brivarix.live.module.settings.order.dialog;

import android.content.Context;

import cn.brivarix.live.module.settings.order.bean.OrderSkillBean;
import cn.brivarix.live.ui.dialog.BottomBasePickerDialog;

import java.util.List;

public class OrderSettingPriceDialog extends BottomBasePickerDialog {

    private OnDismissSelectValueCallback mCallback;
    private List<OrderSkillBean.SkillPriceBean> mData;

    public OrderSettingPriceDialog(Context context) {
        super(context);
    }

    /**
     * Does nothing when there is no list, when the position is at or past its end, or when no
     * callback is set.
     */
    @Override
    protected void callOnDismiss(int position) {
        if (mData != null && position < mData.size()) {
            OrderSkillBean.SkillPriceBean bean = mData.get(position);
            if (mCallback != null) {
                mCallback.onDismissSelectValue(bean);
            }
        }
    }

    public OnDismissSelectValueCallback getOnDismissSelectValueCallback() {
        return mCallback;
    }

    public void setNewData(List<OrderSkillBean.SkillPriceBean> listSkillPriceBean, OrderSkillBean.SkillPriceBean skillPriceBean) {
        // A list equal to the current one skips rebuilding the picker and keeps its selection.
        // SkillPriceBean defines no equals, so elements compare by reference.
        if (mData != null && mData.equals(listSkillPriceBean)) {
            return;
        }

        mData = listSkillPriceBean;
        super.setNewData(
                OrderSkillBean.SkillPriceBean.getRuleDataSkillPriceBean(listSkillPriceBean),
                OrderSkillBean.SkillPriceBean.getRuleDataSkillPriceBean(skillPriceBean));
    }

    public void setOnDismissSelectValueCallback(OnDismissSelectValueCallback callback) {
        this.mCallback = callback;
    }


    public interface OnDismissSelectValueCallback {
        void onDismissSelectValue(OrderSkillBean.SkillPriceBean bean);
    }
}
