/*
 * Binds user-facing companion cards. Each card shows a cover with a per-index placeholder, the
 * skill label, name, intro and voice-sample length. Root and audio views are registered as child
 * click targets. Before applying the item's voice state, the audio views are reset: an idle icon
 * for state 0, a rotating loading image for 1, a looping Lottie animation for 2. The same status
 * mapping as the anchor list sets the indicator and label.
 */
package cn.brivarix.live.adapter.accompany;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.resp.AccompanyItem;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.util.loading.LoadingPicUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;


public class AccompanyListUserAdapter extends BaseQuickAdapter<AccompanyItem, BaseViewHolder> {

    public AccompanyListUserAdapter(@Nullable List<AccompanyItem> data) {
        super(R.layout.brivarix_item_accompany_user, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AccompanyItem item) {

        // Subtracts headers so the placeholder index is the data index, e.g. layout position 2
        // with one header gives 1.
        int pos = helper.getLayoutPosition() - getHeaderLayoutCount();
        ImageView ivPic = helper.getView(R.id.iv_pic);
        ImageLoader.get().loadImage(ivPic, item.cover, LoadingPicUtils.getLiveRoomLoadingPic(pos));
        helper.setText(R.id.tv_skill, item.label)
                .setText(R.id.tv_name, item.cnickName)
                .setText(R.id.tv_intro, item.csignature)
                .setText(R.id.tv_second, item.seconds + "\"")
                .setGone(R.id.ll_audio, item.seconds != 0)
                .addOnClickListener(R.id.ll_root)
                .addOnClickListener(R.id.ll_audio);

        LottieAnimationView lavAudio = helper.getView(R.id.lav_audio);
        // Stops, rewinds and hides every audio view first. Otherwise a recycled holder could keep
        // spinning or playing an animation left by another item.
        lavAudio.pauseAnimation();
        lavAudio.setProgress(0);
        lavAudio.cancelAnimation();
        ImageView ivLoading = helper.getView(R.id.iv_loading);
        ivLoading.clearAnimation();
        ivLoading.setVisibility(View.GONE);
        lavAudio.setVisibility(View.GONE);
        // 0.默认，1.加载中，2.播放中
        switch (item.voiceState){
            case 0:
                lavAudio.setVisibility(View.VISIBLE);
                lavAudio.setImageResource(R.drawable.brivarix_icon_accompany_voice);
                break;
            case 1:
                ivLoading.setVisibility(View.VISIBLE);
                startRotationAnim(ivLoading);
                break;
            case 2:
                lavAudio.setVisibility(View.VISIBLE);
                lavAudio.setAnimation("json_voice.json");
                // In the playing state the voice animation is loaded from the json asset and loops
                // until the next bind resets it.
                lavAudio.setRepeatCount(LottieDrawable.INFINITE);
                lavAudio.playAnimation();
                break;
        }


        String statusStr = "";
        View status = helper.getView(R.id.v_status);
        // 0 busy, 1 active, 2 online. Other codes keep the recycled indicator state and show an
        // empty label.
        switch (item.status) {
            case 0:
                status.setEnabled(false);
                status.setSelected(false);
                statusStr = "忙碌";
                break;
            case 1:
                status.setEnabled(true);
                status.setSelected(true);
                statusStr = "活跃";
                break;
            case 2:
                status.setEnabled(true);
                status.setSelected(false);
                statusStr = "在线";
                break;
        }
        helper.setText(R.id.tv_status, statusStr);

    }

    /**
     * Loads the rotation animation from resources on each call, using the library adapter's
     * mContext, and starts it on the loading image.
     */
    private void startRotationAnim(ImageView ivLoading) {
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.brivarix_loading);
        ivLoading.startAnimation(animation);

    }

}
