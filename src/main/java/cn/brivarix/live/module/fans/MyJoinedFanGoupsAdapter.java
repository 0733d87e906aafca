/*
 * BaseQuickAdapter that binds one joined fan group per row: avatar, nickname, live badge, the
 * group badge from level and name, and the expiry text. The avatar is registered as a child click
 * target for the screen's handlers.
 */
package cn.brivarix.live.module.fans;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.brivarix.live.R;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.module.fans.entity.FansGroupDetailInfo;
import cn.brivarix.live.util.ViewUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 我加入的粉丝团列表
 */

public class MyJoinedFanGoupsAdapter extends BaseQuickAdapter<FansGroupDetailInfo, BaseViewHolder> {

    public MyJoinedFanGoupsAdapter( int layoutResId, @Nullable List<FansGroupDetailInfo> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, FansGroupDetailInfo item) {
        ImageLoader.get().
                loadImage(helper.<ImageView>getView(R.id.iv_avatar), item.headurl);

        String nickName = item.nick;
        // With an empty nick the TextView is cleared.
        if (!TextUtils.isEmpty(nickName)) {
            ((TextView) helper.getView(R.id.tv_name)).setText(nickName);    //昵称
        } else {
            ((TextView) helper.getView(R.id.tv_name)).setText("");
        }

        // The live badge shows only when rid is non-zero; rows are recycled, so hiding it for zero
        // is needed to clear a badge left by an earlier row.
        ViewUtils.showOrGoneView(helper.getView(R.id.tv_living), item.rid != 0);

        ((FanGroupInfoViewCompat) helper.getView(R.id.fl_fans_bang)).setGroupInfo(item.level,item.name);
        ((TextView) helper.getView(R.id.tv_fans_expire_day)).setText(item.expireText);
        // Without this registration, avatar taps would not reach the activity's
        // OnItemChildClickListener.
        helper.addOnClickListener(R.id.iv_avatar);
    }
}
