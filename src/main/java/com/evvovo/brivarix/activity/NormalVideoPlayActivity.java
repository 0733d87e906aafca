/*
 * Plays a video from the URL passed in the ROUTE_EXTRA extra. onCreate first builds the player
 * from LivePluginProxy and adds its SurfaceView to the container, then loads the URL. A progress
 * dialog covers loading until the first frame, load end or an error arrives. Pause, resume and
 * destroy are passed on to the player, and the close button finishes the screen.
 */
package com.evvovo.brivarix.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.brivarix.live.activity.base.SuperActivity;
import cn.brivarix.live.module.shortvideo.callback.VideoPlayCallback;
import cn.brivarix.live.module.shortvideo.interfaces.IVideoPlay;
import cn.brivarix.live.sdk.core.LivePluginProxy;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.ViewUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evvovo.brivarix.xiaoailive.R;

/**
 * 普通的视频播放页,根据路由传入的链接播放视频
 */
@Route(path = "/normalVideo/play")
public class NormalVideoPlayActivity extends SuperActivity implements VideoPlayCallback {

    private FrameLayout videoContainer;

    private IVideoPlay videoPlayer;
    private SurfaceView videoSurface;
    private ImageView closeButton;
    private String routeUrl;


    /**
     * isDestroyed needs API 17, hence the lint suppression. Player callbacks can arrive after
     * destruction, so in that case no dismissal is attempted.
     */
    @SuppressLint("NewApi")
    private void dismissDialog() {
        if (!isDestroyed()) {
            dismissProgressDialog();
        }
    }

    private void initData() {
        routeUrl = getIntent().getStringExtra("ROUTE_EXTRA");
        // A missing or empty extra finishes the screen before any progress is shown, so no player
        // source is set.
        if (TextUtils.isEmpty(routeUrl)) {
            ToastUtils.showShort("播放失败，视频链接为空");
            finish();
            return;
        }
        showProgressDialog();
        // The player is reset before the new source is set.
        videoPlayer.reset();
        videoPlayer.setRemoteSource(routeUrl);
    }

    private void initView() {
        videoContainer = findViewById(R.id.fl_video);
        closeButton = findViewById(R.id.iv_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // initView must run before initData, because initData uses videoPlayer and would fail if
        // it were still null.
        videoPlayer = LivePluginProxy.getService(IVideoPlay.class);
        videoPlayer.initPlayer(this);
        videoPlayer.setVideoPlayCallback(this);
        // Circle play is enabled before the surface is bound and attached.
        videoPlayer.setCirclePlay(true);
        videoSurface = videoPlayer.bindVideoView();
        videoContainer.addView(videoSurface);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_normal_video_play_activity);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the field makes any later onPause or onResume skip the player.
        if (this.videoPlayer != null) {
            this.videoPlayer.onDestroy();
            this.videoPlayer = null;
        }
        // The player's surface is detached from its parent after the player has been destroyed.
        ViewUtils.removeView(videoSurface);
    }

    @Override
    public void onFirstFrameStart() {
        dismissDialog();
    }

    @Override
    public void onLoadEnd() {
        dismissDialog();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (this.videoPlayer != null) {
            this.videoPlayer.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.videoPlayer != null) {
            this.videoPlayer.onResume();
        }
    }

    @Override
    public void onVideoPlayComplete() {

    }

    @Override
    public void onVideoPlayError(int what, String msg) {
        dismissDialog();
        // After an error the screen stays open, and the user can leave with the close button.
        ToastUtils.showShort("播放失败，请重试");
    }

    @Override
    public void onVideoPlayPosition(long position, long total) {

    }
}
