/*
 * Shows one gift banner with a combo counter that counts up to the gift total, plus glitter, boom,
 * group-pop and lucky-prize effects. setGift fills the views and builds the lucky-prize schedule,
 * and attaching the view plays a slide-in whose end starts the counter through setHitCount. Each
 * repeat of the counter animator adds one hit and fires per-hit effects; when the animator ends,
 * hitStop either replays combos queued by hitContinue or schedules leftScence after DELAY_LEFT.
 * mCount, mHitCount, mLeftCount, hasHitComplete and listLucky are shared by all these steps, and
 * stopAnim sets a flag that makes the next step schedule removal instead.
 */
package cn.brivarix.live.ui.widget;

import android.animation.Animator;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.LuckyGiftBean;
import cn.brivarix.live.bean.Message;
import cn.brivarix.live.bean.nim.NimMsg;
import cn.brivarix.live.bean.nim.NimMsgGift;
import cn.brivarix.live.bean.nim.NimMsgGift.LuckyInfo;
import cn.brivarix.live.constants.IFlag;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.service.NiceGiftConfig;
import cn.brivarix.live.util.AppUtils;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.StringUtils;

import com.hwangjr.rxbus.RxBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class GiftView extends RelativeLayout implements IFlag{
	/**
	 * For non-group gifts, a displayed hit count that is a multiple of this posts EVENT_SHOW_BOOM.
	 */
	public static final int BOOM_LIMIT_COUNT = 100;
	/**
	 * Group gifts pop the enlarged counter every this many hits when num is at most 1314.
	 */
	public static final int DEFAULT_GROUP_SHOW_ENLARGE_ANIM_COUNT = 10;
	public static final int DELAY_JOIN = 100;
	/**
	 * Milliseconds between counting finishing (or the destroy flag being seen) and removal from
	 * the parent.
	 */
	public static final int DELAY_LEFT = 2000;
	public static final int DURATION_ANIM = 300;
	public static final int DURATION_GIFT_ANIM = 500;
	/**
	 * Per-hit duration for group gifts of 1314 or fewer; larger totals use checkAnimTime.
	 */
	public static final int DURATION_GIFT_ANIM_SHORT = 100;
	/**
	 * Length of one glitter sweep; the sweep repeats while counting is still running.
	 */
	public static final int DURATION_GIFT_GLITTER = 1000;
	/**
	 * Group gifts above 1314 pop the enlarged counter only every 100 hits.
	 */
	public static final int MAX_GROUP_SHOW_ENLARGE_ANIM_COUNT = 100;
	private static final String TAG = "App/" + GiftView.class.getSimpleName();


	private ImageView mIvGift;
	private ImageView mIvAvatar;
	private HitTextView mHitTextView;
	/**
	 * Duration of one counter tick, set by setGift: DURATION_GIFT_ANIM for single gifts and the
	 * group formula otherwise.
	 */
	private int duration_gift_anim_short = DURATION_GIFT_ANIM_SHORT;
	/**
	 * Total combo time in ms for a group of 1314, and the cap reached at 10000, both used by
	 * checkAnimTime.
	 */
	private final int ANIMTIME_1314 = 131400;
	private final int ANIMTIME_MAX = 300000;
	private NimMsgGift mGift;
	/**
	 * True while the counter is idle and a removal runnable is pending; hitContinue restarts
	 * counting only in this state.
	 */
	private boolean hasHitComplete;//记录的是动作执行完毕
	private boolean hitExit;
	/**
	 * Total the counter must reach; hitContinue raises it.
	 */
	private int mCount;
	/**
	 * Increments that arrived while the counter was still running, replayed by hitStop.
	 */
	private int mLeftCount;
	/**
	 * Hit number currently shown on the counter.
	 */
	private int mHitCount;
	private TextView mTvNickName;
	private AnimationSet mAnimShow;
	private ImageLoader mImageLoader;
	private TextView mTvGiftName;
	/**
	 * Set once the slide-in has ended, so a later setGift with a reward shows it at once.
	 */
	private boolean hasAdded;
	private NewLevelViewControl mTvLevel;
	private ImageView mIvGlitter;
	private View mLLUserInfo;
	private RoundView mGlitterContainer;
	private TextView mTvHitSpecial;
	/**
	 * Milliseconds for the group pop animation of mTvHitSpecial.
	 */
	private int duration_gift_group_special = 150;
	private int group_show_enlarge_anim_count = DEFAULT_GROUP_SHOW_ENLARGE_ANIM_COUNT;
	/**
	 * Lucky prizes queued in ascending pos, the hit count at which each appears; showLucky
	 * consumes the front.
	 */
	List<LuckyInfo> listLucky;
	public GiftView(Context context) {
		this(context, null);
	}

	public GiftView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GiftView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
		initAnimation();
		mImageLoader = ImageLoader.get();
	}

	private void init() {
		// Inflating with this as root makes the layout's views direct children, so the
		// findViewById calls below resolve.
		LayoutInflater.from(getContext()).inflate(R.layout.brivarix_widget_giftview, this);
		mIvGift = (ImageView) findViewById(R.id.iv_gift);
		mIvAvatar = (ImageView) findViewById(R.id.iv_avatar);
		mHitTextView = (HitTextView) findViewById(R.id.tv_hit);
		mTvNickName = (TextView) findViewById(R.id.tv_nickname);
		mTvGiftName = (TextView) findViewById(R.id.tv_gift_name);
		mTvLevel = (NewLevelViewControl) findViewById(R.id.tv_level);
		mIvGlitter = (ImageView) findViewById(R.id.iv_glitter);
		mLLUserInfo = findViewById(R.id.ll_userinfo);
		mGlitterContainer = (RoundView) findViewById(R.id.glitter_container);
		mTvHitSpecial = (TextView) findViewById(R.id.tv_hit_special);
		
		mIvAvatar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mGift != null) {
					// Posts the sender uid so a listener elsewhere can react to the avatar tap.
					RxBus.get().post("EVENT_CLICK_GIFTVIEW_AVATAR", mGift.uid);
				}
			}
		});
	}

	private void initAnimation() {
		// The set shares one duration and interpolator: a slide from one own width to the left
		// into place, together with a fade-in.
		mAnimShow = new AnimationSet(true);
		//位移动画
		TranslateAnimation slideAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF,-1f,Animation.RELATIVE_TO_SELF,0f,Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,0);
		//渐变动画
		AlphaAnimation alphaAnim = new AlphaAnimation(0f, 1);

		mAnimShow.setDuration(DURATION_ANIM);
		//加入左右滑动和渐隐渐现特效
		mAnimShow.addAnimation(slideAnim);
		mAnimShow.addAnimation(alphaAnim);

		//动画监听
		mAnimShow.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				//连击数动画
				setHitCount(mGift.incr);
				showGlitter();
				// A reward shows the lucky-gift overlay after the slide-in; later setGift calls
				// show it directly.
				if(mGift.reward_diamonds > 0){
					showLuckyAnim(mGift);
				}
				hasAdded = true;
			}
		});
	}

	public void setGift(NimMsgGift gift) {
		this.mGift = gift;
		// The counter target starts at the gift total; hitContinue raises it later.
		this.mCount = mGift.num;
		mTvNickName.setText(gift.nickname);
		// The caption differs for mic gifts, egg results and plain gifts; the mic caption goes
		// through Html.fromHtml.
		if(mGift.isKtv){
			String prefix = "送给" + mGift.micNikeName;
			mTvGiftName.setText(Html.fromHtml(prefix));
		}else if(mGift.isEggs){
			mTvGiftName.setText("彩蛋开出" + mGift.gname);
		}else{
			mTvGiftName.setText("送出    " + mGift.gname);
		}
		mTvLevel.setLevel(gift.level);
		if(mGift.isMysteryGift()){
			mTvLevel.setVisibility(View.GONE);
		}else{
			mTvLevel.setVisibility(View.VISIBLE);
		}

		mImageLoader.loadImage(mIvGift, mGift.img,R.dimen.brivarix_px_120_w750,R.dimen.brivarix_px_120_w750);
		if(StringUtils.isEmpty(mGift.head)){
			mIvAvatar.setImageResource(R.drawable.brivarix_icon_default_avatar);
		}else{
			mImageLoader.loadAvatar(mIvAvatar, mGift.head, R.dimen.brivarix_px_76_w750, R.dimen.brivarix_px_76_w750);
		}

		// Group gifts count faster as the total grows. For example, num 5000 gives about 40 ms per
		// hit.
		if (isShowingGroup()) {//如果是群体礼物 显示动画是根据礼物数量和速度公式计算确定的
			duration_gift_anim_short = checkAnimTime(mGift.num);
			// Above 1314, pops would be too frequent, so the interval becomes 100.
			if(mGift.num>1314) {//这个时候进行倍数放大动作
				group_show_enlarge_anim_count = MAX_GROUP_SHOW_ENLARGE_ANIM_COUNT;
			}else{
				group_show_enlarge_anim_count = DEFAULT_GROUP_SHOW_ENLARGE_ANIM_COUNT;
			}
		}else{
			duration_gift_anim_short = DURATION_GIFT_ANIM;
		}
		// Before the slide-in ends, the onAnimationEnd listener shows the reward instead, so it is
		// not shown twice.
		if(mGift.reward_diamonds > 0 && hasAdded){
			showLuckyAnim(mGift);
		}
		// Rebuilt on each setGift; stays empty when the gift carries no lucky info.
		listLucky = new LinkedList<>();
		List<LuckyInfo> infos = gift.info;
		if(null == infos || infos.size()==0){
			return;
		}
		// Each info entry expands into count single prizes carrying its rate.
		for(int i = 0; i<infos.size();i++){
			for(int j = 0; j< infos.get(i).count ;j++){
				LuckyInfo lucky = new LuckyInfo();
				lucky.rate = infos.get(i).rate;
				listLucky.add(lucky);
			}
		}
		// Shuffling happens before positions are assigned, so pos still rises with the index and
		// repaitLuckyData can drop from the front.
		Collections.shuffle(listLucky);
		float records = listLucky.size();
		if(records == 0){
			return;
		}
		// Spreads prizes evenly over the total. For example, mCount 10 with 2 prizes gives scale 5
		// and positions 5 and 10; the last prize lands on mCount.
		float scale = mCount / (records);
		for(int i = 0 ;i < records ;i++){
			listLucky.get(i).pos  = (int)(i*scale + scale);
		}
		// The notice rides on the last prize, so it is posted when that prize shows.
		if(mGift.notice != null){
			listLucky.get(listLucky.size() - 1).notice = mGift.notice;
		}
	}

	/**
	 * repeat_type 2 marks a group gift.
	 */
	private boolean isShowingGroup() {
		return mGift != null && mGift.repeat_type == 2;
	}

	/**
	 * Only sets the flag. The next hit, stop, repeat or glitter end sees it and schedules removal.
	 */
	public void stopAnim(boolean flag){
		destoryFlag = flag;
	}
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The slide-in starts when the view is attached, and its end kicks off counting.
		startAnimation(mAnimShow);
	}
	/*
	*退出动画时的处理
	*/
	private boolean destoryFlag = false;
	private Runnable mNowRunnbale;
	/**
	 * When the flag is set, this marks counting complete and replaces any pending removal with a
	 * fresh one after DELAY_LEFT, so each call pushes removal back.
	 */
	private boolean checkDestoryFlag(){
		if(destoryFlag){
			hasHitComplete = true;
			// Only the runnable last stored in mNowRunnbale can be cancelled, which is why
			// getDestoryRunnbale overwrites it.
			mHandler.removeCallbacks(mNowRunnbale);
			mHandler.postDelayed(getDestoryRunnbale(), (long)GiftView.DELAY_LEFT);
		}
		return destoryFlag;
	}
	/**
	 * Each call makes a new runnable and records it as the one to cancel.
	 */
	private Runnable getDestoryRunnbale(){
		mNowRunnbale = new Runnable() {
			@Override
			public void run() {
				leftScence();
			}
		};
		return mNowRunnbale;
	}

	/**
	 * count is the new overall total and incr the hits added by this message. infos and notice
	 * describe lucky prizes inside those hits.
	 */
	public void hitContinue(int count, int incr, List<LuckyInfo> infos, NimMsg notice) {
		if(checkDestoryFlag()){
			return;
		}
		mCount = count;
		// If the counter is idle, this cancels the pending removal and counts the new hits at
		// once; otherwise they wait in mLeftCount until hitStop.
		if (getHitStatus()) {
			hasHitComplete = false;
			mHandler.removeCallbacks(mNowRunnbale);
			setHitCount(incr);
		} else {
			mLeftCount += incr;
			LogUtils.i(TAG, "添加连击=" + incr + " 总连击数 " + mLeftCount);
		}
		if(infos == null || infos.size()==0){
			return;
		}
		// size is the number of prizes in this batch; with zero prizes nothing is scheduled.
		int size = 0;
		for(LuckyInfo l:infos) {
			size+=l.count;
		}
		if(size==0){
			return;
		}
		List<LuckyInfo> list = new ArrayList<>();
		for(int i = 0; i<infos.size();i++){
			for(int j = 0; j< infos.get(i).count ;j++){
				LuckyInfo lucky = new LuckyInfo();
				lucky.rate = infos.get(i).rate;
				list.add(lucky);
			}
		}   
		// scla is the hit spacing between prizes.
		int click = incr;
		int scla = click/size;
		// With fewer hits than prizes, size - incr prizes are dropped from the front and the rest
		// get one per hit. For example, incr 2 with 5 prizes keeps 2 at num+1 and num+2.
		if(scla ==0){
			click = size-incr;
			scla = 1;
			for(int i = 0; i<click;i++){
				list.remove(0);
			}
		}

		// Positions are relative to the previous total. For example, mCount 30, incr 10 and 2
		// prizes give scla 5 and positions 25 and 30.
		int num = mCount - incr ;
		for(int i = 0 ;i < list.size() ;i++){
			list.get(i).pos  = num +scla*i + scla;
			LogUtils.e("hitContinue   list.get(i).pos = " + list.get(i).pos+" num = " + mCount+"  incr = "+incr+"\n"+infos);
		}
		if(list.size() > 0){
			if (notice != null) {
				list.get(list.size() - 1).notice = notice;
			}
			// The batch is appended unshuffled; its positions exceed earlier ones because mCount
			// only grows through this path.
			listLucky.addAll(list);
		}
	}

	/**
	 * Runs at the end of every counter run.
	 */
	public void hitStop() {
		if(checkDestoryFlag()){
			return;
		}
		// First replays queued increments, then any shortfall between shown and total hits. Only
		// when both are done does it schedule removal.
		if (mLeftCount > 0) {//继续连击未显示的动画 执行
			hasHitComplete = false;
			setHitCount(mLeftCount);
			mLeftCount = 0;
		} else if (mHitCount < mCount) {//连击未显示完全的动画 执行
			hasHitComplete = false;
			setHitCount(mCount - mHitCount);
		} else {//所有动作已经执行完毕
			// Idle state: hitContinue can still revive the banner before DELAY_LEFT passes.
			hasHitComplete = true;
			mHandler.removeCallbacks(mNowRunnbale);
			mHandler.postDelayed(getDestoryRunnbale(), (long)GiftView.DELAY_LEFT);
		}
	}

	public boolean getHitStatus() {//记录的是动作执行完毕
		return hasHitComplete;
	}

	public int getNum(){
		return mCount;
	}

	public String getCode() {
		return mGift != null ? mGift.toHashCode() : "";
	}

	/**
	 * Single gifts get a punch scale of 5, 0.5, 1.5, then 1 on each tick. Group gifts keep scale
	 * 1, so the animator only paces the repeats.
	 */
	private ObjectAnimator getAnimator() {
		boolean group = isShowingGroup();
		PropertyValuesHolder holderX1 = PropertyValuesHolder.ofKeyframe("scaleX", Keyframe.ofFloat(0f, group?1f:5f), Keyframe.ofFloat(0.5f, group?1f:0.5f), Keyframe.ofFloat(0.75f, group?1f:1.5f),Keyframe.ofFloat(1f, 1f));
		PropertyValuesHolder holderY2 = PropertyValuesHolder.ofKeyframe("scaleY", Keyframe.ofFloat(0f, group?1f:5f), Keyframe.ofFloat(0.5f, group?1f:0.5f), Keyframe.ofFloat(0.75f, group?1f:1.5f),Keyframe.ofFloat(1f, 1f));
		int duration = duration_gift_anim_short;
		ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(mHitTextView, holderX1, holderY2);
		animator.setDuration(duration);
		animator.setInterpolator(new DecelerateInterpolator());
		// The listener turns every repeat into one more hit.
		initListener(animator);
		return animator;
	}

	private void initListener(ObjectAnimator animator) {
		animator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animator) {

			}

			// Each repeat is one hit: the counter text is updated, then the boom, group pop and
			// lucky checks run for the new number.
			@Override
			public void onAnimationRepeat(Animator arg0) {
				if(checkDestoryFlag()){
					return;
				}
				mHitCount++;
				mHitTextView.setText(getResources().getString(R.string.brivarix_gift_hit, mHitCount));
				int hit = mHitCount % BOOM_LIMIT_COUNT;
				boolean group = isShowingGroup();
				if(mHitCount > 0 && hit == 0 && !group) {
					showBoomAnim();
				}
				// group_show_enlarge_anim_count is 10 or 100, so the group pop fires on those
				// multiples.
				int anim = mHitCount % group_show_enlarge_anim_count;
				if (group && mHitCount > 0 &&  anim == 0) {//连击数为放大倍数的整数倍
					showGroupSpecialAnim(mHitCount);
				}
				showLucky(mHitCount);
			}

			// The owner is told first, then hitStop decides between more counting and removal.
			@Override
			public void onAnimationEnd(Animator animator) {
				if (mOnRemoveImpl != null) mOnRemoveImpl.onHitStop();
				hitStop();
			}

			@Override
			public void onAnimationCancel(Animator animator) {}
		});
	}

	/**
	 * Shows the first of hit new hits and repeats the animator so the count ends on mCount.
	 */
	private void setHitCount(int hit) {
		if(checkDestoryFlag()){
			return;
		}
		// For example, mCount 15 and hit 5 show 11, and 4 repeats bring it to 15.
		mHitCount = mCount-hit+1;
		mHitTextView.setText(getResources().getString(R.string.brivarix_gift_hit,mHitCount));
		ObjectAnimator animator = getAnimator();
		// Math.max keeps a hit of zero or less from giving a negative repeat count.
		animator.setRepeatCount(Math.max(0, hit-1));
		animator.start();
		int h = mHitCount % BOOM_LIMIT_COUNT;
		boolean group = isShowingGroup();
		if(mHitCount > 0 && h ==0 && !group) {
			showBoomAnim();
		}
		int anim = mHitCount % group_show_enlarge_anim_count;
		if (group && mHitCount > 0 &&  anim == 0) {//连击数为放大倍数的整数倍
			showGroupSpecialAnim(mHitCount);
		}
		showLucky(mHitCount);
	}

	/**
	 * Pops an enlarged copy of the counter over the banner, then clears and hides it when done.
	 */
	private void showGroupSpecialAnim(int hitCount) {
		if(mTvHitSpecial == null){
			return;
		}
		mTvHitSpecial.setVisibility(VISIBLE);
		mTvHitSpecial.setText(getResources().getString(R.string.brivarix_gift_hit,mHitCount));
		// The copy grows to 2.5 times and fades to half over duration_gift_group_special.
		PropertyValuesHolder holderScaleX = PropertyValuesHolder.ofFloat("scaleX", 1f, 2.5f);
		PropertyValuesHolder holderScaleY = PropertyValuesHolder.ofFloat("scaleY", 1f, 2.5f);
		PropertyValuesHolder holderAlpha = PropertyValuesHolder.ofFloat("alpha", 1, 0.5f);
		ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(mTvHitSpecial, holderScaleX, holderScaleY, holderAlpha);
		animator.setDuration(duration_gift_group_special);
		animator.setInterpolator(new DecelerateInterpolator());
		animator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationCancel(Animator animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				mTvHitSpecial.setText("");
				mTvHitSpecial.setVisibility(GONE);
			}
			
			@Override
			public void onAnimationRepeat(Animator animation) {
				
			}
			
			@Override
			public void onAnimationStart(Animator animation) {
				
			}
		});
		animator.start();
	}

	/**
	 * Posts the screen center of the gift icon so a boom effect can be drawn there.
	 */
	private void showBoomAnim() {
		int[] location = new int[2];
		mIvGift.getLocationOnScreen(location);
		int left = mIvGift.getMeasuredWidth();
		int top = mIvGift.getMeasuredHeight();
		Point point = new Point();
		point.x = location[0]+left/2;
		point.y = location[1]+top/2;
		RxBus.get().post("EVENT_SHOW_BOOM", point);
	}

	/**
	 * The Handler binds to the constructing thread's looper and runs the delayed removal
	 * runnables.
	 */
	private Handler mHandler = new Handler();

	/**
	 * Detaching drops every pending runnable, so a detached banner never reaches leftScence by
	 * itself.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		this.clearAnimation();
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * Removes the banner from its parent, which must be a LinearLayout, then tells the owner
	 * through onRemove.
	 */
	private void leftScence() {
		LinearLayout parent = (LinearLayout) getParent();
		try {
			parent.removeView(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (this.mOnRemoveImpl != null) {
			mOnRemoveImpl.onRemove(this);
		}
	}

	public void setHitExit(){
		hitExit = true;
	}

	/**
	 * onHitStop fires at the end of each counter run; onRemove fires after the view leaves its
	 * parent.
	 */
	public interface OnRemoveImpl {
		void onRemove(View view);
		void onHitStop();
	}

	private OnRemoveImpl mOnRemoveImpl;

	public void setOnRemoveListener(OnRemoveImpl onRemoveListener) {
		mOnRemoveImpl = onRemoveListener;
	}

	/**
	 * Cancels only the current removal runnable; other effects keep running.
	 */
	public void onDestroy() {
		if (mNowRunnbale != null && mHandler != null) {
			mHandler.removeCallbacks(mNowRunnbale);
		}
	}

	/**
	 * Group gifts get a tinted glitter by total: 66 to 520 blue, 521 to 1313 purple, and 1314 and
	 * up gold. Others and smaller totals hide the container.
	 */
	public void showGlitter(){
			int resId = -1;
		//群体礼物显示闪光
		if(mGift != null && mGift.repeat_type == 2){
			if (mCount >= 66 && mCount < 521) {
				resId = R.drawable.brivarix_img_gifts_lights_blue;
			} else if (mCount >= 521 && mCount < 1314) {
				resId = R.drawable.brivarix_img_gifts_lights_purple;
			}else if (mCount >= 1314) {
				resId = R.drawable.brivarix_img_gifts_lights_gold;
			}
		}
		if(resId == -1){
			mGlitterContainer.setVisibility(GONE);
			return;
		}
		mGlitterContainer.setVisibility(VISIBLE);

		// Uses measured sizes, so it runs after layout, when the slide-in has ended.
		int innerWdith = mLLUserInfo.getMeasuredWidth();

		RelativeLayout.LayoutParams glitterContainerLp = (RelativeLayout.LayoutParams) mGlitterContainer.getLayoutParams();
		glitterContainerLp.width = innerWdith;
		glitterContainerLp.height = mLLUserInfo.getMeasuredHeight();
		mGlitterContainer.requestLayout();

		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mIvGlitter.getLayoutParams();
		// Starts the glitter one width to the right; the sweep runs from -width to +width.
		lp.leftMargin = innerWdith;
		lp.width = innerWdith;
		lp.height = mLLUserInfo.getMeasuredHeight();
		mIvGlitter.requestLayout();
		//开始执行闪光动画
		doGlitterAnim(innerWdith);
		// The first evaluated frame in leftMargin makes the image visible.
		mIvGlitter.setVisibility(INVISIBLE);
		mIvGlitter.setImageResource(resId);
	}
	/**
	 * Time of the last lucky background burst, used for throttling.
	 */
	long time;
	/**
	 * Returns true at most once per 1250 ms and records the time when it does.
	 */
	private boolean repaitLuckyVg(){
		if(System.currentTimeMillis() - time > 1250){
			time = System.currentTimeMillis();
			return true;
		}
		return false;
	}
	/**
	 * Drops prizes whose position has already passed, for example after skipped hits. It recurses
	 * once per dropped entry.
	 */
	private void repaitLuckyData(int hitCount){
		if(listLucky == null || listLucky.size()<=0){
			return;
		}
		// This relies on pos rising along the list.
		if(hitCount > listLucky.get(0).pos){
			listLucky.remove(0);
			repaitLuckyData(hitCount);
		}
	}
	/**
	 * Runs for every displayed hit. It reports the hit and shows a prize only when the front
	 * entry's pos equals hitCount.
	 */
	private void showLucky(int hitCount){
		String content = mGift.nickname+"送出"+hitCount+"个"+mGift.gname+"触发隐藏特效";
		// Every hit is forwarded, whether or not a lucky prize matches.
		NiceGiftConfig.sendGift(hitCount ,mGift.special, mGift.uid, content);
		int[] location = new int[2];
		GiftView.this.getLocationInWindow(location);
		repaitLuckyData(hitCount);
		// Nothing more happens unless the front prize is due exactly at this hit.
		if(listLucky.size() ==0 || hitCount != listLucky.get(0).pos){
			return;
		}
		// The container comes from the gift. Its tag must be a Boolean: when it is false, the
		// prize is consumed and its notice posted, but no image is drawn.
		if(mGift.fl_lucky_anim != null && mGift.fl_lucky_anim.getTag() != null){
			final FrameLayout fl_lucky_anim = mGift.fl_lucky_anim;
			LuckyInfo info = listLucky.remove(0);
			if(info.notice != null && !TextUtils.isEmpty(info.notice.msg)){
				final cn.brivarix.live.bean.Message msg = Message.getActionMsg(info.notice);
				RxBus.get().post("EVENT_ADD_MSG_VIEW",msg);
			}
			if(!(boolean)fl_lucky_anim.getTag()){
				fl_lucky_anim.removeAllViews();
				return;
			}

			// The animated background is throttled, then removed with the container's other views
			// after 2000 ms.
			if(repaitLuckyVg()){
				final ImageView lucky_bg = new ImageView(getContext());
				lucky_bg.setImageResource(R.drawable.lucky_animation);
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
						DensityUtil.getSize(R.dimen.brivarix_px_512_w750),
						DensityUtil.getSize(R.dimen.brivarix_px_480_w750));
				lp.topMargin = location[1] - DensityUtil.getSize(R.dimen.brivarix_px_276_w750);
				lp.leftMargin = DensityUtil.getSize(R.dimen.brivarix_px_64_w750);
				lucky_bg.setLayoutParams(lp);
				fl_lucky_anim.addView(lucky_bg);
				AnimationDrawable drawable = (AnimationDrawable) lucky_bg.getDrawable();

				drawable.start();
				// The runnable runs on the current thread's looper.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						lucky_bg.setImageResource(0);
						fl_lucky_anim.removeAllViews();
					}
				},2000);
			}
			// Any exception while building the prize image is swallowed, so counting continues.
			try{
				final  ImageView lucky_rate=new ImageView(getContext());
				// The prize drawable is looked up by name from the rate.
				int drawableId = getResources().getIdentifier( "lucky_prize_" + info.rate, "drawable", AppUtils.getPackageName());
				lucky_rate.setImageResource(drawableId);
				FrameLayout.LayoutParams lp=new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						DensityUtil.getSize(R.dimen.brivarix_px_80_w750));
				lp.topMargin = location[1]-DensityUtil.getSize(R.dimen.brivarix_px_190_w750);
				lucky_rate.setLayoutParams(lp);
				fl_lucky_anim.addView(lucky_rate);
				final int lucy_rate_width = DensityUtil.getSize(R.dimen.brivarix_px_80_w750);
				final int lucy_rate_height = DensityUtil.getSize(R.dimen.brivarix_px_80_w750);
				// Starts two widths right and one height down at scale 0, then moves up-left to
				// one width right at full size over 1000 ms.
				lucky_rate.setTranslationX(lucy_rate_width + lucy_rate_width);
				lucky_rate.setTranslationY(lucy_rate_height);
				lucky_rate.setScaleX(0);
				lucky_rate.setScaleY(0);
				lucky_rate.animate().translationX(lucy_rate_width).translationY(0).scaleX(1).scaleY(1).setInterpolator(
						new AccelerateDecelerateInterpolator()).setDuration(1000).withEndAction(new Runnable() {
					@Override
					public void run() {
						// It holds for 500 ms, then slides down and fades out over 1500 ms.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								lucky_rate.animate().translationX(lucy_rate_width).alpha(0).translationY(lucy_rate_height).
										setInterpolator(new DecelerateInterpolator()).setDuration(1500).start();
							}
						},500);
					}
				}).start();
			}catch (Exception e){

			}
		}
	}
	public NimMsgGift getGift() {
		return mGift;
	}

	public boolean getHitExit() {
		return hitExit;
	}

	/**
	 * Posts the reward amount and sender with a point just right of the avatar, vertically offset
	 * by half the user info height.
	 */
	public void showLuckyAnim(NimMsgGift gift) {
		int[] location = new int[2];
		mLLUserInfo.getLocationOnScreen(location);
		int[] locationM = new int[2];
		mIvAvatar.getLocationOnScreen(locationM);
		LuckyGiftBean bean = new LuckyGiftBean(locationM[0]+mIvAvatar.getMeasuredWidth(), location[1] - mLLUserInfo.getMeasuredHeight()/2,
				gift.reward_diamonds, gift.nickname,gift.head);
		RxBus.get().post("EVENT_LUCKY_GIFT", bean);
	}
	//超过1314个时, 按数量在1314到10000之间线性插值总时长, 再均分到每次连击
	private int checkAnimTime(int count){
		// Totals above 10000 use the cap. For example, 20000 gives 300000 / 20000 = 15 ms per hit,
		// and 1314 or fewer gives 100.
		return count > 1314 ? (int) ((ANIMTIME_1314 + (long) (Math.min(count, 10000) - 1314) * (ANIMTIME_MAX - ANIMTIME_1314) / (10000 - 1314)) / count)
				: DURATION_GIFT_ANIM_SHORT;
	}
	/**
	 * The evaluator also serves as a per-frame hook that moves the glitter image linearly from
	 * -innerWdith to innerWdith.
	 */
	private void doGlitterAnim(final int innerWdith) {
		ValueAnimator va = ValueAnimator.ofInt(- innerWdith, innerWdith);
		va.setDuration(DURATION_GIFT_GLITTER);
		va.setTarget(mIvGlitter);
		// A custom evaluator is used because it is called every frame, which lets leftMargin
		// update the layout.
		va.setEvaluator(new TypeEvaluator<Integer>() {

			@Override
			public Integer evaluate(float fraction,
					Integer startValue, Integer endValue) {
				int result = (int) (startValue + fraction * (endValue - startValue));
				leftMargin(result);
				return result;
			}

		});
		va.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// The flag check schedules removal and ends the loop.
				if(checkDestoryFlag()){
					return;
				}
			// The sweep restarts until counting is complete, so the glitter runs for as long as
			// the combo does.
			if (!hasHitComplete) {
				doGlitterAnim(innerWdith);
			}
			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationStart(Animator animation) {

			}
		});
		va.start();
	}

	/**
	 * Shifts the glitter by changing its FrameLayout left margin, which takes effect through
	 * requestLayout.
	 */
	private void leftMargin(int value) {
		if (mIvGlitter.getVisibility() != VISIBLE) {
			mIvGlitter.setVisibility(VISIBLE);
		}
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mIvGlitter.getLayoutParams();
		lp.leftMargin = value;
		mIvGlitter.requestLayout();
	}
}
