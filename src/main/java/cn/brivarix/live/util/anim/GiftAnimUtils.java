/*
 * Plays one gift effect at a time on a view supplied by the caller, and separately runs a queue of
 * room-entry banners. startGiftAnim resets the view, picks a routine by item type, and each
 * routine builds an AnimatorSet whose end reaches onAnimEnd, which hides the view and reports
 * completion to the callback. Entry banners pass through addJoinRoomAnim: the first slides in,
 * then the handler shows each queued user for 3 s, and a fade-out either restarts the slide for a
 * late arrival or hides the banner. onPause cancels the gift set, clears the queue and drops
 * pending handler messages.
 */
package cn.brivarix.live.util.anim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.apm.ApmUtils;
import cn.brivarix.live.bean.nim.NimMsgJoinRoom;
import cn.brivarix.live.rx.ErrorHandlerObserver;
import cn.brivarix.live.specialgift.IAnimPlayCallBack;
import cn.brivarix.live.ui.widget.NewLevelViewControl;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.ZipFileUtils;
import cn.brivarix.live.xlog.XLogUtils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.util.ScreenUtils;

import pl.droidsonroids.gif.GifImageView;

import io.reactivex.functions.Function;

public class GiftAnimUtils {
    /**
     * What codes for mHandler: show currentUser's details, then after 3 s advance to the next
     * queued user or fade out.
     */
    private final int MSG_SHOW_USER_INFO = 1;
    private final int MSG_SHOW_NEXT_USER = 2;

    /**
     * 进场动画是否执行中
     */
    boolean isJoinRoomRunning = false;

    /**
     * 存放进场用户
     */
    List<NimMsgJoinRoom> users = new ArrayList<>();
    /**
     * Read by setCurJoinInfo, so it must be non-null before any MSG_SHOW_USER_INFO is handled or
     * startJoinAnim runs.
     */
    NimMsgJoinRoom currentUser = null;

    private IAnimPlayCallBack mCallBack;
    /**
     * Replaced by each gift routine; onPause cancels only the most recent set.
     */
    private AnimatorSet set;
    /**
     * The view of the gift effect now playing; onAnimEnd hides it, and onPause hides and nulls it.
     */
    private View animView;
    /**
     * Milliseconds, used only by planeAnim; the other routines use animDuration.
     */
    private static final int planeAnimDuration = 8000;
    /**
     * 进场动画View
     */
    View joinRoomAnim;

    /**
     * Created with no Looper argument, so it binds to the Looper of the constructing thread, which
     * must have one; the banner steps run there.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_USER_INFO:
                    // 当前用户
                    if (joinRoomAnim != null) {
                        setCurJoinInfo();
                        mHandler.removeMessages(MSG_SHOW_NEXT_USER);
                        // Removing first keeps only one advance pending, so each user stays
                        // visible for 3000 ms from their latest display.
                        mHandler.sendEmptyMessageDelayed(MSG_SHOW_NEXT_USER, 3000);
                    }
                    break;
                case MSG_SHOW_NEXT_USER:
                    // The next user is shown in place without a new slide-in; only an empty queue
                    // leads to the fade-out.
                    if (users != null && users.size() > 0) {
                        currentUser = users.get(0);
                        users.remove(0);
                        mHandler.removeMessages(MSG_SHOW_USER_INFO);
                        sendEmptyMessage(MSG_SHOW_USER_INFO);
                    } else {
                        showJoinExitAnim();
                    }
                    break;
                default:
                    super.handleMessage(msg);

            }
        }
    };

    /**
     * Milliseconds for the left-right, bottom-top and ship routines; the scale phases are
     * fractions of it.
     */
    private int animDuration = 6000;
    /**
     * Fraction of the run spent entering and leaving in MyInterpolator; with 0.4 the middle 20% is
     * a pause.
     */
    private float present = 0.4f;
    /**
     * Same role for ShipInterpolator; with 0.2 the middle 60% is a pause.
     */
    private float presentShip = 0.2f;

    /**
     * Shared by every gift set, so whichever effect finishes runs onAnimEnd.
     */
    private Animator.AnimatorListener mListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            onAnimEnd();
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    /**
     * Runs at the end of any gift set; it also runs when onPause cancels a running set, because
     * cancel() delivers onAnimationEnd.
     */
    private void onAnimEnd() {
        if (animView != null) {
            animView.setVisibility(View.INVISIBLE);
            // Only the layouts containing gift_gif have their animated image released; the castle
            // and love layouts clear their own frames.
            if (null != animView.findViewById(R.id.gift_gif)) {
                GifImageView gift_gif = animView.findViewById(R.id.gift_gif);

                gift_gif.setImageBitmap(null);
            }
        }
        if (mCallBack != null) {
            mCallBack.onAnimPlayEnd();
        }
    }

    /**
     * Car and old plane: the view crosses the screen diagonally, grows from 40% to full size and
     * pauses mid-screen before leaving.
     */
    private void leftRightAnim(GiftAnimItem item) {
        final View animView = item.animView;
        GiftAnimType type = item.type;

        // Wipes rules and transforms left by an earlier effect on the same view before the
        // top-left anchor is applied.
        clearLayoutParams(animView);

        if (animView.getParent() instanceof RelativeLayout) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) animView.getLayoutParams();
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        }
        animView.requestLayout();

        GifImageView gif = animView.findViewById(R.id.gift_gif);

        int tWidth;

        // The car drives left to right; every other type reaching here, in practice planeold,
        // flies right to left with a narrower width.
        if (type == GiftAnimType.carold) {
            gif.setImageResource(R.drawable.brivarix_gift_car_anim);
            tWidth = DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_512_w750);
        } else {
            gif.setImageResource(R.drawable.brivarix_gift_plane_anim);
            tWidth = DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_400_w750);
        }

        // Assumes the first child of the layout is the caption TextView.
        TextView tvCar = (TextView) ((ViewGroup) animView).getChildAt(0);
        tvCar.setText(item.gift.nickname + "送了一个" + item.gift.gname);
        if (item.gift.isTrigger()) {
            tvCar.setText(item.gift.triggerText);
        }
        if (item.gift.isTrigger()) {
            tvCar.setText(item.gift.triggerText);
        }

        set = new AnimatorSet();

        int screenWidth = ScreenUtils.getScreenWidth();
        int screenHeight = ScreenUtils.getScreenHeight();

        float fromXvalue, toXvalue, fromYvalue, toYvalue;

        // Example with a 1920 px screen: car Y runs 1920/5*2 = 768 to 960; plane Y runs 320 to
        // 1920/5*3 = 1152, with integer division applied before the multiply.
        if (type == GiftAnimType.carold) {
            fromXvalue = -1 * tWidth;
            toXvalue = screenWidth;
            fromYvalue = screenHeight / 5 * 2;
            toYvalue = screenHeight / 2;
        } else {
            fromXvalue = screenWidth;
            toXvalue = -1 * tWidth;
            fromYvalue = screenHeight / 6;
            toYvalue = screenHeight / 5 * 3;
        }

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(animView, "scaleX", new float[]{0.4f, 1.0f});
        scaleX.setInterpolator(new LinearInterpolator());
        // 0.4 * 0.8 * 6000 = 1920 ms, so the view reaches full size before the 2400 ms entry phase
        // of MyInterpolator ends.
        int xsxPer = (int) (present * 0.8 * animDuration);
        scaleX.setDuration(xsxPer);

        ObjectAnimator scaleY = ObjectAnimator.ofFloat(animView, "scaleY", new float[]{0.4f, 1.0f});
        scaleY.setInterpolator(new LinearInterpolator());
        int ysxPer = (int) (present * 0.8 * animDuration);
        scaleY.setDuration(ysxPer);

        // MyInterpolator brings the view halfway along the path, holds it there, then finishes, so
        // it rests near the screen middle.
        ObjectAnimator transX = ObjectAnimator.ofFloat(animView, "translationX", new float[]{fromXvalue, toXvalue});
        transX.setInterpolator(new MyInterpolator());
        transX.setDuration(animDuration);

        ObjectAnimator transY = ObjectAnimator.ofFloat(animView, "translationY", new float[]{fromYvalue, toYvalue});
        transY.setInterpolator(new MyInterpolator());
        transY.setDuration(animDuration);

        set.playTogether(scaleX, scaleY, transX, transY);
        set.playTogether(scaleX);
        set.start();
        set.addListener(mListener);
    }


    /**
     * Rocket: the view rises from below the screen bottom to above the top, centred horizontally,
     * growing over the first 2400 ms.
     */
    private void bottomTopAnim(GiftAnimItem item) {
        final View animView = item.animView;

        clearLayoutParams(animView);

        if (animView.getParent() instanceof RelativeLayout) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) animView.getLayoutParams();
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);

        }
        animView.requestLayout();
        TextView msgTv = (TextView) ((ViewGroup) animView).getChildAt(0);

        GifImageView gif = animView.findViewById(R.id.gift_gif);
        gif.setImageResource(R.drawable.brivarix_gift_rocket_anim);

        msgTv.setText(item.gift.nickname + "送了一个" + item.gift.gname);
        if (item.gift.isTrigger()) {
            msgTv.setText(item.gift.triggerText);
        }
        set = new AnimatorSet();
        // Twice the dimension, so the view ends far enough above the top edge to be fully off
        // screen.
        final int mHeight = DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_500_w750) * 2;

        int sWidth = ScreenUtils.getScreenHeight();

        int xsxPer = (int) (present * animDuration);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(animView, "scaleX", new float[]{0.4f, 1.0f});
        scaleX.setInterpolator(new LinearInterpolator());
        scaleX.setDuration(xsxPer);

        ObjectAnimator scaleY = ObjectAnimator.ofFloat(animView, "scaleY", new float[]{0.4f, 1.0f});
        scaleY.setInterpolator(new LinearInterpolator());
        scaleY.setDuration(xsxPer);

        // Starts at a translation equal to the screen height, below the visible area, and ends at
        // minus mHeight.
        ObjectAnimator transX = ObjectAnimator.ofFloat(animView, "translationY", new float[]{sWidth, -mHeight});
        transX.setInterpolator(new MyInterpolator());
        transX.setDuration(animDuration);

        set.playTogether(scaleX, scaleY, transX);
        set.start();
        set.addListener(mListener);
    }

    /**
     * Plane effect: the picture child drifts left over 8 s while the caption child flies in from
     * the right, pauses, and leaves to the left.
     */
    private void planeAnim(GiftAnimItem item) {
        final View animView = item.animView;

        set = new AnimatorSet();
        ViewGroup root = (ViewGroup) animView;
        View plane = root.getChildAt(0);
        View shipMsg = root.getChildAt(1);
        TextView tvTips = (TextView) ((ViewGroup) shipMsg).getChildAt(0);
        tvTips.setText(item.gift.nickname + "送了一个" + item.gift.gname);
        if (item.gift.isTrigger()) {
            tvTips.setText(item.gift.triggerText);
        }
        // Read without waiting for layout; an unmeasured caption gives 0, so both the start offset
        // and the end point collapse to the screen edges.
        int tWidth = shipMsg.getWidth();

        int sWidth = ScreenUtils.getScreenWidth();
        int sHeight = ScreenUtils.getScreenHeight();
        // 565 dp converted to pixels; pAnimWidth is how far this width exceeds the screen, e.g.
        // 1695 - 1080 = 615 px at density 3.
        int pWidth = DensityUtil.dip2px(animView.getContext(), 565);

        int pHeight = plane.getHeight();
        int pAnimWidth = pWidth - sWidth;

        // Example: screen height 1920 and picture height 300 give a caption path from 960 - 200 =
        // 760 to 960 + 100 = 1060.
        int transFormY = sHeight / 2 - pHeight * 2 / 3;
        int transToY = sHeight / 2 + pHeight / 3;

        // Set once rather than animated, placing the picture at mid-screen height for the whole
        // run.
        plane.setTranslationY(sHeight / 2);

        // 0.2 * 8000 = 1600 ms, matching the entry phase of ShipInterpolator.
        int xxxPan = (int) (presentShip * planeAnimDuration);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(shipMsg, "scaleX", new float[]{0.4f, 1.0f});
        scaleX.setInterpolator(new LinearInterpolator());
        scaleX.setDuration(xxxPan);

        ObjectAnimator scaleY = ObjectAnimator.ofFloat(shipMsg, "scaleY", new float[]{0.4f, 1.0f});
        scaleY.setInterpolator(new LinearInterpolator());
        scaleY.setDuration(xxxPan);

        // Starts a quarter of the caption width beyond the right edge and ends one full caption
        // width past the left edge.
        ObjectAnimator transX = ObjectAnimator.ofFloat(shipMsg, "translationX", new float[]{sWidth + tWidth / 4, -tWidth});
        transX.setInterpolator(new ShipInterpolator());
        transX.setDuration(planeAnimDuration);

        ObjectAnimator transY = ObjectAnimator.ofFloat(shipMsg, "translationY", new float[]{transFormY, transToY});
        transY.setInterpolator(new ShipInterpolator());
        transY.setDuration(planeAnimDuration);

        // Linear, so the picture keeps moving steadily while the caption pauses.
        ObjectAnimator transCoverX = ObjectAnimator.ofFloat(plane, "translationX", new float[]{0, -pAnimWidth});
        transCoverX.setInterpolator(new LinearInterpolator());
        transCoverX.setDuration(planeAnimDuration);

        set.playTogether(scaleX, scaleY, transX, transY, transCoverX);
        set.start();
        set.addListener(mListener);
    }


    /**
     * Ship effect: the caption child crosses left to right and top to lower area over 6 s while
     * the first child shifts 300 px left.
     */
    private void shipAnim(GiftAnimItem item) {
        final View animView = item.animView;

        set = new AnimatorSet();
        ViewGroup root = (ViewGroup) animView;

        View plane = root.getChildAt(0);
        TextView shipMsg = (TextView) root.getChildAt(1);

        shipMsg.setText(item.gift.nickname + "送了一个" + item.gift.gname);
        if (item.gift.isTrigger()) {
            shipMsg.setText(item.gift.triggerText);
        }
        int tWidth = shipMsg.getWidth();

        int sWidth = ScreenUtils.getScreenWidth();
        int sHeight = ScreenUtils.getScreenHeight();

        // 0.2 * 6000 = 1200 ms of growth, the same span as the entry phase.
        int xxxPan = (int) (presentShip * animDuration);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(shipMsg, "scaleX", new float[]{0.4f, 1.0f});
        scaleX.setInterpolator(new LinearInterpolator());
        scaleX.setDuration(xxxPan);

        ObjectAnimator scaleY = ObjectAnimator.ofFloat(shipMsg, "scaleY", new float[]{0.4f, 1.0f});
        scaleY.setInterpolator(new LinearInterpolator());
        scaleY.setDuration(xxxPan);

        // Path from just off the left edge to the right edge; with an unmeasured caption the start
        // is 0.
        ObjectAnimator transX = ObjectAnimator.ofFloat(shipMsg, "translationX", new float[]{-tWidth, sWidth});
        transX.setInterpolator(new ShipInterpolator());
        transX.setDuration(animDuration);

        ObjectAnimator transY = ObjectAnimator.ofFloat(shipMsg, "translationY", new float[]{sHeight / 6, sHeight / 3 * 2});
        transY.setInterpolator(new ShipInterpolator());
        transY.setDuration(animDuration);

        // A fixed pixel shift, not scaled by density or screen size.
        ObjectAnimator transCoverX = ObjectAnimator.ofFloat(plane, "translationX", new float[]{0, -300});
        transCoverX.setInterpolator(new LinearInterpolator());
        transCoverX.setDuration(animDuration);

        set.playTogether(scaleX, scaleY, transX, transY, transCoverX);
        set.start();
        set.addListener(mListener);
    }

    /**
     * Maps elapsed fraction x to path fraction: 0.2 gives 0.25, 0.4 to 0.6 gives 0.5, 0.8 gives
     * 0.75, and 1 gives 1, so the motion is continuous with a pause.
     */
    public class MyInterpolator implements android.view.animation.Interpolator {

        @Override
        public float getInterpolation(float x) {
            if (x < present) {
                return (x * 0.5f) / present;
            } else if (x > 1 - present) {
                return (x - 1) * 0.5f / present + 1;
            } else {
                return 0.5f;
            }
        }
    }

    /**
     * With 0.2: x = 0.1 gives 0.25, 0.2 to 0.8 gives 0.5, 0.9 gives 0.75; under 8000 ms that is
     * 1600 ms in, 4800 ms paused, 1600 ms out.
     */
    public class ShipInterpolator implements android.view.animation.Interpolator {

        @Override
        public float getInterpolation(float x) {
            if (x < presentShip) {
                return (x * 0.5f) / presentShip;
            } else if (x > 1 - presentShip) {
                return (x - 1) * 0.5f / presentShip + 1;
            } else {
                return 0.5f;
            }
        }
    }

    /**
     * Rises to 0.33 in the first 10%, holds, then climbs from 0.33 at x = 0.9 to 1 at x = 1.
     */
    public class ScaleInterpolation implements android.view.animation.Interpolator {

        @Override
        public float getInterpolation(float x) {
            if (x < 0.1f) {
                return x * 0.33f / 0.1f;
            } else if (x > 0.9f) {
                return (x - 1) * 0.67f / 0.1f + 1;
            } else {
                return 0.33f;
            }
        }
    }

    /**
     * 520 effect: the centred view fades in over the first second and fades out between 4 s and 5
     * s, so the set ends at 5 s.
     */
    private void start520Anim(GiftAnimItem item) {
        final View animView = item.animView;

        clearLayoutParams(animView);

        if (animView.getParent() instanceof RelativeLayout) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) animView.getLayoutParams();
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        animView.requestLayout();
        TextView love520tips = (TextView) ((ViewGroup) animView).getChildAt(0);

        GifImageView gift_gif = animView.findViewById(R.id.gift_gif);
        gift_gif.setImageResource(R.drawable.brivarix_gift_520love);

        set = new AnimatorSet();
        love520tips.setText(item.gift.nickname + "送了一个" + item.gift.gname);
        if (item.gift.isTrigger()) {
            love520tips.setText(item.gift.triggerText);
        }

        // Both animators target the view's alpha; the start delay keeps the fade-out from acting
        // until the fade-in has finished.
        ObjectAnimator aStart = ObjectAnimator.ofFloat(animView, "alpha", new float[]{0.3f, 1.0f});
        aStart.setInterpolator(new LinearInterpolator());
        aStart.setDuration(1000);
        ObjectAnimator aEnd = ObjectAnimator.ofFloat(animView, "alpha", new float[]{1.0f, 0.3f});
        aEnd.setDuration(1000);
        aEnd.setStartDelay(4000);
        aEnd.setInterpolator(new LinearInterpolator());


        set.playTogether(aStart, aEnd);
        set.start();
        set.addListener(mListener);
    }

    /**
     * Castle effect: a frame sequence read from a local archive is shown in the first child for 14
     * s while the second child shows the caption.
     */
    private void startCastalAnim(GiftAnimItem item) {
        final View animView = item.animView;
        ViewGroup root = (ViewGroup) animView;

        final TextView messageView = (TextView) root.getChildAt(1);
        final ImageView imageView = (ImageView) root.getChildAt(0);
        set = new AnimatorSet();

        animView.setAlpha(1.0f);
        messageView.setText(item.gift.nickname + "送了一个" + item.gift.gname);
        if (item.gift.isTrigger()) {
            messageView.setText(item.gift.triggerText);
        }

        // 140 steps over 14000 ms is one new frame about every 100 ms.
        ValueAnimator animator = ValueAnimator.ofInt(0, 140);
        animator.setDuration(14000L);

        // The evaluator keeps showValue per animation so each integer step starts only one load;
        // step 0 never starts one because showValue begins at 0.
        animator.setEvaluator(new TypeEvaluator<Integer>() {
            int showValue = 0;

            public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
                final int nowValue = (int) (startValue + fraction * (endValue - startValue));

                if (nowValue > showValue) {
                    showValue = nowValue;
                    // Decoding runs on the io scheduler and the bitmap is set on the main thread,
                    // keeping disk reads off the UI thread.
                    Observable.just(nowValue).map(new Function<Integer, Bitmap>() {
                        @Override
                        public Bitmap apply(Integer nowValue) throws Exception {
                            String imgName = "%04d";
                            //根据时间序列寻找对应的图像帧
                            int index = nowValue % 70;
                            // The index wraps at 70, so the 70 frames play twice; step 75 loads
                            // "0005.png".
                            imgName = String.format(imgName, index);
                            imgName += ".png";
                            return ZipFileUtils.loadLocalBitmap("gift_castal", imgName);
                        }
                    }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ErrorHandlerObserver<Bitmap>() {
                                @Override
                                public void onNext(Bitmap bitmap) {
                                    super.onNext(bitmap);
                                    if (null != bitmap) {
                                        imageView.setImageBitmap(bitmap);
                                    }
                                    // On the last step the image is cleared after its load
                                    // returns, releasing the final frame.
                                    if (nowValue == endValue) {
                                        imageView.setImageBitmap(null);
                                    }
                                }
                            });
                }
                return nowValue;
            }
        });

        set.play(animator);
        set.start();
        set.addListener(mListener);
    }

    /**
     * Love effect: swaps drawables in the first child for 5 s and fades the whole view out in the
     * last second.
     */
    private void startLoveAnim(GiftAnimItem item) {
        final int[] imgs =
                new int[]{R.drawable.brivarix_gift_love_1, R.drawable.brivarix_gift_love_2, R.drawable.brivarix_gift_love_3,
                        R.drawable.brivarix_gift_love_4, R.drawable.brivarix_gift_love_5, R.drawable.brivarix_gift_love_6,
                        R.drawable.brivarix_gift_love_7, R.drawable.brivarix_gift_love_8};

        final View animView = item.animView;
        ViewGroup root = (ViewGroup) animView;

        final TextView messageView = (TextView) root.getChildAt(1);
        final ImageView imageView = (ImageView) root.getChildAt(0);
        set = new AnimatorSet();

        animView.setAlpha(1.0f);
        int vis = animView.getVisibility();
        float alpha = animView.getAlpha();
        messageView.setText(item.gift.nickname + "送了一个" + item.gift.gname);
        if (item.gift.isTrigger()) {
            messageView.setText(item.gift.triggerText);
        }

        // Frame 0 is set here because the evaluator only reacts once the value rises above 0.
        imageView.setImageResource(imgs[0]);

        // 20 steps over 5000 ms, one image change about every 250 ms.
        ValueAnimator animator = ValueAnimator.ofInt(0, 20);
        animator.setDuration(5000L);

        animator.setEvaluator(new TypeEvaluator<Integer>() {
            int showValue = 0;

            public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
                final int nowValue = (int) (startValue + fraction * (endValue - startValue));

                if (nowValue > showValue) {
                    // Steps 1 to 3 show images 1 to 3; later steps cycle images 4 to 7, e.g. 8
                    // gives 4 and 20 gives 4.
                    int index = (nowValue < 4) ? nowValue : (nowValue % 4 + 4);
                    imageView.setImageResource(imgs[index]);
                    showValue = nowValue;
                }
                // Once step 20 has been shown the image is cleared so no drawable stays after the
                // fade.
                if (showValue == endValue) {
                    imageView.setImageBitmap(null);
                }
                return nowValue;
            }
        });

        // Starts at 4000 ms and lasts 1000 ms, ending with the value animator.
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(animView, "alpha", new float[]{1.0f, 0.0f});
        alphaAnim.setInterpolator(new LinearInterpolator());
        alphaAnim.setDuration(1000);
        alphaAnim.setStartDelay(4000);

        set.playTogether(animator, alphaAnim);
        set.start();
        set.addListener(mListener);
    }

    /**
     * Puts a reused view back to a neutral state so leftover transforms and layout rules from an
     * earlier effect don't shift the next one.
     */
    private void clearLayoutParams(View animView) {
        if (animView == null) {
            return;
        }
        if (animView.getParent() instanceof RelativeLayout) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) animView.getLayoutParams();

            // A value of 0 removes the rule; only rules these routines add are cleared.
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
        }

        // Resets what the animators change; planeAnim and shipAnim skip this step and move
        // children, not the root.
        animView.setAlpha(1.0f);
        animView.setScaleX(1.0f);
        animView.setScaleY(1.0f);
        animView.setTranslationX(0);
        animView.setTranslationY(0);
    }


    /**
     * Public entry point: reports start, makes the view visible at full opacity, then dispatches
     * by item.type.
     */
    public void startGiftAnim(GiftAnimItem item) {
        // 一种保护吧
        if (item == null || item.animView == null || item.gift == null) {
            // Failure is always reported to the callback, but logged only when item itself exists,
            // because the log reads item's ids.
            if (mCallBack != null) {
                mCallBack.onPlayFailed();
            }
            if (item != null) {
                ApmUtils.reportGiftEffectDisplayFail(item.uid, item.tuid, String.valueOf(item.gid), "animView=" + item.animView + ",gift=" + item.gift);
            }
            return;
        }
        XLogUtils.e("PLAY_GIFT", "播放礼物：startGiftAnim" + item.gid);
        if (mCallBack != null) {
            mCallBack.onPlayStarted(item.gid);
        }

        // Stored before dispatch so onAnimEnd and onPause act on this view.
        animView = item.animView;
        animView.setVisibility(View.VISIBLE);
        animView.setAlpha(1.0f);
        // planeold and carold share one routine that branches on the type inside.
        switch (item.type) {
            case planeold:
            case carold:
                leftRightAnim(item);
                break;
            case animPlane:
                planeAnim(item);
                break;
            case rocketold:
                bottomTopAnim(item);
                break;
            case animShip:
                shipAnim(item);
                break;
            case animCastal:
                startCastalAnim(item);
                break;
            case animLove:
                startLoveAnim(item);
                break;
            case anim520:
                start520Anim(item);
                break;
            // No animator starts here, so onAnimEnd never runs for this item; onPlayFailed is the
            // only completion signal.
            default:
                ApmUtils.reportGiftEffectDisplayFail(item.uid, item.tuid, String.valueOf(item.gid), "item.type 没找到");
                if (mCallBack != null) {
                    mCallBack.onPlayFailed();
                }
        }
    }

    /**
     * Must run on the handler's thread; after it, pending banner callbacks find joinRoomAnim null
     * and an empty queue, so they do nothing.
     */
    public void onPause() {
        if (set != null) {
            // A running set delivers onAnimationEnd to mListener here, so onAnimEnd still sees
            // animView and notifies the callback.
            set.cancel();
        }
        if (animView != null) {
            animView.setVisibility(View.INVISIBLE);
            animView = null;
        }
        // Reset so the next addJoinRoomAnim starts a fresh banner instead of queueing behind one
        // that was stopped.
        isJoinRoomRunning = false;
        users.clear();
        if (joinRoomAnim != null) {
            joinRoomAnim.setVisibility(View.INVISIBLE);
            joinRoomAnim = null;
        }
        mHandler.removeMessages(MSG_SHOW_USER_INFO);
        mHandler.removeMessages(MSG_SHOW_NEXT_USER);
    }

    public void setAnimPlayCallBack(IAnimPlayCallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * setFrameDelay is static, so it applies to every ValueAnimator in the process, not just this
     * instance.
     */
    public GiftAnimUtils() {
        ValueAnimator.setFrameDelay(15);
    }

    static private GiftAnimUtils mInstance;

    /**
     * 添加加入房间动画
     */
    public void addJoinRoomAnim(View joinRoomAnim, NimMsgJoinRoom joinUser) {

        // While a banner runs, the passed view is ignored and the user is queued for the view
        // already in use; duplicates are kept.
        if (isJoinRoomRunning) {
            users.add(joinUser);
        } else {
            currentUser = joinUser;
            startJoinAnim(joinRoomAnim);
        }
    }

    /**
     * Expects the first three children of the banner to be TextViews.
     */
    private void hideJoinInfo() {
        ViewGroup itemRoot = (ViewGroup) joinRoomAnim;
        TextView level = (TextView) itemRoot.getChildAt(0);
        TextView userNameView = (TextView) itemRoot.getChildAt(1);
        TextView user_come_into_room_was = (TextView) itemRoot.getChildAt(2);

        level.setVisibility(View.INVISIBLE);
        userNameView.setVisibility(View.INVISIBLE);
        user_come_into_room_was.setVisibility(View.INVISIBLE);
    }

    /**
     * 显示当前用户信息
     */
    private void setCurJoinInfo() {
        // Requires the first child to be a level control and children 1 and 2 TextViews, with
        // currentUser non-null.
        ViewGroup itemRoot = (ViewGroup) joinRoomAnim;
        NewLevelViewControl level = (NewLevelViewControl) itemRoot.getChildAt(0);
        TextView userNameView = (TextView) itemRoot.getChildAt(1);
        TextView user_come_into_room_was = (TextView) itemRoot.getChildAt(2);

        level.setVisibility(View.VISIBLE);
        userNameView.setVisibility(View.VISIBLE);
        user_come_into_room_was.setVisibility(View.VISIBLE);

        userNameView.setText(currentUser.nickname);
        level.setLevel(currentUser.level);
    }

    /**
     * Setting the running flag first makes arrivals during the slide join the queue.
     */
    private void startJoinAnim(View join) {
        isJoinRoomRunning = true;
        joinRoomAnim = join;
        joinRoomAnim.setVisibility(View.VISIBLE);
        joinRoomAnim.setAlpha(1);
        // 进场动画控件打开
        setCurJoinInfo();
        // Slides in from its own width to the left; an unmeasured view has width 0 and appears
        // without movement.
        ObjectAnimator animator = ObjectAnimator.ofFloat(join, "translationX",
                -join.getWidth(), 0);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(1250);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // 显示当前用户
                mHandler.removeMessages(MSG_SHOW_USER_INFO);
                // Hands control to the handler, which shows the user and schedules the 3 s
                // advance.
                mHandler.sendEmptyMessage(MSG_SHOW_USER_INFO);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    /**
     * 进场动画结束
     */
    private void showJoinExitAnim() {
        // Guards against a banner that onPause already dropped.
        if (joinRoomAnim == null) {
            return;
        }
        // Two seconds linear fade; a user queued during it restarts the slide.
        ObjectAnimator animator = ObjectAnimator.ofFloat(joinRoomAnim, "alpha", 1, 0);
        animator.setDuration(2000);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // A user who arrived during the fade gets a new slide-in on the same view, which
                // startJoinAnim resets to full opacity.
                if (users != null && users.size() > 0) {
                    currentUser = users.get(0);
                    users.remove(0);
                    startJoinAnim(joinRoomAnim);
                } else {
                    // After onPause both the queue and the view are gone, so this end callback
                    // leaves everything unchanged.
                    if (joinRoomAnim != null) {
                        isJoinRoomRunning = false;
                        joinRoomAnim.setVisibility(View.INVISIBLE);
                        joinRoomAnim = null;
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }


}
