/*
 * Shows a swipeable pager of recommended videos with a row of dot indicators, playing the current
 * page through one shared MediaPlayer on that page's TextureView. When a video finishes, a
 * red-pack dialog appears once per video id. Closing the dialog advances to the next page or, on
 * the last page, hands off to LiveLogin.goNextActivity and finishes. Several parts share the
 * player, the current Surface and the flags startPaly and isPause: the page callback, the holders'
 * texture listeners and the lifecycle methods. If the intent carries no video list, the screen
 * forwards straight on.
 */
package cn.brivarix.live.module.recommend;

import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import cn.brivarix.live.R;
import cn.brivarix.live.api.LiveLogin;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.manager.SupperImageLoader;
import cn.brivarix.live.module.user.bean.AfterLoginConfig;
import cn.brivarix.live.module.user.bean.AfterLoginVideo;
import cn.brivarix.live.ui.activity.BaseActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class VideoRecommendActivity extends BaseActivity {

    /**
     * Video list from the intent's "videos" extra; the page count, the dots and every data source
     * come from it.
     */
    private ArrayList<AfterLoginVideo> videos;
    private ViewPager2 mViewPager2;
    private LinearLayout lldot;
    private MediaPlayer mMediaPlayer;
    /**
     * startPaly is true from onPrepared until completion, and isPause is set by onPause. onResume
     * restarts playback only when both hold, so a video that ended or never prepared is not
     * restarted.
     */
    private boolean startPaly = false;
    private boolean isPause = false;
    /**
     * vid values that have already shown a red-pack dialog, so each vid gets the dialog at most
     * once per activity instance.
     */
    private Set<Integer> vidSet;
    private VideoAdapter adpater;
    private AfterLoginConfig mAfterLoginConfig;
    /**
     * Surface currently given to the player, kept so it can be released when it is replaced or in
     * onDestroy.
     */
    private Surface mSurface;

    /**
     * Wraps the texture in a new Surface and attaches it to the player. The previous Surface is
     * released only after the player has switched to the new one.
     */
    private void setPlayerSurface(SurfaceTexture texture){
        Surface old = mSurface;
        mSurface = new Surface(texture);
        mMediaPlayer.setSurface(mSurface);
        if(old != null) {
            old.release();
        }
    }

    /**
     * Puts the videos in their own parcelable list extra only when config.videos is an ArrayList.
     * Otherwise onCreate finds no list and forwards on. The config itself is passed even when
     * null.
     */
    public static void getStartActivity(Context context, AfterLoginConfig config){
        Intent intent = new Intent(context, VideoRecommendActivity.class);
        if(config != null && config.videos instanceof ArrayList){
            intent.putParcelableArrayListExtra("videos", (ArrayList<? extends Parcelable>) config.videos);
        }
        intent.putExtra("config", config);
        context.startActivity(intent);
    }

    /**
     * Hands the saved config to LiveLogin.goNextActivity and finishes, so this screen leaves the
     * back stack.
     */
    private void goNextActivity(){
        LiveLogin.goNextActivity(VideoRecommendActivity.this, mAfterLoginConfig);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brivarix_activity_video_recommend);
        videos = getIntent().getParcelableArrayListExtra("videos");
        mAfterLoginConfig = getIntent().getParcelableExtra("config");
        // With no list there is nothing to show, so the activity forwards on before any view or
        // the player is set up. mMediaPlayer stays null in this case, which is why onPause,
        // onResume and onDestroy check it.
        if(videos == null){
            goNextActivity();
            return;
        }

        vidSet = new HashSet<>();
        mViewPager2 = findViewById(R.id.vp);
        lldot = findViewById(R.id.ll_dot);

        findViewById(R.id.tv_next).setOnClickListener(v -> {
            EventReport.onEvent(this, "login_009");
            goNextActivity();
        });
        adpater = new VideoAdapter();
        mViewPager2.setAdapter(adpater);
        // Keeps every page alive offscreen, at least one, so holders for all positions can exist
        // when onPageSelected walks them. With 3 videos the limit is 3.
        mViewPager2.setOffscreenPageLimit(Math.max(1, videos.size()));
        mViewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Repaints the dots: the selected one is opaque and the rest use the same color at
                // alpha 0x4D.
                for(int i = 0; i < lldot.getChildCount(); i++){
                    ((CardView)lldot.getChildAt(i)).setCardBackgroundColor( i == position ? 0xFFFF3366 : 0x4DFF3366 );
                }
                // Walks every position. The selected page gets the player reset onto its video and
                // surface, and every other page shows its cover image again. If any position has
                // no VideoHolder yet, the player is paused and reset and the walk stops.
                for(int i = 0; i < videos.size(); i ++) {
                    final RecyclerView.ViewHolder holder = ((RecyclerView) mViewPager2.getChildAt(0)).findViewHolderForAdapterPosition(i);
                    if (!(holder instanceof VideoAdapter.VideoHolder)) {
                        mMediaPlayer.pause();
                        mMediaPlayer.reset();
                        return;
                    }
                    VideoAdapter.VideoHolder videoHolder = (VideoAdapter.VideoHolder) holder;
                    if(i == position){
                        try {
                            // The player is switched only when the holder already has a surface;
                            // otherwise it is left as it was.
                            if(videoHolder.surface != null) {
                                mMediaPlayer.pause();
                                // reset returns the player to the idle state that setDataSource
                                // requires. prepareAsync then leads to onPrepared, which starts
                                // playback.
                                mMediaPlayer.reset();
                                mMediaPlayer.setDataSource(VideoRecommendActivity.this, Uri.parse(videos.get(i).videoInfo.video));
                                setPlayerSurface(videoHolder.surface);
                                mMediaPlayer.prepareAsync();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }else{
                        videoHolder.showImage(true);
                    }
                }
            }
        });

        // Builds one round dot per video. Width and height equal the dimension, the radius is half
        // of it, and the same value is used as the left and right margin. Index 0 starts
        // highlighted to match the first page.
        for(int i = 0; i < videos.size(); i ++){
            CardView itemView = new CardView(this);
            int dimensionPixelSize = getResources().getDimensionPixelSize(lib.evvovo.common.R.dimen.brivarix_px_16_w750);
            itemView.setElevation(0);
            itemView.setCardElevation(0);
            itemView.setRadius(dimensionPixelSize/2);
            if(i == 0){
                itemView.setCardBackgroundColor(0xFFFF3366);
            }else{
                itemView.setCardBackgroundColor(0x4DFF3366);
            }
            LinearLayout.MarginLayoutParams param = new LinearLayout.LayoutParams(dimensionPixelSize, dimensionPixelSize);
            param.setMargins(dimensionPixelSize, 0, dimensionPixelSize, 0);
            lldot.addView(itemView, param);
        }
        // The player is set up after the pager and dots exist, because its listeners look up the
        // pager's current holder.
        initVideo();
    }

    private void initVideo(){

        mMediaPlayer = new MediaPlayer();
        // An empty list still gets a player, so later null checks pass, but nothing is loaded or
        // prepared.
        if(videos == null || videos.isEmpty()) return;
        try {
            mMediaPlayer.setDataSource(VideoRecommendActivity.this, Uri.parse(videos.get(0).videoInfo.video));
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Starts playback once async preparation finishes, and marks the player as
                    // started and not paused.
                    mMediaPlayer.start();
                    startPaly = true;
                    isPause = false;
                }
            });
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Marking playback as stopped keeps onResume from restarting it; the red-pack
                    // step then runs for the current page.
                    startPaly = false;
                    isPause = false;
                    showRedPack();
                }
            });
            mMediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    // Once more than 10 percent is buffered, the current page's cover image is
                    // hidden so the video beneath it shows.
                    if(percent > 10) {
                        VideoAdapter.VideoHolder videoHolder = (VideoAdapter.VideoHolder) ((RecyclerView) mViewPager2.getChildAt(0)).findViewHolderForAdapterPosition(mViewPager2.getCurrentItem());
                        if (videoHolder != null) {
                            videoHolder.showImage(false);
                        }
                    }
                }
            });
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the video on the current page. If its vid has already shown a dialog, the pager
     * moves to the next page, or stays put on the last page. Otherwise the vid is recorded and the
     * dialog is shown, and dismissing it moves to the next page or, from the last page, calls
     * goNextActivity. With 3 videos, a first completion on index 2 shows the dialog, and its
     * dismissal forwards on.
     */
    private void showRedPack(){
        AfterLoginVideo video = videos.get(mViewPager2.getCurrentItem());
        if(vidSet.contains(video.vid)) {
            if(mViewPager2.getCurrentItem() < videos.size() - 1) {
                mViewPager2.setCurrentItem(mViewPager2.getCurrentItem() + 1);
            }
            return;
        }
        VideoRecommendRedpackDialog dialog = new VideoRecommendRedpackDialog(this, video.vid);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The vid is recorded before show, so a later completion of the same video skips the
        // dialog.
        vidSet.add(video.vid);
        dialog.setOnDismissListener(di -> {
            if(mViewPager2.getCurrentItem() == videos.size() - 1){
                goNextActivity();
            }else {
                mViewPager2.setCurrentItem(mViewPager2.getCurrentItem() + 1);
            }
        });
        dialog.show();
    }

    /**
     * Pager adapter with one page per video. It loads the cover image on bind and records the
     * position so the holder's surface listener can tell whether it is the current page.
     */
    private  class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoHolder>{


        @Override
        public int getItemCount() {
            return videos.size();
        }

        @NonNull
        @Override
        public VideoAdapter.VideoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.brivarix_fragment_video_recommend, parent, false);

            return new VideoAdapter.VideoHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull VideoAdapter.VideoHolder holder, int position) {
            AfterLoginVideo video = videos.get(position);
            SupperImageLoader.with(VideoRecommendActivity.this).imageView(holder.iv).url(video.videoInfo.coverUrl).requestViewSize(false).load();
            // index has to match the adapter position, because onSurfaceTextureAvailable compares
            // it with the pager's current item.
            holder.index = position;
        }

        public class VideoHolder extends RecyclerView.ViewHolder{

            public ImageView iv;
            public TextureView tv;
            public int index;
            /**
             * Latest texture from this holder's TextureView, null before it becomes available and
             * after it is destroyed. onPageSelected switches the player only to holders where it
             * is set.
             */
            public SurfaceTexture surface;

            public VideoHolder(@NonNull View itemView) {
                super(itemView);
                iv = itemView.findViewById(R.id.iv);
                tv = itemView.findViewById(R.id.tv);
                tv.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                    @Override
                    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
                        // Only the current page binds the player to the new texture and hides its
                        // cover; other pages keep the cover visible. The texture is stored either
                        // way for later use by onPageSelected.
                        if(index == mViewPager2.getCurrentItem()) {
                            setPlayerSurface(surfaceTexture);
                            showImage(false);
                        }else{
                            showImage(true);
                        }
                        surface = surfaceTexture;
                    }

                    @Override
                    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                        // Returning true lets the TextureView release the SurfaceTexture.
                        if(surface == surfaceTexture) {
                            surface = null;
                        }
                        return true;
                    }

                    @Override
                    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {

                    }

                    @Override
                    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

                    }
                });
            }

            /**
             * The cover image sits over the TextureView: GONE reveals the video and VISIBLE hides
             * it.
             */
            public void showImage(boolean show){
                iv.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes only a video that was started and then paused by onPause.
        if(mMediaPlayer != null && startPaly && isPause){
            mMediaPlayer.start();
            isPause = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(mMediaPlayer != null) {
            mMediaPlayer.pause();
        }
        isPause = true;
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen.
    }

    @Override
    protected void onDestroy() {
        // The player is released before the Surface it drew to, and mSurface is then cleared.
        if(mMediaPlayer != null) {
            mMediaPlayer.pause();
            mMediaPlayer.release();
        }
        if(mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        super.onDestroy();
    }
}
