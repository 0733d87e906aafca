/*
 * Plays a room-entry animation for a GiftAnimItem by reading a per-style JSON config from a
 * downloaded file and filling one reusable inflated layout with GIF or WebP layers and a name
 * banner. The layout content then slides across the screen in three timed phases. startGiftAnim
 * calls loadData and then showComeInAnim, which sizes the view and loads images and banner. After
 * a posted layout pass it measures the content, and calculateAnim then feeds startAnim; the set's
 * end callback reaches onAnimEnd, which hides layers and calls animPlayEnd. animView and set are
 * shared by all steps; startGiftAnim fails unless onCreateView has supplied animView since the
 * last onPause.
 */
package cn.brivarix.live.anim.come;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.animlibrary.AnimLayer;

import com.facebook.drawee.drawable.ScalingUtils.ScaleType;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.nim.NimMsg;
import cn.brivarix.live.database.ComeInAnimHelper;
import cn.brivarix.live.database.ComeInAnimMessage;
import cn.brivarix.live.service.ComeAnimDownloader;
import cn.brivarix.live.service.FileCache;
import cn.brivarix.live.ui.widget.NewLevelViewControl;
import cn.brivarix.live.util.JsonUtils;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.StringUtils;
import cn.brivarix.live.util.anim.GiftAnimItem;
import cn.brivarix.live.util.comeanim.ComeInConfigBean;

import com.example.animlibrary.impl.BaseAnimPlayer;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;

import okio.BufferedSource;
import okio.Okio;

import pl.droidsonroids.gif.GifImageView;

import app.util.ScreenUtils;

/**
 * Handles only items whose type is comeAnim; other types and null input are reported through
 * animPlayFailed.
 */
public class ComeInAnimPlayerNew extends BaseAnimPlayer<GiftAnimItem> {

    /**
     * Inflated once and reused across items, so each step resets visibility, sizes and text it may
     * have changed for an earlier item.
     */
    private View animView;
    /**
     * The set currently playing; startAnim replaces it on every run, and onPause cancels it.
     */
    private AnimatorSet set;

    /**
     * Used only to drop the stored config entry of a style whose file has gone missing.
     */
    private ComeInAnimHelper comeHelper = new ComeInAnimHelper();

    public ComeInAnimPlayerNew() {
        // setFrameDelay is a static ValueAnimator setting, so this constructor changes the frame
        // delay for every animator in the process, not just this player.
        ValueAnimator.setFrameDelay(15);
    }

    @Override
    public View onCreateView(Context context) {
        // Inflating with a null root means no parent layout params exist yet; the player's host is
        // expected to attach the view before startGiftAnim casts its params.
        if (animView == null) {
            animView = LayoutInflater.from(context).inflate(R.layout.brivarix_liveroom_come_anim_container_new, null);
        }
        return animView;
    }

    @Override
    public AnimLayer getAnimLayer() {
        return AnimLayer.MIDDLE;
    }

    @Override
    public void startPlayAnim(GiftAnimItem data) {
        startGiftAnim(data);
    }

    @Override
    public void onPause() {
        // Android calls onAnimationEnd after a cancel, so this still runs onAnimEnd and
        // animPlayEnd while animView is non-null, before the reference is dropped below.
        if (set != null) {
            set.cancel();
        }

        if (animView != null) {
            animView.setVisibility(View.INVISIBLE);
            animView = null;

        }
    }

    @Override
    public void onClean() {
        onPause();
    }

    private void onAnimEnd() {
        if (animView != null) {
            animView.setVisibility(View.INVISIBLE);
            // Each layer is looked up and null-checked because the inflated layout may not contain
            // this id.
            if (animView.findViewById(R.id.gift_gif) != null) {
                ((GifImageView) animView.findViewById(R.id.gift_gif)).setImageBitmap(null);
            }

            if (animView.findViewById(R.id.gift_come_in_another_webp) != null) {
                animView.findViewById(R.id.gift_come_in_another_webp).setVisibility(View.INVISIBLE);
            }
        }

        animPlayEnd();
    }

    /**
     * Runs three translationX animators back to back: slide in from fromX to toX, hold at toX,
     * then slide out to endX. Config times are in seconds and are scaled to milliseconds; a
     * negative time becomes 0, e.g. starttime 0.5 gives 500 ms and pausetime -1 gives 0 ms.
     */
    private void startAnim(View v, float fromX, float toX, float endX, final ComeInConfigBean bean) {
        set = new AnimatorSet();
        long startTime = (long) (1000 *
                (bean.starttime >= 0 ? bean.starttime : 0.0f));
        long stopTime = (long) (1000 *
                (bean.pausetime >= 0 ? bean.pausetime : 0.0f));
        long endTime = (long) (1000 *
                (bean.endtime >= 0 ? bean.endtime : 0.0f));
        ObjectAnimator animator = ObjectAnimator.ofFloat(v, "translationX",
                new float[]{fromX, toX});
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(startTime);
        // Animating from toX to toX keeps the view still, so this phase only spends the pause
        // time.
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(v, "translationX",
                new float[]{toX, toX});
        animator2.setInterpolator(new LinearInterpolator());
        animator2.setDuration(stopTime);
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(v, "translationX",
                new float[]{toX, endX});
        animator3.setInterpolator(new ComeInTimerInterpolator());
        animator3.setDuration(endTime);
        set.playSequentially(animator, animator2, animator3);
        // The listener is added to the whole set, so onAnimEnd fires once after the third phase,
        // not after each animator.
        set.addListener(mListener);
        set.start();
    }

    private Animator.AnimatorListener mListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {

        }

        @Override
        public void onAnimationEnd(Animator animator) {
            onAnimEnd();
        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    };

    /**
     * animPlayStarted is called before the config is read, so a missing or unreadable config later
     * ends through onAnimEnd rather than animPlayFailed.
     */
    public void startGiftAnim(GiftAnimItem item) {
        if (item == null || item.gift == null || animView == null) {
            animPlayFailed();
            return;
        }

        animPlayStarted();
        item.animView = animView;
        animView.setVisibility(View.VISIBLE);
        // Alpha is restored because the view is shared with earlier runs.
        animView.setAlpha(1.0f);

        switch (item.type) {
            case comeAnim:
                showComeInAnim(item, loadData(item));
                break;
            default:
                animPlayFailed();
        }
    }

    /**
     * A null message means loadData found no usable config; the run then ends at once through
     * onAnimEnd.
     */
    private void showComeInAnim(final GiftAnimItem item, final ComeInConfigBean message) {
        final View anim = animView;
        if (message == null) {
            onAnimEnd();
            return;
        }

        // Transforms and centring rules from an earlier item are cleared first, so the bottom rule
        // and height set below are not combined with stale ones.
        clearLayoutParams(anim);

        if (anim.getParent() instanceof RelativeLayout) {
            RelativeLayout.LayoutParams params
                    = (RelativeLayout.LayoutParams) anim.getLayoutParams();
            // In RelativeLayout, -1 is the TRUE value that turns the rule on; non-fullscreen
            // configs get half the screen height.
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
            if (message.fullscreen) {
                params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            } else {
                params.height = ScreenUtils.getScreenHeight() / 2;
            }
        }
        anim.requestLayout();

        loadToView(item, message);
        loadBanner(item, message);

        final View content = anim.findViewById(R.id.ll_come_in_gif);
        // INVISIBLE, unlike GONE, still takes part in layout, so the content is measured without
        // being seen.
        anim.setVisibility(View.INVISIBLE);
        // The runnable runs after the requested layout pass, which is when content has a measured
        // width; reading the width before this would give a stale or zero value.
        anim.post(new Runnable() {
            @Override
            public void run() {
                // 最后计算lyt的长度
                int width = content.getMeasuredWidth();
                anim.setVisibility(View.VISIBLE);
                content.setVisibility(View.VISIBLE);
                calculateAnim(content, width, message);
            }
        });
    }

    /**
     * Passing 0 to addRule removes a rule, so this strips any top, left or centring alignment left
     * on the shared view, then resets alpha, scale and translation.
     */
    private void clearLayoutParams(View v) {
        if (v == null) {
            return;
        }

        if (v.getParent() instanceof RelativeLayout) {
            RelativeLayout.LayoutParams params
                    = (RelativeLayout.LayoutParams) v.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
        }
        v.setAlpha(1.0f);
        v.setScaleX(1.0f);
        v.setScaleY(1.0f);
        v.setTranslationX(0);
        v.setTranslationY(0);
    }

    /**
     * The item's gift priority is used as the style key. The method returns null when no config is
     * registered, when its file is missing (the stale entry is deleted first), or when parsing
     * fails.
     */
    private ComeInConfigBean loadData(GiftAnimItem item) {
        long style = item.gift.priority;
        ComeInAnimMessage config = ComeAnimDownloader.getInstance().getConfigFromStyle(style);
        if (config == null) {
            return null;
        }

        File f = new File(config.getFileName());
        if (!f.exists()) {
            comeHelper.deleteFromStyle(style);
            return null;
        }

        ComeInConfigBean bean = null;
        BufferedSource bufferedSource = null;
        try {
            bufferedSource = Okio.buffer(Okio.source(f));
            bean = JsonUtils.parseObject(bufferedSource.readUtf8(), ComeInConfigBean.class);
            // The config file's folder becomes bean.path, against which loadToView and loadBanner
            // resolve every asset name.
            bean.path = f.getParent();
            bufferedSource.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bufferedSource != null) {
                try {
                    bufferedSource.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (bean == null) {
            return null;
        }
        // Only a field1 value of exactly "1" selects WebP assets; any other value, including null,
        // means GIF.
        bean.isWebp = "1".equals(config.getField1());
        return bean;
    }

    /**
     * All six image layers are hidden first so layers from a previous item don't show. Each layer
     * is shown only if its config name is non-empty and name plus the chosen extension exists
     * under bean.path.
     */
    private void loadToView(GiftAnimItem item, ComeInConfigBean bean) {
        View anim = item.animView;
        int priority = item.gift.priority;

        GifImageView gift_come_in_gif = (GifImageView) anim.findViewById(R.id.gift_come_in_gif);
        GifImageView gift_come_in_background_gif = (GifImageView) anim.findViewById(R.id.gift_come_in_background_gif);
        GifImageView gift_come_in_another_gif = (GifImageView) anim.findViewById(R.id.gift_come_in_another_gif);
        SimpleDraweeView gift_come_in_webp = (SimpleDraweeView) anim.findViewById(R.id.gift_come_in_webp);
        SimpleDraweeView gift_come_in_background_webp = (SimpleDraweeView) anim.findViewById(R.id.gift_come_in_background_webp);
        SimpleDraweeView gift_come_in_another_webp = (SimpleDraweeView) anim.findViewById(R.id.gift_come_in_another_webp);
        gift_come_in_background_gif.setVisibility(View.INVISIBLE);
        gift_come_in_another_gif.setVisibility(View.INVISIBLE);
        gift_come_in_gif.setVisibility(View.INVISIBLE);
        gift_come_in_webp.setVisibility(View.INVISIBLE);
        gift_come_in_background_webp.setVisibility(View.INVISIBLE);
        gift_come_in_another_webp.setVisibility(View.INVISIBLE);

        // 背景
        String extendName = FileCache.COME_GIF_FILE_END;
        if (bean.isWebp) {
            extendName = FileCache.COME_WEBP_FILE_END;
        }

        if (StringUtils.isNotEmpty(bean.background)) {
            File background = new File(bean.path, bean.background + extendName);
            if (background.exists()) {
                if (bean.isWebp) {
                    showWebp(gift_come_in_background_webp, background);
                    gift_come_in_background_webp.setVisibility(View.VISIBLE);

                } else {
                    gift_come_in_background_gif.setImageURI(Uri.fromFile(background));
                    gift_come_in_background_gif.setVisibility(View.VISIBLE);
                }
            }
        }
        if (StringUtils.isNotEmpty(bean.foreground)) {
            File another = new File(bean.path, bean.foreground + extendName);
            if (another.exists()) {
                // For WebP the foreground is repositioned before loading, for GIF after; both
                // finish before the posted layout pass.
                if (bean.isWebp) {
                    reLayout(gift_come_in_another_webp, bean);
                    showWebp(gift_come_in_another_webp, another);
                    // Fixes the drawee's height to width divided by 1.8, e.g. 180 px wide gives
                    // 100 px tall.
                    gift_come_in_another_webp.setAspectRatio(1.8f);
                    gift_come_in_another_webp.setVisibility(View.VISIBLE);
                } else {
                    gift_come_in_another_gif.setImageURI(Uri.fromFile(another));
                    gift_come_in_another_gif.setVisibility(View.VISIBLE);

                    reLayout(gift_come_in_another_gif, bean);
                }
            }
        }
        if (StringUtils.isNotEmpty(bean.main)) {
            File gift_come_in_gif_file = new File(bean.path, bean.main + extendName);
            if (gift_come_in_gif_file.exists()) {
                if (bean.isWebp) {
                    showWebp(gift_come_in_webp, gift_come_in_gif_file);
                    gift_come_in_webp.setAspectRatio(1.8f);
                    gift_come_in_webp.setVisibility(View.VISIBLE);
                } else {
                    gift_come_in_gif.setImageURI(Uri.fromFile(gift_come_in_gif_file));
                    gift_come_in_gif.setVisibility(View.VISIBLE);
                }

            }
        }
    }

    /**
     * foreposition 1 pins the foreground to the top at full width; 2 and 3 pin it left or right at
     * full height; 4 pins it to the bottom at full height with wrapped width; any other value
     * fills the parent at the bottom. Nothing changes unless the parent is a FrameLayout.
     */
    private void reLayout(ImageView another, ComeInConfigBean bean) {
        if (another.getParent() instanceof FrameLayout) {
            FrameLayout.LayoutParams params
                    = (FrameLayout.LayoutParams) another.getLayoutParams();
            switch (bean.foreposition) {
                case 2:
                    params.gravity = Gravity.LEFT;
                    params.height = FrameLayout.LayoutParams.MATCH_PARENT;
                    params.width = FrameLayout.LayoutParams.WRAP_CONTENT;
                    break;
                case 3:
                    params.gravity = Gravity.RIGHT;
                    params.height = FrameLayout.LayoutParams.MATCH_PARENT;
                    params.width = FrameLayout.LayoutParams.WRAP_CONTENT;
                    break;
                case 1:
                    params.gravity = Gravity.TOP;
                    params.width = FrameLayout.LayoutParams.MATCH_PARENT;
                    params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                    break;
                case 4:
                    params.gravity = Gravity.BOTTOM;
                    params.height = FrameLayout.LayoutParams.MATCH_PARENT;
                    params.width = FrameLayout.LayoutParams.WRAP_CONTENT;
                    break;
                default:
                    params.gravity = Gravity.BOTTOM;
                    params.width = FrameLayout.LayoutParams.MATCH_PARENT;
                    params.height = FrameLayout.LayoutParams.MATCH_PARENT;
                    break;
            }
            another.setLayoutParams(params);
        }
    }

    /**
     * The content stops centred horizontally; tracetype 1 enters from the left, any other value
     * from the right. The centre uses integer halves, e.g. screen 1080 and content 601 give stop
     * 540 - 300 = 240; from the right start is 1080 and end is -601, fully off screen.
     */
    private void calculateAnim(View contentView, int contentWidth, final ComeInConfigBean params) {
        int sw = ScreenUtils.getScreenWidth();
        int sh = ScreenUtils.getScreenHeight();
        float start;
        float stop;
        float end;

        if (params.tracetype != 1) {//从右往左
            start = sw;
            stop = sw / 2 - contentWidth / 2;
            end = -1 * contentWidth;
        } else {//从左往右
            start = -1 * contentWidth;
            stop = sw / 2 - contentWidth / 2;
            end = sw;
        }
        startAnim(contentView, start, stop, end, params);
    }

    /**
     * The banner's second and third children must be the name and extra-text TextViews; sizes are
     * reset to the default pixel dimension, then overridden in sp when the config gives a positive
     * size.
     */
    private void loadBanner(GiftAnimItem item,  ComeInConfigBean bean) {
        // 名字的背景
        final View anim = item.animView;
        NewLevelViewControl levelView = (NewLevelViewControl) anim.findViewById(R.id.tv_come_in_level);
        View bannerView = anim.findViewById(R.id.anim_come_in_ll);
        View defaultBgView = anim.findViewById(R.id.view_bg_id);
        View rootView = anim.findViewById(R.id.banner_root_id);
        ViewGroup animLayout = (ViewGroup) bannerView;
        TextView name = (TextView) animLayout.getChildAt(1);
        TextView extName = (TextView) animLayout.getChildAt(2);

        defaultBgView.setVisibility(View.VISIBLE);

        name.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtils.getResources().getDimensionPixelSize(lib.evvovo.common.R.dimen.brivarix_px_32_w750));
        extName.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtils.getResources().getDimensionPixelSize(lib.evvovo.common.R.dimen.brivarix_px_32_w750));
        if (bean.nameFont > 0) {
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, bean.nameFont);
        }
        if (bean.nameExtFont > 0) {
            extName.setTextSize(TypedValue.COMPLEX_UNIT_SP, bean.nameExtFont);
        }

        bannerView.setVisibility(View.VISIBLE);
        levelView.setVisibility(View.VISIBLE);
        levelView.setLevel(item.gift.level);

        SimpleDraweeView bannerWebView = (SimpleDraweeView) anim.findViewById(R.id.name_bg_webp_id);
        bannerWebView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        bannerWebView.setVisibility(View.GONE);

        String extend = FileCache.COME_GIF_FILE_END;
        if (bean.isWebp) {
            extend = FileCache.COME_WEBP_FILE_END;
        }
        RelativeLayout.LayoutParams bannerViewParams = (RelativeLayout.LayoutParams) bannerView.getLayoutParams();
        levelView.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams rootParams = rootView.getLayoutParams();
        // A custom banner background replaces the default background and hides the level view. Its
        // root size comes from screen-width fractions, e.g. screen 1080, bannerWidth 0.8 and
        // bannerHeight 0.25 give 864 by 216 px.
        if (!TextUtils.isEmpty(bean.namebg)) {
            File bg
                    = new File(bean.path, bean.namebg + extend);
            if (bg.exists()) {
                defaultBgView.setVisibility(View.GONE);
                levelView.setVisibility(View.GONE);
                showWebp(bannerWebView, bg);
                bannerWebView.setAspectRatio(4.5f);
                bannerWebView.setVisibility(View.VISIBLE);

                //左边间距
                int bgWidth = (int) (ScreenUtils.getScreenWidth() * bean.bannerWidth);
                rootParams.width = bgWidth;
                rootParams.height = (int) (bgWidth *bean.bannerHeight);
                if (bgWidth > 0) {
                    bannerViewParams.leftMargin = (int) (bgWidth * bean.nameX);
                } else {
                    bannerViewParams.leftMargin = ResUtils.getResources().getDimensionPixelOffset(lib.evvovo.common.R.dimen.brivarix_px_70_w750);
                }
                rootView.setLayoutParams(rootParams);

                levelView.setVisibility(View.INVISIBLE);
                ((NimMsg) item.gift).msg = item.gift.level + "级进入房间";
                if (StringUtils.isNotEmpty(bean.nameExt)) {
                    ((NimMsg) item.gift).msg = item.gift.level + bean.nameExt;
                }
            }
            if (bean.nameFont > 0)
                name.setTextSize(TypedValue.COMPLEX_UNIT_SP, bean.nameFont);
            if (bean.nameExtFont > 0)
                extName.setTextSize(TypedValue.COMPLEX_UNIT_SP, bean.nameExtFont);
        } else { // 设置默认的banner的背景
            // The default banner has no left margin and wrapped width; the root is sized from the
            // minimum fractions, with height as a fraction of the computed width.
            bannerViewParams.leftMargin = 0;
            bannerViewParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;

            rootParams.width = (int) (bean.bannerMinWidth * ScreenUtils.getScreenWidth());
            rootParams.height = (int) (rootParams.width * bean.bannerMinHeight);
            rootView.setLayoutParams(rootParams);
        }

        loadBannerHeadImage(item, bean);
        bannerView.setLayoutParams(bannerViewParams);
        name.setText(item.gift.nickname);

        extName.setText(((NimMsg) item.gift).msg);
        // Any empty message falls back to a fixed entry phrase.
        if (StringUtils.isEmpty(((NimMsg) item.gift).msg)) {
            extName.setText("进入房间");
        }

    }

    /**
     * The head image starts hidden and stays hidden when headHide is 1 or there is no head URL.
     * Otherwise it is square, sized as a fraction of the banner width, e.g. 0.2 * 0.8 * 1080 = 172
     * px, and loaded with circular rounding.
     */
    private void loadBannerHeadImage(GiftAnimItem item, ComeInConfigBean bean) {
        SimpleDraweeView headImage = (SimpleDraweeView) animView.findViewById(R.id.id_banner_head);
        headImage.setVisibility(View.GONE);
        if (bean.headHide == 1 || StringUtils.isEmpty(item.gift.head)) {
            return;
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) headImage.getLayoutParams();
        int headWidth = (int) (bean.headWidth * bean.bannerWidth * ScreenUtils.getScreenWidth());
        int headHeight = headWidth;
        layoutParams.width = headWidth;
        layoutParams.height = headHeight;
        layoutParams.leftMargin = (int) (bean.headX * bean.bannerWidth * ScreenUtils.getScreenWidth());
        headImage.setLayoutParams(layoutParams);
        headImage.setVisibility(View.VISIBLE);
        showWebp(headImage, Uri.parse(item.gift.head), true);
    }

    public class ComeInTimerInterpolator implements Interpolator {

        @Override
        public float getInterpolation(float input) {
            // The square root starts fast and slows down: half the exit distance is covered at a
            // quarter of the time, since sqrt(0.25) = 0.5.
            return (float) Math.sqrt(input);
        }
    }

    /**
     * Loads a local file with the plain centre-crop hierarchy and no rounding.
     */
    public void showWebp(SimpleDraweeView v, File f) {
        showWebp(v, Uri.fromFile(f),false);
    }

    /**
     * Each call builds a new controller that plays animated images automatically and a new
     * hierarchy with centre crop. notSrcScaleType adds circle rounding with a 0.8 border; the
     * hierarchy is set before the controller that draws into it.
     */
    public void showWebp(SimpleDraweeView v, Uri uri, boolean notSrcScaleType) {
        DraweeController dc =
                Fresco.newDraweeControllerBuilder()
                        .setUri(uri)
                        .setAutoPlayAnimations(true)
                        .build();
        GenericDraweeHierarchyBuilder dh = GenericDraweeHierarchyBuilder.newInstance(ResUtils.getResources());

        if (notSrcScaleType) {
            RoundingParams params=RoundingParams.asCircle();
            params.setBorderWidth(0.8f);
            dh.setRoundingParams(params);
        }

        dh.setActualImageScaleType(ScaleType.CENTER_CROP);
        v.setHierarchy(dh.build());
        v.setController(dc);
    }
}
