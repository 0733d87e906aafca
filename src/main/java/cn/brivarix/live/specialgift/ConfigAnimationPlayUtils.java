/*
 * Plays one gift effect inside a FrameLayout container and reports its start, end or failure to an
 * IAnimPlayCallBack. loadAnim is the entry point: it stores the gift, its local config and the tip
 * view in fields, then picks one of three renderers by the config's effect type. The renderers are
 * a JSON-described set of property and frame-sequence animators, a local webp decoded by Fresco
 * and played once, or a PAG file played through PAGGiftHelper. The animator and webp paths read
 * those shared fields while playing and clear them when the effect ends. onPause cancels the
 * running set and any pending UI-thread posts under this class's message key.
 */
package cn.brivarix.live.specialgift;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivarix.live.apm.ApmUtils;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.bean.nim.NimMsgGift;
import cn.brivarix.live.constants.HttpConfig;
import cn.brivarix.live.rx.ErrorHandlerObserver;
import cn.brivarix.live.sdk.core.UiHandler;
import cn.brivarix.live.service.DownManager;
import cn.brivarix.live.service.GiftLocalConfig;
import cn.brivarix.live.specialgift.model.AnimConfig;
import cn.brivarix.live.specialgift.model.AnimItem;
import cn.brivarix.live.specialgift.model.DescTextEntry;
import cn.brivarix.live.specialgift.model.ImageEntry;
import cn.brivarix.live.specialgift.pag.PAGGiftHelper;
import cn.brivarix.live.specialgift.pag.bean.PAGConfigEntity;
import cn.brivarix.live.specialgift.pag.bean.PAGPlayConfig;
import cn.brivarix.live.specialgift.pag.bean.PAGReplaceEntity;
import cn.brivarix.live.specialgift.pag.listener.PAGDynamicPkPlayListener;
import cn.brivarix.live.specialgift.pag.listener.PAGLoadConfigListener;
import cn.brivarix.live.specialgift.pag.listener.PAGPlayListener;
import cn.brivarix.live.specialgift.pag.listener.PAGPlaySimpleListener;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.JsonUtils;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.SPConfigUtil;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.anim.GiftAnimItem;
import cn.brivarix.live.xlog.XLogUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.reactivex.Observable;

import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.fresco.animation.drawable.AnimationListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import io.reactivex.functions.Function;

import com.facebook.drawee.controller.BaseControllerListener;

/**
 * 加载 播放 配置动画
 */
public class ConfigAnimationPlayUtils {

	private static final String TAG = "App/" + ConfigAnimationPlayUtils.class.getSimpleName();
	/**
	 * Hosts every effect; the animator path animates the container itself as well as the children
	 * added to it, and updateAnimContainer can swap it between plays.
	 */
	private FrameLayout mContainer;
	/**
	 * Created anew by setImageLayout on each animator or webp play, so initContainer must run
	 * before anything targets it or hands it a Fresco controller.
	 */
	private SimpleDraweeView mImageView;
	private View mDescView;
	/**
	 * The running animator set; it is non-null only from playAnim's start until its end listener
	 * or onPause clears it, which is how onPause knows there is something to cancel.
	 */
	private AnimatorSet set = null;
	/**
	 * Every call on it in the animator and webp paths is null-checked, so a missing callback only
	 * silences reports there.
	 */
	private IAnimPlayCallBack mCallBack;
	/**
	 * Set by loadAnim and nulled by both end listeners and by onPause; playAnim, playWebpAnim and
	 * loadLocalBitmap treat null as nothing to play.
	 */
	private GiftLocalConfig mConfig;
	private NimMsgGift mGift;
	/**
	 * Tip label for the trigger text; playAnim only uses it when its tag is non-null.
	 */
	public TextView tvTip;

	/**
	 * Decode options shared by every frame load; inMutable lets a decoded bitmap be reused later
	 * as an inBitmap target.
	 */
	private BitmapFactory.Options tempBitmapOptions;
	/**
	 * Created lazily on the first frame load and then handed to tempBitmapOptions.inBitmap, so
	 * frame decodes can reuse one buffer.
	 */
	private Bitmap tempBitmap;

	/**
	 * Used by setImageLayout as the base for the image height before falling back to
	 * DensityUtil.getHeight.
	 */
	private int screenHeight;

	/**
	 * Supplied by the owner; when non-null it decides whether a dynamic PK PAG gift plays and it
	 * runs the follow-up PK PAG passes.
	 */
	public PAGDynamicPkPlayListener mPAGDynamicPkPlayListener ;

	/**
	 * Keys are gift ids whose PAG play failed with reason -99; repeat failures of one gift
	 * overwrite one key, so size() counts distinct gifts. Nothing removes entries, so the count
	 * spans this instance's lifetime.
	 */
	private HashMap<String ,Integer> pagPlayerFail = new HashMap<>();

	public ConfigAnimationPlayUtils(FrameLayout fl, int screenHeight) {
		this.mContainer = fl;
		this.screenHeight = screenHeight;

		tempBitmapOptions = new BitmapFactory.Options();
		// Without a mutable bitmap the decoder cannot write into tempBitmap when it is reused as
		// inBitmap.
		tempBitmapOptions.inMutable = true;
	}
    //----------------------普通图片动画----------------------------------------
	public void loadAnim(GiftAnimItem item) {
		// A missing config or gift fails at once and is reported to APM with the config value,
		// before any start notification.
		if (item.mConfig == null || item.gift == null) {
			if (mCallBack != null) {
				mCallBack.onPlayFailed();
			}
			ApmUtils.reportGiftEffectDisplayFail(item.uid,item.tuid,String.valueOf(item.gid), "mConfig="+item.mConfig);
			return;
		}

		// Sent before the type dispatch, so a later load failure still follows a start
		// notification.
		if (mCallBack!=null){
			mCallBack.onPlayStarted(item.gid);
		}

		// Effect type 1 plays webp, 0 plays the frame and property animators, 3 plays PAG; any
		// other value starts nothing and reports neither end nor failure.
		mConfig = item.mConfig;
		mGift = item.gift;
		tvTip = item.tvTip;
		//判断UI 类型
		if (mConfig.giftEffectType == 1) {
			//播放 Webp 动画
			loadWebpAnim(item);
		}else if (mConfig.giftEffectType == 0){
			//目前是 原有的资源动画
			loadNormalAnim(item);
		}else if (mConfig.giftEffectType==3){
			//PAG动画
			try{
				// Only exceptions thrown while starting the PAG load are turned into onPlayFailed
				// here; ones thrown later inside its listeners are not caught by this block.
				loadPagAnim(item);
			}catch (Exception e){
				mCallBack.onPlayFailed();
			}
		}
	}

	/**
	 * Wraps a Fresco animation backend and overrides only the loop count; playWebpAnim passes 1 so
	 * the webp plays a single loop and then fires onAnimationStop.
	 */
	public class LoopCountModifyingBackend extends com.facebook.fresco.animation.backend.AnimationBackendDelegate {
		private int mLoopCount;

		public LoopCountModifyingBackend(@androidx.annotation.Nullable com.facebook.fresco.animation.backend.AnimationBackend animationBackend, int loopCount) {
			super(animationBackend);
			mLoopCount = loopCount;
		}

		@Override
		public int getLoopCount() {
			return mLoopCount;
		}
	}

	/**
	 * 加载 XXX009456这类型的图片序列动画
	 * @param item
	 */
	private void loadNormalAnim(GiftAnimItem item) {
		if (HttpConfig.DEV_MODEL) {
			ToastUtils.showShort("帧动画");
		}
		// Kept in a final local so the failure report inside the observer names the same path that
		// was read.
		final String configpath = mConfig.config;
		// The config file is read and parsed on an io thread and the result is delivered on the
		// main thread, where playAnim touches views.
		Observable.just(configpath)
				.map(new Function<String, AnimConfig>() {
					@Override
					public AnimConfig apply(String configFilePath) throws Exception {
						//加载配置文件
						if (TextUtils.isEmpty(configFilePath)) {
							return null;
						}
						try {
							File file = new File(configFilePath);
							if (file.exists()) {
								FileInputStream is = new FileInputStream(file);
								StringBuilder sb = new StringBuilder();
								// Closing the reader also closes the wrapped FileInputStream, so
								// the stream does not outlive this block.
								try (BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {
									String line = null;
									while ((line = reader.readLine()) != null) {
										// Lines are rejoined with a newline each, so the JSON text
										// keeps its line breaks for the parser.
										sb.append(line + "\n");
									}
								}
								AnimConfig config = JsonUtils.parseObject(sb.toString(), AnimConfig.class);
								LogUtils.d(TAG, "config file load success");
								return config;
							}
							LogUtils.d(TAG, "config file null");
						} catch (Exception ex) {
							ex.printStackTrace();
							LogUtils.d(TAG, "config file exception");
						}
						return null;
					}
				})
				.subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(new ErrorHandlerObserver<AnimConfig>() {
					@Override
					public void onNext(AnimConfig value) {
						if (value != null) {
							XLogUtils.e("PLAY_GIFT","播放礼物：loadNormalAnim"+item.gid);
							// Runs on the main thread because of observeOn, which playAnim needs
							// since it builds views and starts animators.
							playAnim(value);
						} else {
							if (mCallBack != null) {
								mCallBack.onPlayFailed();
							}
							ApmUtils.reportGiftEffectDisplayFail(item.uid,item.tuid,String.valueOf(item.gid), "NormalAnim:file not exists,"+configpath);
						}
					}
				});
	}

	/**
	 * 播放本地 webp 动画
	 * @param item
	 */
	private void loadWebpAnim(GiftAnimItem item) {
		if (HttpConfig.DEV_MODEL) {
			ToastUtils.showShort("webp anim");
		}
		String webPath = mConfig.webpdirectory;
		// The path must name an existing file whose name ends in ".webp"; for example a path
		// ending "gift.webp" passes and one ending "gift.png" fails with a report.
		File file = new File(webPath);
		String name = file.getName();
		if (!file.exists() || TextUtils.isEmpty(name) || !name.endsWith(".webp")) {
			if (mCallBack != null) {
				mCallBack.onPlayFailed();
			}
			ApmUtils.reportGiftEffectDisplayFail(item.uid,item.tuid,String.valueOf(item.gid), "WebpAnim:file not exists,"+name);
			return;
		}
		XLogUtils.e("PLAY_GIFT","播放礼物：loadWebpAnim"+item.gid);
		playWebpAnim(webPath);
	}

	private void loadPagAnim(GiftAnimItem item) {
		// The PAG description lives beside its assets; a directory "/x/gift" gives
		// "/x/gift/config.json", and the same directory is the base for every PAG file path below.
		PAGGiftHelper.Companion.loadPAGConfig(item.mConfig.directory + "/config.json", new PAGLoadConfigListener() {

			@Override
			public void onFail(int i, @Nullable String s) {
				// A config load failure, whatever its code, becomes onPlayFailed.
				mCallBack.onPlayFailed();
			}

			@Override
			public void onSuccess(@NotNull PAGConfigEntity pagConfigEntity) {
				if (pagConfigEntity.isDynamicPkGift()) {
					// A dynamic PK gift is skipped as finished, not failed, when a PK listener
					// exists but no PK is running, so the queue moves on; with no listener at all
					// it plays like any PAG gift.
					if (mPAGDynamicPkPlayListener != null && !mPAGDynamicPkPlayListener.isPKing()) {
						//当前PK 回调结束,播放下一个
						mCallBack.onAnimPlayEnd();
						return;
					}
				}
				// Each play gets a fresh PAGPlayConfig, so no play settings carry over between
				// gifts.
				PAGGiftHelper.Companion.playPAG(
						mContainer, item.mConfig.directory,
						pagConfigEntity, new PAGPlayConfig(),
						new PAGPlayListener() {

					@androidx.annotation.Nullable
					@Override
					public Object onPAGReplace(@androidx.annotation.Nullable String key, @androidx.annotation.Nullable PAGReplaceEntity replaceEntity) {
						// Layer replacement is answered by the owner's callback, so the PAG
						// content can be filled from the gift being shown.
						return mCallBack.onPAGReplace(key, replaceEntity);
					}

					@Override
					public void onPlayEnd() {
						LogUtils.e("PLAY_GIFT", "播放PAG礼物End："+item.gid + ",path="+item.mConfig.directory);
						XLogUtils.e("PLAY_GIFT", "播放PAG礼物End："+item.gid + ",path="+item.mConfig.directory);
						// For a dynamic PK gift the main PAG is only the first stage; the end is
						// reported once the PK listener finishes the follow-up pass or passes
						// built from pk_effect_map.
						if (pagConfigEntity.isDynamicPkGift() && mPAGDynamicPkPlayListener != null) {
							// With no uid-to-index entries there is nothing to play per user, so
							// the gift ends here.
							if (item.gift.pk_effect_map == null || item.gift.pk_effect_map.isEmpty()) {
								mCallBack.onAnimPlayEnd();
								return ;
							}
							// Effect types other than 1 and 2 run a single pass in which every uid
							// maps to gifts[index]; with two gifts, {u1:0, u2:1, u3:5} maps u1 and
							// u2 to their PAG paths and skips u3.
							if (pagConfigEntity.getEffectType() != 1 && pagConfigEntity.getEffectType() != 2) {
								//播放多音轨
								HashMap<String, String> replaceMap = new HashMap<>();
								Set<Map.Entry<String, Integer>> entries = item.gift.pk_effect_map.entrySet();
								for (Map.Entry<String, Integer> entry : entries) {
									String uid = entry.getKey();
									Integer index = entry.getValue();
									if (index >= pagConfigEntity.getGifts().size()) {
										continue;
									}
									replaceMap.put(uid, item.mConfig.directory + "/" + pagConfigEntity.getGifts().get(index).getPagName());
								}
								// The end of this single pass ends the gift whatever reason or
								// message it reports.
								mPAGDynamicPkPlayListener.onPlayStart(replaceMap, new PAGPlaySimpleListener() {
									@Override
									public void onPlayStart() {

									}

									@Override
									public void onPlayEnd(int reason, @Nullable String errorMsg) {
										//当前pag礼物结束
										mCallBack.onAnimPlayEnd();
									}
								});
							}else {
								//播放音轨1
								HashMap<String, String> replaceMap = new HashMap<>();
								// Effect types 1 and 2 run two passes in sequence: this first one
								// plays only uids whose index is 0, and the second starts from its
								// end callback.
								Set<Map.Entry<String, Integer>> entries = item.gift.pk_effect_map.entrySet();
								for (Map.Entry<String, Integer> entry : entries) {
									String uid = entry.getKey();
									Integer index = entry.getValue();
									if (index == 0) {
										replaceMap.put(uid, item.mConfig.directory + "/" + pagConfigEntity.getGifts().get(index).getPagName());
									}
								}
								mPAGDynamicPkPlayListener.onPlayStart(replaceMap, new PAGPlaySimpleListener() {
									@Override
									public void onPlayStart() {

									}

									@Override
									public void onPlayEnd(int reason, @Nullable String errorMsg) {
										//播放音轨2
										HashMap<String, String> replaceMap = new HashMap<>();
										// Rebuilt from pk_effect_map, keeping only uids with index
										// 1, so the second pass shows the other uids' PAG files.
										Set<Map.Entry<String, Integer>> entries = item.gift.pk_effect_map.entrySet();
										for (Map.Entry<String, Integer> entry : entries) {
											String uid = entry.getKey();
											Integer index = entry.getValue();
											if (index == 1) {
												replaceMap.put(uid, item.mConfig.directory + "/" + pagConfigEntity.getGifts().get(index).getPagName());
											}
										}
										// Only the end of this second pass reports the gift as
										// ended.
										mPAGDynamicPkPlayListener.onPlayStart(replaceMap, new PAGPlaySimpleListener() {
											@Override
											public void onPlayStart() {

											}

											@Override
											public void onPlayEnd(int reason, @Nullable String errorMsg) {
												//当前pag礼物结束
												mCallBack.onAnimPlayEnd();
											}
										});
									}
								});
							}
						}else {
							//当前pag礼物结束
							mCallBack.onAnimPlayEnd();
						}
					}

					@Override
					public void onPlayFail(int reason, @androidx.annotation.Nullable String errorMsg) {
						LogUtils.e("PLAY_GIFT", "播放PAG礼物Fail："+item.gid + ",path="+item.mConfig.directory +"  code:"+reason + "  msg:"+errorMsg);
						XLogUtils.e("PLAY_GIFT", "播放PAG礼物Fail："+item.gid + ",path="+item.mConfig.directory +"  code:"+reason + "  msg:"+errorMsg);
						// Reason -99 is counted per gift id; once two distinct gifts have hit it,
						// a stored flag value of 2 is written and the big-gift info reload is
						// asked for, only while the stored value is not already 2.
						if (reason == -99){
							pagPlayerFail.put("" + item.gid,0);
							if (pagPlayerFail.size() >= 2){
								//多个礼物播放失败时，跳过pag配置，重新加载礼物信息
								if (SPConfigUtil.loadIntValue("SP_PAG_PLAYER_ERROR_VERSION") != 2){
									SPConfigUtil.save("SP_PAG_PLAYER_ERROR_VERSION",2);
									LogUtils.e("PLAY_GIFT", "Pag框架异常：pagPlayerFail.size() >= 2 , 跳过pag配置,以帧动画框架加载");
									XLogUtils.e("PLAY_GIFT", "Pag框架异常：pagPlayerFail.size() >= 2 , 跳过pag配置,以帧动画框架加载");
									DownManager.getInstance().reloadBigGiftInfo();
								}
							}
						}


						// Every failure reason reaches onPlayFailed after the -99 bookkeeping
						// above.
						mCallBack.onPlayFailed();
					}

					@Override
					public void onPlayStart() {
						LogUtils.e("PLAY_GIFT", "播放PAG礼物Start："+item.gid + ",path="+item.mConfig.directory);
						XLogUtils.e("PLAY_GIFT", "播放PAG礼物Start："+item.gid + ",path="+item.mConfig.directory);
					}
				});
			}
		});
	}

	private void playWebpAnim(String file) {
		// Fails when loadAnim's fields were cleared, for example by an onPause between the checks,
		// or when the path is empty.
		if (mConfig == null || mGift == null || TextUtils.isEmpty(file)) {
			if (mCallBack != null) {
				mCallBack.onPlayFailed();
			}
			return;
		}
		LogUtils.d(TAG, "play anim");
		mContainer.setVisibility(View.VISIBLE);
		// The default webp config is fetched once and cached for later webp plays.
		if (mWebpConfig == null) {
			mWebpConfig = AnimConfig.getWebpConfig();
		}
		// Besides positioning the container this creates mImageView, which must exist before
		// setController below.
		initContainer(mWebpConfig);
		BaseControllerListener controllerListener =
				new BaseControllerListener<com.facebook.imagepipeline.image.ImageInfo>() {

					@Override
					public void onFinalImageSet(
							String id,
							@androidx.annotation.Nullable com.facebook.imagepipeline.image.ImageInfo imageInfo,
							@androidx.annotation.Nullable Animatable anim) {
						// Looping and the end listener are only set up when anim is a AnimatedDrawable2. The
						// loop count is forced to 1, so onAnimationStop is what reports the end
						// for webp.
						if (anim instanceof AnimatedDrawable2) {
							AnimatedDrawable2 animatedDrawable = (AnimatedDrawable2) anim;
							// Do not loop the animation. Just play once.
							animatedDrawable.setAnimationBackend(
									new LoopCountModifyingBackend(animatedDrawable.getAnimationBackend(), 1));
							// Set up an animation listener to be notified when the animation is complete.
							animatedDrawable.setAnimationListener(mAnimationListener);
							animatedDrawable.start();
						}
					}
				};
		Uri uri = Uri.parse("file://" + file);
		com.facebook.drawee.controller.AbstractDraweeController controller = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
				.setUri(uri)
				.setControllerListener(controllerListener)
				.build();
		mImageView.setController(controller);
	}

	/**
	 * Only onAnimationStop acts; it fires after the single loop set by LoopCountModifyingBackend.
	 */
	private AnimationListener mAnimationListener = new AnimationListener() {
		@Override
		public void onAnimationStart(Drawable drawable) {

		}

		@Override
		public void onAnimationStop(final Drawable drawable) {
			// Cleanup is posted under W_CONFIG_ANIMATION_PLAY_UTILS, the what onPause removes, so a
			// pause drops a pending webp cleanup.
			UiHandler.runOnUiThread(UiHandler.W_CONFIG_ANIMATION_PLAY_UTILS, new Runnable() {
				@Override
				public void run() {
					// Clearing the fields here means a late frame load from this effect finds
					// mConfig null and loads nothing.
					set = null;
					mContainer.removeAllViews();
					mImageView = null;
					mDescView = null;
					mGift = null;
					mConfig = null;
					mContainer.setVisibility(View.GONE);
					if (mCallBack != null) {
						mCallBack.onAnimPlayEnd();
					}
				}
			});
		}

		@Override
		public void onAnimationRepeat(Drawable drawable) {

		}

		@Override
		public void onAnimationReset(Drawable drawable) {

		}

		@Override
		public void onAnimationFrame(Drawable drawable, int frameNumber) {

		}

		@Override
		public void onAnimationLoaded() {

		}
	};

	/**
	 * End listener for the animator set; Android also calls onAnimationEnd after cancel() on a
	 * started set, so onPause's cancel runs this same cleanup and reports onAnimPlayEnd.
	 */
	private Animator.AnimatorListener mListener = new Animator.AnimatorListener() {
		@Override
		public void onAnimationStart(Animator animation) {

		}

		@Override
		public void onAnimationEnd(Animator animation) {
			set = null;
			// Removing the views drops the image view built for this play, so the next play starts
			// from an empty container.
			mContainer.removeAllViews();
			mImageView = null;
			mDescView = null;
			mGift = null;
			mConfig = null;
			mContainer.setVisibility(View.GONE);
			if (mCallBack != null) {
				mCallBack.onAnimPlayEnd();
			}
		}

		@Override
		public void onAnimationCancel(Animator animation) {

		}

		@Override
		public void onAnimationRepeat(Animator animation) {

		}
	};

	//----------------------帧图动画----------------------------------------

	private void playAnim(AnimConfig config) {
		// Also fails if the fields were cleared while the config file was being read on the io
		// thread.
		if (mConfig == null || mGift == null || config == null) {
			if (mCallBack != null) {
				mCallBack.onPlayFailed();
			}
			return;
		}

		// 设置触发词语
		LogUtils.d(TAG, "play anim");
		String tip = config.tip;
		// The tip shows for tip_time seconds, 3000 ms by default: "5" gives 5000 ms, while "2.5"
		// or a missing value throws and keeps 3000 ms.
		if (!TextUtils.isEmpty(tip) && tvTip != null && tvTip.getTag() != null){
			tvTip.setVisibility(View.VISIBLE);
			tvTip.setText(tip);
			int time_mm = 3000;
			try {
				String tip_time = config.tip_time;
				time_mm = Integer.valueOf(tip_time) * 1000;
			}catch (Exception ex){
				LogUtils.e("时间由String 转 int 错误");
			}

			final int finalTime_mm = time_mm;
			// Posted under W_CONFIG_ANIMATION_PLAY_UTILS with the tip delay, so onPause's
			// removeMessages also drops a pending tip hide.
			UiHandler.runOnUiThread(UiHandler.W_CONFIG_ANIMATION_PLAY_UTILS, new Runnable() {
				@Override
				public void run() {
					if (tvTip != null) {
						tvTip.setText("");
						tvTip.setVisibility(View.GONE);
					}
				}
			}, finalTime_mm);
		}

		// initContainer runs before any animator is built because it resets the container and
		// creates mImageView, the target of the image-entry animators.
		mContainer.setVisibility(View.VISIBLE);
		initContainer(config);
		// A fresh set per play; the field is what onPause cancels.
		set = new AnimatorSet();
		List<Animator> mList = new ArrayList<>();
		// 类型：0 序列帧, 1 平移, 2 透明度, 3 缩放, 4 旋转
		for (AnimItem item : config.containAnim) {
			if (item.type == 0) {
				mList.add(getDrawableListAnim(mContainer, config.imageEntry.giftImageIdentity, item));
			} else if (item.type == 1) {
				mList.add(getTranslateXAnim(mContainer, item));
				mList.add(getTranslateYAnim(mContainer, item));
			} else if (item.type == 3) {
				mList.add(getScaleXAnim(mContainer, item));
				mList.add(getScaleYAnim(mContainer, item));
			} else if (item.type == 2) {
				mList.add(getAlphaAnim(mContainer, item));
			} else if (item.type == 4) {
				mList.add(getRotateAnim(mContainer, item));
			}
		}
		// Image-entry items animate mImageView, the view added by setImageLayout.
		ImageEntry entry = config.imageEntry;
		if (entry != null) {
			List<AnimItem> imageAnim = entry.imageAnim;
			if (imageAnim != null) {
				for (AnimItem item : imageAnim) {
					if (item.type == 0) {
						mList.add(getDrawableListAnim(mImageView, config.imageEntry.giftImageIdentity, item));
					} else if (item.type == 1) {
						mList.add(getTranslateXAnim(mImageView, item));
						mList.add(getTranslateYAnim(mImageView, item));
					} else if (item.type == 3) {
						mList.add(getScaleXAnim(mImageView, item));
						mList.add(getScaleYAnim(mImageView, item));
					} else if (item.type == 2) {
						mList.add(getAlphaAnim(mImageView, item));
					} else if (item.type == 4) {
						mList.add(getRotateAnim(mImageView, item));
					}
				}
			}
		}
		// Text-entry items target mDescView with the same type mapping.
		DescTextEntry textEntry = config.textEntry;
		if (textEntry != null) {
			List<AnimItem> textAnim = textEntry.textAnim;
			if (textAnim != null) {
				for (AnimItem item : textAnim) {
					if (item.type == 0) {
						mList.add(getDrawableListAnim(mDescView, config.imageEntry.giftImageIdentity, item));
					} else if (item.type == 1) {
						mList.add(getTranslateXAnim(mDescView, item));
						mList.add(getTranslateYAnim(mDescView, item));
					} else if (item.type == 3) {
						mList.add(getScaleXAnim(mDescView, item));
						mList.add(getScaleYAnim(mDescView, item));
					} else if (item.type == 2) {
						mList.add(getAlphaAnim(mDescView, item));
					} else if (item.type == 4) {
						mList.add(getRotateAnim(mDescView, item));
					}
				}
			}
		}
		// The total runs in seconds, "3.5" giving 3500 ms; AnimatorSet.setDuration applies it to
		// every child, replacing the per-item durations from the helpers, while each child keeps
		// its start delay.
		int duration = (int) (Float.valueOf(config.animationDuration) * 1000);
		set.setDuration(duration);//总的显示时间
		// No order is set between children, so they all start with the set, each after its own
		// delay.
		for (Animator animator : mList) {
			set.play(animator);
		}
		set.addListener(mListener);
		set.start();
	}

	/**
	 * Width comes from DensityUtil.getWidth; height is first taken relative to screenHeight and
	 * then from DensityUtil.getHeight, and a zero on either axis becomes WRAP_CONTENT. The view is
	 * centred horizontally with a top margin from startY.
	 */
	private void setImageLayout(AnimConfig config) {
		Context context = mContainer.getContext();
		mImageView = new SimpleDraweeView(context);
		mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		//设置大小
		int width = DensityUtil.getWidth(config.imageEntry.imageWidth);
		int height = DensityUtil.getValue(config.imageEntry.imageHeight, screenHeight);
		if (height == 0) {
			height = DensityUtil.getHeight(config.imageEntry.imageHeight);
		}
		if (width == 0) {
			width = FrameLayout.LayoutParams.WRAP_CONTENT;
		}
		if (height == 0) {
			height = FrameLayout.LayoutParams.WRAP_CONTENT;
		}
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
		int marginTop = DensityUtil.getHeight(config.imageEntry.startY);
		params.topMargin = marginTop;
		params.gravity = Gravity.CENTER_HORIZONTAL;
		mImageView.setLayoutParams(params);
		mContainer.addView(mImageView);
	}

	/**
	 * Item times are in seconds: duration "0.5" and startTime "1" give 500 ms and a 1000 ms delay.
	 * A repeatNum of 3 sets repeatCount 2, three runs in all; 1 or less plays once.
	 */
	private Animator getAlphaAnim(View mImageView, AnimItem item) {
		int duration = (int) (getFloatValue(item.duration) * 1000);//单位为 秒 * 1000 = 毫秒
		int delay = (int) (getFloatValue(item.startTime) * 1000);//单位为秒, *1000 = 毫秒

		ObjectAnimator mAnim = ObjectAnimator.ofFloat(mImageView, "alpha", new float[]{getFloatValue(item.startValue), getFloatValue(item.endValue)});
		mAnim.setInterpolator(new LinearInterpolator());
		if (item.repeatNum>1){
			mAnim.setRepeatCount(item.repeatNum - 1);
			mAnim.setRepeatMode(ValueAnimator.RESTART);
		}
		mAnim.setDuration(duration);
		if (delay>0){
			mAnim.setStartDelay(delay);
		}
		return mAnim;
	}

	/**
	 * Empty or unparseable text counts as 0, so a bad item value makes a zero duration, delay or
	 * end value without failing the play; "1.5" gives 1.5.
	 */
	private float getFloatValue(String str) {
		if (TextUtils.isEmpty(str)) {
			return 0.0f;
		}
		try {
			return Float.valueOf(str);
		} catch (Exception ex) {
			if (HttpConfig.DEV_MODEL) {
				ex.printStackTrace();
			}
		}
		return 0.0f;
	}

	/**
	 * Start and end X are converted with DensityUtil.getWidth, the same conversion initContainer
	 * uses for the container offset.
	 */
	private Animator getTranslateXAnim(View mImageView, AnimItem item) {
		int duration = (int) (getFloatValue(item.duration) * 1000);//单位为 秒 * 1000 = 毫秒
		int delay = (int) (getFloatValue(item.startTime) * 1000);//单位为秒, *1000 = 毫秒
		float startX = DensityUtil.getWidth(item.startX);
		float endX = DensityUtil.getWidth(item.endX);

		LogUtils.d(TAG, "translate x start:" + startX + " end:" + endX);
		ObjectAnimator mAnim = ObjectAnimator.ofFloat(mImageView, "translationX", new float[]{startX, endX});
		mAnim.setInterpolator(new LinearInterpolator());
		if (item.repeatNum>1){
			mAnim.setRepeatCount(item.repeatNum - 1);
			mAnim.setRepeatMode(ValueAnimator.RESTART);
		}
		mAnim.setDuration(duration);
		if (delay>0){
			mAnim.setStartDelay(delay);
		}
		return mAnim;
	}

	/**
	 * Start and end Y are converted with DensityUtil.getHeight; timing and repeat follow the same
	 * rules as getAlphaAnim.
	 */
	private Animator getTranslateYAnim(View mImageView, AnimItem item) {
		int duration = (int) (getFloatValue(item.duration)* 1000);//单位为 秒 * 1000 = 毫秒
		int delay = (int) (getFloatValue(item.startTime) * 1000);//单位为秒, *1000 = 毫秒
		float startY = DensityUtil.getHeight(item.startY);
		float endY = DensityUtil.getHeight(item.endY);

		LogUtils.d(TAG, "translate y start:" + startY + " end:" + endY);
		ObjectAnimator mAnim = ObjectAnimator.ofFloat(mImageView, "translationY", new float[]{startY, endY});
		mAnim.setInterpolator(new LinearInterpolator());
		if (item.repeatNum>1){
			mAnim.setRepeatCount(item.repeatNum - 1);
			mAnim.setRepeatMode(ValueAnimator.RESTART);
		}
		mAnim.setDuration(duration);
		if (delay>0){
			mAnim.setStartDelay(delay);
		}
		return mAnim;
	}

	/**
	 * startValue and endValue are raw scale factors, 1 being natural size.
	 */
	private Animator getScaleXAnim(View mImageView, AnimItem item) {
		int duration = (int) (getFloatValue(item.duration) * 1000);//单位为 秒 * 1000 = 毫秒
		int delay = (int) (getFloatValue(item.startTime) * 1000);//单位为秒, *1000 = 毫秒

		ObjectAnimator mAnim = ObjectAnimator.ofFloat(mImageView, "scaleX", new float[]{getFloatValue(item.startValue), getFloatValue(item.endValue)});
		mAnim.setInterpolator(new LinearInterpolator());
		if (item.repeatNum>1){
			mAnim.setRepeatCount(item.repeatNum - 1);
			mAnim.setRepeatMode(ValueAnimator.RESTART);
		}
		mAnim.setDuration(duration);
		if (delay>0){
			mAnim.setStartDelay(delay);
		}
		return mAnim;
	}

	private Animator getScaleYAnim(View mImageView, AnimItem item) {
		int duration = (int) (getFloatValue(item.duration) * 1000);//单位为 秒 * 1000 = 毫秒
		int delay = (int) (getFloatValue(item.startTime) * 1000);//单位为秒, *1000 = 毫秒

		ObjectAnimator mAnim = ObjectAnimator.ofFloat(mImageView, "scaleY", new float[]{getFloatValue(item.startValue), getFloatValue(item.endValue)});
		mAnim.setInterpolator(new LinearInterpolator());
		if (item.repeatNum>1){
			mAnim.setRepeatCount(item.repeatNum - 1);
			mAnim.setRepeatMode(ValueAnimator.RESTART);
		}
		mAnim.setDuration(duration);
		if (delay > 0) {
			mAnim.setStartDelay(delay);
		}
		return mAnim;
	}

	/**
	 * startValue and endValue are rotation angles in degrees around the view's pivot.
	 */
	private Animator getRotateAnim(View mImageView, AnimItem item) {
		int duration = (int) (getFloatValue(item.duration) * 1000);//单位为 秒 * 1000 = 毫秒
		int delay = (int) (getFloatValue(item.startTime) * 1000);//单位为秒, *1000 = 毫秒

		ObjectAnimator mAnim = ObjectAnimator.ofFloat(mImageView, "rotation", new float[]{getFloatValue(item.startValue), getFloatValue(item.endValue)});
		mAnim.setInterpolator(new LinearInterpolator());
		if (item.repeatNum>1){
			mAnim.setRepeatCount(item.repeatNum - 1);
			mAnim.setRepeatMode(ValueAnimator.RESTART);
		}
		mAnim.setDuration(duration);
		if (delay>0){
			mAnim.setStartDelay(delay);
		}
		return mAnim;
	}

	/**
	 * @param mImageView  需要播放 序列帧的 视图
	 * @param identity    特有的标记 持有它，存放在本地的资源才是正确的
	 * @param item
	 * @return
	 */
	private Animator getDrawableListAnim(View mImageView, final String identity, AnimItem item) {
		int duration = (int) (getFloatValue(item.duration) * 1000);//单位为 秒 * 1000 = 毫秒
		int delay = (int) (getFloatValue(item.startTime) * 1000);//单位为秒, *1000 = 毫秒
		final ImageView mIvImage = (ImageView) mImageView;
		final int startFrame = Integer.valueOf(item.startValue);
		final int endFrame = Integer.valueOf(item.endValue);

		final int tempStep = endFrame - startFrame + 1;
		int totalStep = tempStep;
		int repeatNum = item.repeatNum;
		if (repeatNum>1){//循环播放次数
			totalStep = tempStep * repeatNum;
			duration*=repeatNum;//执行循环次数
		}

		// The evaluator, not an update listener, drives the frame loads, since it sees every
		// computed value.
		ValueAnimator mAnim = ValueAnimator.ofInt(0, totalStep);
		mAnim.setDuration(duration);
		mAnim.setEvaluator(new TypeEvaluator<Integer>() {
			// The highest step already loaded; a step is loaded only when it is above this, so
			// repeated frames at one step load once and steps jumped over in one tick are never
			// loaded.
			int showValue = -1;//避免重复加载图片

			@Override
			public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
				// 根据fraction 计算
				int value = (int) (startValue + fraction * (endValue - startValue));
				if (value > showValue) {
					showValue = value;
					int currentFrame = value % tempStep + startFrame;
					//加载
					String imageName = identity + String.format("%d", currentFrame);
					if (currentFrame<2){
						XLogUtils.e("PLAY_GIFT","播放礼物：loadNormalAnim name="+imageName);
					}
					// Each frame is decoded on an io thread and set on the main thread; a null
					// result leaves the previous frame showing.
					Observable.just(imageName)
							.subscribeOn(io.reactivex.schedulers.Schedulers.io())
							.map(new Function<String, Bitmap>() {
								@Override
								public Bitmap apply(String imageName) throws Exception {
									return loadLocalBitmap(imageName);
								}
							})
							.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
							.subscribe(new ErrorHandlerObserver<Bitmap>() {
								@Override
								public void onNext(Bitmap bitmap) {
									super.onNext(bitmap);
									if (bitmap != null) {
										mIvImage.setImageBitmap(bitmap);
									}
								}
							});
				}
				return value;
			}
		});
		if (delay>0){
			mAnim.setStartDelay(delay);
		}
		return mAnim;
	}

	/**
	 * Synchronized because frame loads run on io threads at once and share tempBitmap and its
	 * options. Returns null when mConfig is cleared, no file is found or decoding throws.
	 */
	private synchronized Bitmap loadLocalBitmap(String name) {
		if (mConfig == null) {
			return null;
		}

		if (tempBitmap == null){
			// One ARGB_8888 buffer is allocated once and, when the server flag inBitmap is on,
			// every decode writes into it, so successive frames reuse the same Bitmap object.
			tempBitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
			tempBitmapOptions.inBitmap = tempBitmap;
		}

		//加载 优化 图片
		try {
			// A ".abc" file is tried first and ".png" second: directory "/d" and name "gift_4" try
			// "/d/gift_4.abc", then "/d/gift_4.png".
			String filepath = mConfig.directory + File.separator + name + ".abc";
			File file = new File(filepath);
			if (!file.exists() || !file.isFile()) {
				filepath = mConfig.directory + File.separator + name+".png";
				file = new File(filepath);
			}
			if (file.exists() && file.isFile()) {
				InputStream is = new FileInputStream(file);
				try {
					Bitmap bitmap = null;
					if (ConfigFromServer.get().inBitmap){
						bitmap = BitmapFactory.decodeStream(is,null,tempBitmapOptions);
					}else {
						bitmap = BitmapFactory.decodeStream(is);
					}
					return bitmap;
				} finally {
					// Closed in finally so a decode exception does not leak the stream before the
					// catch returns null.
					is.close();
				}
			}
		} catch (Exception ex) {
			return null;
		}
		return null;
	}
	//----------------------其他----------------------------------------

	private String praseColor(String text) {
		if (TextUtils.isEmpty(text)) {
			return "";
		}
		if (text.startsWith("0x")) {
			return text.replace("0x", "#");
		}
		return text;
	}

	private void initContainer(AnimConfig config) {
		// Resets every property the animators change, so values left by the last effect do not
		// offset or fade the next one.
		mContainer.setTranslationX(0);
		mContainer.setTranslationY(0);
		mContainer.setAlpha(1.0f);
		mContainer.setScaleX(1.0f);
		mContainer.setScaleY(1.0f);
		mContainer.setRotation(0);
		mContainer.setBackgroundColor(0);

		RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		int[] rules = mParams.getRules();
		if (null != rules && rules.length > 0) {
			for (int rule : rules) {
				mParams.addRule(rule, 0);//重置
			}
		}
		// Gravity 0 and unknown values offset by startX and startY; 1 centres in the parent; 2
		// centres horizontally and offsets Y; 3 centres vertically and offsets X. The rules only
		// apply when the container's parent is a RelativeLayout.
		if (config != null) {
			switch (config.gravity) {
				case 0:
					mContainer.setTranslationX(DensityUtil.getWidth(config.startX));
					mContainer.setTranslationY(DensityUtil.getHeight(config.startY));
					break;
				case 1:
					mParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
					break;
				case 2:
					mParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);//水平居中
					mContainer.setTranslationY(DensityUtil.getHeight(config.startY));
					break;
				case 3:
					mParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);//垂直居中
					mContainer.setTranslationX(DensityUtil.getWidth(config.startX));
					break;
				default:
					mContainer.setTranslationX(DensityUtil.getWidth(config.startX));
					mContainer.setTranslationY(DensityUtil.getHeight(config.startY));
					break;
			}
			mContainer.setLayoutParams(mParams);
			// Adds a new image view on each call, which is why both end listeners and onPause
			// empty the container.
			setImageLayout(config);//设置图片的LayoutParam
			if (!TextUtils.isEmpty(config.bgColor)) {
				int color = Color.parseColor(praseColor(config.bgColor));
				if (!TextUtils.isEmpty(config.bgAlaph)) {
					// The alpha fraction replaces the colour's own alpha: bgAlaph "0.5" gives 127,
					// so 0xFFFF0000 becomes 0x7FFF0000 with RGB kept.
					int alaph = (int) (Float.valueOf(config.bgAlaph) * 255);
					// 替换颜色的透明度，保留 RGB
					color = (color & 0x00FFFFFF) | (alaph << 24);
				}
				mContainer.setBackgroundColor(color);
			}
			if (mGift != null){
				boolean isEggs = mGift.isEggs;
			}

		}
	}

	/**
	 * Needed before loadAnim for any start, end or failure to reach the owner.
	 */
	public void setAnimPlayCallBack(IAnimPlayCallBack iAnimPlayback) {
		mCallBack = iAnimPlayback;
	}

	/**
	 * Later plays use the new container; animators already running keep the views they were built
	 * with.
	 */
	public void updateAnimContainer(FrameLayout flGiftContainer) {
		mContainer = flGiftContainer;
	}

	/**
	 * Cancels pending posts under W_CONFIG_ANIMATION_PLAY_UTILS, stops the running set and
	 * empties the container. The callback is kept, so a later gift can still report to it.
	 */
	public void onPause() {
		//停止动画
		UiHandler.removeMessages(UiHandler.W_CONFIG_ANIMATION_PLAY_UTILS);
		// Cancelling a started set runs mListener's end cleanup first, so the owner still gets
		// onAnimPlayEnd before set is nulled here.
		if (set != null) {
			set.cancel();
			set = null;
		}
		if (mContainer != null) {
			mContainer.removeAllViews();
			mContainer.setVisibility(View.GONE);
		}
		mDescView = null;
		mConfig = null;
		mGift = null;
	}

	/**
	 * Cached default layout for webp plays, read from AnimConfig.getWebpConfig on the first webp
	 * play.
	 */
	private AnimConfig mWebpConfig;
}
