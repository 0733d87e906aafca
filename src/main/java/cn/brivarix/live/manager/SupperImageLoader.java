/*
 * Builds image loads from a fluent Builder and runs them with Glide, Fresco or a local blur.
 * Builder.build rewrites the url in place: it applies the backup-domain replacement, detects gif
 * and webp by suffix, appends x-oss-process resize and blur parameters, and turns unset view sizes
 * into Integer.MIN_VALUE before wrapping the Builder in a Config. Config.load then sends webp
 * images bound to a SimpleDraweeView to Fresco, blur requests without a url to the placeholder
 * blur, and everything else to glide. glide picks its request owner from the first non-null of
 * Activity, Fragment, FragmentActivity and Context, and its target from the first set of bitmap
 * callback, drawable callback and imageView.
 */
package cn.brivarix.live.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.brivarix.live.sdk.core.LiveCore;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.img.BitmapUtils;
import cn.brivarix.live.util.loading.LoadingPicUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import com.bumptech.glide.request.target.CustomTarget;

import lib.evvovo.common.R;

import com.facebook.drawee.backends.pipeline.Fresco;

public class SupperImageLoader {
    private static String TAG = "cn.brivarix.live.manager.SupperImageLoader";

    /**
     * Package-level entry for Fresco loading; Config.load calls it only when imageView is a
     * SimpleDraweeView, which the cast at the end of fresco relies on.
     */
    static void loadWithFresco(SupperImageLoader.Config config) {
        fresco(config);
    }

    private static void fresco(SupperImageLoader.Config config) {
        if (config == null)
            return;


        // A non-empty url wins over resoucesId; with neither set, an empty string is used as the
        // uri.
        String url = "";
        if (!TextUtils.isEmpty(SupperImageLoader.Config.getBuilder(config).url)) {
            url = SupperImageLoader.Config.getBuilder(config).url;
        } else if (SupperImageLoader.Config.getBuilder(config).resoucesId != -1) {
            // The resource id is turned into a res-scheme uri string so a drawable resource goes
            // through the same controller path as a remote url.
            url = imageTranslateUri(SupperImageLoader.Config.getBuilder(config).resoucesId);
        }

        com.facebook.drawee.controller.AbstractDraweeController controller = null;


        // Resize options are used only when requestWidth and requestHeight are both positive.
        // The height is passed as it was set.
        if(SupperImageLoader.Config.getBuilder(config).requestWidth>0 && SupperImageLoader.Config.getBuilder(config).requestHeight>0){
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url == null ? "http://" :  url))
                    .setResizeOptions(new ResizeOptions(SupperImageLoader.Config.getBuilder(config).requestWidth,SupperImageLoader.Config.getBuilder(config).requestHeight))
                    .build();
            // setAutoPlayAnimations makes an animated image start playing as soon as it is loaded.
            controller= Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest).setAutoPlayAnimations(true).build();
        }else {
            // Without both request sizes the controller is built straight from the uri string,
            // with no resize options.
            controller= Fresco.newDraweeControllerBuilder().setUri(url).setAutoPlayAnimations(true).build();
        }


        ((SimpleDraweeView) SupperImageLoader.Config.getBuilder(config).imageView).setController(controller);
    }


    /**
     * 需要处理内存泄露请使用对象进行加载
     */
    public static void glide(Config configWrapper) {
        if (configWrapper == null)
            return;
        // config here is the Builder itself, not the Config wrapper; every field below is read
        // from it.
        Builder config = SupperImageLoader.Config.getBuilder(configWrapper);

        GlideRequests glideRequests = null;
        // Each Builder constructor sets exactly one of these four fields, so the constructor that
        // was used decides which branch runs.
        if (config.mActivity != null) {
            glideRequests = GlideApp.with(config.mActivity);

        } else if (config.mFragment != null) {
            //fragment已经销毁了 不进行加载
            if (config.mFragment.getContext() == null) {

                // Returning here skips the load entirely, so no callback fires for a fragment that
                // has no context.
                return;
            }
            glideRequests = GlideApp.with(config.mFragment);
        } else if (config.mFragmentActivity != null) {
            glideRequests = GlideApp.with(config.mFragmentActivity);
        } else if (config.mContext != null) {
            glideRequests = GlideApp.with(config.mContext);
        }


        //ImageView
        if (glideRequests != null) {


            // A bitmap callback takes precedence: when it is set, drawableCallback and imageView
            // are ignored.
            if (config.mBitmapCallback!=null){
                // The target size comes from showViewWidth and showViewHeight, which build leaves
                // at Integer.MIN_VALUE unless viewSize or viewWidth set them.
                glideRequests
                        .asBitmap()
                        .load(config.url)
                        .placeholder(config.placeholder)
                        .into(new CustomTarget<Bitmap>(config.showViewWidth,config.showViewHeight) {

                            @Override
                            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                                config.mBitmapCallback.success(bitmap);
                            }

                            // Empty: the callback gets no notice when Glide clears this load.
                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {

                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);

                                // When a placeholder is set, a failure still reports success with
                                // the decoded placeholder. The decode reads the app context, so
                                // this fallback works for every Builder owner.
                                if (config.placeholder!=-1){
                                    Bitmap bitmap= BitmapFactory.decodeResource(LiveCore.getContext().getResources(), config.placeholder);
                                    config.mBitmapCallback.success(bitmap);
                                }else {
                                    config.mBitmapCallback.fail();
                                }
                            }
                        });

            }else if(config.mDrawableCallback!=null){

                //gif类型
                if (config.isGif) {
                    // Gifs are decoded as GifDrawable in ARGB_8888, and DiskCacheStrategy.DATA
                    // caches the downloaded source bytes rather than transformed results.
                    glideRequests
                            .asGif()
                            .format(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888)
                            .load(config.url)
                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA)
                            .placeholder(config.placeholder)
                            .into(new CustomTarget<com.bumptech.glide.load.resource.gif.GifDrawable>(config.showViewWidth,config.showViewHeight) {
                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {

                                }

                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    super.onLoadFailed(errorDrawable);
                                    // Unlike the bitmap path, failures on either drawable path
                                    // never fall back to the placeholder.
                                    config.mDrawableCallback.fail();

                                }

                                @Override
                                public void onResourceReady(@NonNull com.bumptech.glide.load.resource.gif.GifDrawable resource, @Nullable com.bumptech.glide.request.transition.Transition<? super com.bumptech.glide.load.resource.gif.GifDrawable> transition) {
                                    config.mDrawableCallback.success(resource);
                                    // success runs before start, so the callback receives the
                                    // GifDrawable before it begins animating and can place it
                                    // first.
                                    resource.start();
                                }

                            });

                }else {
                    glideRequests
                            .load(config.url)
                            .placeholder(config.placeholder)
                            .into(new CustomTarget<Drawable>(config.showViewWidth,config.showViewHeight) {

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {

                                }
                                @Override
                                public void onResourceReady(@NonNull Drawable resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                                    config.mDrawableCallback.success(resource);
                                }

                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    super.onLoadFailed(errorDrawable);
                                    config.mDrawableCallback.fail();

                                }

                            });
                }




            }else if (config.imageView!=null){

                // With only an imageView, Glide sizes the load from the view itself and
                // showViewWidth and showViewHeight are not used; if none of the three targets is
                // set, nothing is loaded.
                if (config.isGif) {
                    glideRequests
                            .asGif()
                            .format(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888)
                            .load(config.url)
                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA)
                            .placeholder(config.placeholder)
                            .into(config.imageView);

                }else {
                    glideRequests
                            .load(config.url)
                            .placeholder(config.placeholder)
                            .into(config.imageView);
                }
            }




        }

    }

    /**
     * Builds a Uri with scheme res and the decimal id as its path; for example id 7 gives scheme
     * res with path 7.
     */
    public static String imageTranslateUri(int imageId) {
        Uri.Builder builder = new Uri.Builder()
                .scheme("res")
                .path(String.valueOf(imageId));

        return builder.build().toString();
    }

    /**
     * 图片链接拼接参数 用户裁剪图片资源 无需考虑原文件大小
     */
    public static String paramsSizeUrl(String url, int w, int h) {

        // needAppendParams is asked about the replaced url, and that replaced url is what comes
        // back when no parameters are to be added.
        url=BackupDominManager.getInstance().replaceUrl(url);
        if (!BackupDominManager.getInstance().needAppendParams(url)) {
            return url;
        } else {
            String imageParams = "";
            // The resize segment is appended even when both w and h are 0, leaving a bare
            // /resize,m_lfit.
            imageParams += "/resize,m_lfit";
            if (h != 0) {
                imageParams += ",h_" + h;
            }

            if (w != 0) {
                imageParams += ",w_" + w;
            }


            String imageUrl = url;
            // A ? that is absent or at index 0 makes the query start with ?, otherwise & is used.
            // Example: /a.png?v=1 with w 100 and h 0 becomes
            // /a.png?v=1&x-oss-process=image/resize,m_lfit,w_100.
            imageUrl += url.indexOf("?") > 0 ? "&x-oss-process=image" : "?x-oss-process=image";

            imageUrl += imageParams;

            return imageUrl;
        }

    }

    /**
     * Wraps a built Builder; getBuilder gives the loader methods of this class access to its
     * fields.
     */
    public static class Config {
        private Builder builder;

        public Config(Builder builder) {
            this.builder = builder;
        }

        static Builder getBuilder(Config config) {
            return config.builder;
        }

        public void load() {
            // isWebp comes from webp() or from build seeing a .webp suffix; webp bound to any
            // other view type goes on to the blur or glide branch.
            if (builder.isWebp && builder.imageView instanceof SimpleDraweeView) {
                //使用fresco加载
                SupperImageLoader.loadWithFresco(this);
            }else {
                // The local blur runs only when there is no url; with a url, build has already
                // added /blur parameters to the url instead.
                if(builder.isBlur && TextUtils.isEmpty(builder.url)){
                    blur();
                }else {
                    SupperImageLoader.glide(this);
                }

            }
        }

        /**
         * The placeholder is set after build, which is harmless because build does not read
         * placeholder.
         */
        public void loadAvastar(){
            builder.placeholder(R.drawable.brivarix_icon_default_avatar);
            load();
        }

        public void loadAuth(){
            // The url checked here is the one build produced; build leaves an empty url unchanged,
            // so the level icon is shown without any load.
            if (TextUtils.isEmpty(builder.url)) {
                if (builder.imageView != null)
                builder.imageView.setImageResource(R.drawable.brivarix_icon_level);
            }else {
                load();
            }

        }

        public void blur() {
            // The source bitmap is decoded from the placeholder, so this needs a valid
            // placeholder id and an imageView.
            Bitmap bitmapSooruce = BitmapFactory.decodeResource(LiveCore.getContext().getResources(), builder.placeholder);
            // The blur radius is the pixel size of brivarix_px_16_w750, whatever blurR and blurS
            // hold.
            Bitmap targetBitmap = BitmapUtils.fastBlur(LiveCore.getContext(),bitmapSooruce, ResUtils.getDimenPixRes(R.dimen.brivarix_px_16_w750));
            builder.imageView.setImageBitmap(targetBitmap);
        }

    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }


    /**
     * Overloads are chosen at compile time: a FragmentActivity typed as FragmentActivity lands in
     * mFragmentActivity, but the same object typed as Activity lands in mActivity.
     */
    public static Builder with(FragmentActivity activity) {
        return new Builder(activity);
    }

    public static Builder with(Fragment fragment) {
        return new Builder(fragment);
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    /**
     * glide, fresco and Config read these public fields directly; -1 marks an unset id or size.
     */
    public static class Builder {
        public String url;
        public ImageView imageView;
        public int resoucesId = -1;
        public int placeholder = -1;
        public Activity mActivity;
        public FragmentActivity mFragmentActivity;
        public Fragment mFragment;
        public Context mContext;

        public BitmapCallback mBitmapCallback;

        public DrawableCallback mDrawableCallback;

        //Glide默认加载时机视图实际大小 如果需要在加载完成上调用getWidth getHeight需要设置以下两值
        public boolean isRequestViewSize = true;// 是否根据视图大小进行裁剪加载
        public int showViewHeight = -1;//指定glide加载图片大小，不为-1时 加载视图需要指定宽高大小
        public int showViewWidth = -1;//指定glide加载图片大小

        /**
         * requestWidth and requestHeight feed the x-oss-process resize parameters in build and the
         * Fresco ResizeOptions.
         */
        public int requestHeight = -1;
        public int requestWidth = -1;

        /**
         * blurR and blurS go into the /blur,r_,s_ url parameters only.
         */
        public int blurR = 50;// 模糊半径
        public int blurS = 4;

        //oss模糊背景
        public boolean isBlur = false;
        //gif解码
        public boolean isGif = false;

        public boolean isWebp = false;//当前图片是否是webp格式

        public Builder(FragmentActivity activity) {
            mFragmentActivity = activity;
        }

        public Builder(Fragment fragment) {
            mFragment = fragment;
        }

        public Builder(Activity activity) {
            mActivity = activity;
        }

        public Builder(Context context) {
            mContext = context;
        }

        public Builder width(@DimenRes int res) {
            // Dimension resources are resolved against the app context and truncated to whole
            // pixels by getDimensionPixelOffset.
            requestWidth = LiveCore.getContext().getResources().getDimensionPixelOffset(res);
            return this;
        }

        /**
         * Raw pixel variant of width, with no resource lookup.
         */
        public Builder widthPx(int res) {
            requestWidth =res;
            return this;
        }

        public Builder heightPx(int res) {
            requestHeight = res;
            return this;
        }


        public Builder size(@DimenRes int res) {
            requestWidth = LiveCore.getContext().getResources().getDimensionPixelOffset(res);
            requestHeight = LiveCore.getContext().getResources().getDimensionPixelOffset(res);
            return this;
        }

        public Builder height(@DimenRes int res) {
            requestHeight = LiveCore.getContext().getResources().getDimensionPixelOffset(res);
            return this;
        }



        // 指定请求图片的宽高
        public Builder size(@DimenRes int w, @DimenRes int h) {
            requestWidth = LiveCore.getContext().getResources().getDimensionPixelOffset(w);
            requestHeight = LiveCore.getContext().getResources().getDimensionPixelOffset(h);
            return this;
        }

        /**
         * viewSize sets the Glide target size; build also uses it for the url resize only when
         * neither request size is set.
         */
        public Builder viewSize(@DimenRes int w, @DimenRes int h) {
            showViewWidth = LiveCore.getContext().getResources().getDimensionPixelOffset(w);
            showViewHeight = LiveCore.getContext().getResources().getDimensionPixelOffset(h);
            return this;
        }

        public Builder viewWidth(@DimenRes int vw) {
            showViewWidth = LiveCore.getContext().getResources().getDimensionPixelOffset(vw);
            return this;
        }

        // 是否适配控件宽高
        public Builder requestViewSize(boolean resize) {
            // Passing false leaves out the resize segment in build; blur parameters are still
            // added.
            isRequestViewSize = resize;
            return this;
        }

        public Builder blur() {
            isBlur = true;
            return this;
        }


        public Builder webp(boolean webp) {
            isWebp = webp;
            return this;
        }

        public Builder blur(int r, int s) {
            isBlur = true;
            blurR = r;
            blurS = s;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder resoucesId(@DrawableRes int resId) {
            resoucesId = resId;
            return this;
        }

        public Builder imageView(ImageView imageView) {
            this.imageView = imageView;
            return this;
        }

        public Builder placeholder(int placeholder) {
            this.placeholder = placeholder;
            return this;
        }

        public Builder bitmapCallback(BitmapCallback bitmapCallback){
            this.mBitmapCallback=bitmapCallback;
            return this;
        }

        public Builder drawableCallback(DrawableCallback drawableCallback) {
            this.mDrawableCallback = drawableCallback;
            return this;
        }

        public void loadAvastar(){
            build().loadAvastar();
        }

        public void loadAuth(){

            // If either side is unset or non-positive, both sides are replaced with
            // R.dimen.brivarix_px_40_w750.
            if (requestHeight<=0||requestWidth<=0){
                size(R.dimen.brivarix_px_40_w750);
            }

            build().loadAuth();
        }


        public void load() {

            build().load();
        }



        public void loadVip(int vipType) {
            // If either side is unset or non-positive, both sides are replaced with
            // R.dimen.brivarix_px_44_w750.
            if (requestHeight<=0||requestWidth<=0){
                size(R.dimen.brivarix_px_44_w750);
            }



            // Without an imageView nothing is loaded or hidden.
            if (imageView ==null)
                return;


            // A vipType of -1 hides the view; any other value shows and loads it only when a url
            // is present.
            if (vipType==-1) {
                imageView.setVisibility(View.GONE);
            }else {

                if (TextUtils.isEmpty(url)) {
                    imageView.setVisibility(View.GONE);
                }else{
                    imageView.setVisibility(View.VISIBLE);
                    build().load();
                }
            }


        }

        public void loadRoom(int roomModel) {
            // The placeholder depends on roomModel through LoadingPicUtils; the load then follows
            // the normal build path.
            placeholder(LoadingPicUtils.getLiveRoomLoadingPic(roomModel));
            load();
        }


        /**
         * build mutates this Builder in place, rewriting url, isGif, isWebp and the view sizes, so
         * a second build on the same Builder appends the parameters again to the already rewritten
         * url.
         */
        private Config build() {



            if (!TextUtils.isEmpty(url))
            {
                // Type detection only looks at the end of the url, so a gif url followed by a
                // query string stays non-gif.
                if (url.endsWith(".gif")) {
                    isGif = true;
                }else if(url.endsWith(".webp")){
                    isWebp=true;
                }

                // The replacement runs before parameters are added, so needAppendParams below sees
                // the replaced url.
                url=BackupDominManager.getInstance().replaceUrl(url);

                StringBuilder params = new StringBuilder();

                if (isRequestViewSize){
                    params.append("");
                    params.append("/resize,m_lfit");
                    int height = 0;
                    int width = 0;
                    // Request sizes win when either is set, and a side that is -1 or 0 is left
                    // out. Otherwise the view sizes are used only if both are set, and last the
                    // measured imageView size, which is 0 before layout.
                    if (requestWidth != -1 || requestHeight!= -1) {

                        height = requestHeight;
                        width = requestWidth;

                    } else if(showViewWidth!=-1&&showViewHeight!=-1){

                        width=showViewWidth;
                        height=showViewHeight;

                    }else if(imageView!=null){
                        height=imageView.getHeight();
                        width=imageView.getWidth();

                    }

                    if (height > 0) {
                        params.append(",h_").append(height);
                    }
                    if (width > 0) {
                        params.append(",w_").append(width);
                    }

                    // When the sum is zero or less the resize segment is dropped completely; an
                    // imageView not yet laid out gives 0 and 0, so no /resize is sent.
                    if (height + width <= 0) {
                        params = new StringBuilder();
                    }
                }




                // Blur parameters are added even when the resize segment was dropped.
                if (isBlur) {
                    params.append("/blur");
                    params.append(",r_").append(blurR);
                    params.append(",s_").append(blurS);
                }


                // Example: /p/a.png with request size 88 by 88 and blur() becomes
                // /p/a.png?x-oss-process=image/resize,m_lfit,h_88,w_88/blur,r_50,s_4 when
                // needAppendParams allows it; webp urls get no parameters here.
                if (!isWebp && !TextUtils.isEmpty(params) && BackupDominManager.getInstance().needAppendParams(url))

                {
                    if (url.indexOf("?") > 0)
                        url += "&x-oss-process=image" + params;
                    else
                        url += "?x-oss-process=image" + params;
                }

            }


            // 未指定视图大小时按原图大小加载
            if (showViewWidth == -1) {
                // Integer.MIN_VALUE is Glide's Target.SIZE_ORIGINAL, the value CustomTarget
                // accepts for an unspecified size.
                showViewWidth = Integer.MIN_VALUE;
            }

            if (showViewHeight == -1) {
                showViewHeight = Integer.MIN_VALUE;
            }

            return new Config(this);
        }

    }

    /**
     * Used on the drawable path of glide; for gif loads success receives a GifDrawable.
     */
    public interface DrawableCallback {
        public void success(Drawable bitmap);
        public void fail();
    }


    public interface BitmapCallback {
        public void success(Bitmap bitmap);
        public void fail();
    }


}
