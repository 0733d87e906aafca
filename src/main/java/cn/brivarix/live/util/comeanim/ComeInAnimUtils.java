/*
 * Plays a room-entrance effect for one item at a time, either as a PAG animation or as layered
 * GIF/WebP images plus a name banner that slide across the screen. startGiftAnim is the entry
 * point: it stores the item's view in animView, reads the item's JSON config from the file the
 * downloader reports, and passes both to showComeInAnim, which picks the PAG path or the image
 * path. The image path fills the layers and the banner, waits for a layout pass to measure the
 * message row, then runs a three-step horizontal AnimatorSet. Both paths finish in onAnimEnd,
 * which hides the view and reports to the IAnimPlayCallBack. onPause cancels the running set and
 * clears animView, and several later steps check animView before they touch it.
 */
package cn.brivarix.live.util.comeanim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.drawee.drawable.ScalingUtils.ScaleType;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.nim.NimMsg;
import cn.brivarix.live.database.ComeInAnimHelper;
import cn.brivarix.live.database.ComeInAnimMessage;
import cn.brivarix.live.service.ComeAnimDownloader;
import cn.brivarix.live.service.FileCache;
import cn.brivarix.live.specialgift.IAnimPlayCallBack;
import cn.brivarix.live.specialgift.pag.PAGGiftHelper;
import cn.brivarix.live.specialgift.pag.bean.PAGConfigEntity;
import cn.brivarix.live.specialgift.pag.bean.PAGPlayConfig;
import cn.brivarix.live.specialgift.pag.bean.PAGReplaceEntity;
import cn.brivarix.live.specialgift.pag.listener.PAGPlayListener;
import cn.brivarix.live.ui.widget.NewLevelViewControl;
import cn.brivarix.live.util.JsonUtils;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.StringUtils;
import cn.brivarix.live.util.anim.GiftAnimItem;

import com.alibaba.fastjson2.JSONObject;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import java.io.File;

import app.util.ScreenUtils;

import okio.BufferedSource;
import okio.Okio;

import pl.droidsonroids.gif.GifImageView;

import com.facebook.drawee.controller.AbstractDraweeController;

/**
 * Holds per-play state (current view, current AnimatorSet, callback), so one instance drives one
 * item at a time and each new startGiftAnim replaces that state.
 */
public class ComeInAnimUtils {

    /**
     * Used only to drop the stored style record when its config file is no longer on disk.
     */
    private ComeInAnimHelper comeHelper = new ComeInAnimHelper();
    private IAnimPlayCallBack mCallBack;
    /**
     * The set from the most recent image-path play, kept so onPause can cancel it; a PAG play does
     * not replace it.
     */
    private AnimatorSet set;
    /**
     * View of the item now playing; shared by the loaders and by onAnimEnd, and set back to null
     * by onPause.
     */
    private View animView;
    /**
     * Attached to the whole three-step set, so its end callback fires once, after the last step,
     * and not once per step.
     */
    private Animator.AnimatorListener mListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) { }

        @Override
        public void onAnimationEnd(Animator animator) {
            // Under the Animator contract, a cancelled set that had started also reports an end,
            // so a cancel from onPause reaches onAnimEnd too.
            onAnimEnd();
        }

        @Override
        public void onAnimationCancel(Animator animator) { }

        @Override
        public void onAnimationRepeat(Animator animator) { }
    };

    public ComeInAnimUtils() {
        // setFrameDelay is static, so this frame-delay hint applies to every ValueAnimator in the
        // process, not only to the ones this instance creates.
        ValueAnimator.setFrameDelay(15);
    }

    /**
     * Horizontal extent used for all travel distances and banner sizes; the value returned is the
     * screen width in pixels.
     */
    private int getAnimWidth() {
        int width = ScreenUtils.getScreenWidth();
        if (animView != null) {
            animView.getMeasuredWidth();
        }
        return width;
    }

    /**
     * Does nothing once onPause has cleared animView, so a posted measure that runs after a pause
     * starts no set.
     */
    private void calculateAnim(View view, int msgWidth, ComeInConfigBean message) {
        if (animView == null) {
            return;
        }
        float beginTransX;
        float endX;
        float pauseX;

        int width = getAnimWidth();
        // Any tracetype other than 1 enters from the right: with width 1080 and msgWidth 600, it
        // starts at 1080, stops at 540 - 300 = 240 (centred), and leaves at -600, fully off the
        // left edge.
        if (message.tracetype != 1) {
            beginTransX = width;
            // Integer division: both halves are truncated before the subtraction, so an odd width
            // can shift the centre by one pixel.
            pauseX = width / 2 - msgWidth / 2;
            endX = -msgWidth;
        } else {
            // tracetype 1 mirrors the path: it starts just off the left edge at -msgWidth and
            // leaves past the right edge at width.
            beginTransX = -msgWidth;
            pauseX = width / 2 - msgWidth / 2;
            endX = width;
        }

        startAnim(view, beginTransX, pauseX, endX, message);
    }

    /**
     * Config times are in seconds; a negative value is clamped to 0, so that step runs instantly.
     * For example, starttime 0.8 gives an 800 ms entry.
     */
    private void startAnim(View view, float start, float pause, float end, ComeInConfigBean config) {
        set = new AnimatorSet();
        long startTimer = (long) ((config.starttime >= 0 ? config.starttime : 0) * 1000);
        long pauseTimer = (long) ((config.pausetime >= 0 ? config.pausetime : 0) * 1000);
        long endTimer = (long) ((config.endtime >= 0 ? config.endtime : 0) * 1000);
        // Step one slides in to the pause point, easing in and out.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "translationX", start, pause);
        animator1.setInterpolator(new AccelerateDecelerateInterpolator());
        animator1.setDuration(startTimer);
        // Step two animates from pause to pause, so it only holds the view still for pausetime.
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(view, "translationX", pause, pause);
        animator2.setInterpolator(new LinearInterpolator());
        animator2.setDuration(pauseTimer);
        // Step three leaves with the square-root curve: it moves fast at first and slows toward
        // the end.
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(view, "translationX", pause, end);
        animator3.setInterpolator(new ComeInTimerInterpolator());
        animator3.setDuration(endTimer);
        // playSequentially chains the three steps, so the total time is the sum of the three
        // durations.
        set.playSequentially(animator1, animator2, animator3);
        set.addListener(mListener);
        set.start();
    }

    /**
     * Fills the background, foreground and main layers from files next to the config file; each
     * layer appears only when its name is set and its file exists.
     */
    private void loadToView(GiftAnimItem item, ComeInConfigBean config) {
        final View view = item.animView;
        final int gid = item.gift.priority;
        final GifImageView giftGif = view.findViewById(R.id.gift_come_in_gif);
        final GifImageView bgGif = view.findViewById(R.id.gift_come_in_background_gif);
        final GifImageView anotherGif = view.findViewById(R.id.gift_come_in_another_gif);
        final SimpleDraweeView webpMain = view.findViewById(R.id.gift_come_in_webp);
        final SimpleDraweeView webpBg = view.findViewById(R.id.gift_come_in_background_webp);
        final SimpleDraweeView webpAnother = view.findViewById(R.id.gift_come_in_another_webp);

        // All six layer views start hidden so layers left from a previously played item do not
        // stay on screen when this config omits them.
        bgGif.setVisibility(View.INVISIBLE);
        anotherGif.setVisibility(View.INVISIBLE);
        giftGif.setVisibility(View.INVISIBLE);
        webpMain.setVisibility(View.INVISIBLE);
        webpBg.setVisibility(View.INVISIBLE);
        webpAnother.setVisibility(View.INVISIBLE);

        // One extension is used for every layer, so a config is either all WebP or all GIF.
        String fileEnd = config.isWebp ? FileCache.COME_WEBP_FILE_END : FileCache.COME_GIF_FILE_END;
        if (StringUtils.isNotEmpty(config.background)) {
            File file = new File(config.path, config.background + fileEnd);
            if (file.exists()) {
                if (config.isWebp) {
                    showWebp(webpBg, file);
                    webpBg.setVisibility(View.VISIBLE);
                } else {
                    bgGif.setImageURI(Uri.fromFile(file));
                    bgGif.setVisibility(View.VISIBLE);
                }

            }
        }
        if (StringUtils.isNotEmpty(config.foreground)) {
            File file = new File(config.path, config.foreground + fileEnd);
            if (file.exists()) {
                if (config.isWebp) {
                    // Only the foreground layer is repositioned, following foreposition.
                    reLayout(webpAnother, config);
                    showWebp(webpAnother, file);
                    webpAnother.setAspectRatio(1.8f);
                    webpAnother.setVisibility(View.VISIBLE);
                } else {
                    anotherGif.setImageURI(Uri.fromFile(file));
                    anotherGif.setVisibility(View.VISIBLE);
                    reLayout(anotherGif, config);

                }
            }
        }
        if (StringUtils.isNotEmpty(config.main)) {
            File file = new File(config.path, config.main + fileEnd);
            if (file.exists()) {
                if (config.isWebp) {
                    showWebp(webpMain, file);
                    webpMain.setAspectRatio(1.8f);
                    webpMain.setVisibility(View.VISIBLE);
                } else {
                    giftGif.setImageURI(Uri.fromFile(file));
                    giftGif.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Works only when the image sits directly in a FrameLayout; otherwise its layout is left as it
     * is.
     */
    private void reLayout(ImageView image, ComeInConfigBean config) {
        if (image.getParent() instanceof FrameLayout) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) image.getLayoutParams();
            // Positions 1 (top) pins a full-width strip; 2, 3 and 4 (left, right, bottom) pin a
            // full-height strip of natural width.
            switch (config.foreposition) {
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
                // Any other value, including 0, fills the whole parent, anchored to the bottom.
                default:
                    params.gravity = Gravity.BOTTOM;
                    params.width = FrameLayout.LayoutParams.MATCH_PARENT;
                    params.height = FrameLayout.LayoutParams.MATCH_PARENT;
                    break;

            }
            image.setLayoutParams(params);
        }
    }

    /**
     * Returns null when no record exists, when the config file has gone, or when reading or
     * parsing fails.
     */
    private ComeInConfigBean loadData(GiftAnimItem item) {
        long sid = item.gift.priority;
        ComeInAnimMessage msg = ComeAnimDownloader.getInstance().getConfigFromStyle(sid);
        // For noble items the cid lookup replaces the style lookup, even when the style lookup
        // found a record.
        if (item.isNoble) {
            msg = ComeAnimDownloader.getInstance().getConfigFromCid(item.cid);
        }
        if (msg == null) {
            return null;
        }
        File cFile = new File(msg.getFileName());
        // The stale record is deleted by style id so later lookups stop pointing at the missing
        // file.
        if (!cFile.exists()) {
            comeHelper.deleteFromStyle(sid);
            return null;
        }

        ComeInConfigBean config = null;
        try (BufferedSource bs = Okio.buffer(Okio.source(cFile))) {
            config = JsonUtils.parseObject(bs.readUtf8(), ComeInConfigBean.class);
            // Asset names in the config are relative, so the config file's own folder becomes the
            // base path for every layer and PAG file. If parsing yields null, this line throws,
            // the catch handles it, and the method returns null.
            config.path = cFile.getParent();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // isWebp comes from the stored record, not from the JSON; any field1 other than "1", null
        // included, means GIF.
        if (config != null) {
            //isWebp
            config.isWebp = "1".equals(msg.getField1());
        }

        return config;
    }

    /**
     * The same view is reused between plays, so its positioning rules and transforms have to be
     * put back first; otherwise the last play's end translation would carry over.
     */
    private void clearLayoutParams(View animView) {
        if (animView == null) {
            return;
        }
        if (animView.getParent() instanceof RelativeLayout) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) animView.getLayoutParams();
            // Passing 0 as the anchor clears each rule, so only the rules added later apply.
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
        }
        animView.setAlpha(1f);
        animView.setScaleX(1f);
        animView.setScaleY(1f);
        animView.setTranslationX(0);
        animView.setTranslationY(0);
    }

    /**
     * A null config ends the item normally unless it is user-read; the else branches below handle
     * that choice.
     */
    private void showComeInAnim(final GiftAnimItem item, final ComeInConfigBean config) {
        final View mAnimView = animView;
        if (config != null && mAnimView != null) {
            // A non-empty pagConfig takes the PAG path; otherwise the layered image path is used.
            boolean useComeInPag = config.pagConfig != null && !config.pagConfig.isEmpty();
            // 因为有一些涉及LayoutParams的设置，需要重置一下
            clearLayoutParams(mAnimView);
            boolean flag1 = mAnimView.getParent() instanceof RelativeLayout;
            if (flag1) {
                RelativeLayout.LayoutParams parLay = (RelativeLayout.LayoutParams) mAnimView.getLayoutParams();
                parLay.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                // PAG and full-screen configs take the whole parent height; others take half the
                // screen height, anchored to the bottom.
                if (config.fullscreen || useComeInPag) {
                    parLay.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                } else {
                    parLay.height = ScreenUtils.getScreenHeight() / 2;
                }
            }
            mAnimView.requestLayout();
            // The PAG path hides the image row and all six layers, so only the PAG container
            // shows.
            if (useComeInPag) {
                View ll_come_in_gif = mAnimView.findViewById(R.id.ll_come_in_gif);
                ll_come_in_gif.setVisibility(View.INVISIBLE);
                final GifImageView giftGif = mAnimView.findViewById(R.id.gift_come_in_gif);
                final GifImageView bgGif = mAnimView.findViewById(R.id.gift_come_in_background_gif);
                final GifImageView anotherGif = mAnimView.findViewById(R.id.gift_come_in_another_gif);
                final SimpleDraweeView webpMain = mAnimView.findViewById(R.id.gift_come_in_webp);
                final SimpleDraweeView webpBg = mAnimView.findViewById(R.id.gift_come_in_background_webp);
                final SimpleDraweeView webpAnother = mAnimView.findViewById(R.id.gift_come_in_another_webp);
                anotherGif.setVisibility(View.INVISIBLE);
                bgGif.setVisibility(View.INVISIBLE);
                giftGif.setVisibility(View.INVISIBLE);
                webpMain.setVisibility(View.INVISIBLE);
                webpBg.setVisibility(View.INVISIBLE);
                webpAnother.setVisibility(View.INVISIBLE);
                mAnimView.setVisibility(View.VISIBLE);
                // The play config gets 0 for user-read items and 1 for the others.
                PAGGiftHelper.Companion.playPAG(
                        (FrameLayout) mAnimView.findViewById(R.id.frame_pag_container),
                        config.path,
                        new Gson().fromJson(config.pagConfig, PAGConfigEntity.class),
                        new PAGPlayConfig(item.isUserRead ? 0 : 1),
                        new PAGPlayListener() {
                            @Nullable
                            @Override
                            public Object onPAGReplace(@Nullable String tag, @Nullable PAGReplaceEntity entity) {
                                // 设置动画替换信息，如果没找到对应的key，根据tag预设替换
                                Object ret = null;
                                // Values in effect_gift_info win: if the parsed JSON holds the
                                // tag, that value is used directly, and the switch below is
                                // reached only when it does not.
                                if (item.gift.effect_gift_info != null) {
                                    JSONObject json = JsonUtils.parseObject(item.gift.effect_gift_info.toString());
                                    if (json != null) {
                                        ret = json.get(tag);
                                    }
                                }
                                if (ret != null) {
                                    return ret;
                                }
                                // Preset fallbacks for the known tags; an unknown tag returns
                                // null.
                                switch (tag) {
                                    case "userNickName":
                                        return item.gift.nickname;
                                    case "userLevel":
                                        return item.gift.level + "";
                                    case "welcome":
                                        return "进入直播间";
                                    case "userAvatar":
                                        return item.gift.head;
                                    default:
                                        return null;
                                }
                            }

                            @Override
                            public void onPlayStart() {
                            }

                            @Override
                            public void onPlayEnd() {
                                onAnimEnd();
                            }

                            @Override
                            public void onPlayFail(int errorCode, @Nullable String errorMsg) {
                                onAnimEnd();
                            }
                        });
                // No translation set runs for PAG; the end comes only from the listener above.
                return;
            } else {
                loadToView(item, config);
                loadBanner(item, config);
            }
            final View view = mAnimView.findViewById(R.id.ll_come_in_gif);
            // Hidden until it is measured, so it does not flash at zero translation before the
            // slide starts.
            mAnimView.setVisibility(View.INVISIBLE);
            // post defers the measure until the layout requested above has had a chance to run, so
            // the message row has a measured width for the start and end points.
            mAnimView.post(new Runnable() {
                @Override
                public void run() {
                    int msgWidth = view.getMeasuredWidth();
                    mAnimView.setVisibility(View.VISIBLE);
                    view.setVisibility(View.VISIBLE);
                    //计算起点，终点坐标
                    calculateAnim(view, msgWidth, config);
                }
            });
        } else if (!item.isUserRead) {
            // With no config or no view, a non-user-read item is treated as finished rather than
            // failed.
            onAnimEnd();
        } else {
            // A user-read item ends as failed, as its end would only play it again without a config.
            mAnimView.setVisibility(View.INVISIBLE);
            if (mCallBack != null) {
                mCallBack.onPlayFailed();
            }
        }
    }

    /**
     * Shared end step for both paths; the callback is called even when animView was already
     * cleared.
     */
    private void onAnimEnd() {
        if (animView != null) {
            animView.setVisibility(View.INVISIBLE);
            // Clears the bitmap only in layouts that contain this view; others skip it.
            if (animView.findViewById(R.id.gift_gif) != null) {
                GifImageView giftGif = animView.findViewById(R.id.gift_gif);
                giftGif.setImageBitmap(null);
            }
        }
        if (mCallBack != null) {
            mCallBack.onAnimPlayEnd();
        }
    }

    /**
     * Builds the name banner: text sizes, level badge, optional name background image, banner
     * size, head image and message text.
     */
    private void loadBanner(GiftAnimItem item, ComeInConfigBean config) {
        if (animView == null) {
            return;
        }
        ViewGroup root = (ViewGroup) item.animView;
        NewLevelViewControl lvView = root.findViewById(R.id.tv_come_in_level);

        View llName = root.findViewById(R.id.anim_come_in_ll);
        View viewBg = root.findViewById(R.id.view_bg_id);
        View bannerRoot = root.findViewById(R.id.banner_root_id);
        ViewGroup gTv = (ViewGroup) llName;
        // Relies on child order inside the name row: the name is child 1 and the message is child
        // 2.
        TextView nameTv = (TextView) gTv.getChildAt(1);
        TextView msgTv = (TextView) gTv.getChildAt(2);
        viewBg.setVisibility(View.VISIBLE);
        // Sizes are reset to the default on every call because the views are reused; a config size
        // greater than 0 then overrides them in sp.
        nameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtils.getResources().getDimensionPixelSize(lib.evvovo.common.R.dimen.brivarix_px_32_w750));
        msgTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtils.getResources().getDimensionPixelSize(lib.evvovo.common.R.dimen.brivarix_px_32_w750));
        if (config.nameFont > 0) {
            nameTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.nameFont);
        }
        if (config.nameExtFont > 0) {
            msgTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.nameExtFont);
        }

        llName.setVisibility(View.VISIBLE);
        lvView.setVisibility(View.VISIBLE);
        lvView.setLevel(item.gift.level);

        // User-read items keep the banner layout but hide the name row and its background.
        if (item.isUserRead) {
            llName.setVisibility(View.INVISIBLE);
            viewBg.setVisibility(View.INVISIBLE);
        } else {
            llName.setVisibility(View.VISIBLE);
            viewBg.setVisibility(View.VISIBLE);
        }
        SimpleDraweeView webpName = root.findViewById(R.id.name_bg_webp_id);
        webpName.setScaleType(ImageView.ScaleType.CENTER_CROP);
        webpName.setVisibility(View.GONE);
        String fileEnd = config.isWebp ? FileCache.COME_WEBP_FILE_END : FileCache.COME_GIF_FILE_END;
        RelativeLayout.LayoutParams llNameParams = (RelativeLayout.LayoutParams) llName.getLayoutParams();
        lvView.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams bannerParams = bannerRoot.getLayoutParams();
        // With a name background file, the banner is sized from the screen width and the level
        // badge ends up INVISIBLE. If the name is set but the file is missing, the banner sizes
        // and margin stay as they were.
        if (!TextUtils.isEmpty(config.namebg)) {
            File file = new File(config.path, config.namebg + fileEnd);
            if (file.exists()) {
                viewBg.setVisibility(View.GONE);
                lvView.setVisibility(View.GONE);
                showWebp(webpName, file);
                webpName.setAspectRatio(4.5f);
                webpName.setVisibility(View.VISIBLE);
                // bannerWidth is a fraction of the screen width and bannerHeight a fraction of
                // that width: 1080 × 0.8 gives 864 wide, and 0.2 gives 172 high; a nameX of 0.3
                // gives a 259 px left margin.
                int w = (int) (getAnimWidth() * config.bannerWidth);
                bannerParams.width = w;
                bannerParams.height = (int) (w * config.bannerHeight);
                // A zero or negative banner width falls back to a fixed margin taken from
                // resources.
                if (w > 0) {
                    llNameParams.leftMargin = (int) (w * config.nameX);
                } else {
                    llNameParams.leftMargin = ResUtils.getResources().getDimensionPixelOffset(lib.evvovo.common.R.dimen.brivarix_px_70_w750);
                }
                bannerRoot.setLayoutParams(bannerParams);

                // The level goes into the message text instead; this writes to the gift object
                // itself, so item.gift must be a NimMsg.
                lvView.setVisibility(View.INVISIBLE);
                ((NimMsg) item.gift).msg = item.gift.level + "级进入房间";
                if (StringUtils.isNotEmpty(config.nameExt)) {
                    ((NimMsg) item.gift).msg = item.gift.level + config.nameExt;
                }
            }
            if (config.nameFont > 0) {
                nameTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.nameFont);
            }

            if (config.nameExtFont > 0) {
                msgTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.nameExtFont);
            }
        } else {
            // Without a name background, the banner uses bannerMinWidth of the screen width and
            // bannerMinHeight of that width as its height, and the name row has no margin.
            llNameParams.leftMargin = 0;
            llNameParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            bannerParams.height = (int) ((bannerParams.width = (int) (config.bannerMinWidth * getAnimWidth())) * config.bannerMinHeight);
            bannerRoot.setLayoutParams(bannerParams);
        }

        loadBannerHeadImage(item, config);

        llName.setLayoutParams(llNameParams);


        //名字
        nameTv.setText(item.gift.nickname);
        // 进场信息
        msgTv.setText(((NimMsg) item.gift).msg);
        // An empty message falls back to a default entry text.
        if (StringUtils.isEmpty(((NimMsg) item.gift).msg)) {
            msgTv.setText("进入房间");
        }
    }

    /**
     * The head is hidden first and stays hidden when headHide is 1 or there is no head URL.
     */
    private void loadBannerHeadImage(GiftAnimItem item, ComeInConfigBean config) {
        if (animView == null) {
            return;
        }
        SimpleDraweeView id_banner_head = animView.findViewById(R.id.id_banner_head);
        id_banner_head.setVisibility(View.GONE);
        if (config.headHide == 1 || StringUtils.isEmpty(item.gift.head)) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) id_banner_head.getLayoutParams();
        // Size and offset scale with bannerWidth: headWidth 0.2 × bannerWidth 0.8 × 1080 gives a
        // 172 px square.
        int imgW = (int) (config.headWidth * config.bannerWidth * getAnimWidth());
        layoutParams.height = layoutParams.width = imgW;
        layoutParams.leftMargin = (int) (config.headX * config.bannerWidth * getAnimWidth());
        id_banner_head.setLayoutParams(layoutParams);
        id_banner_head.setVisibility(View.VISIBLE);
        // Loaded from the head URL and cropped to a circle.
        showWebp(id_banner_head, Uri.parse(item.gift.head),true);
    }

    /**
     * Plays a local file without rounding.
     */
    public void showWebp(SimpleDraweeView draweeView, File file) {
        showWebp(draweeView, Uri.fromFile(file), false);
    }

    /**
     * Builds a new controller and hierarchy on each call; animations auto-play, so animated WebP
     * starts at once, and the image is centre-cropped.
     */
    public void showWebp(SimpleDraweeView draweeView, Uri uri, boolean round) {
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true)
                .build();

        GenericDraweeHierarchyBuilder hbui = GenericDraweeHierarchyBuilder.newInstance(ResUtils.getResources());
        if (round) {
            RoundingParams roundingParams = RoundingParams.asCircle();
            // The border width only takes effect through the circle rounding.
            roundingParams.setBorderWidth(0.8f);
            hbui.setRoundingParams(roundingParams);
        }
        hbui.setActualImageScaleType(ScaleType.CENTER_CROP);
        draweeView.setHierarchy(hbui.build());
        draweeView.setController(controller);
    }

    /**
     * An item missing its view or gift reports a failure and changes no state.
     */
    public void startGiftAnim(GiftAnimItem item) {
        if (item == null || item.animView == null || item.gift == null) {
            if (mCallBack != null) {
                mCallBack.onPlayFailed();
            }
            return;
        }
        // The start is reported before the config is loaded, so an item that then fails reports
        // both a start and a failure.
        if (mCallBack != null) {
            mCallBack.onPlayStarted(item.gid);
        }

        // From here on, every loader and onAnimEnd work on this view.
        animView = item.animView;

        animView.setVisibility(View.VISIBLE);
        animView.setAlpha(1f);
        // Only comeAnim items are handled; any other type reports a failure after the start.
        switch (item.type) {
            case comeAnim:
                ComeInConfigBean config = loadData(item);
                showComeInAnim(item, config);
                break;

            default:
                if (mCallBack != null) {
                    mCallBack.onPlayFailed();
                }
                break;
        }
    }


    /**
     * Stops the image-path set and drops the view; a PAG play is not stopped here, but its end
     * reaches onAnimEnd with animView already null.
     */
    public void onPause() {
        if (set != null) {
            // Cancelling runs before animView is cleared, so an end callback fired by the cancel
            // can still hide this view.
            set.cancel();
        }
        if (animView != null) {
            animView.setVisibility(View.INVISIBLE);
            animView = null;
        }
    }

    /**
     * Without a callback, plays still run, but nothing is told about their start, end or failure.
     */
    public void setAnimPlayCallBack(IAnimPlayCallBack callBack) {
        mCallBack = callBack;
    }

    //入场效果动画变化
    public class ComeInTimerInterpolator implements Interpolator {
        @Override
        public float getInterpolation(float input) {
            // Square root makes the first part fast: at a quarter of the time (0.25) half the
            // distance (0.5) is covered.
            return (float) Math.sqrt(input);
        }
    }
}
