/*
 * Binds each FansDetail row of the fan list: avatar, nickname, group badge, companion value,
 * level, sex icon, day text and noble icon. The group name and level for the badge come from one
 * FansListExtraData that the activity sets before notifying changes, not from each row.
 */
package cn.brivarix.live.module.fans;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.brivarix.live.R;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.module.fans.entity.FansDetail;
import cn.brivarix.live.module.fans.entity.FansListExtraData;
import cn.brivarix.live.ui.widget.NewLevelViewControl;
import cn.brivarix.live.util.ResUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class FansListAdater extends BaseQuickAdapter<FansDetail, BaseViewHolder> {

	/**
	 * Shared by every row; null until the activity supplies it.
	 */
	private FansListExtraData mExtraData;

	public FansListAdater(final int layoutResId, @Nullable final List<FansDetail> data) {
		super(layoutResId, data);
	}

	public FansListExtraData getExtraData() {
		return mExtraData;
	}

	public void setExtraData(final FansListExtraData extraData) {
		this.mExtraData = extraData;
	}

	@Override protected void convert(final BaseViewHolder helper, final FansDetail item) {
		//1.头像
		ImageView imageView = helper.getView(R.id.iv_avatar);
		// The default avatar is set first so a recycled row never briefly shows the previous
		// member's picture while loading.
		imageView.setImageResource(R.drawable.brivarix_icon_default_avatar);
		ImageLoader.get()
				.loadImage(
						imageView,
						item.headurl,
						R.drawable.brivarix_icon_default_avatar
				);

		//2. 名字
		if(!TextUtils.isEmpty(item.nick)) {
			helper.<TextView>getView(R.id.tv_name).setText(item.nick);
		} else {
			helper.<TextView>getView(R.id.tv_name).setText("");
		}

		//3. 牌子
		FanGroupInfoViewCompat fanGroupInfoViewCompat = helper.getView(R.id.fl_fans_bang);
		// When no extra data is set, the badge view is left as it is.
		if(mExtraData != null) {
			fanGroupInfoViewCompat.setGroupInfo(mExtraData.getFansGroupLevel(), mExtraData.getFansGroupName());
		}

		//4. 陪伴值
   	helper.<TextView>getView(R.id.tv_accompany_value_month_day).setText(
			ResUtils.getStringRes(
					R.string.item_fans_list_accompany_value_month_day,
					item.accompanyDays
			)
	);

		//5. 等级
		int level  = 0;
		try {
			level = item.level;
		} catch (Exception e) {
		}
		helper.<NewLevelViewControl>getView(R.id.tv_level).setLevel(level);

		//6. 性别
		ImageView ivSex = helper.getView(R.id.iv_sex);
		//1男，0女
		if("男".equals(item.sex)) {
			ivSex.setImageLevel(1);
		} else {
			ivSex.setImageLevel(0);
		}

		//7. 天数
		if(!TextUtils.isEmpty(item.text)) {
			helper.<TextView>getView(R.id.tv_day).setText(
					ResUtils.getStringRes(
							R.string.item_list_fans_day,
							item.text
					)
			);
		} else {
			helper.<TextView>getView(R.id.tv_day).setText("");
		}

		//8. vip
		ImageView ivVip = helper.getView(R.id.iv_vip);
		// The noble icon is hidden when there is no URL and shown only when an image is to load.
		if(!TextUtils.isEmpty(item.nobleUrl)) {
			ivVip.setVisibility(View.VISIBLE);
			ImageLoader.get()
					.loadImage(
							ivVip,
							item.nobleUrl
					);
		} else {
			ivVip.setVisibility(View.GONE);
		}
	}
}
