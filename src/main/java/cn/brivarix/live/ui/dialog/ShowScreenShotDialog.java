/*
 * Shows a captured screenshot alongside an animated preview of captured frames, and hands either
 * the still image or a GIF to a share callback. The caller feeds bitmaps through addFrame while
 * the dialog is showing, then calls onFrameAddDone, which starts a 200 ms preview loop and encodes
 * the frames into a GIF on a background thread. The first frame is also saved to storage, and
 * every share waits until that saved path exists. A share that needs the GIF before it is ready is
 * remembered in mNowShareType and fired when encoding finishes. Dismissing clears all state,
 * recycles the bitmaps under the lock the encoder also holds, and deletes GIF files from the crop
 * folder.
 */
package cn.brivarix.live.ui.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.usercenter.PostMsgActivity;
import cn.brivarix.live.api.LiveLogin;
import cn.brivarix.live.bean.LocalUser;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.bean.resp.TaskRequestResp;
import cn.brivarix.live.constants.HttpConfig;
import cn.brivarix.live.rx.DisposeErrorHandlerSubscriber;
import cn.brivarix.live.rx.ErrorHandlerObserver;
import cn.brivarix.live.ui.dialog.base.BaseDialog;
import cn.brivarix.live.util.AppUtils;
import cn.brivarix.live.util.FileUtil;
import cn.brivarix.live.util.GifCreatorUtil;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.StringUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.network.HttpHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class ShowScreenShotDialog extends BaseDialog implements View.OnClickListener{

    /**
     * Sentinel sent through onNext in place of a file path when there are no frames or encoding
     * throws, so the doOnNext branch still runs and resets isLoading.
     */
    private final String GIF_ENCODE_ERROR="ERROR";
    private static final String TAG="LiveRoom.ScreenShot";
    /**
     * Upper bound for the GIF width in pixels; the actual width is half the screen width, capped
     * at this value.
     */
    private final int TARGET_MAX_GIF_WIDTH = 500;
    private int TARGET_GIF_WIDTH;
    /**
     * First frame added; addFrame also appends it to mGifSrcBits, so both references point at the
     * same bitmap.
     */
    private Bitmap mBitSrc;
    /**
     * Frames for the preview loop and the GIF; also the lock shared by encoding and recycling.
     */
    private List<Bitmap> mGifSrcBits=new ArrayList<>();
    private ShareImageOrGifCallBack mCallBack;
    /**
     * Path of the encoded GIF, empty until encoding succeeds.
     */
    private String mPath="";
    /**
     * Path of the saved still image, empty until saveBitmap succeeds; shareImage refuses to
     * proceed while it is empty.
     */
    private String mThumbPath="";
    private ImageView mIvImage;
    private ImageView mIvGif;
    private View mIvWechat;
    private View mIvFriends;
    private View mIvSina;
    private View mIvQQ;
    private View mIvQzone;
    private View mIvClose;
    private View mIvDongtai;
    private View mFlImage,mFlGif;
    /**
     * 0 selects the still image and 1 the GIF; starting at -1 lets the first setSelectPosition(0)
     * pass its same-value check.
     */
    private int mSelectedIndex=-1;
    /**
     * True while a GIF encode is in flight, so repeat calls don't start a second one.
     */
    private boolean isLoading=false;
    /**
     * Index of the next frame the preview loop shows, wrapping to 0 after the last frame.
     */
    private int mShowIndex=0;
    /**
     * Share target waiting for the GIF to finish, or -1 when nothing is pending.
     */
    private int mNowShareType=-1;
    private DismissListener dismissListener;
    /**
     * Holds the preview loop subscription so it can be stopped on dismiss or replaced on restart.
     */
    private CompositeDisposable compositeDisposable;

    public ShowScreenShotDialog(Context context) {
        super(context);
        compositeDisposable=new CompositeDisposable();
    }

    /**
     * Encodes mGifSrcBits into a GIF on a new thread and delivers the result on the main thread.
     * On success the path lands in mPath, and a pending share target is passed to the callback and
     * then cleared.
     */
    private void createShowGif(){
        if (isLoading) return;
        isLoading=true;
        LogUtils.i(TAG,"start create gif");
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                // Holding the lock keeps recycelBitmaps from recycling frames while they are being
                // encoded.
                synchronized (mGifSrcBits) {
                    if (mGifSrcBits==null||mGifSrcBits.size()==0){
                        e.onNext(GIF_ENCODE_ERROR);
                        return;
                    }
                    LogUtils.i(TAG,"create gif size:"+mGifSrcBits.size());
                    String path=String.valueOf(System.currentTimeMillis());
                    // Width is half the screen width capped at TARGET_MAX_GIF_WIDTH, and height
                    // keeps the first frame's aspect ratio with integer division; for a
                    // 1080-pixel-wide screen and a 720x1280 frame, 540 is capped to 500 and the
                    // height is 1280*500/720 = 888.
                    TARGET_GIF_WIDTH = mContext.getResources().getDisplayMetrics().widthPixels / 2;
                    int min = Math.min(TARGET_GIF_WIDTH, TARGET_MAX_GIF_WIDTH);
                    int height=mGifSrcBits.get(0).getHeight()*min/mGifSrcBits.get(0).getWidth();
                    try {
                        String gifPath = GifCreatorUtil.createGif(path, mGifSrcBits,300,min,height);
                        e.onNext(gifPath);
                    } catch (Exception ex) {
                        if (HttpConfig.DEV_MODEL)ex.printStackTrace();
                        e.onNext(GIF_ENCODE_ERROR);
                        return;
                    }
                }
            }
        })
              .subscribeOn(Schedulers.newThread())
              .observeOn(AndroidSchedulers.mainThread())
              .doOnError(new Consumer<Throwable>() {
                  @Override
                  public void accept(Throwable throwable) throws Exception {
                      isLoading=false;
                  }
              })
              .doOnNext(new Consumer<String>() {
                  @Override
                  public void accept(String path) throws Exception {
                      // If the dialog has closed, the result is dropped and isLoading stays true
                      // here; clearShowInfo resets it on dismiss.
                      if (!isShowing())return;
                      if (GIF_ENCODE_ERROR.equals(path)){
                          ToastUtils.showShort("生成Gif图片失败");
                      }else {
                          mPath=path;
                          LogUtils.i(TAG,"done create gif");
                          if (mCallBack!=null&&mNowShareType!=-1){
                              mCallBack.onShareScreenShot(mSelectedIndex==1,mNowShareType,mPath,mThumbPath);
                              mNowShareType=-1;
                          }
                      }
                      isLoading=false;
                  }
              })
              .doOnComplete(new Action() {
                  @Override
                  public void run() throws Exception {

                  }
              })
              .subscribe(new ErrorHandlerObserver());

    }

    /**
     * Deletes every file ending in .gif from the crop folder, creating the folder first if it is
     * missing; a null or empty listing ends early.
     */
    private void deleteGifFiles(){
        String folder= FileUtil.getCropFolder();
        File file=new File(folder);
        if (!file.exists()){
            file.mkdir();
        }
        File[] files = file.listFiles();
        if (files==null||files.length==0){
            return;
        }
        for (File f:files){
            if (f.getName().endsWith(".gif")){
                f.delete();
            }

        }
    }

    private void initShowInfo(){
        if (mBitSrc!=null){
            mIvImage.setImageBitmap(mBitSrc);
        }
    }

    private void initView() {
        mIvImage = (ImageView) findViewById(R.id.iv_image);
        mIvGif= (ImageView) findViewById(R.id.iv_gif);
        mIvWechat=findViewById(R.id.view_wechat);
        mIvFriends=findViewById(R.id.view_friends);
        mIvSina=findViewById(R.id.view_sina);
        mIvQQ=findViewById(R.id.view_qq);
        mIvQzone=findViewById(R.id.view_qzone);
        mIvClose=findViewById(R.id.iv_close);
        mIvDongtai= findViewById(R.id.view_dongtai);
        mFlImage=findViewById(R.id.fl_image);
        mFlGif=findViewById(R.id.fl_gif);

        mIvWechat.setOnClickListener(this);
        mIvFriends.setOnClickListener(this);
        mIvSina.setOnClickListener(this);
        mIvQQ.setOnClickListener(this);
        mIvQzone.setOnClickListener(this);
        mIvDongtai.setOnClickListener(this);
        mIvClose.setOnClickListener(this);
        mFlImage.setOnClickListener(this);
        mFlGif.setOnClickListener(this);
        setSelectPosition(0);
    }

    /**
     * Recycles the still image and every frame under the frame lock, then empties the list.
     * Because mBitSrc is also the first frame, the isRecycled check keeps the loop from recycling
     * it a second time.
     */
    private void recycelBitmaps(){
        synchronized (mGifSrcBits) {
            if (mBitSrc!=null&&!mBitSrc.isRecycled()){
                mBitSrc.recycle();
            }
            for (int i = mGifSrcBits.size()-1; i >=0; i--) {
                if(mGifSrcBits.get(i)!=null&&!mGifSrcBits.get(i).isRecycled()){
                    mGifSrcBits.get(i).recycle();
                    mGifSrcBits.set(i,null);
                }
            }
            mBitSrc=null;
            mGifSrcBits.clear();
        }
        System.gc();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.view_wechat) {
            shareImage(1);

        } else if (i == R.id.view_qq) {
            shareImage(0);

        } else if (i == R.id.view_qzone) {
            shareImage(3);

        } else if (i == R.id.view_sina) {
            shareImage(2);

        } else if (i == R.id.view_friends) {
            shareImage(4);

        } else if (i == R.id.view_dongtai) {
            if (LocalUser.isYuntuLogin()) {
                sendToUserCenter();
            } else {
                LiveLogin.startLoginPage(mContext);
            }
        } else if (i == R.id.iv_close) {
            dismiss();

        } else if (i == R.id.fl_image) {
            setSelectPosition(0);

        } else if (i == R.id.fl_gif) {
            setSelectPosition(1);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brivarix_dialog_show_screenshot);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        initView();
        initShowInfo();
    }

    @Override
    public int getPortraitTheme() {
        return lib.evvovo.common.R.style.brivarix_DialogStyleBottom;
    }

    @Override
    public int getLandscapeTheme() {
        return lib.evvovo.common.R.style.brivarix_DialogStyleBottom;
    }

    @Override
    public int windowWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Writes the bitmap to storage on an IO thread and stores the returned path as mThumbPath on
     * the main thread. An empty path shows a failure toast and leaves sharing blocked; on success
     * it also calls NetWorkWarpper.updateQuest(1, ...) and ignores the result.
     */
    private void saveBitmap(Bitmap bitmap){
        Observable.just(bitmap)
                .flatMap(new Function<Bitmap, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(Bitmap bitmap) throws Exception {
                        return Observable.just(FileUtil.saveBitmap(mContext,bitmap));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlerObserver<String>(){
                    @Override
                    public void onNext(String path) {
                        mThumbPath = path;
                        if (TextUtils.isEmpty(mThumbPath)) {
                            ToastUtils.showShort(R.string.brivarix_fail_try_later);
                            return;
                        }
                        ToastUtils.showShort(mContext.getString(R.string.brivarix_screenshot_saved));
                        NetWorkWarpper.updateQuest(1, new HttpHandler<TaskRequestResp>() {
                            @Override
                            public void onFailure(ServerTip tip) {
                                super.onFailure(tip);
                            }

                            @Override
                            public void onSuccess(ServerTip tip, TaskRequestResp result) {

                            }
                        });

                    }
                });
    }

    /**
     * Marks exactly one of the image and GIF frames selected; calling with the current position
     * does nothing.
     */
    private void setSelectPosition(int position){
        if (mSelectedIndex==position){
            return;
        }
        mSelectedIndex=position;
        boolean isSelectImage=position==0;
        mFlImage.setSelected(isSelectImage);
        mFlGif.setSelected(!isSelectImage);
    }

    /**
     * Shares nothing until the still image is saved. With the GIF selected, no GIF path yet and
     * target 0 or 1, the target is stored and encoding is started, so the callback fires later
     * from createShowGif; any other case calls the callback at once with the current mPath, which
     * may still be empty.
     */
    private void shareImage(int shareTarget){
        if (StringUtils.isEmpty(mThumbPath)){
            ToastUtils.showShort(R.string.brivarix_screenshot_saving);
            return;
        }
        mNowShareType=shareTarget;
        if (StringUtils.isEmpty(mPath)&&mSelectedIndex==1&&(mNowShareType==0||mNowShareType==1)){
            if (!isLoading)createShowGif();
        }else {
            if (mCallBack!=null){
                mNowShareType=-1;
                mCallBack.onShareScreenShot(mSelectedIndex==1,shareTarget,mPath,mThumbPath);
            }
        }

    }

    @Override
    public void dismiss() {
        super.dismiss();
        clearShowInfo();
        deleteGifFiles();
        // clear() disposes the current subscriptions but keeps the container usable, so a later
        // showImageInterval can add a new loop.
        if (!compositeDisposable.isDisposed()){
            compositeDisposable.clear();
        }
        if (dismissListener!=null){
            dismissListener.onDismiss();
        }
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Opens the posting screen with the saved still image, only when a local user exists and
     * mThumbPath is set.
     */
    private void sendToUserCenter() {
        User user = User.getLocalUser();
        if (null != user) {
            ArrayList<String> imgList = new ArrayList<>();
            if (!TextUtils.isEmpty(mThumbPath)) {
                imgList.add(mThumbPath);
            }
            int size = imgList.size();
            if (size > 0) {
                AppUtils.launchApp(mContext, PostMsgActivity.getSrartActIntent(mContext, imgList));
            }
        }
    }

    public void setShareCallBack(ShareImageOrGifCallBack callBack){
        this.mCallBack =callBack;
    }

    public  interface ShareImageOrGifCallBack{
        void onShareScreenShot(boolean isGifShare, int target,String path,String thumbPath);
    }

    /**
     * Call after the last addFrame: starts the preview loop and the GIF encode.
     */
    public void onFrameAddDone(){
        showImageInterval();
        createShowGif();
    }

    /**
     * Resets share and preview state and empties both image views before recycling, so neither
     * view keeps a recycled bitmap; selection returns to the still image.
     */
    public void clearShowInfo(){
        isLoading=false;
        mShowIndex=0;
        mPath="";
        mThumbPath="";
        mNowShareType=-1;
        mIvImage.setImageBitmap(null);
        mIvGif.setImageBitmap(null);
        recycelBitmaps();
        setSelectPosition(0);

    }

    /**
     * Shows one frame per 200 ms, taking as many ticks as there are frames; on completion it calls
     * itself again, so the preview loops until the dialog stops showing, the list is empty or the
     * subscription is cleared. Clearing first keeps two loops from running at once.
     */
    private void showImageInterval() {
        if (isShowing()){
            if (mGifSrcBits.isEmpty())return;
            compositeDisposable.clear();

            Disposable subscribe = Observable.interval(200, 200, TimeUnit.MILLISECONDS)
                    .take(mGifSrcBits.size())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            if (isShowing()){
                                if (mGifSrcBits == null || mGifSrcBits.size() == 0) {
                                    return;
                                }
                                // With 3 frames the loop shows indices 0, 1, 2, and since
                                // mShowIndex wraps to 0 the next round starts over from the first
                                // frame.
                                Bitmap bitmap=mGifSrcBits.get(mShowIndex);
                                mIvGif.setImageBitmap(bitmap);
                                mShowIndex++;
                                if (mShowIndex>=mGifSrcBits.size()){
                                    mShowIndex=0;
                                }
                            }
                        }
                    })
                    .doOnComplete(new Action() {
                        @Override
                        public void run() throws Exception {
                            showImageInterval();
                        }
                    })
                    .subscribeWith(new DisposeErrorHandlerSubscriber<>());
            compositeDisposable.add(subscribe);

        }
    }

    /**
     * Ignored unless the dialog is showing. The first bitmap becomes the still image and is saved;
     * every bitmap, including the first, is appended to the frame list and shown in the GIF view.
     */
    public void addFrame(Bitmap bitmap) {
        LogUtils.i(TAG,"addFrame "+bitmap);
        if (isShowing()){
            if (mBitSrc==null){
                mBitSrc=bitmap;
                if (mIvImage!=null){
                    mIvImage.setImageBitmap(bitmap);
                }
                saveBitmap(bitmap);
            }
            if (mGifSrcBits!=null){
                mGifSrcBits.add(bitmap);
                if (mIvGif!=null){
                    mIvGif.setImageBitmap(bitmap);
                }
            }
        }
    }

    public  interface DismissListener{
        void onDismiss();
    }
}
