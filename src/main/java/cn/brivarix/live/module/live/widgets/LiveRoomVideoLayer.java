/*
 * Hosts a live room's video views inside an aspect-ratio frame: a main card holding a TextureView
 * created on demand, plus layers inflated from ViewStubs for the small connect-mic card, the video
 * or audio mic overlays, push-together and seat streams. A connect-mic session is expected to run
 * start, then complete, then close, and the last layer chosen by start or complete also receives
 * pause, resume and listener calls. Swapping the main and small cards exchanges both their layout
 * params and their child order, and that child order is how the class later tells which card is in
 * front. Snapshots of the visible video are written into a two-slot BitmapCapture array laid out
 * according to the current mode.
 */
package cn.brivarix.live.module.live.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.resp.ConnectMic;
import cn.brivarix.live.bean.resp.base.FollowStatusResp;
import cn.brivarix.live.module.base.ILifeCycle;
import cn.brivarix.live.module.live.bean.BitmapCapture;
import cn.brivarix.live.module.live.manage.DynamicPkManager;
import cn.brivarix.live.module.multimike.widget.DraggableConnMicView;
import cn.brivarix.live.ui.widget.AspectFrameLayout;
import cn.brivarix.live.util.AppUtils;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.ViewUtils;

import com.hwangjr.rxbus.RxBus;

import lib.evvovo.common.R.dimen;

public class LiveRoomVideoLayer extends AspectFrameLayout implements ILifeCycle{

    private static final String   TAG                 = "LiveVideoLayer";
    public static final  int      bigScreenTopMargin  = ResUtils.getDimenPixRes(dimen.brivarix_px_240_w750);;

    /**
     * Offset applied to the main rectangle in push-together snapshots; it is set from outside and
     * is 0 until then.
     */
    private              int      pkVideoTopMargin;
    private              int      pkVideoLeftMargin;

    private              TextView mTvNotify;
    private              View     mVideoView;
    private              View     mConnMikeShapeView;
    private              View     mSmallVideoView;
    /**
     * Passed to each mic small layer every time loadConnMikeSmallLayer returns it, so a later
     * bindLiveType call reaches a layer on its next load.
     */
    private              int      mLiveType;


    protected DynamicPkLiveSeatLayer            dynamicPkLiveSeatLayer;
    protected PushTogetherNewLayout             pushTogetherLayout;
    protected DynamicLiveSeatStreamLayer        dynamicLiveSeatStreamLayer;




    /**
     * The video or audio layer picked by the last connectMikeStart or connectMikeComplete;
     * setOnConnectMikeListener, onPauseConnMike and onResumeConnMike act only on it.
     */
    private ConnMikeSmallLayer      mConnMikeSmallLayer;
    private ConnMikeVideoSmallLayer mConnMikeVideoSmallLayer;
    private ConnMikeAudioSmallLayer mConnMikeAudioSmallLayer;

    /**
     * Resolved in onFinishInflate, so methods that add to it or read its params rely on inflation
     * having finished.
     */
    private ConnMikeCardVideoView   mMainVideoLayer;

    private ConnMikeCardVideoView   mSmallVideoLayer;



    public LiveRoomVideoLayer(Context context) {
        super(context);
    }

    public LiveRoomVideoLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public void destroyPushTogetherLayout(){
        if(pushTogetherLayout != null){
            pushTogetherLayout.onDestroy();
        }
    }

    /**
     * The field caches the inflated layer, because ViewStub.inflate replaces the stub in its
     * parent and a second lookup of the stub would find nothing.
     */
    public DynamicLiveSeatStreamLayer getDynamicLiveSeatStreamLayer(){
        if(dynamicLiveSeatStreamLayer == null){
            ViewStub stub = (ViewStub) findViewById(R.id.stub_dynamic_live_seat_stream_layer);
            View inflate = stub.inflate();
            dynamicLiveSeatStreamLayer = (DynamicLiveSeatStreamLayer) inflate.findViewById(R.id.live_seat_stream_layer);
            DynamicPkManager.INSTANCE.resetWidgetHeight(AppUtils.getActivity(getContext()), dynamicLiveSeatStreamLayer);
        }
        return dynamicLiveSeatStreamLayer;
    }

    public ConnMikeCardVideoView getMainVideoLayer() {
        return mMainVideoLayer;
    }

    /**
     * Reads the existing layout only and never inflates it, so the answer is false until
     * getPushTogetherLayout has been called.
     */
    public boolean isPushTogether(){
        return pushTogetherLayout != null && pushTogetherLayout.pushTogetherConnceted();
    }

    public PushTogetherNewLayout getPushTogetherLayout() {
        if(pushTogetherLayout == null){
            ViewStub stub = (ViewStub) findViewById(R.id.view_stub_push_together);
            pushTogetherLayout = (PushTogetherNewLayout) stub.inflate();
        }

        return pushTogetherLayout;
    }

    /**
     * Until the small view has been found, each call looks up the shape view again; once the stub
     * is inflated it is gone, and later calls return the cached view.
     */
    public View loadSmallVideoView(){
        if(mSmallVideoView == null) {
            mConnMikeShapeView = findViewById(R.id.live_video_conn_shape_view);
            ViewStub stub = (ViewStub) findViewById(R.id.stub_small_video_view);
            if(stub != null){
                View inflate = stub.inflate();
                mSmallVideoLayer = (ConnMikeCardVideoView) inflate;
                mSmallVideoView = inflate.findViewById(R.id.small_video_view);
            }
        }
        return mSmallVideoView;

    }

    public void setPkVideoTopMargin(int pkVideoTopMargin) {
        this.pkVideoTopMargin = pkVideoTopMargin;
    }

    public void setPkVideoLeftMargin(int pkVideoLeftMargin) {
        this.pkVideoLeftMargin = pkVideoLeftMargin;
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        mMainVideoLayer = (ConnMikeCardVideoView) findViewById(R.id.live_video_card_box);
    }

    /**
     * The view is inserted at index 0 of the main card, so it is drawn beneath the card's other
     * children.
     */
    public View getVideoView(int type) {
        if(mVideoView == null){
            ViewUtils.removeView(mVideoView);
            mVideoView = new TextureView(getContext());
            mMainVideoLayer.addView(mVideoView, 0);
        }
        return mVideoView;
    }

    /**
     * Passing true detaches any previous TextureView and installs a new one at the same index 0;
     * passing false reuses the current view.
     */
    public View getVideoView(int type, boolean reCreate){
        if(!reCreate){
            return getVideoView(type);
        }
        if(mVideoView != null){
            ViewUtils.removeView(mVideoView);
        }
        mVideoView = new TextureView(getContext());
        mMainVideoLayer.addView(mVideoView, 0);
        return mVideoView;
    }

    public void showVideoView(boolean visiale){
        ViewUtils.showOrGoneView(mVideoView, visiale);
    }

    public void showLeave(boolean leave){
        if(mTvNotify == null){
            mTvNotify = (TextView) findViewById(R.id.connect_mic_pause_note_main);
        }
        ViewUtils.showOrGoneView(mTvNotify, leave);
    }

    /**
     * Each kind of layer is inflated once from its own stub and then reused, and it is rebound to
     * the current live type every time it is returned.
     */
    private ConnMikeSmallLayer loadConnMikeSmallLayer(boolean isVideo){
        if(isVideo){
            if(mConnMikeVideoSmallLayer == null){
                ViewStub stub = (ViewStub) findViewById(R.id.live_room_connect_mike_layout);
                if(stub != null){
                    mConnMikeVideoSmallLayer = (ConnMikeVideoSmallLayer) stub.inflate();
                }
            }
            mConnMikeVideoSmallLayer.bindLiveType(mLiveType);
            return mConnMikeVideoSmallLayer;
        } else {
            if(mConnMikeAudioSmallLayer == null){
                ViewStub stub = (ViewStub) findViewById(R.id.live_room_audio_mike_layer);
                if(stub != null){
                    mConnMikeAudioSmallLayer = (ConnMikeAudioSmallLayer) stub.inflate();
                }
            }
            mConnMikeAudioSmallLayer.bindLiveType(mLiveType);
            return mConnMikeAudioSmallLayer;
        }

    }

    public void bindLiveType(int liveType) {
        mLiveType = liveType;
    }

    /**
     * Loading the layer can inflate it even for audio, but only a video mic (mic_type 0) receives
     * the follow state.
     */
    public void bindConnMikeFollow(ConnectMic mic, FollowStatusResp resp) {
        if(mic == null || resp == null){
            return;
        }
        boolean isVideo = mic.mic_type == 0;
        ConnMikeSmallLayer layer = loadConnMikeSmallLayer(isVideo);
        if(isVideo && layer != null){
            layer.bindFollowState(mic, resp);
        }
    }

    /**
     * The visibility toggles run before the load, so they only affect layers that were already
     * inflated.
     */
    public void connectMikeStart(ConnectMic mic){
        if(mic == null){
            return;
        }

        boolean isVideo = mic.mic_type == 0;
        ViewUtils.showOrGoneView(mConnMikeVideoSmallLayer, isVideo);
        ViewUtils.showOrGoneView(mConnMikeAudioSmallLayer, !isVideo);

        mConnMikeSmallLayer = loadConnMikeSmallLayer(isVideo);
        if(mConnMikeSmallLayer != null) {
            mConnMikeSmallLayer.connectMikeStart(mic);
        }

        if (isVideo){
            ViewUtils.showOrGoneView(mConnMikeShapeView, true);

        }

        int realHeight = DensityUtil.getSize(isVideo ? dimen.brivarix_px_320_w750 : dimen.brivarix_px_152_w750) - DensityUtil.getSize(dimen.brivarix_px_86_w750);


        RxBus.get().post("EVENT_ON_POP_MIC", realHeight);
    }

    public void connectMikeComplete(ConnectMic mic){
        if(mic == null){
            return;
        }
        boolean isVideo = mic.mic_type == 0;
        mConnMikeSmallLayer = loadConnMikeSmallLayer(isVideo);
        if(mConnMikeSmallLayer != null) {
            mConnMikeSmallLayer.connectMikeComplete(mic);
            // The small video card is shown only for a video mic and hidden for audio.
            if(isVideo){
                ViewUtils.showOrGoneView(mSmallVideoLayer, true);
            } else {
                ViewUtils.showOrGoneView(mSmallVideoLayer, false);
            }
        }

    }

    public void setOnConnectMikeListener(ConnMikeSmallLayer.OnConnectMikeListener listener){
        if(mConnMikeSmallLayer != null){
            mConnMikeSmallLayer.setOnConnectMikeListener(listener);
        }
    }

    /**
     * The swap back has to come before the hiding below, because isConnMikeMainScreen only reports
     * true while the video overlay is visible.
     */
    public void closeConnectMike(){
        if(mConnMikeVideoSmallLayer != null) {
            mConnMikeVideoSmallLayer.closeConnectMike();
        }
        if(mConnMikeAudioSmallLayer != null) {
            mConnMikeAudioSmallLayer.closeConnectMike();
        }
        if(isConnMikeMainScreen()){
            switchConnMikeScreen();
        }
        ViewUtils.showOrGoneView(mConnMikeShapeView, false);
        ViewUtils.showOrGoneView(mSmallVideoLayer, false);
        ViewUtils.showOrGoneView(mConnMikeVideoSmallLayer, false);
        ViewUtils.showOrGoneView(mConnMikeAudioSmallLayer, false);
        RxBus.get().post("EVENT_ON_GONE_MIC", new Object());

    }

    public void onPauseConnMike(){
        if(mConnMikeSmallLayer != null){
            mConnMikeSmallLayer.onPauseConnMike();
        }
    }

    public void onResumeConnMike(){
        if(mConnMikeSmallLayer != null){
            mConnMikeSmallLayer.onResumeConnMike();
        }
    }

    /**
     * Only a TextureView can provide a frame here; any other kind of view yields a null bitmap.
     */
    private Bitmap getVideoBitmap(View mVideoView) {
        if(mVideoView instanceof TextureView){
            return ((TextureView)mVideoView).getBitmap();
        }
        return null;
    }


    /**
     * Slot 0 holds the first view with its top pinned at 0 and slot 1 holds the second at its own
     * bounds; a missing view leaves its slot untouched.
     */
    private void makeBitmapCaptures(BitmapCapture[] captures, View connVideoView, View anchorVideoView) {
        if (captures == null || captures.length != 2) {
            return;
        }

        if (connVideoView != null) {
            captures[0] = new BitmapCapture();
            captures[0].setBitmap(getVideoBitmap(connVideoView));
            captures[0].setLeft(connVideoView.getLeft());
            captures[0].setTop(0);
            captures[0].setRight(connVideoView.getRight());
            captures[0].setBottom(connVideoView.getBottom());
        }

        if(anchorVideoView != null){
            captures[1] = new BitmapCapture();
            captures[1].setBitmap(getVideoBitmap(anchorVideoView));
            captures[1].setLeft(anchorVideoView.getLeft());
            captures[1].setTop(anchorVideoView.getTop());
            captures[1].setRight(anchorVideoView.getRight());
            captures[1].setBottom(anchorVideoView.getBottom());
        }
    }

    private void makeConnMikeBitmapCaptures(BitmapCapture[] captures, DraggableConnMicView connVideoLayout) {
        if(connVideoLayout != null){
            captures[1] = new BitmapCapture();
            captures[1].setBitmap(getVideoBitmap(connVideoLayout.getVideoView()));
            captures[1].setLeft(connVideoLayout.getLeft());
            captures[1].setTop(connVideoLayout.getTop());
            captures[1].setRight(connVideoLayout.getRight());
            captures[1].setBottom(connVideoLayout.getBottom());
        }
    }

    /**
     * The rectangle is placed at the PK margins rather than at the view's own position, for
     * example left 0, top 120 and a 540x960 view give 0,120 to 540,1080.
     */
    private void makeMainBitmapCaptures(BitmapCapture[] captures, View connVideoLayout, int topMargin){
        if(connVideoLayout != null){
            captures[0] = new BitmapCapture();
            captures[0].setBitmap(getVideoBitmap(connVideoLayout));
            captures[0].setLeft(pkVideoLeftMargin);
            captures[0].setTop(topMargin);
            captures[0].setRight(pkVideoLeftMargin + connVideoLayout.getWidth());
            captures[0].setBottom(topMargin + connVideoLayout.getHeight());
        }
    }

    /**
     * The left edge is offset by this view's own width, for example left margin 0 and width 540
     * give left 540 and right 1080, next to an equally wide main rectangle.
     */
    private void makeTogetherBitmapCaptures(BitmapCapture[] captures, View connVideoLayout, int topMargin){
        if(connVideoLayout != null){
            captures[1] = new BitmapCapture();
            captures[1].setBitmap(getVideoBitmap(connVideoLayout));
            captures[1].setLeft(pkVideoLeftMargin + connVideoLayout.getWidth());
            captures[1].setTop(topMargin);
            captures[1].setRight(pkVideoLeftMargin + connVideoLayout.getWidth() + connVideoLayout.getWidth());
            captures[1].setBottom(topMargin + connVideoLayout.getHeight());
        }
    }

    /**
     * In a FrameLayout a higher index is drawn on top, so this is true only while the video
     * overlay is visible and the main card sits above the small card in child order.
     */
    public boolean isConnMikeMainScreen(){
        if(mConnMikeVideoSmallLayer != null && mConnMikeVideoSmallLayer.getVisibility() == VISIBLE){
            int mainVideoViewIndex = indexOfChild(mMainVideoLayer);
            int mConnVideoSmallLayerIndex = indexOfChild(mSmallVideoLayer);
            LogUtils.d(TAG, "main index: " + mainVideoViewIndex + " conn index: " + mConnVideoSmallLayerIndex);
            if(mConnVideoSmallLayerIndex >= 0 && mainVideoViewIndex > mConnVideoSmallLayerIndex){
                return true;
            }
        }
        return false;
    }

    public void switchLiveMode(boolean exists, boolean isNormal, boolean isSwitch){
        if(mVideoView == null){
            return;
        }
        // This is the bottom margin that leaves a 16:9 box under the top margin, for example
        // height 2000, margin 240, width 1080 gives 2000 - 240 - 607.5 = 1152 after truncation.
        int ratioHeight = (int)(DensityUtil.heightWithoutStatusBar() - bigScreenTopMargin - DensityUtil.width() * 9/16f);
        if(exists){
            // Reusing the current params keeps any other fields set on them and changes only the
            // margins; the other branch starts from fresh match-parent params.
            FrameLayout.LayoutParams oldLp = (FrameLayout.LayoutParams) mVideoView.getLayoutParams();
            if(oldLp == null){
                oldLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            if (isNormal) {
                oldLp.setMargins(0, bigScreenTopMargin, 0, ratioHeight);
            } else {
                oldLp.setMargins(0, 0, 0, 0);
            }
            mVideoView.setLayoutParams(oldLp);
        } else {
            FrameLayout.LayoutParams oldLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (isNormal) {
                oldLp.setMargins(0, bigScreenTopMargin, 0, ratioHeight);
            } else {
                oldLp.setMargins(0, 0, 0, 0);
            }
            mVideoView.setLayoutParams(oldLp);
        }
    }

    /**
     * The three cases are exclusive: a swapped mic layout fills both slots from the small and main
     * views, push-together fills both at the PK offsets, and otherwise only slot 0 is filled at
     * top 0.
     */
    public void takeVideoCapture(BitmapCapture[] captures){
        if(captures == null){
            return;
        }


        if(captures.length != 2){
            return;
        }

        if(isConnMikeMainScreen()){
            makeBitmapCaptures(captures, mSmallVideoView, mVideoView);
            return;
        }
        if(pushTogetherLayout != null && pushTogetherLayout.getVisibility() == VISIBLE){
            makeMainBitmapCaptures(captures, mVideoView, pkVideoTopMargin);
            makeTogetherBitmapCaptures(captures, pushTogetherLayout.getSmallVideoView(), pkVideoTopMargin);
            return;
        }

        makeMainBitmapCaptures(captures, mVideoView, 0);


    }

    public void updateSwapScreen(long uid, String avatar, boolean isMicMainScreen) {
        if (mConnMikeVideoSmallLayer != null) {
            mConnMikeVideoSmallLayer.updateSwapScreen(uid, avatar, isMicMainScreen);
        }
    }

    /**
     * After the params and the child order are swapped, the current order decides which card gets
     * full-screen handling, so calling this twice restores the original layout; it returns false
     * only when no small card has been inflated.
     */
    public boolean switchConnMikeScreen(){
        if(mSmallVideoLayer != null){
            ViewGroup.LayoutParams mainParams    = mMainVideoLayer.getLayoutParams();
            ViewGroup.LayoutParams connVideoParams = mSmallVideoLayer.getLayoutParams();
            mMainVideoLayer.setLayoutParams(connVideoParams);
            mSmallVideoLayer.setLayoutParams(mainParams);
            swapView(mMainVideoLayer, mSmallVideoLayer);
            if(isConnMikeMainScreen()){
                mSmallVideoLayer.enableFullScreen(false);
                mMainVideoLayer.enableFullScreen(true);

            } else {
                mSmallVideoLayer.enableFullScreen(true);
                mMainVideoLayer.enableFullScreen(false);
            }
            LogUtils.d(TAG, "swap video index success");
            return true;
        }
        return false;
    }

    /**
     * Swaps only when the requested state differs from the current one, so repeated calls with the
     * same value do nothing.
     */
    public void switchConnMikeScreen(boolean isMicScreen){
        if(mSmallVideoLayer != null){
            if (isMicScreen != isConnMikeMainScreen()){
                FrameLayout.LayoutParams mainParams = (FrameLayout.LayoutParams)mMainVideoLayer.getLayoutParams();
                FrameLayout.LayoutParams connVideoParams = (FrameLayout.LayoutParams)mSmallVideoLayer.getLayoutParams();

                mMainVideoLayer.setLayoutParams(connVideoParams);
                mSmallVideoLayer.setLayoutParams(mainParams);

                swapView(mMainVideoLayer, mSmallVideoLayer);
                if(isConnMikeMainScreen()){
                    mSmallVideoLayer.enableFullScreen(false);
                    mMainVideoLayer.enableFullScreen(true);

                } else {
                    mSmallVideoLayer.enableFullScreen(true);
                    mMainVideoLayer.enableFullScreen(false);
                }
                LogUtils.d(TAG, "swap video index success");
            }
        }
    }

    /**
     * For private mode the shape view and the small card are lifted by the difference of two
     * dimensions; any other mode resets that shift to 0 and hides both.
     */
    public void prepareConnMikeVideo(boolean isStartMike, boolean isPrivate){
        if(isPrivate){
            loadSmallVideoView();
            int totalMarginTop =  DensityUtil.getSize(dimen.brivarix_px_480_w750) -
                    DensityUtil.getSize(dimen.brivarix_px_98_w750) ;
            if(mConnMikeShapeView != null){
                mConnMikeShapeView.setTranslationY(-totalMarginTop);
            }
            if(mSmallVideoLayer != null){
                mSmallVideoLayer.setTranslationY(-totalMarginTop);
            }

            ViewUtils.showOrGoneView(mConnMikeShapeView, true);
            ViewUtils.showOrGoneView(mSmallVideoLayer, true);
        }else{
            if(mConnMikeShapeView != null){
                mConnMikeShapeView.setTranslationY(0);
            }
            if(mSmallVideoLayer != null){
                mSmallVideoLayer.setTranslationY(0);
            }
            ViewUtils.showOrGoneView(mConnMikeShapeView, false);
            ViewUtils.showOrGoneView(mSmallVideoLayer, false);
        }
    }



    /**
     * Two remove-and-add steps swap the indices, for example [X, B, Y, A] with A at 3 and B at 1
     * becomes [X, A, B, Y], then [X, A, Y, B].
     */
    public void swapView(View viewA, View viewB) {

        int Aindex = indexOfChild(viewA);
        int Bindex = indexOfChild(viewB);
        if(Aindex<0 || Bindex<0){
            return ;
        }
        if(Aindex == Bindex){
            return;
        }
        if(Aindex > Bindex){//如果B在A下面，换两次，但是A换次数少
            removeView(viewA);
            addView(viewA, Bindex);

            removeView(viewB);
            addView(viewB, Aindex);
        }
        else{//如果A在B下面，换两次，但是B换次数少
            removeView(viewB);
            addView(viewB, Aindex);

            removeView(viewA);
            addView(viewA, Bindex);
        }
    }

    /**
     * The field is cleared so the next getVideoView call creates and attaches a fresh TextureView.
     */
    @Override
    public void onDestroy() {
        if (mVideoView != null){
            ViewUtils.removeView(mVideoView);
            mVideoView = null;
        }
    }
}
