/*
 * Plays queued entrance banners for VIP users. addPollAndShow enqueues a JoinRoomEffectBean, and
 * showAnim takes one entry at a time. For each entry it loads the matching animated WebP
 * background, the avatar, the nickname and the level, then slides the banner across the screen
 * over three seconds. The joinBeans queue and the isShowing flag link the steps: the animator's
 * end callback calls showAnim again, so entries play back to back until the queue empties and
 * isShowing becomes false. An entry whose WebP config can't be found is skipped without being
 * shown.
 */
package cn.brivarix.live.ui.widget;

import android.animation.Animator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.JoinRoomEffectBean;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.database.ComeInAnimMessage;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.service.ComeAnimDownloader;
import cn.brivarix.live.service.ComeInAnimConfig;
import cn.brivarix.live.service.NobleManager;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.comeanim.ComeInConfigBean;

import com.facebook.drawee.view.SimpleDraweeView;

import com.facebook.imagepipeline.image.ImageInfo;

import java.io.File;
import java.util.LinkedList;

import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * Description: 显示VIP等级 进场特效
 */
public class VipLevelEnterView extends FrameLayout {
    public VipLevelEnterView(@NonNull Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.brivarix_widget_vip_level, this);
    }

    /**
     * Returns false when there is no downloaded config for the noble level's WebP cid, or when
     * that config's bean is missing, so the caller can skip the entry. On success it points
     * sdv_webp at the local file named by the background value plus ".w" under the config's path.
     * The image is stretched with FIT_XY, and its animation starts once the final image is set.
     */
    private boolean showWebp(int nid) {
        SimpleDraweeView sdv_webp = findViewById(R.id.sdv_webp);
        com.facebook.drawee.controller.BaseControllerListener controllerListener = new com.facebook.drawee.controller.BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                if (animatable != null) {
                    animatable.start();
                }
            }
        };

        ComeInAnimConfig come_webp = NobleManager.getManager().getNobleConfig(nid).getCome_webp();
        Long cid = come_webp.getCid();
        ComeInAnimMessage configFromCid =
                ComeAnimDownloader.getInstance().getConfigFromCid(cid);
        if (configFromCid == null) {
            return false;
        }

        String fileName = configFromCid.getFileName();
        ComeInConfigBean configBean = NobleManager.getConfigBean(fileName);
        if (configBean == null) {
            return false;//没有下载过可能没有这个文件
        }
        String pathSuffix = configBean.background + ".w";
        String path = configBean.path + "/" + pathSuffix;
        com.facebook.drawee.controller.AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.fromFile(new File(path)))
                .setAutoPlayAnimations(true)
                .setControllerListener(controllerListener)
                .build();

        com.facebook.drawee.generic.GenericDraweeHierarchyBuilder hierarchy = com.facebook.drawee.generic.GenericDraweeHierarchyBuilder.newInstance(getResources())
                .setActualImageScaleType(com.facebook.drawee.drawable.ScalingUtils.ScaleType.FIT_XY);

        sdv_webp.setHierarchy(hierarchy.build());
        sdv_webp.setController(draweeController);
        return true;
    }

    /**
     * Pending entries, oldest first; they are added by addPollAndShow and removed by showAnim.
     */
    LinkedList<JoinRoomEffectBean> joinBeans = new LinkedList<>();
    /**
     * Becomes true when an animation starts and false only when showAnim finds the queue empty. It
     * stops addPollAndShow from starting a second chain while one is running.
     */
    boolean isShowing = false;

    public void addPollAndShow(JoinRoomEffectBean data) {
        // Drops entries with no uid or no nickname, and caps the queue at half of
        // live_enter_effect_max_count using integer division. Example: a max of 10 or 11 allows 5
        // waiting entries, so a sixth is discarded.
        if (data != null && data.uid != 0
                && !TextUtils.isEmpty(data.nickname) && joinBeans.size() < ConfigFromServer.get().live_enter_effect_max_count/2) { //如果大于等普通玩家进场特效最大数量的一半，那么VIP不排队，直接丢弃
            joinBeans.add(data);
            if (!isShowing)
                showAnim();
        }
    }

    Animator.AnimatorListener mListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            isShowing = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Moves on to the next queued entry, or clears isShowing when none is left.
            showAnim();
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    public void showAnim() {
        //重置，方便多次使用。
        setVisibility(View.GONE);
        if (null != joinBeans && joinBeans.size() > 0) {
            JoinRoomEffectBean data = joinBeans.remove(0);
            if (data == null)
                return;

            //显示webp
            if (!showWebp(data.nid)) {
                // Skips the entry by recursing to the next one, which adds one stack frame per
                // consecutive entry that fails.
                showAnim();
                return;//webp 图特效没有显示，那么不播放进场消息
            }
            setVisibility(View.VISIBLE);

            final View root = findViewById(R.id.fl_root);
            ImageView mIvIcon = findViewById(R.id.riv_icon);
            ImageLoader.get().loadAvatar(mIvIcon, data.head,
                    lib.evvovo.common.R.dimen.brivarix_px_64_w750, lib.evvovo.common.R.dimen.brivarix_px_64_w750);

            NewLevelViewControl levelView = findViewById(R.id.tv_level);
            TextView tv_name = findViewById(R.id.tv_name);
            tv_name.setText(data.nickname);
            Log.e("eeeeee", "加载VIP进场特效：" + data.nickname);

            int nid = data.nid;
            // Sets the nickname colour by noble level; any nid outside 2 to 6 gets white.
            switch (nid) {
                case 2:
                    tv_name.setTextColor(0xFF636871);
                    break;
                case 3:
                    tv_name.setTextColor(0xFFFF7C00);
                    break;
                case 4:
                    tv_name.setTextColor(0xFF2380D9);
                    break;
                case 5:
                    tv_name.setTextColor(0xFF6F39A0);
                    break;
                case 6:
                    tv_name.setTextColor(0xFFCA3900);
                    break;
                default:
                    tv_name.setTextColor(Color.WHITE);
            }
            levelView.setLevel(data.level);
            // The from/to range here is overridden in effect by the custom evaluator below, which
            // computes the translation from the fraction alone.
            ValueAnimator valueAnimator =
                    ValueAnimator.ofFloat(-DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_514_w750),
                            DensityUtil.width());
            valueAnimator.setDuration(3000);
            valueAnimator.setInterpolator(new LinearInterpolator());
            valueAnimator.setEvaluator(new TypeEvaluator() {
                @Override
                public Object evaluate(float fraction, Object startValue, Object endValue) {
                    // slide in from the left, hold, then slide out to the right
                    float width = DensityUtil.width();
                    float v;
                    // There are three phases over 3000 ms. Up to fraction 0.1333 (about 400 ms),
                    // the banner slides in from minus the brivarix_px_514_w750 size to 0. It holds
                    // at 0 until 0.8333 (about 2500 ms), then moves right to twice the screen
                    // width. Example: at fraction 0.0667, v is minus half that size.
                    if (fraction < 0.13333334f) {
                        v = -DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_514_w750) +
                                DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_514_w750) / 0.13333334f * fraction;
                    } else if (fraction > 0.8333333f) {
                        v = (fraction - 0.8333333f) / (1 - 0.8333333f) * width * 2;
                    } else {
                        v = 0;
                    }
                    // The banner is moved here inside the evaluator rather than in an update
                    // listener.
                    root.setTranslationX(v);
                    return v;
                }
            });
            valueAnimator.addListener(mListener);
            valueAnimator.start();
        } else {
            isShowing = false;
        }
    }
}
