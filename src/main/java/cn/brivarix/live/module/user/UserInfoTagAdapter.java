/*
 * Displays a list of already built Views. Each position reports its own index as its view type, so
 * onCreateDefViewHolder uses that index to fetch the matching View from the data and wrap it in a
 * holder. convert is left empty because each View arrives complete.
 */
package cn.brivarix.live.module.user;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class UserInfoTagAdapter extends BaseQuickAdapter<View, BaseViewHolder> {

    public UserInfoTagAdapter(@Nullable List<View> data) {
        super(data);
    }

    @Override
    protected int getDefItemViewType(int position) {
        return position;
    }

    @Override
    protected void convert(BaseViewHolder helper, View item) {

    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(getData().get(viewType));
    }
}
