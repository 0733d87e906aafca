/*
 * Binds each Channel item to a row showing avatar, nickname and show time, then puts the row in
 * one of two modes. A host item gets a follow button, shown only while not followed. A non-host
 * item instead plays a Lottie animation when its uid equals the uid given to the constructor. Taps
 * on the avatar and the follow button go to the supplied OnClickListener; a null listener makes
 * them do nothing.
 */
package cn.brivarix.live.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.brivarix.live.R;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.module.officialchannel.Channel;
import cn.brivarix.live.module.officialchannel.OnClickListener;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class OfficalChannelAdapter extends BaseQuickAdapter<Channel, BaseViewHolder> {

    /**
     * Compared against each non-host item's uid in convert; a match marks that row as live.
     */
    private long uid;
    private final OnClickListener mClickListener;

    public OfficalChannelAdapter(int layoutResId, @Nullable List<Channel> data, long uid, OnClickListener clickListener) {
        super(layoutResId, data);
        this.uid = uid;
        mClickListener = clickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, Channel item) {

        // A null item returns early, so the recycled row keeps whatever the previous binding set.
        if (item == null) return;

        // 头像
        ImageView ivAvatar = helper.getView(R.id.iv_avatar);
        ImageLoader.get().loadImage(ivAvatar, item.head, lib.evvovo.common.R.drawable.brivarix_icon_default_avatar);
        // Only host items react to an avatar tap: a followed host opens the anchor page through
        // onAnchorClick, an unfollowed one triggers onAttention, and non-host taps are ignored.
        ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 点击头像
                if (mClickListener != null && item.hasHost()) {
                    // 已关注
                    if (item.hasFollow()) {
                        // 跳转主播首页
                        mClickListener.onAnchorClick(item.uid);
                    } else {
                        // 关注
                        mClickListener.onAttention(item.uid);
                    }
                }
            }
        });

        // name
        TextView tvName = helper.getView(R.id.tv_name);
        tvName.setText(TextUtils.isEmpty(item.nick) ? "" : item.nick);

        // 不同时间
        TextView tvShowTime = helper.getView(R.id.tv_show_time);
        tvShowTime.setText(TextUtils.isEmpty(item.show_time) ? "" : item.show_time);

        if (item.hasHost()) {

            // The animation is hidden and stopped because a recycled view may have been bound to a
            // live non-host row before.
            LottieAnimationView hostLottieView = helper.getView(R.id.lottie_anim);
            hostLottieView.setVisibility(View.GONE);
            if (hostLottieView.isAnimating()) {
                hostLottieView.cancelAnimation();
            }

            // 关注按钮
            ImageView ivAttention = helper.getView(R.id.iv_attention);
            // Inside this branch hasHost() is already true, so visibility depends only on
            // hasFollow(): hidden when followed, visible otherwise.
            ivAttention.setVisibility(!item.hasHost() ? View.GONE : item.hasFollow() ? View.GONE : View.VISIBLE);
            ivAttention.setTag(item.uid);
            ivAttention.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (mClickListener != null) {
                        // The uid is read back from the tag set during binding, so the callback
                        // reports the item currently bound to this recycled view.
                        long uid = (long) v.getTag();
                        mClickListener.onAttention(uid);
                    }
                }
            });
        } else {
            helper.getView(R.id.iv_attention).setVisibility(View.GONE);
            // 动画
            LottieAnimationView lottieAnimationView = helper.getView(R.id.lottie_anim);

            // 判断是否在直播
            if (uid == item.uid) {
                lottieAnimationView.setVisibility(View.VISIBLE);
                if(!lottieAnimationView.isAnimating()) {
                    lottieAnimationView.playAnimation();
                }
                // Replaces the show_time text set above for the live row.
                tvShowTime.setText("正在直播");
            } else {
                lottieAnimationView.setVisibility(View.GONE);
                // 取消播放
                if(lottieAnimationView.isAnimating()) {
                    lottieAnimationView.cancelAnimation();
                }
            }
        }
    }
}
