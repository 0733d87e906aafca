/*
 * Renders a list of party type options where only one is meant to be selected, with the selection
 * stored in each bean's selected flag. convert draws each row and caches the TextView of the
 * selected row, tagging it with that row's adapter position so getSelectedPosition can read the
 * position back. A partial bind with a Boolean true payload moves the selection to the bound row
 * by flipping the two beans and the two views directly. When the cached row can't be used, it
 * falls back to a delayed full refresh. getSelectedConfigBean reads the beans instead of the
 * cached view.
 */
package cn.brivarix.live.module.party.activity.config.adapter;

import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import cn.brivarix.live.R;
import cn.brivarix.live.module.party.activity.config.bean.PartyTypeConfigBean;
import cn.brivarix.live.util.ListUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Objects;

public class PartyTypeConfigAdapter extends BaseQuickAdapter<PartyTypeConfigBean, BaseViewHolder> {
    private static final String TAG = "PartyTypeConfigAdapter";
    /**
     * View of the most recently bound selected row; its tag holds that row's adapter position as
     * an Integer, and it stays null until a selected row is bound.
     */
    private TextView mSelectedTypeName;

    public PartyTypeConfigAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    /**
     * RecyclerView正在计算布局时，延迟100ms后将指定位置设为选中，其余取消选中，并刷新全部item
     *
     * @param position 要选中的item位置
     */
    private void notifySelectedPositionChange(final int position) {
        // Acts only while a layout pass is running, and posts the work for later because
        // RecyclerView rejects adapter notifications during layout; otherwise the call changes
        // nothing.
        if (getRecyclerView() != null && getRecyclerView().isComputingLayout()) {
            getRecyclerView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Marks only the given position as selected; a position outside the list
                    // leaves every bean unselected.
                    for (int i = 0; i < getData().size(); i++) {
                        PartyTypeConfigBean configBean = getData().get(i);
                        if (i == position) {
                            configBean.setSelected(true);
                        } else {
                            configBean.setSelected(false);
                        }
                    }
                    notifyDataSetChanged();
                }
            }, 100);
        }
    }

    /**
     * Returns the first selected bean in list order, or null for an empty list or when nothing is
     * selected.
     */
    public PartyTypeConfigBean getSelectedConfigBean() {
        if (!ListUtils.isEmpty(getData())) {
            for (int i = 0; i < getData().size(); i++) {
                PartyTypeConfigBean config = getData().get(i);
                if (config.isSelected()) {
                    return config;
                }
            }
        }
        return null;
    }

    public int getSelectedPosition() {
        // Returns -1 until a selected row has been bound; the Integer tag set in convert is
        // unboxed here.
        if (mSelectedTypeName != null && mSelectedTypeName.getTag() != null) {
            return (int) mSelectedTypeName.getTag();
        }
        return -1;
    }

    @Override
    protected void convert(BaseViewHolder helper, PartyTypeConfigBean item) {
        TextView tvName = helper.getView(R.id.tv_item_act_config_party_type_name);
        // The cache follows the last selected row bound; with rows 0 to 4 and row 2 selected, the
        // tag becomes 2.
        if (item.isSelected()) {
            mSelectedTypeName = tvName;
            mSelectedTypeName.setTag(helper.getAdapterPosition());
        }
        tvName.setSelected(item.isSelected());
        tvName.setText(item.getTheme());
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, final int position, @NonNull List<Object> payloads) {
        Objects.toString(payloads);
        // With no payload, a full bind runs through convert.
        if (ListUtils.isEmpty(payloads)) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            Object obj = payloads.get(0);
            // Only a Boolean true payload acts; any other payload leaves the row as it is.
            if (obj instanceof Boolean) {
                if ((Boolean) obj) {
                    int selectedPosition = getSelectedPosition();
                    // The range check keeps a cached position that is stale after the data shrank
                    // from indexing past the list.
                    if (selectedPosition >= 0 && selectedPosition < getData().size()) {
                        PartyTypeConfigBean selectedItem = getData().get(selectedPosition);
                        PartyTypeConfigBean currentItem = getData().get(position);
                        // Binding the row that is already selected needs no change.
                        if (selectedPosition == position) {
                            //ignore.
                        } else {
                            // Fast path: with row 1 selected and row 3 bound, view 1 is
                            // deselected, view 3 is selected, the two beans swap flags and the tag
                            // becomes 3.
                            if (selectedItem.isSelected() && !currentItem.isSelected()) {
                                TextView tvName = holder.getView(R.id.tv_item_act_config_party_type_name);
                                mSelectedTypeName.setSelected(false);
                                tvName.setSelected(true);
                                currentItem.setSelected(true);
                                getData().get(selectedPosition).setSelected(false);

                                mSelectedTypeName = tvName;
                                mSelectedTypeName.setTag(position);
                            } else {
                                // Flags and cached view disagree, so the selection is rebuilt from
                                // position in a later full refresh.
                                notifySelectedPositionChange(position);
                            }
                        }
                    } else {
                        notifySelectedPositionChange(position);
                    }
                }
            }
        }
    }
}
