/*
 * Plays a gift effect inside a caller-supplied FrameLayout, either as a local animated WebP file
 * decoded by Fresco or as a property-animation sequence described by a JSON file on disk. loadAnim
 * picks the path from the item's GiftLocalConfig. The JSON path reads and parses the file on an io
 * thread, then on the main thread builds an image view and an optional description view in the
 * container and drives the container, image and text with one AnimatorSet. Frame-list items load
 * numbered bitmaps from the config's directory as their animator advances. Both paths end in the
 * same teardown, which clears and hides the container, drops the gift and config, and reports to
 * the AnimPlayCallBack; onPause reaches it by cancelling the set.
 */
package cn.brivarix.live.anim.special.remote;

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
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.example.animlibrary.callback.AnimPlayCallBack;

import cn.brivarix.live.bean.nim.NimMsgGift;
import cn.brivarix.live.constants.HttpConfig;
import cn.brivarix.live.rx.ErrorHandlerObserver;
import cn.brivarix.live.service.GiftLocalConfig;
import cn.brivarix.live.specialgift.model.AnimConfig;
import cn.brivarix.live.specialgift.model.AnimItem;
import cn.brivarix.live.ui.widget.StrokeTextView;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.JsonUtils;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.anim.GiftAnimItem;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.animation.backend.AnimationBackend;
import com.facebook.fresco.animation.backend.AnimationBackendDelegate;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.fresco.animation.drawable.AnimationListener;
import com.facebook.imagepipeline.image.ImageInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import lib.evvovo.common.R;

/**
 * Holds the state of the play in progress. Set the callback through setAnimPlayCallBack before
 * loadAnim, because every start, failure and end report is skipped while it is null.
 */
public class ConfigAnimationPlayUtilsNew {
    private  String TAG="App/"+ConfigAnimationPlayUtilsNew.class.getSimpleName();
    private AnimPlayCallBack mCallBack;
    private FrameLayout mContainer;
    /**
     * The set built by playAnim; it is non-null from playAnim until the end listener or onPause
     * clears it, and the WebP path never assigns it.
     */
    private AnimatorSet set=null;
    /**
     * Tip view supplied with each GiftAnimItem; playAnim shows config.tip in it only when the view
     * also carries a tag.
     */
    public TextView tvTip;
    /**
     * Rebuilt by setImageLayout for each play; it shows the WebP through Fresco or, for frame
     * items, bitmaps set on it directly.
     */
    private SimpleDraweeView mImageView;
    /**
     * Built by initDescView: a StrokeTextView for textType 0, otherwise a FrameLayout of head,
     * level and text views; left unchanged when the config has no textEntry.
     */
    private View mDescView;
    private NimMsgGift mGift;
    /**
     * Layout for WebP plays, fetched once from AnimConfig.getWebpConfig and reused by later WebP
     * plays; no teardown path clears it.
     */
    private AnimConfig mWebpConfig;
    /**
     * Local config of the current gift: giftEffectType chooses the path, config is the JSON file
     * path, webpdirectory is the WebP file and directory is the folder of frame bitmaps.
     */
    private GiftLocalConfig mConfig;
    public ConfigAnimationPlayUtilsNew(FrameLayout container){
        mContainer=container;
    }


    /**
     * Fresco listener for the WebP path; only the stop event is handled, and it fires after the
     * single loop set in playWebpAnim completes.
     */
    private AnimationListener mAnimationListener= new AnimationListener() {
        @Override
        public void onAnimationStart(Drawable drawable) {
        }

        @Override
        public void onAnimationRepeat(Drawable drawable) {

        }

        @Override
        public void onAnimationReset(Drawable drawable) {
        }

        @Override
        public void onAnimationStop(Drawable drawable) {
            // Posted so the views, including the one hosting this drawable, are removed on the UI
            // thread after the drawable callback has returned.
            mContainer.post(new Runnable() {
                @Override
                public void run() {
                    set=null;
                    mContainer.removeAllViews();
                    mImageView=null;
                    mDescView=null;
                    mGift=null;
                    mConfig=null;
                    mContainer.setVisibility(View.GONE);
                    if(mCallBack!=null){
                        mCallBack.animPlayEnd();
                    }
                }
            });
        }

        @Override
        public void onAnimationFrame(Drawable drawable, int i) {

        }

        @Override
        public void onAnimationLoaded() {

        }
    };
    /**
     * End listener of playAnim's set. AnimatorSet.cancel also delivers onAnimationEnd, so onPause
     * reaches this teardown and animPlayEnd too.
     */
    private Animator.AnimatorListener mListener=new Animator.AnimatorListener(){
        @Override
        public void onAnimationStart(Animator animator) {
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            // Run directly, since Animator callbacks arrive on the thread that started the set,
            // which here is the main thread.
            set=null;
            mContainer.removeAllViews();
            mImageView=null;
            mDescView=null;
            mGift=null;
            mConfig=null;
            mContainer.setVisibility(View.GONE);
            if(mCallBack!=null){
                mCallBack.animPlayEnd();
            }
        }

        @Override
        public void onAnimationCancel(Animator animator) {
        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    };

    // giftEffectType: 0 normal (json config), 1 webp
   public void loadAnim(GiftAnimItem item){
       // Both config and gift are required. animPlayStarted is sent once they are present and
       // before any file is checked, so a later failure report still follows a start report.
       if(item.mConfig==null||item.gift==null){
           if(mCallBack!=null){
               mCallBack.animPlayFailed();
           }
       }else{
           if(mCallBack!=null){
               mCallBack.animPlayStarted();
           }
          // These fields are read later by both paths, and by loadLocalBitmap on an io thread;
          // each call overwrites those of any play still running.
          mConfig=item.mConfig;
          mGift=item.gift;
          tvTip = item.tvTip;
           if(mConfig.giftEffectType==1){
               loadWebpAnim();
           }else if(mConfig.giftEffectType==0){
               loadNormalAnim();
           }
       }
    }
    /**
     * The file must exist and its name must end in .webp: /x/gift.webp passes, while /x/gift.png
     * or a missing file reports animPlayFailed.
     */
    private void loadWebpAnim() {
        if(HttpConfig.DEV_MODEL) {
            ToastUtils.showShort("webp anim");
        }
        String path=mConfig.webpdirectory;
        File file=new File(path);
        String fileName=file.getName();
        if(!file.exists()){
            if(mCallBack!=null){
                mCallBack.animPlayFailed();
            }
        }else{
            if(TextUtils.isEmpty(fileName)){
                if(mCallBack!=null){
                    mCallBack.animPlayFailed();
                }
            }else{
                if(!fileName.endsWith(".webp")){
                    if(mCallBack!=null){
                        mCallBack.animPlayFailed();
                    }
                }else{
                    playWebpAnim(path);
                }
            }
        }
    }
    /**
     * Reads the JSON effect description named by mConfig.config off the main thread, then plays it
     * on the main thread.
     */
    private void loadNormalAnim(){
        if(HttpConfig.DEV_MODEL) {
            ToastUtils.showShort("normal anim");
        }
        Observable.just(mConfig.config)
                  .map(new Function<String, AnimConfig>() {
                      @Override
                      public AnimConfig apply(String url) throws Exception {
                          // An empty path or a missing or unreadable file yields null. RxJava 2
                          // does not allow null from map, so the stream ends in onError, which
                          // reports animPlayFailed.
                          if(TextUtils.isEmpty(url)){
                              return null;
                          }else{
                              File targetFile = null;
                              try {
                                  targetFile = new File(url);
                                  if (targetFile.exists()) {
                                      FileInputStream in = new FileInputStream(targetFile);
                                      String line = null;
                                      StringBuilder bankJsonBulider = new StringBuilder();
                                      BufferedReader bankbufferedReader = new BufferedReader(new InputStreamReader(in));
                                      try {
                                          // Lines are rejoined with '\n' because readLine strips
                                          // line terminators; the whole file is then parsed as one
                                          // JSON document.
                                          while ((line = bankbufferedReader.readLine()) != null) {
                                              bankJsonBulider.append(line + '\n');
                                          }
                                      } finally {
                                          // Closing the reader also closes the FileInputStream it
                                          // wraps.
                                          bankbufferedReader.close();
                                      }

                                      AnimConfig config = JsonUtils.parseObject(bankJsonBulider.toString(), AnimConfig.class);
                                      LogUtils.d(TAG,"config file load success" );
                                      return config;
                                  }else{
                                      LogUtils.d(TAG,"config file null" );
                                  }
                              } catch (Exception e) {
                                  e.printStackTrace();
                                  LogUtils.d(TAG,"config file exception" );
                              }
                              return null;
                         }
                      }
                  })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlerObserver<AnimConfig>() {
                    @Override
                    public void onNext(AnimConfig config) {
                        if(config!=null){
                            // playAnim runs here on the main thread because it creates views and
                            // adds them to the container.
                            playAnim(config);
                        }else{
                            if(mCallBack!=null){
                                mCallBack.animPlayFailed();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if(mCallBack!=null){
                            mCallBack.animPlayFailed();
                        }
                    }
                });
    }

    /**
     * Parses a numeric config string. Empty or unparsable input gives 0, so a missing duration
     * becomes a 0 ms animator and a missing startTime adds no delay. Stack traces are printed only
     * in dev mode.
     */
    private float getFloatValue(String value){
        float result=0;
        if(TextUtils.isEmpty(value)){
            return result;
        }else{
            try{
                result=Float.valueOf(value);
            }catch (Exception e){
                if(HttpConfig.DEV_MODEL){
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
    private Animator getAlphaAnim(View view,AnimItem item) {
        ObjectAnimator scaleAnim;
        // Config times are in seconds: duration "0.5" gives 500 ms and startTime "1.2" a 1200 ms
        // delay. The cast drops any fraction of a millisecond.
        int duration= (int) (getFloatValue(item.duration)*1000);
        int startTime= (int) (getFloatValue(item.startTime)*1000);
        // Alpha runs linearly from startValue to endValue, so "0" to "1" fades the view in.
        scaleAnim = ObjectAnimator.ofFloat(view, "alpha", getFloatValue(item.startValue),getFloatValue(item.endValue));
        scaleAnim.setInterpolator(new LinearInterpolator());
        // repeatNum 0 or 1 plays once. For n > 1, ObjectAnimator plays repeatCount + 1 times, so
        // repeatNum 3 gives three runs, as the frame animation plays it.
        if(item.repeatNum<=1){
        }else{
            scaleAnim.setRepeatCount(item.repeatNum - 1);
            scaleAnim.setRepeatMode(ObjectAnimator.RESTART);
        }
        scaleAnim.setDuration(duration);
        // A start time of zero or less adds no delay.
        if(startTime<=0){
        }else{
            scaleAnim.setStartDelay(startTime);
        }
        return scaleAnim;
    }
    /**
     * Builds a frame-by-frame animator. startValue and endValue are inclusive frame numbers, and
     * each frame is the bitmap whose name is name followed by the number, loaded through
     * loadLocalBitmap.
     */
    private Animator getDrawableListAnim(View view,String name, AnimItem item) {
        int duration= (int) (getFloatValue(item.duration)*1000);
        int startTime= (int) (getFloatValue(item.startTime)*1000);
        // startValue and endValue must be integer strings; Integer.valueOf throws on values such
        // as "1.5".
        int tempStart=  Integer.valueOf(item.startValue);
        int tempEnd=Integer.valueOf(item.endValue);
        // Inclusive frame count: frames 3 to 7 give tempStep 5.
        int tempStep=tempEnd-tempStart+1;
        // total frames over all repeats; the frame index wraps at tempStep
        int stepCount=tempStep;
        // With repeatNum 2 and frames 3 to 7, stepCount is 10 and the duration doubles, so one
        // animator walks the frames twice instead of using a repeat count.
        if(item.repeatNum>1){
            stepCount=tempStep*item.repeatNum;
            duration=duration*item.repeatNum;
        }
        // Frames are shown only when the target view is an ImageView.
        ImageView mIvImage=view instanceof ImageView?(ImageView) view:null;
        // The animated value only picks frames; the evaluator does the work and no view property
        // is set by this animator.
        ValueAnimator animator = ValueAnimator.ofInt(0, stepCount);
        animator.setDuration(duration);
        animator.setEvaluator(new TypeEvaluator<Integer>() {
            // Last step whose frame load has started. It begins at -1, so step 0 loads, and each
            // step loads at most once even though evaluate runs on every tick.
            int showValue = -1;
            @Override
            public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
                int curValue = (int) (startValue + fraction * (endValue - startValue));
                if (curValue > showValue) {
                        showValue = curValue;
                        // Maps a step to a frame. With tempStart 3, tempStep 5 and endValue 10,
                        // step 0 gives frame 3, step 4 gives frame 7 and step 5 gives frame 3
                        // again; the final step 10 is clamped to 9, giving frame 7 rather than an
                        // extra frame 3.
                        int index=(Math.min(curValue,endValue-1)%tempStep)+tempStart;
                        // Each frame is decoded on an io thread and set on the main thread; for
                        // name gift and index 3 the file base name is gift3.
                        Observable.just(name+ String.format("%d", index))
                                .subscribeOn(Schedulers.io())
                                .map(new Function<String,Bitmap>() {
                                    @Override
                                    public Bitmap apply(String path) throws Exception {
                                        return loadLocalBitmap(path);
                                    }
                                })
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new ErrorHandlerObserver<Bitmap>() {
                                    @Override
                                    public void onNext(Bitmap bitmap) {
                                        super.onNext(bitmap);
                                        // A missing frame fails in map because RxJava 2 rejects a
                                        // null result, so only decoded bitmaps arrive here; a
                                        // target that is not an ImageView still ignores them.
                                        if(bitmap!=null&&mIvImage!=null){
                                            mIvImage.setImageBitmap(bitmap);
                                        }
                                    }
                                });
                }
                // Returned unchanged so the animator's value stays the plain step number.
                return curValue;
            }
        });
        if(startTime<=0){
        }else{
            animator.setStartDelay(startTime);
        }
        return animator;

    }

    /**
     * Rotation in degrees about the view's pivot, from startValue to endValue, with the same
     * seconds-to-milliseconds timing and repeat rules as the alpha animator.
     */
    private Animator getRotateAnim(View view,AnimItem item) {
        ObjectAnimator scaleAnim;
        int duration= (int) (getFloatValue(item.duration)*1000);
        int startTime= (int) (getFloatValue(item.startTime)*1000);
        scaleAnim = ObjectAnimator.ofFloat(view, "rotation", getFloatValue(item.startValue),getFloatValue(item.endValue));
        scaleAnim.setInterpolator(new LinearInterpolator());
        if(item.repeatNum<=1){
        }else{
            scaleAnim.setRepeatCount(item.repeatNum - 1);
            scaleAnim.setRepeatMode(ObjectAnimator.RESTART);
        }
        scaleAnim.setDuration(duration);
        if(startTime<=0){
        }else{
            scaleAnim.setStartDelay(startTime);
        }
        return scaleAnim;
    }

    /**
     * Horizontal scale factor. Scale items pair this with getScaleYAnim using the same values, so
     * the view scales evenly in both directions.
     */
    private Animator getScaleXAnim(View view,AnimItem item) {
        ObjectAnimator scaleAnim;
        int duration= (int) (getFloatValue(item.duration)*1000);
        int startTime= (int) (getFloatValue(item.startTime)*1000);
        scaleAnim = ObjectAnimator.ofFloat(view, "scaleX", getFloatValue(item.startValue),getFloatValue(item.endValue));
        scaleAnim.setInterpolator(new LinearInterpolator());
        if(item.repeatNum<=1){
        }else{
            scaleAnim.setRepeatCount(item.repeatNum - 1);
            scaleAnim.setRepeatMode(ObjectAnimator.RESTART);
        }
        scaleAnim.setDuration(duration);
        if(startTime<=0){
        }else{
            scaleAnim.setStartDelay(startTime);
        }
        return scaleAnim;
    }
    /**
     * Vertical counterpart of getScaleXAnim, reading the same startValue and endValue.
     */
    private Animator getScaleYAnim(View view,AnimItem item) {
        ObjectAnimator scaleAnim;
        int duration= (int) (getFloatValue(item.duration)*1000);
        int startTime= (int) (getFloatValue(item.startTime)*1000);
        scaleAnim = ObjectAnimator.ofFloat(view, "scaleY", getFloatValue(item.startValue),getFloatValue(item.endValue));
        scaleAnim.setInterpolator(new LinearInterpolator());
        if(item.repeatNum<=1){
        }else{
            scaleAnim.setRepeatCount(item.repeatNum - 1);
            scaleAnim.setRepeatMode(ObjectAnimator.RESTART);
        }
        scaleAnim.setDuration(duration);
        if(startTime<=0){
        }else{
            scaleAnim.setStartDelay(startTime);
        }
        return scaleAnim;
    }

    /**
     * Moves along X from startX to endX, each passed through DensityUtil.getWidth first; as with
     * any translationX, the values are offsets from the view's layout position.
     */
    private Animator getTranslateXAnim(View view, AnimItem item) {
        ObjectAnimator translationX;
        int duration=(int) (getFloatValue(item.duration)*1000);
        int startTime= (int) (getFloatValue(item.startTime)*1000);
        float startX=DensityUtil.getWidth(item.startX);
        float endX=DensityUtil.getWidth(item.endX);
        LogUtils.d(TAG,"translate x start:"+ startX+" end:"+endX);
        translationX = ObjectAnimator.ofFloat(view, "translationX", startX,endX);
        translationX.setInterpolator(new LinearInterpolator());
        if(item.repeatNum<=1){
        }else{
            translationX.setRepeatCount(item.repeatNum - 1);
            translationX.setRepeatMode(ObjectAnimator.RESTART);
        }
        translationX.setDuration(duration);
        if(startTime<=0){
        }else{
            translationX.setStartDelay(startTime);
        }
        return translationX;
    }

    /**
     * Y counterpart of getTranslateXAnim, converting startY and endY with DensityUtil.getHeight;
     * translate items always add both animators with the same timing.
     */
    private Animator getTranslateYAnim(View view,AnimItem item) {
        ObjectAnimator translationY;
        int duration= (int) (getFloatValue(item.duration)*1000);
        int startTime= (int) (getFloatValue(item.startTime)*1000);
        float startY=DensityUtil.getHeight(item.startY);
        float endY=DensityUtil.getHeight(item.endY);
        LogUtils.d(TAG,"translate y start:"+ startY+" end:"+endY);
        translationY = ObjectAnimator.ofFloat(view, "translationY", startY,endY);
        translationY.setInterpolator(new LinearInterpolator());
        if(item.repeatNum<=1){
        }else{
            translationY.setRepeatCount(item.repeatNum - 1);
            translationY.setRepeatMode(ObjectAnimator.RESTART);
        }
        translationY.setDuration(duration);
        if(startTime<=0){
        }else{
           translationY.setStartDelay(startTime);
        }
        return translationY;
    }

    /**
     * Wraps a Fresco animation backend and passes every call through except getLoopCount, which
     * returns the fixed count given here; AnimatedDrawable2 reads it to decide when to stop.
     */
    public class LoopCountModifyingBackend extends AnimationBackendDelegate {

        private int mLoopCount;
        public LoopCountModifyingBackend(@Nullable AnimationBackend animationBackend,int loopCount) {
            super(animationBackend);
            mLoopCount = loopCount;
        }

        @Override
        public int getLoopCount() {
            return mLoopCount;
        }
    }
    /**
     * Shows the WebP file at localUrl in a freshly built image view; playback starts only after
     * Fresco has decoded the file into an animated drawable.
     */
    private void playWebpAnim(String localUrl) {
        if(mConfig==null||mGift==null||TextUtils.isEmpty(localUrl)){
            if(mCallBack!=null){
                mCallBack.animPlayFailed();
            }
        }else{
            LogUtils.d(TAG,"play anim");
            mContainer.setVisibility(View.VISIBLE);
            // WebP plays take their position and size from this shared layout instead of from a
            // per-gift JSON file.
            if(mWebpConfig==null){
                mWebpConfig=AnimConfig.getWebpConfig();
            }
            // Must come first: initContainer creates mImageView, and the controller is attached to
            // that view at the end.
            initContainer(mWebpConfig);
            BaseControllerListener<ImageInfo> controllerListener = new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(
                        String id,
                        @Nullable ImageInfo imageInfo,
                        @Nullable Animatable animatable) {
                    // Only an AnimatedDrawable2 gets the single-loop backend and the stop
                    // listener.
                    if (animatable instanceof AnimatedDrawable2) {
                        AnimatedDrawable2 anim=(AnimatedDrawable2)animatable;
                        // play the webp only once
                        LoopCountModifyingBackend lcmb = new LoopCountModifyingBackend(anim.getAnimationBackend(), 1);
                        // Swapping the backend before start makes the drawable stop after one
                        // loop, which fires mAnimationListener.onAnimationStop and with it the
                        // teardown.
                        anim.setAnimationBackend(lcmb);
                        anim.setAnimationListener(mAnimationListener);
                        anim.start();
                    }
                }

                @Override
                public void onFailure(String id, Throwable throwable) {
                    // A failed decode clears the container like a normal end but reports
                    // animPlayFailed instead of animPlayEnd.
                    mContainer.removeAllViews();
                    mImageView=null;
                    mDescView=null;
                    mGift=null;
                    mConfig=null;
                    mContainer.setVisibility(View.GONE);
                    if(mCallBack!=null){
                        mCallBack.animPlayFailed();
                    }
                }
            };
            Uri uri = Uri.parse("file://" + localUrl);
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                                                .setUri(uri)
                                                .setControllerListener(controllerListener)
                                                .build();
            mImageView.setController(controller);
        }
    }
    /**
     * Lays out the views for config and runs all of its items together in one AnimatorSet; only
     * each item's start delay spreads the items out in time.
     */
    private void playAnim(AnimConfig config){
        if(mConfig==null||mGift==null||config==null){
            if(mCallBack!=null){
                mCallBack.animPlayFailed();
            }
        }else{
            LogUtils.d(TAG,"play anim");

            String tipStr = config.tip;

            if(!TextUtils.isEmpty(tipStr)) {
                // The tip is shown only when the tip view exists and its owner has set a tag on
                // it.
                if(tvTip != null && tvTip.getTag() != null) {

                    tvTip.setVisibility(View.VISIBLE);
                    tvTip.setText(tipStr);

                    int timeIntVal;

                    try {
                        // tip_time is in whole seconds: "5" shows the tip for 5000 ms, while a
                        // missing or non-integer value such as "2.5" falls back to 3000 ms.
                        timeIntVal = Integer.valueOf(config.tip_time) * 1000;
                    } catch (Exception e) {
                        LogUtils.e("时间由String 转 int 错误");
                        timeIntVal = 3000;
                    }

                    // The Handler is bound to the calling thread's Looper, which is the main
                    // thread here, so hiding the tip runs on the UI thread.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(null != tvTip) {
                                tvTip.setText("");
                                tvTip.setVisibility(View.GONE);
                            }
                        }
                    }, timeIntVal);
                }
            }
            mContainer.setVisibility(View.VISIBLE);
            // initContainer resets the container and builds mImageView and mDescView, which the
            // loops below animate, so it must run before them.
            initContainer(config);
            set = new AnimatorSet();
            List<Animator> animators = new ArrayList<>();
            // item types: 0 frame list, 1 translate, 2 alpha, 3 scale, 4 rotate
            for(AnimItem item:config.containAnim){
                if(item.type==0){
                    // Type 0 shows frames only on an ImageView, so none here; config.imageEntry
                    // must be non-null.
                    animators.add(getDrawableListAnim(mContainer,config.imageEntry.giftImageIdentity,item));
                }else if(item.type==1){
                    // A translate item produces two animators, X then Y, which share timing and
                    // repeat settings.
                    animators.add(getTranslateXAnim(mContainer,item));
                    animators.add(getTranslateYAnim(mContainer,item));
                }else if(item.type==3){
                    animators.add(getScaleXAnim(mContainer,item));
                    animators.add(getScaleYAnim(mContainer,item));
                }else if(item.type==2){
                    animators.add(getAlphaAnim(mContainer,item));
                }else if(item.type==4){
                    animators.add(getRotateAnim(mContainer,item));
                }
            }
            // Image items target the SimpleDraweeView, which is an ImageView, so type 0 items show
            // frames here.
            if(config.imageEntry!=null&&
               config.imageEntry.imageAnim!=null){
                for(AnimItem item:config.imageEntry.imageAnim){
                    if(item.type==0){
                        animators.add(getDrawableListAnim(mImageView,config.imageEntry.giftImageIdentity,item));
                    }else if(item.type==1){
                        animators.add(getTranslateXAnim(mImageView,item));
                        animators.add(getTranslateYAnim(mImageView,item));
                    }else if(item.type==3){
                        animators.add(getScaleXAnim(mImageView,item));
                        animators.add(getScaleYAnim(mImageView,item));
                    }else if(item.type==2){
                        animators.add(getAlphaAnim(mImageView,item));
                    }else if(item.type==4){
                        animators.add(getRotateAnim(mImageView,item));
                    }
                }
            }
            // Text items target mDescView; a type 0 item here still reads config.imageEntry for
            // the frame name.
            if(config.textEntry!=null&&
                    config.textEntry.textAnim!=null){
                for(AnimItem item:config.textEntry.textAnim){
                    if(item.type==0){
                        animators.add(getDrawableListAnim(mDescView,config.imageEntry.giftImageIdentity,item));
                    }else if(item.type==1){
                        animators.add(getTranslateXAnim(mDescView,item));
                        animators.add(getTranslateYAnim(mDescView,item));
                    }else if(item.type==3){
                        animators.add(getScaleXAnim(mDescView,item));
                        animators.add(getScaleYAnim(mDescView,item));
                    }else if(item.type==2){
                        animators.add(getAlphaAnim(mDescView,item));
                    }else if(item.type==4){
                        animators.add(getRotateAnim(mDescView,item));
                    }
                }
            }

            // AnimatorSet.setDuration applies to every child, so config.animationDuration, given
            // in seconds, replaces each item's own duration and the frame list's repeat-scaled
            // one, while start delays and repeat counts stay. A value of "4" gives each child 4000
            // ms.
            set.setDuration((int) (Float.valueOf(config.animationDuration)*1000));
            for (Animator animator : animators) {
                // Each animator is added alone, with no before or after links, so all of them
                // start when the set starts and only their start delays offset them.
                set.play(animator);
            }
            // The set ends once its last child ends, counting delays and repeats, and mListener
            // then runs the teardown.
            set.addListener(mListener);
            set.start();
        }
    }
    /**
     * Turns the config's 0x prefix into the # form that Color.parseColor accepts, so "0xFF8800"
     * becomes "#FF8800". Empty input returns "" and strings without the prefix pass through
     * unchanged.
     */
    private String praseColor(String color){
        if(TextUtils.isEmpty(color)){
            return "";
        }else{
            if(color.startsWith("0x")){
                color=color.replace("0x","#");
            }
        }
        return color;
    }
    /**
     * Resets the transform and background left on the container by a previous play, positions the
     * container in its parent by config.gravity, then builds the image view and the description
     * view inside it.
     */
    private void initContainer(AnimConfig config) {
        mContainer.setTranslationX(0);
        mContainer.setTranslationY(0);
        mContainer.setAlpha(1.0f);
        mContainer.setScaleX(1.0f);
        mContainer.setScaleY(1.0f);
        mContainer.setRotation(0);
        mContainer.setBackgroundColor(Color.TRANSPARENT);
        // RelativeLayout params, so the container is expected to sit inside a RelativeLayout;
        // fresh WRAP_CONTENT params start with no rules set.
        RelativeLayout.LayoutParams params= new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int rules[]=params.getRules();
        if(rules!=null&&rules.length>0){
            for(int i=0;i<rules.length;i++){
                params.addRule(rules[i],0);
            }
        }



        // A null config keeps the reset transform but applies no layout params and builds no child
        // views.
        if(config==null){
            return;
        }else{
            // Gravity 0 and unknown values place the container by translation; 1 centres it; 2
            // centres it horizontally and offsets Y; 3 centres it vertically and offsets X. The -1
            // passed to addRule is RelativeLayout.TRUE.
            switch (config.gravity) {
                case 0:
                    mContainer.setTranslationX(DensityUtil.getWidth(config.startX));
                    mContainer.setTranslationY(DensityUtil.getHeight(config.startY));
                    break;
                case 2:
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
                    mContainer.setTranslationY(DensityUtil.getHeight(config.startY));
                    break;
                case 3:
                    params.addRule(RelativeLayout.CENTER_VERTICAL, -1);
                    mContainer.setTranslationX(DensityUtil.getWidth(config.startX));
                    break;
                case 1:
                    params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                    break;
                default:
                    mContainer.setTranslationX(DensityUtil.getWidth(config.startX));
                    mContainer.setTranslationY(DensityUtil.getHeight(config.startY));
                    break;
            }
        }
        mContainer.setLayoutParams(params);
        // setImageLayout adds the image view before initDescView adds the description, so the
        // description is drawn above the image.
        setImageLayout(config);
        if(TextUtils.isEmpty(config.bgColor)) {

        }else{
            // After praseColor, bgColor must be a form Color.parseColor accepts, such as #RRGGBB
            // or #AARRGGBB.
            int bgcl = Color.parseColor(praseColor(config.bgColor));
            if (!TextUtils.isEmpty(config.bgAlaph)) {
                // replace the alpha byte, keep the rgb part
                bgcl = (bgcl & 0x00FFFFFF) | ((int) (Float.valueOf(config.bgAlaph) * 255) << 24);
            }
            // For bgColor "0xFF0000" and bgAlaph "0.5": parseColor gives 0xFFFF0000, 0.5 times 255
            // truncates to 127 (0x7F), and the result is 0x7FFF0000, a half-transparent red.
            mContainer.setBackgroundColor(bgcl);
        }
        initDescView(config);
    }



    /**
     * Fixed-size params placed by left and top margins; with no gravity set, FrameLayout positions
     * the child from its top-left corner.
     */
    private FrameLayout.LayoutParams getFrameLayoutParams(int width,int height ,int x,int y){
        FrameLayout.LayoutParams params=
                new FrameLayout.LayoutParams(width,height);
        params.leftMargin=x;
        params.topMargin=y;
        return params;
    }
    /**
     * Builds the description view from textEntry and adds it to the container; with no textEntry
     * nothing is added.
     */
    private void initDescView(AnimConfig config){
        if(config.textEntry==null){
        }else{
            Context context=mContainer.getContext();
            if(config.textEntry.textType==0){//简单的描述
                // textType 0 needs descEntry for its stroke size and colour; the text itself is
                // white.
                StrokeTextView desc=new StrokeTextView(context);
                desc.setTextColor(Color.WHITE);
                desc.setStrokeGravity(Gravity.CENTER);
                desc.setStrokeTextSize(config.textEntry.descEntry.textSize);
                desc.setBorderTextColor(praseColor(config.textEntry.descEntry.textColor));
                FrameLayout.LayoutParams params=
                        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                // Centred horizontally in the container, at textEntry.startY from its top.
                params.gravity= Gravity.CENTER_HORIZONTAL;
                params.topMargin=DensityUtil.getHeight(config.textEntry.startY);
                desc.setLayoutParams(params);
                // The default text is the nickname, the Chinese phrase for "sent a", then the gift
                // name; a triggered gift replaces it with triggerText.
                desc.setText(mGift.nickname+"送了一个"+mGift.gname);
                if(mGift.isTrigger()) {
                    desc.setText(mGift.triggerText);
                }
                mDescView=desc;
            }else{// 复杂的描述
                // A FrameLayout at (startX, startY) holding an optional avatar, level text and
                // description, each sized and offset by its own entry.
                FrameLayout layout=new FrameLayout(context);
                FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.leftMargin=DensityUtil.getWidth(config.textEntry.startX);
                params.topMargin=DensityUtil.getHeight(config.textEntry.startY);
                layout.setLayoutParams(params);
                if(config.textEntry.headEntry==null){
                }else{
                    ImageView mIvHead=new ImageView(context);
                    int width=DensityUtil.getWidth(config.textEntry.headEntry.width);
                    int height=DensityUtil.getHeight(config.textEntry.headEntry.height);
                    // A size that converts to 0 means wrap content, for both the head view and the
                    // level view.
                    if(width==0){
                        width= ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                    if(height==0){
                        height=ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                    params=getFrameLayoutParams(width,height,
                            DensityUtil.getWidth(config.textEntry.headEntry.startX),
                            DensityUtil.getHeight(config.textEntry.headEntry.startY));
                    mIvHead.setLayoutParams(params);
                    // The avatar always shows the default drawable.
                    mIvHead.setImageResource(R.drawable.brivarix_icon_default_avatar);
                    layout.addView(mIvHead);
                }
                if(config.textEntry.levelEntry==null){

                }else{
                    TextView mLevel=new TextView(context);
                    // Config text sizes are in dp.
                    mLevel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,config.textEntry.levelEntry.textSize);
                    mLevel.setTextColor(Color.parseColor(praseColor(config.textEntry.levelEntry.textColor)));
                    mLevel.setText("23");
                    int width=DensityUtil.getWidth(config.textEntry.levelEntry.width);
                    int height=DensityUtil.getHeight(config.textEntry.levelEntry.height);
                    if(width==0){
                        width=ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                    if(height==0){
                        height=ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                    params=getFrameLayoutParams(width,height,
                            DensityUtil.getWidth(config.textEntry.levelEntry.startX),
                            DensityUtil.getHeight(config.textEntry.levelEntry.startY));
                    mLevel.setLayoutParams(params);
                    layout.addView(mLevel);
                }
                if(config.textEntry.descEntry==null){
                }else{
                    TextView mDesc=new TextView(context);
                    mDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP,config.textEntry.descEntry.textSize);
                    mDesc.setTextColor(Color.parseColor(praseColor(config.textEntry.descEntry.textColor)));
                    mDesc.setText("nickname");
                    int width=DensityUtil.getWidth(config.textEntry.descEntry.width);
                    int height=DensityUtil.getHeight(config.textEntry.descEntry.height);
                    params=getFrameLayoutParams(width,height,
                            DensityUtil.getWidth(config.textEntry.descEntry.startX),
                            DensityUtil.getHeight(config.textEntry.descEntry.startY));
                    mDesc.setLayoutParams(params);
                    layout.addView(mDesc);
                }
                mDescView=layout;
            }
            mContainer.addView(mDescView);
        }
    }
    /**
     * Creates a new SimpleDraweeView for each play and adds it to the container. config.imageEntry
     * must be non-null, and a size that converts to 0 becomes WRAP_CONTENT.
     */
    private void setImageLayout( AnimConfig config) {
        Context context=mContainer.getContext();
        mImageView=new SimpleDraweeView(context);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int width=DensityUtil.getWidth(config.imageEntry.imageWidth);
        int height=DensityUtil.getHeight(config.imageEntry.imageHeight);
        if(width==0){
            width=ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        if(height==0){
            height=ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(
                width,
                height);

        // Centred horizontally, at imageEntry.startY from the container's top.
        params.topMargin= DensityUtil.getHeight(config.imageEntry.startY);
        params.gravity= Gravity.CENTER_HORIZONTAL;
        mImageView.setLayoutParams(params);
        mContainer.addView(mImageView);
    }

    /**
     * Runs on an io thread for each frame. It tries directory/name.abc, then directory/name.png
     * (for example /d/gift3.abc, then /d/gift3.png) and decodes the first regular file it finds.
     * It returns null once mConfig has been cleared by an end or onPause, when neither file
     * exists, or on any exception.
     */
    private Bitmap loadLocalBitmap(String name){
        if(mConfig==null){
            return null;
        }else{
            try{
                String path=mConfig.directory+ File.separator+name+".abc";
                File file=new File(path);
                if(file.exists()&&file.isFile()){
                    InputStream is=new FileInputStream(file);
                    Bitmap bitmap=BitmapFactory.decodeStream(is);
                    is.close();
                    return bitmap;
                } else{
                    String webpPath=mConfig.directory+File.separator+name+".png";
                    file=new File(webpPath);
                    if(file.exists()&&file.isFile()){
                        InputStream is=new FileInputStream(file);
                        Bitmap bitmap=BitmapFactory.decodeStream(is);
                        is.close();
                        return bitmap;
                    }else{
                        return null;
                    }
                }
            }catch (Exception e){
                return null;
            }
        }
    }
    /**
     * Must be set before loadAnim; every report is skipped while it is null.
     */
    public void setAnimPlayCallBack(AnimPlayCallBack callBack){
        mCallBack=callBack;
    }
    /**
     * Stops a JSON-config play: cancel makes the set call mListener.onAnimationEnd, which already
     * clears the container and sends animPlayEnd. The lines after it also cover the case with no
     * set, as for WebP plays.
     */
    public void onPause() {
        if(set!=null){
            set.cancel();
            set=null;
        }
        mContainer.removeAllViews();
        mContainer.setVisibility(View.GONE);
        mDescView=null;
        mConfig=null;
        mGift=null;
    }
}
