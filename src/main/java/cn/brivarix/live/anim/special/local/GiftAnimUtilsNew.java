/*
 * Plays one-off gift animations and a queued "user joined the room" banner on views that callers
 * provide. For a gift, startGiftAnim checks the item, picks one routine by GiftAnimType, and that
 * routine builds a fresh AnimatorSet in the shared set field. The set's end reaches mListener,
 * which hides the gift view and reports animPlayEnd to the registered callback. The join banner is
 * a separate state machine. addJoinRoomAnim queues users while a banner runs, and mHandler
 * messages plus the exit fade advance through the queue. onPause cancels and clears both paths.
 * The Handler binds to the Looper of the thread that builds the instance.
 */
package cn.brivarix.live.anim.special.local;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.example.animlibrary.callback.AnimPlayCallBack;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.nim.NimMsgJoinRoom;
import cn.brivarix.live.rx.ErrorHandlerObserver;
import cn.brivarix.live.ui.widget.NewLevelViewControl;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.ZipFileUtils;
import cn.brivarix.live.util.anim.GiftAnimItem;
import cn.brivarix.live.util.anim.GiftAnimType;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

import pl.droidsonroids.gif.GifImageView;

import io.reactivex.Observable;

import app.util.ScreenUtils;

import io.reactivex.schedulers.Schedulers;

public class GiftAnimUtilsNew {

	/**
	 * With present = 0.4 the output reaches 0.5 at input 0.4 and holds there until input 0.6, then
	 * finishes at 1. For example, 0.2 gives 0.25 and 0.8 gives 0.75, so the view flies in, stays
	 * halfway for 20% of the time, then flies out.
	 */
	public class MyInterpolator implements Interpolator {
		@Override
		public float getInterpolation(float input) {
			if (input < present)
				return 0.5f * input / present;
			else if (input > 1 - present)
				return 0.5f * (input - 1) / present + 1;
			else
				return 0.5f;
		}
	}

	/**
	 * Same shape as MyInterpolator but with presentShip = 0.2. The view reaches halfway at 20% of
	 * the time, holds through 80%, then covers the second half in the last 20%.
	 */
	public class ShipInterpolator implements Interpolator {
		@Override
		public float getInterpolation(float input) {
			if (input < presentShip)
				return 0.5f * input / presentShip;
			else if (input > 1 - presentShip)
				return 0.5f * (input - 1) / presentShip + 1;
			else
				return 0.5f;
		}
	}

	/** 转场动画执行的总时长 **/
	private int animDuration = 6000;
	/**
	 * Total length of planeAnim only. The other gift routines set their own durations or use
	 * animDuration.
	 */
	private final static int planeAnimDuration = 8000;

	/**
	 * 飞入和飞出区间各占整个时间的比例，中间区间停留在一半的位置
	 **/
	private float present = 0.4f;

	/**
	 * In/out share used with ShipInterpolator and for the scale-in lengths of shipAnim and
	 * planeAnim. For example, 6000 * 0.2 = 1200 ms in shipAnim.
	 */
	private float presentShip = 0.2f;

	/** 具体的礼物转场动画模块对象 **/
	private View animView;

	private static GiftAnimUtilsNew mInstance;

	/**
	 * Holds the gift animation currently running. Each routine replaces it, and onPause cancels
	 * whatever it holds.
	 */
	private AnimatorSet set;

	/** 当前展示进房动画的view **/
	View joinRoomAnim;

	/**
	 * May be null. Every use checks for null first.
	 */
	private AnimPlayCallBack mCallBack;// 动画播放状态的回调

	/**
	 * Shared end listener added to every gift set. Cancelling a set also reports end, so onAnimEnd
	 * runs after onPause's cancel too.
	 */
	private AnimatorListener mListener = new AnimatorListener() {

		@Override
		public void onAnimationStart(Animator paramAnimator) {
		}

		@Override
		public void onAnimationRepeat(Animator paramAnimator) {
		}

		@Override
		public void onAnimationEnd(Animator paramAnimator) {
			onAnimEnd();
		}

		@Override
		public void onAnimationCancel(Animator paramAnimator) {

		}
	};

	/**
	 * Gift views are reused across animation types. Removing every placement rule (value 0) and
	 * resetting alpha, scale and translation stops one type's centering or offsets from carrying
	 * into the next.
	 */
	private void clearLayoutParams(View animView) {
		if (animView == null)
			return;
		// Only RelativeLayout params carry these rules. In other parents just the transform
		// properties are reset.
		if (animView.getParent() instanceof RelativeLayout) {
			LayoutParams l = (LayoutParams) animView.getLayoutParams();
			l.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
			l.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
			l.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
			l.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
		}
		animView.setAlpha(1f);
		animView.setScaleX(1);
		animView.setScaleY(1);
		animView.setTranslationX(0);
		animView.setTranslationY(0);

	}

	public GiftAnimUtilsNew() {
		// Static setting, so it changes the frame delay requested for every ValueAnimator in the
		// process, not only these.
		ValueAnimator.setFrameDelay(15);
	}

	/**
	 * 展示城堡动画
	 * 
	 * */
	private void startCastalAnim(GiftAnimItem gitem) {
		// Expects a ViewGroup whose child 0 is the frame ImageView and child 1 the caption
		// TextView.
		final View giftAnimView = gitem.animView;
		final View view = giftAnimView;
		ViewGroup parent = (ViewGroup) view;
		final TextView nick = (TextView) parent.getChildAt(1);
		final ImageView le = (ImageView) parent.getChildAt(0);
		/**** 初始化动画时需要首先new 出来这个对象 ****/
		set = new AnimatorSet();
		view.setAlpha(1f);
		// The caption is built from sender nickname and gift name, and is replaced by triggerText
		// when the gift is a trigger.
		nick.setText(gitem.gift.nickname + "送了一个" + gitem.gift.gname);
		if (gitem.gift.isTrigger()) {
			nick.setText(gitem.gift.triggerText);
		}
		// Counts 0..140 over 14 s, about ten counts per second. Each new count requests one PNG
		// frame from the gift_castal archive.
		ValueAnimator objectAnimator = ValueAnimator.ofInt(0, 140).setDuration(14000);
		objectAnimator.setEvaluator(new TypeEvaluator<Integer>() {
			int showValue = 0;
			int drawnValue = 0;

			@Override
			public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
				final int nowValue = (int) (startValue + fraction * (endValue - startValue));
				if (nowValue > showValue) {
					// showValue advances here on the main thread, so each frame is requested once.
					showValue = nowValue;
					Observable.just(nowValue).map(new Function<Integer, Bitmap>() {
						@Override
						public Bitmap apply(Integer integer) throws Exception {
							// The sequence loops twice. For example, count 75 gives 75 % 70 = 5,
							// and "%04d" turns that into file name 0005.png.
							int next = nowValue % 70;
							return ZipFileUtils.loadLocalBitmap("gift_castal", String.format("%04d", next) + ".png");
						}
					}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
							.subscribe(new ErrorHandlerObserver<Bitmap>() {
								@Override
								public void onNext(Bitmap value) {
									super.onNext(value);
									// Loads may finish out of order; older frames are dropped.
									if (nowValue < drawnValue) {
										return;
									}
									drawnValue = nowValue;
									if (value != null) {
										le.setImageBitmap(value);
									}
									// At the final count (140) the image is cleared, so the last
									// frame does not stay on screen.
									if (nowValue == endValue) {
										le.setImageBitmap(null);
									}
								}
							});
				}
				return nowValue;
			}
		});
		set.play(objectAnimator);
		set.start();
		// The listener added after start() still receives this set's end, which hides the view
		// through onAnimEnd.
		set.addListener(mListener);
	}

	/**
	 * 展示520的动画
	 * 
	 * */
	private void start520Anim(GiftAnimItem gitem) {
		final View giftAnimView = gitem.animView;
		// Clears earlier rules first so CENTER_IN_PARENT alone decides placement. -1 is
		// RelativeLayout's TRUE value.
		clearLayoutParams(giftAnimView);
		if (giftAnimView.getParent() instanceof RelativeLayout) {
			LayoutParams l = (LayoutParams) giftAnimView.getLayoutParams();
			l.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		}
		giftAnimView.requestLayout();
		// Child 0 must be the caption TextView, and R.id.gift_gif a GifImageView inside the same
		// view.
		TextView textView = (TextView) ((ViewGroup) giftAnimView).getChildAt(0);
		GifImageView icon = (GifImageView) giftAnimView.findViewById(R.id.gift_gif);
		icon.setImageResource(R.drawable.brivarix_gift_520love);
		/**** 初始化动画时需要首先new 出来这个对象 ****/
		set = new AnimatorSet();
		textView.setText(gitem.gift.nickname + "送了一个" + gitem.gift.gname);
		if (gitem.gift.isTrigger()) {
			textView.setText(gitem.gift.triggerText);
		}
		/**** 执行淡入淡出的透明度动画 ****/
		final ObjectAnimator animScale1 = ObjectAnimator.ofFloat(giftAnimView, "alpha", 0.3f, 1).setDuration(1000);
		animScale1.setInterpolator(new LinearInterpolator());
		// Fades in over 0–1 s and back to 0.3 over 4–5 s. Both animators run in one set, so the
		// whole set ends at 5000 ms.
		final ObjectAnimator animScale2 = ObjectAnimator.ofFloat(giftAnimView, "alpha", 1, 0.3f).setDuration(1000);
		animScale2.setStartDelay(4000);
		animScale2.setInterpolator(new LinearInterpolator());

		set.playTogether(animScale1, animScale2);
		set.start();
		set.addListener(mListener);

	}

	/**
	 * 展示爱情炸弹
	 * 
	 * */
	private void startLoveAnim(GiftAnimItem gitem) {
		final int[] imgs = new int[] { R.drawable.brivarix_gift_love_1, R.drawable.brivarix_gift_love_2, R.drawable.brivarix_gift_love_3, R.drawable.brivarix_gift_love_4,
				R.drawable.brivarix_gift_love_5, R.drawable.brivarix_gift_love_6, R.drawable.brivarix_gift_love_7, R.drawable.brivarix_gift_love_8, };
		final View giftAnimView = gitem.animView;
		final View view = giftAnimView;
		ViewGroup parent = (ViewGroup) view;
		final TextView nick = (TextView) parent.getChildAt(1);
		final ImageView le = (ImageView) parent.getChildAt(0);
		/**** 初始化动画时需要首先new 出来这个对象 ****/
		set = new AnimatorSet();
		view.setAlpha(1f);
		// Both values are read but not used afterwards.
		int visibility = view.getVisibility();
		float alpha = view.getAlpha();
		nick.setText(gitem.gift.nickname + "送了一个" + gitem.gift.gname);
		if (gitem.gift.isTrigger()) {
			nick.setText(gitem.gift.triggerText);
		}
		le.setImageResource(imgs[0]);
		// Counts 0..20 over 5 s, about four counts per second, each a candidate picture change.
		ValueAnimator objectAnimator = ValueAnimator.ofInt(0, 20).setDuration(5000);
		objectAnimator.setEvaluator(new TypeEvaluator<Integer>() {
			int showValue = 0;

			@Override
			public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
				final int nowValue = (int) (startValue + fraction * (endValue - startValue));
				if (nowValue > showValue) {
					int nowp = nowValue;
					// Counts 0–3 show images 0–3 once. From 4 on the last four images cycle, for
					// example 9 gives 4 + 9 % 4 = 5.
					if (nowValue >= 4) {
						nowp = 4 + nowValue % 4;
					}
					le.setImageResource(imgs[nowp]);
					showValue = nowValue;
				}
				// Once count 20 is reached the image is cleared, just as the 4–5 s alpha fade
				// brings the view to 0.
				if (showValue == endValue) {
					le.setImageBitmap(null);
				}
				return nowValue;
			}
		});
		final ObjectAnimator animScale2 = ObjectAnimator.ofFloat(view, "alpha", 1, 0f).setDuration(1000);
		animScale2.setStartDelay(4000);
		animScale2.setInterpolator(new LinearInterpolator());

		set.playTogether(objectAnimator, animScale2);
		set.start();
		set.addListener(mListener);
	}

	/**
	 * 从底部飞向屏幕顶端的动画
	 * 
	 * */
	private void bottomTopAnim(GiftAnimItem gitem) {
		final View giftAnimView = gitem.animView;
		// Horizontal centering only. The vertical position comes entirely from translationY.
		clearLayoutParams(giftAnimView);
		if (giftAnimView.getParent() instanceof RelativeLayout) {
			LayoutParams l = (LayoutParams) giftAnimView.getLayoutParams();
			l.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
		}
		giftAnimView.requestLayout();
		TextView tv = (TextView) ((ViewGroup) giftAnimView).getChildAt(0);

		GifImageView icon = (GifImageView) giftAnimView.findViewById(R.id.gift_gif);
		icon.setImageResource(R.drawable.brivarix_gift_rocket_anim);
		/**** 初始化动画时需要首先new 出来这个对象 ****/
		set = new AnimatorSet();
		tv.setText(gitem.gift.nickname + "送了一个" + gitem.gift.gname);
		if (gitem.gift.isTrigger()) {
			tv.setText(gitem.gift.triggerText);
		}
		// Twice a dimension value, used as the distance above the top edge where the flight ends.
		final int tricH = DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_500_w750) * 2;
		int screenH = ScreenUtils.getScreenHeight();
		// 6000 * 0.4 = 2400 ms, so scaling from 0.4 to full size lasts as long as the fly-in phase
		// of MyInterpolator.
		final int animInDuration = (int) (animDuration * present);
		final ObjectAnimator animScale1 = ObjectAnimator.ofFloat(giftAnimView, "scaleX", 0.4f, 1).setDuration(animInDuration);
		animScale1.setInterpolator(new LinearInterpolator());
		final ObjectAnimator animScale2 = ObjectAnimator.ofFloat(giftAnimView, "scaleY", 0.4f, 1).setDuration(animInDuration);
		animScale2.setInterpolator(new LinearInterpolator());
		/**** 执行Y轴上的位移动画 ****/
		final ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(giftAnimView, "translationY", screenH, -tricH).setDuration(animDuration);
		objectAnimator1.setInterpolator(new MyInterpolator());

		set.playTogether(animScale1, animScale2, objectAnimator1);
		set.start();
		set.addListener(mListener);
	}

	/**
	 * 从左右任意方向飞入飞出的动画
	 * 
	 * */
	private void leftRightAnim(GiftAnimItem gitem) {
		final View giftAnimView = gitem.animView;
		GiftAnimType type = gitem.type;
		// Aligns to the parent's top-left corner so the translation values below act as absolute
		// screen offsets.
		clearLayoutParams(giftAnimView);
		if (giftAnimView.getParent() instanceof RelativeLayout) {
			LayoutParams l = (LayoutParams) giftAnimView.getLayoutParams();
			l.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
			l.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
		}
		giftAnimView.requestLayout();
		int iconW = 0;
		GifImageView icon = (GifImageView) giftAnimView.findViewById(R.id.gift_gif);
		// The car variant and every other type (the plane) differ in drawable, width and flight
		// path.
		if (type == GiftAnimType.carold) {
			icon.setImageResource(R.drawable.brivarix_gift_car_anim);
			iconW = DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_512_w750);
		} else {
			icon.setImageResource(R.drawable.brivarix_gift_plane_anim);
			// iconW lets the start or end point sit exactly one icon width outside the left edge.
			iconW = DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_400_w750);
		}
		ViewGroup parent = (ViewGroup) giftAnimView;
		TextView textView = (TextView) parent.getChildAt(0);
		textView.setText(gitem.gift.nickname + "送了一个" + gitem.gift.gname);
		if (gitem.gift.isTrigger()) {
			textView.setText(gitem.gift.triggerText);
		}
		/**** 初始化动画时需要首先new 出来这个对象 ****/
		set = new AnimatorSet();
		int screenW = ScreenUtils.getScreenWidth();
		int screenH = ScreenUtils.getScreenHeight();
		float from_x = 0, to_x = 0;
		float from_y = 0, to_y = 0;
		// Car drives left to right from 2/5 to 1/2 of the screen height. The plane flies right to
		// left from 1/6 to 3/5. Integer division applies, so 1920 / 5 * 2 = 768.
		if (type == GiftAnimType.carold) {
			from_x = iconW * -1;
			from_y = screenH / 5 * 2;
			to_x = screenW;
			to_y = screenH / 2;
		} else {
			from_x = screenW;
			from_y = screenH / 6;
			to_x = iconW * -1;
			to_y = screenH / 5 * 3;
		}
		// 6000 * 0.4 * 0.8 = 1920 ms, so scaling finishes before the fly-in phase ends at 2400 ms.
		final int animInDuration = (int) (animDuration * present * 0.8);
		final ObjectAnimator animScale1 = ObjectAnimator.ofFloat(giftAnimView, "scaleX", 0.4f, 1).setDuration(animInDuration);
		animScale1.setInterpolator(new LinearInterpolator());
		final ObjectAnimator animScale2 = ObjectAnimator.ofFloat(giftAnimView, "scaleY", 0.4f, 1).setDuration(animInDuration);
		animScale2.setInterpolator(new LinearInterpolator());
		/**** 执行XY轴上的位移动画 ****/
		final ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(giftAnimView, "translationX", from_x, to_x).setDuration(animDuration);
		objectAnimator1.setInterpolator(new MyInterpolator());
		final ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(giftAnimView, "translationY", from_y, to_y).setDuration(animDuration);
		objectAnimator2.setInterpolator(new MyInterpolator());
		set.playTogether(animScale1, animScale2, objectAnimator1, objectAnimator2);
		set.playTogether(animScale1);
		set.start();
		set.addListener(mListener);
	}

	/**
	 * Moves two children of the view: child 1, the caption TextView, on the ShipInterpolator path,
	 * and child 0 sliding linearly.
	 */
	private void shipAnim(GiftAnimItem gitem) {
		final View giftAnimView = gitem.animView;
		/**** 初始化动画时需要首先new 出来这个对象 ****/
		set = new AnimatorSet();
		ViewGroup parent = (ViewGroup) giftAnimView;
		final View ll = parent.getChildAt(0);
		final TextView textView = (TextView) parent.getChildAt(1);
		textView.setText(gitem.gift.nickname + "送了一个" + gitem.gift.gname);
		if (gitem.gift.isTrigger()) {
			textView.setText(gitem.gift.triggerText);
		}
		// Measured width, which is 0 if the text view has not been laid out yet. It decides how
		// far off-screen the caption starts.
		final int iconW = textView.getWidth();
		int screenW = ScreenUtils.getScreenWidth();
		int screenH = ScreenUtils.getScreenHeight();
		final ObjectAnimator animScale1 = ObjectAnimator.ofFloat(textView, "scaleX", 0.4f, 1).setDuration((int) (animDuration * presentShip));
		animScale1.setInterpolator(new LinearInterpolator());
		final ObjectAnimator animScale2 = ObjectAnimator.ofFloat(textView, "scaleY", 0.4f, 1).setDuration((int) (animDuration * presentShip));
		animScale2.setInterpolator(new LinearInterpolator());
		/**** 执行XY轴上的位移动画 ****/
		final ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(textView, "translationX", -iconW, screenW).setDuration(animDuration);
		objectAnimator1.setInterpolator(new ShipInterpolator());
		// Vertical path from 1/6 to 2/3 of the screen height, paused halfway for the middle 60% of
		// the time.
		final ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(textView, "translationY", screenH / 6, (screenH / 3) * 2).setDuration(animDuration);
		objectAnimator2.setInterpolator(new ShipInterpolator());

		// Child 0 slides 300 px left at a steady pace over the same 6 s, independent of the
		// caption's pauses.
		final ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(ll, "translationX", 0, -300).setDuration(animDuration);
		objectAnimator3.setInterpolator(new LinearInterpolator());

		set.playTogether(animScale1, animScale2, objectAnimator1, objectAnimator2, objectAnimator3);
		set.start();
		set.addListener(mListener);
	}

	/**
	 * Expects child 0 to be a wide background strip and child 1 a ViewGroup whose first child is
	 * the caption.
	 */
	private void planeAnim(GiftAnimItem gitem) {
		final View giftAnimView = gitem.animView;
		/**** 初始化动画时需要首先new 出来这个对象 ****/
		set = new AnimatorSet();
		ViewGroup parent = (ViewGroup) giftAnimView;
		final View ll = parent.getChildAt(0);
		final View ll1 = parent.getChildAt(1);
		final TextView textView = (TextView) ((ViewGroup) ll1).getChildAt(0);
		textView.setText(gitem.gift.nickname + "送了一个" + gitem.gift.gname);
		if (gitem.gift.isTrigger()) {
			textView.setText(gitem.gift.triggerText);
		}
		int iconW = ll1.getWidth();
		int screenW = ScreenUtils.getScreenWidth();
		int screenH = ScreenUtils.getScreenHeight();
		// Strip width fixed at 565 dp. lw is how far it exceeds the screen, so sliding it by -lw
		// brings its right edge to the screen's right edge.
		int pW = DensityUtil.dip2px(giftAnimView.getContext(), 565);
		int pH = ll.getHeight();
		int lw = pW - screenW;
		// Vertical path around the screen middle. For example, screenH 1920 and pH 300 give fy =
		// 960 - 200 = 760 and ty = 960 + 100 = 1060.
		int fy = screenH / 2 - pH * 2 / 3;
		int ty = screenH / 2 + pH / 3;
		// Moves the strip down by half a screen height before animating. Only its X is animated
		// afterwards.
		ll.setTranslationY(screenH / 2);
		final ObjectAnimator animScale = ObjectAnimator.ofFloat(ll1, "scaleX", 0.4f, 1).setDuration((int) (presentShip * planeAnimDuration));
		animScale.setInterpolator(new LinearInterpolator());
		final ObjectAnimator animScale1 = ObjectAnimator.ofFloat(ll1, "scaleY", 0.4f, 1).setDuration((int) (presentShip * planeAnimDuration));
		animScale1.setInterpolator(new LinearInterpolator());
		/**** 执行XY轴上的位移动画 ****/
		final ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(ll1, "translationX", screenW + iconW / 4, -iconW).setDuration(planeAnimDuration);
		objectAnimator1.setInterpolator(new ShipInterpolator());
		final ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(ll1, "translationY", fy, ty).setDuration(planeAnimDuration);
		objectAnimator2.setInterpolator(new ShipInterpolator());
		final ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(ll, "translationX", 0, -lw).setDuration(planeAnimDuration);
		objectAnimator3.setInterpolator(new LinearInterpolator());

		set.playTogether(animScale, animScale1, objectAnimator1, objectAnimator2, objectAnimator3);
		set.start();
		set.addListener(mListener);
	}

	/**
	 * 动画结束后的操作
	 * */
	private void onAnimEnd() {
		if (animView != null) {
			animView.setVisibility(View.INVISIBLE);
			if (animView.findViewById(R.id.gift_gif) != null) {
				((GifImageView) animView.findViewById(R.id.gift_gif)).setImageBitmap(null);
			}
		}
		if (mCallBack != null)
			mCallBack.animPlayEnd();
	}

	/**
	 * Users waiting for the join banner, first in, first out. They are drained by mHandler and by
	 * the exit-fade listener.
	 */
	List<NimMsgJoinRoom> users = new ArrayList<>();
	/**
	 * True from the first startJoinAnim until the queue is empty after an exit fade, or until
	 * onPause.
	 */
	boolean isJoinRoomRunning = false;
	NimMsgJoinRoom currentUser = null;

	/**
	 * 添加进房动画，保证是队列的运行方式
	 * 
	 * @param view
	 *            进房动画的view
	 * 
	 */
	public void addJoinRoomAnim(final View view, final NimMsgJoinRoom msgJoinRoom) {
		if (isJoinRoomRunning) {
			users.add(msgJoinRoom);
		} else {
			this.currentUser = msgJoinRoom;
			startJoinAnim(view);
		}
	}

	/**
	 * 展示进房动画
	 * 
	 * */
	private void startJoinAnim(final View joinAnim) {
		// Sets the running flag before anything else, so calls made while this banner runs are
		// queued.
		isJoinRoomRunning = true;
		joinRoomAnim = joinAnim;
		joinRoomAnim.setVisibility(View.VISIBLE);
		joinRoomAnim.setAlpha(1f);
		setCurJoinInfo();
		/**** 执行X轴上的位移动画 ****/
		final ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(joinAnim, "translationX", -joinAnim.getWidth(), 0).setDuration(1250);
		objectAnimator1.setInterpolator(new LinearInterpolator());
		objectAnimator1.addListener(new AnimatorListener() {
			@Override
			public void onAnimationStart(Animator paramAnimator) {
			}

			@Override
			public void onAnimationRepeat(Animator paramAnimator) {
			}

			@Override
			public void onAnimationEnd(Animator paramAnimator) {
				// Removing first keeps a single pending info message even if a slide-in ends more
				// than once.
				mHandler.removeMessages(MSG_SHOW_USER_INFO);
				mHandler.sendEmptyMessage(MSG_SHOW_USER_INFO);
			}

			@Override
			public void onAnimationCancel(Animator paramAnimator) {
			}
		});
		objectAnimator1.start();
	}

	/**
	 * 设置进入者信息
	 */
	private void setCurJoinInfo() {
		// Child order is fixed: 0 level control, 1 nickname, 2 extra text. currentUser must be set
		// before this runs.
		NewLevelViewControl level = (NewLevelViewControl) ((ViewGroup) joinRoomAnim).getChildAt(0);
		TextView nick = (TextView) ((ViewGroup) joinRoomAnim).getChildAt(1);
		TextView text = (TextView) ((ViewGroup) joinRoomAnim).getChildAt(2);
		level.setVisibility(View.VISIBLE);
		nick.setVisibility(View.VISIBLE);
		text.setVisibility(View.VISIBLE);
		nick.setText(currentUser.nickname);
		level.setLevel(currentUser.level);
	}

	/**
	 * 隐藏进入房间用户提示
	 */
	private void hideJoinInfo() {
		TextView level = (TextView) ((ViewGroup) joinRoomAnim).getChildAt(0);
		TextView nick = (TextView) ((ViewGroup) joinRoomAnim).getChildAt(1);
		TextView text = (TextView) ((ViewGroup) joinRoomAnim).getChildAt(2);
		level.setVisibility(View.INVISIBLE);
		nick.setVisibility(View.INVISIBLE);
		text.setVisibility(View.INVISIBLE);
	}

	/**
	 * 展示动画
	 * 
	 * */
	public void startGiftAnim(GiftAnimItem gafItem) {
		// Any missing piece counts as a failure and stops here, so animPlayStarted is reported
		// only for complete items.
		if (gafItem == null || gafItem.animView == null || gafItem.gift == null) {
			if (mCallBack != null) {
				mCallBack.animPlayFailed();
			}
			return;
		}
		if (mCallBack != null) {
			mCallBack.animPlayStarted();
		}
		// Remembered so onAnimEnd and onPause know which view to hide.
		animView = gafItem.animView;
		animView.setVisibility(View.VISIBLE);
		animView.setAlpha(1f);
		switch (gafItem.type) {
		// The old car and plane types share one routine, which picks its path by type.
		case carold:
		case planeold:
			leftRightAnim(gafItem);
			break;
		case rocketold:
			bottomTopAnim(gafItem);
			break;
		case animShip:
			shipAnim(gafItem);
			break;
		case animPlane:
			planeAnim(gafItem);
			break;
		case anim520:
			start520Anim(gafItem);
			break;
		case animLove:
			startLoveAnim(gafItem);
			break;
		case animCastal:
			startCastalAnim(gafItem);
			break;
		// Types without a routine report failure. The view has already been made visible here.
		default:
			if (mCallBack != null) {
				mCallBack.animPlayFailed();
			}
			break;
		}
	}

	public void onPause() {

		// Cancelling reports end through mListener, so onAnimEnd runs before animView is cleared
		// below.
		if (set != null) {
			set.cancel();
		}
		if (animView != null) {
			animView.setVisibility(View.INVISIBLE);
			animView = null;
		}
		// Dropping the queue and the flag lets the next addJoinRoomAnim start a new banner at
		// once.
		isJoinRoomRunning = false;
		users.clear();

		if (joinRoomAnim != null) {
			joinRoomAnim.setVisibility(View.INVISIBLE);
			joinRoomAnim = null;
		}
		// Pending info or next-user messages would otherwise touch a banner view that has been
		// released.
		mHandler.removeMessages(MSG_SHOW_USER_INFO);
		mHandler.removeMessages(MSG_SHOW_NEXT_USER);
	}

	private final int MSG_SHOW_USER_INFO = 0x01;
	private final int MSG_SHOW_NEXT_USER = 0x02;

	/**
	 * Cycle per user: show info, wait 3 s, then show the next queued user in place or fade out
	 * when none is left.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message paramMessage) {
			switch (paramMessage.what) {
			case MSG_SHOW_USER_INFO:
				// After onPause the view is null, so a late info message does nothing.
				if (joinRoomAnim != null) {
					setCurJoinInfo();
					mHandler.removeMessages(MSG_SHOW_NEXT_USER);
					// Each user stays on the banner 3000 ms before the queue is checked again.
					sendEmptyMessageDelayed(MSG_SHOW_NEXT_USER, 3000);
				}
				break;
			case MSG_SHOW_NEXT_USER:
				if (users != null && users.size() > 0) {
					// The next user replaces the current one without a new slide-in. Only the text
					// and level are refreshed.
					currentUser = users.get(0);
					users.remove(0);
					mHandler.removeMessages(MSG_SHOW_USER_INFO);
					sendEmptyMessage(MSG_SHOW_USER_INFO);
				} else {
					showJoinExitAnim();
				}

				break;
			default:
				super.handleMessage(paramMessage);
				break;
			}
		}
	};

	/**
	 * 进入动画用户退出
	 */
	private void showJoinExitAnim() {
		// Fades the banner out over 2 s. Users added during the fade are picked up in its end
		// callback.
		if (joinRoomAnim == null)
			return;
		ObjectAnimator exitAnim1 = ObjectAnimator.ofFloat(joinRoomAnim, "alpha", 1, 0).setDuration(2000);
		exitAnim1.setInterpolator(new LinearInterpolator());
		exitAnim1.addListener(new AnimatorListener() {
			@Override
			public void onAnimationStart(Animator paramAnimator) {
			}

			@Override
			public void onAnimationRepeat(Animator paramAnimator) {
			}

			@Override
			public void onAnimationEnd(Animator paramAnimator) {
				// Users that arrived during the fade get a new slide-in on the same view rather
				// than a refresh.
				if (users != null && users.size() > 0) {
					currentUser = users.get(0);
					users.remove(0);
					startJoinAnim(joinRoomAnim);
				} else {
					if (joinRoomAnim != null) {
						// The flag is cleared only when the queue is empty, so later joins start a
						// new banner.
						isJoinRoomRunning = false;
						joinRoomAnim.setVisibility(View.INVISIBLE);
						joinRoomAnim = null;
					}
				}
			}

			@Override
			public void onAnimationCancel(Animator paramAnimator) {
			}
		});
		exitAnim1.start();
	}

	/**
	 * 设置动画播放状态的回调
	 * 
	 * @param callBack
	 *            动画播放状态的接口
	 */
	public void setAnimPlayCallBack(AnimPlayCallBack callBack) {
		// Replaces any earlier callback. Passing null turns off all status reports.
		mCallBack = callBack;

	}
}
