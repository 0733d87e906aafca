/*
 * Shared base for activities. onCreate sets up the swipe-back helper and entry animation, injects
 * ARouter fields and pushes the activity onto a static stack of live activities. It also forces
 * portrait, notifies the cache manager, and optionally registers with RxBus and starts the push
 * service. onDestroy undoes these steps in turn. Subclasses change behaviour through overridable
 * hooks such as initRxBus, hasEnablePrivacy, setImmersion and fitsSystemWindows, and through flags
 * that must be set before setContentView.
 */
package cn.brivarix.live.ui.activity;

import lib.evvovo.common.R;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.appcompat.app.AppCompatActivity;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;
import cn.brivarix.live.manager.CacheActivityManager;
import cn.brivarix.live.manager.recycle.IRecycleManager;
import cn.brivarix.live.module.base.ILifeCycle;
import cn.brivarix.live.sdk.core.LiveLoginCore;
import cn.brivarix.live.sdk.core.LivePluginProxy;
import cn.brivarix.live.sdk.push.IPushManager;
import cn.brivarix.live.ui.dialog.MissionGoldRedpackDialog;
import cn.brivarix.live.util.ListUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hwangjr.rxbus.RxBus;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;


import io.reactivex.disposables.Disposable;

public class BaseActivity extends AppCompatActivity implements View.OnClickListener, BGASwipeBackHelper.Delegate {

    /**
     * Created in onCreate before super.onCreate; onSwipeBackLayoutExecuted calls into it.
     */
    protected BGASwipeBackHelper mSwipeBackHelper;

    public Context mContext;

    /**
     * Holds activities in creation order; onCreate appends and onDestroy removes, both while
     * locked on the list. The last element is therefore the newest activity still alive.
     */
    public static List<Activity> mActivities = new ArrayList<Activity>();

    /**
     * Set by either fullScreen overload; setContentView passes it to setImmersion, and
     * statusBarDarkFont reads it.
     */
    private boolean fullScreen = false;

    /**
     * True by default; disableImmersion clears it so that setContentView skips setImmersion.
     */
    private boolean immersion = true;

    /**
     * Uses reflection to write SCREEN_ORIENTATION_UNSPECIFIED into the activity's private
     * ActivityInfo. It returns false and prints the trace on any reflection failure. onCreate
     * calls it only on API 26 when the window is translucent or floating.
     */
    private boolean fixOrientation() {
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo activityInfo = (ActivityInfo) field.get(this);
            activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns the most recently created activity still registered, or null when the stack is
     * empty.
     */
    public static Activity getCurrentActivity() {
        if (ListUtils.isNotEmpty(mActivities)) {
            return mActivities.get(mActivities.size() - 1);
        }
        return null;
    }

    /**
     * Returns the element just below the top. For a stack [A, B, C] this gives B, and it gives
     * null when fewer than two are registered.
     */
    public static Activity getPreActivity() {
        if (ListUtils.isNotEmpty(mActivities) && mActivities.size() >= 2) {
            return mActivities.get(mActivities.size() - 2);
        }
        return null;
    }

    /**
     * Uses an exact class match through getClass() ==, so a subclass of claz does not match. The
     * earliest registered match wins, and the method returns null when none match.
     */
    public static Activity getSpecificActivity(Class claz) {
        if (ListUtils.isNotEmpty(mActivities)) {
            for (Activity activity : mActivities) {
                if (activity.getClass() == claz) {
                    return activity;
                }
            }
        }
        return null;
    }

    /**
     * 滑动返回初始化
     */
    private void initSwipeBackFinish() {
        // The activity passes itself both as the host and as the Delegate that receives the slide
        // callbacks.
        mSwipeBackHelper = new BGASwipeBackHelper(this, this);
        // 设置滑动返回是否可用
        mSwipeBackHelper.setSwipeBackEnable(true);
        // 设置是否可以通过触摸屏边缘滑动返回
        mSwipeBackHelper.setIsOnlyTrackingLeftEdge(true);
        // 设置是否是微信滑动返回样式
        mSwipeBackHelper.setIsWeChatStyle(true);
        // 设置是否显示滑动返回的阴影效果
        mSwipeBackHelper.setIsNeedShowShadow(true);
        // 设置阴影区域的透明度是否根据滑动的距离渐变
        mSwipeBackHelper.setIsShadowAlphaGradient(true);
        // 设置触发释放后自动滑动返回的阈值
        mSwipeBackHelper.setSwipeBackThreshold(0.3f);
        // 设置底部导航条是否悬浮在内容上
        mSwipeBackHelper.setIsNavigationBarOverlap(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The orientation reset applies only on API level 26 (O), and only to translucent or
        // floating windows.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            if (isTranslucentOrFloating()) {
                fixOrientation();
            }
        }
        // The helper is built before super.onCreate runs.
        initSwipeBackFinish();
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.activity_open_in_anim, R.anim.activity_open_out_anim);
        ARouter.getInstance().inject(this);
        mContext = this;
        // The add is made while locked on the static list, matching the remove in onDestroy.
        synchronized (mActivities) {
            mActivities.add(this);
        }
        // Goes through the override below, so on API 26 translucent or floating windows the
        // portrait request is dropped.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        CacheActivityManager.getAppManager().onCreate(this);
        // Registers only when initRxBus returns true. onDestroy unregisters with the same check,
        // so a subclass's answer must not change between the two calls.
        registerRxbus(true);
        // The push service start is gated by hasEnablePrivacy, which returns true unless a
        // subclass overrides it.
        if (hasEnablePrivacy()) {
            LivePluginProxy.getService(IPushManager.class).onAppStart(this);
        }
    }

    /**
     * Reads the internal Window styleable array by reflection and resolves it against this
     * activity's theme. It then invokes the hidden static ActivityInfo.isTranslucentOrFloating.
     * Any exception prints its trace and yields false.
     */
    private boolean isTranslucentOrFloating() {
        boolean isTranslucentOrFloating = false;
        try {
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable")
                    .getField("Window").get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);

            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating",
                    TypedArray.class);
            m.setAccessible(true);
            isTranslucentOrFloating = (boolean) m.invoke(null, ta);
            ta.recycle();
            m.setAccessible(false);
            return isTranslucentOrFloating;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucentOrFloating;
    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    protected void onDestroy() {
        // After super, removes the activity from the stack, releases the subscriptions and
        // lifecycle objects registered here, and notifies the cache manager. It then unregisters
        // from RxBus under the same initRxBus check used at creation.
        super.onDestroy();
        synchronized (mActivities) {
            mActivities.remove(this);
        }
        unregisterSub();
        unregisterLifeCycle();
        CacheActivityManager.getAppManager().onDestroy(this);
        registerRxbus(false);
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // On API 26, when the window is translucent or floating, every orientation request is
        // silently ignored.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            if (isTranslucentOrFloating()) {
                return;
            }
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    /**
     * 全屏
     */
    protected void fullScreen() {
        // Only records the flag. It affects the bars only if called before setContentView.
        fullScreen = true;
    }

    protected void fullScreen(View view) {
        fullScreen = true;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to LiveLoginCore after the normal dispatch.
        LiveLoginCore.callActivityResult(requestCode, resultCode, data);
    }

    /**
     * Neither super nor any write happens here, so outState stays as the framework passed it.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Default does nothing. setViewClickListener routes the views it finds here, so subclasses
     * override this to handle them.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    public void finish() {
        super.finish();
        // The close transition runs after every normal finish.
        overridePendingTransition(R.anim.activity_close_in_anim, R.anim.activity_close_out_anim);
    }

    /**
     * Finishes without the custom close transition that finish() adds.
     */
    public void forceFinish() {
        super.finish();
    }

    @Override
    public void onSwipeBackLayoutSlide(float slideOffset) {

    }

    @Override
    public void onSwipeBackLayoutCancel() {

    }

    @Override
    public void onSwipeBackLayoutExecuted() {
        // Invoked by the helper once a swipe is completed, and hands the backward navigation back
        // to it.
        mSwipeBackHelper.swipeBackward();
    }

    /**
     * 在 super.setContentView(layoutResID) 之前调用此方法
     */
    protected void disableImmersion() {
        immersion = false;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Immersion is applied right after the layout is inflated, using the fullScreen flag as it
        // stands at that moment.
        if (immersion) {
            setImmersion(fullScreen);
        }
    }

    /**
     * 是否自适应系统栏
     *
     * @return default true
     */
    public boolean fitsSystemWindows() {
        return true;
    }

    /**
     * 设置状态栏颜色
     *
     * @return default white
     */
    public int statusBarColorInt() {
        return Color.WHITE;
    }

    /**
     * 状态栏字体深色
     *
     * @return default true
     */
    public boolean statusBarDarkFont() {
        // Dark status bar text unless full screen was requested.
        return !fullScreen;
    }

    /**
     * Empty here; subclasses place their system bar styling in this hook.
     */
    protected void setImmersion(boolean fullScreen) {
    }

    protected boolean keyboardEnable() {
        return false;
    }

    private void registerRxbus(boolean register) {
        // Does nothing unless initRxBus returns true.
        if (initRxBus()) {
            if (register) {
                RxBus.get().register(this);
            } else {
                RxBus.get().unregister(this);
            }
        }
    }

    protected boolean initRxBus() {
        return false;
    }

    protected void setViewClickListener(@IdRes int... viewId) {
        // Null varargs are ignored, and ids that find no view are skipped. Each view that is found
        // gets this activity as its click listener.
        if (viewId != null) {
            for (int id : viewId) {
                View view = findViewById(id);
                if (view != null) {
                    view.setOnClickListener(this);
                }
            }
        }
    }

    protected void registerLifeCycle(ILifeCycle... iLifeCycles) {
        // Ties the lifecycle objects to this activity in IRecycleManager. onDestroy releases them
        // through unregisterLifeCycle.
        IRecycleManager.getInstance().registerLifeCycle(this, iLifeCycles);
    }

    private void unregisterLifeCycle() {
        IRecycleManager.getInstance().unRegisterLifeCycle(this);
    }

    protected void registerSub(Disposable... disposable) {
        // Ties the disposables to this activity in IRecycleManager. onDestroy hands them back
        // through unregisterSub.
        IRecycleManager.getInstance().registerSub(this, disposable);
    }

    protected void unregisterSub() {
        IRecycleManager.getInstance().unRegisterSub(this);
    }

    protected boolean hasEnablePrivacy(){
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume gives MissionGoldRedpackDialog a chance to show a cached dialog on this
        // activity.
        MissionGoldRedpackDialog.showCacheDialog(this);
    }
}
