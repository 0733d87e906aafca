/*
 * Base activity for live-room screens. On creation it keeps the screen on, drops the window
 * background and hands the content view to a ReSizeManager. It may close itself at once when the
 * server config refuses playback while a push activity is running. After creation it shows the
 * status bar and listens for headset plug broadcasts until destruction, and later orientation
 * changes show the status bar in portrait and hide it in landscape. Back presses and activity
 * results are published on RxBus for subscribers instead of being handled here.
 */
package cn.brivarix.live.module.live.base;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.base.SuperActivity;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.manager.CacheActivityManager;
import cn.brivarix.live.module.live.ReSizeManager;
import cn.brivarix.live.module.live.bean.ShareActivityResult;
import cn.brivarix.live.module.live.play.LivePlayActivity;
import cn.brivarix.live.receiver.HeadSetBroadcastReceiver;
import cn.brivarix.live.util.ToastUtils;

import com.hwangjr.rxbus.RxBus;

/**
 * 直播间页面 activity 基类，主要用于处理横竖屏切换相关逻辑
 */
public abstract class AbsLiveActivity extends SuperActivity{

    private ReSizeManager mReSizeManager = new ReSizeManager();

    private HeadSetBroadcastReceiver mHeadSetReceiver;

    /**
     * xml 中 fitsSystemWindows 时慎用
     */
    protected void enableStatusBar(boolean isShow) {}

    /**
     * Registers a new receiver or unregisters the current one. Exceptions are caught and ignored,
     * including the one Android throws when unregistering a receiver that was never registered.
     */
    private void enableHeadSetReceiver(boolean toEnable) {
        try {
            if (toEnable) {
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_HEADSET_PLUG);
                mHeadSetReceiver = new HeadSetBroadcastReceiver();
                // Android 13 and later take an explicit export flag when a receiver is registered
                // at runtime.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    this.registerReceiver(mHeadSetReceiver, filter, RECEIVER_EXPORTED);
                } else {
                    this.registerReceiver(mHeadSetReceiver, filter);
                }
            } else {
                this.unregisterReceiver(mHeadSetReceiver);
            }
        } catch (Exception e) {
            String message = e.getMessage();
            if (message.contains("Receiver not registered")) {
                // Ignore: the receiver was not registered
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 改善 window 背景过度绘制
        getWindow().setBackgroundDrawable(null);

        // Runs after super.onCreate, so the content view found here is whatever layout the
        // subclass has set by then.
        mReSizeManager.bindContent(findViewById(android.R.id.content));

        // Closes the screen right after creation when the server flag is set, this context is a
        // LivePlayActivity and the activity manager reports a push activity. The setup above has
        // already run by this point.
        if (ConfigFromServer.get().pushtoplayrefuse && mContext instanceof LivePlayActivity
                && CacheActivityManager.getAppManager().obtainPushActivity()) {
            ToastUtils.showShort(R.string.brivarix_msg_pushactivity_is_running);
            finish();
        }
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // enableStatusBar is a no-op here, so what showing the status bar means is up to each
        // subclass.
        enableStatusBar(true);
        enableHeadSetReceiver(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        enableHeadSetReceiver(false);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait and any non-landscape orientation show the status bar; landscape hides it.
        enableStatusBar(newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back does not close the activity here; subscribers to
        // EVENT_BACK_PRESS decide what happens.
        RxBus.get().post("EVENT_BACK_PRESS", Boolean.TRUE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded as EVENT_SHARE_RESULT, whatever its request code.
        ShareActivityResult shareActivityResult = new ShareActivityResult();
        shareActivityResult.requestCode = requestCode;
        shareActivityResult.resultCode = resultCode;
        shareActivityResult.data = data;
        RxBus.get().post("EVENT_SHARE_RESULT", shareActivityResult);
    }

}
