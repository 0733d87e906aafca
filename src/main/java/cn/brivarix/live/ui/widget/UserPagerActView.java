/*
 * Activity-entry row with a title and an icon that can be a static drawable, a bundled animated
 * WebP resource or an image from a URL. Attributes are read at construction and bound once.
 * setImage later routes a URL either to Fresco or to SupperImageLoader. After bindLifecycle, the
 * host's resume and pause start and stop any animation Fresco is playing in the icon.
 */
package cn.brivarix.live.ui.widget;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import cn.brivarix.live.R;
import cn.brivarix.live.manager.SupperImageLoader;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

public class UserPagerActView extends RelativeLayout implements LifecycleObserver {

    private String mTitle;
    private Drawable mDrawable;
    /**
     * Resource id from act_webp, or -1 when the attribute is absent.
     */
    private int mWebPId;

    private TextView mTvUserPageTitle;
    private SimpleDraweeView mIvUserDrawable;
    private ImageView mIvUserPageTip;

    public UserPagerActView(Context context) {
        this(context, null);
    }

    public UserPagerActView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initAttrs(context, attrs);

    }

    public UserPagerActView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Views must exist before bindViewData, which runs after the attributes are read.
        initView();
        initAttrs(context, attrs);
        bindViewData();
    }

    private void bindViewData() {
        mTvUserPageTitle.setText(mTitle);

        if (mDrawable != null) {
            mIvUserDrawable.setImageDrawable(mDrawable);
        }

        // A WebP resource is loaded through an android.resource URI with autoplay; its controller
        // takes over the view from any drawable set just above.
        if (mWebPId != -1) {
            Uri mWebPUri = Uri.parse(imageTranslateUri(getContext(),mWebPId));
            AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
                    .setUri(mWebPUri)
                    .setAutoPlayAnimations(true)
                    .build();
            mIvUserDrawable.setController(draweeController);
        }

    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.UserPageItemActView);
        mTitle = ta.getString(R.styleable.UserPageItemActView_act_title);
        mDrawable = ta.getDrawable(R.styleable.UserPageItemActView_act_drawable);
        mWebPId = ta.getResourceId(R.styleable.UserPageItemActView_act_webp,-1);

        ta.recycle();
    }

    private String imageTranslateUri(Context context,int resId){
        Resources r = context.getResources();
        Uri uri = Uri.parse(
                ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                        + r.getResourcePackageName(resId) + "/"
                        + r.getResourceTypeName(resId) + "/"
                        + r.getResourceEntryName(resId));
        return uri.toString();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.brivarix_item_user_act_page, this);
        mTvUserPageTitle = findViewById(R.id.brivarix_tv_userpage_title);
        mIvUserDrawable = findViewById(R.id.brivarix_iv_userpage_drawable);
        mIvUserPageTip = findViewById(R.id.brivarix_iv_tip);
    }


    public void setItemTitle(String title) {
        mTvUserPageTitle.setText(title);
    }

    public void setItemTitle(int resId) {
        mTvUserPageTitle.setText(resId);
    }

    public void setImage(Fragment fragment,String url){
        // Only the suffix is checked, case-sensitively. A URL ending in "webp" goes to Fresco with
        // autoplay; any other URL goes to SupperImageLoader at the brivarix_px_80_w750 size. url
        // must not be null.
        if (url.endsWith("webp")){
            AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
                    .setUri(url)
                    .setAutoPlayAnimations(true)
                    .build();
            mIvUserDrawable.setController(draweeController);
            return;
        }
        SupperImageLoader.with(fragment)
                .imageView(mIvUserDrawable)
                .url(url)
                .size(lib.evvovo.common.R.dimen.brivarix_px_80_w750)
                .load();
    }
    public void showIvTip() {
        mIvUserPageTip.setVisibility(VISIBLE);

    }

    public void hideIvTip() {
        mIvUserPageTip.setVisibility(GONE);
    }

    /**
     * Restarts the Fresco animation when the host resumes, but only if one exists and is stopped.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume(){
        if (mIvUserDrawable.getController()!=null && mIvUserDrawable.getController().getAnimatable()!=null){
            Animatable animatable = mIvUserDrawable.getController().getAnimatable();
            if (!animatable.isRunning()){
                animatable.start();
            }
        }
    }
    /**
     * Stops the running animation while the host is paused.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        if (mIvUserDrawable.getController()!=null && mIvUserDrawable.getController().getAnimatable()!=null){
            Animatable animatable = mIvUserDrawable.getController().getAnimatable();
            animatable.stop();
        }
    }

    /**
     * Without this call, onResume and onPause are not driven by the host's lifecycle events.
     */
    public void bindLifecycle(Lifecycle lifecycle){
        lifecycle.addObserver(this);
    }

}
