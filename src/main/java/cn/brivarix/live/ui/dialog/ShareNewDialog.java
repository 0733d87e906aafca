/*
 * Builds a share card for a live room. It shows the anchor's avatar, name and number, fetches
 * share text and a link from the server, and draws the link as a QR code. When a platform button
 * is tapped, it snapshots the card into an image file and hands that file to a share callback. The
 * constructor sets up the views, wires the listeners and starts the first request, in that order.
 * mState links the steps: a request moves it to LOADING, then to SUCCESS or FAIL, and sharing only
 * goes ahead at SUCCESS. VIP rooms use one endpoint, while other rooms combine a description
 * picked from config with a share-info request.
 */
package cn.brivarix.live.ui.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.ShareInfo;
import cn.brivarix.live.bean.SimpleRoomInfo;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.constants.HttpConfig;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.module.viplive.LiveShareBean;
import cn.brivarix.live.rx.ErrorHandlerObserver;
import cn.brivarix.live.ui.dialog.base.BaseDialog;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.FileUtil;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.utils.QRCodeUtils;

import com.airbnb.lottie.LottieAnimationView;

import java.io.File;
import java.util.List;
import java.util.Random;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

import app.network.RequestParams2;
import app.network.HttpApi;

import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

public class ShareNewDialog extends BaseDialog implements View.OnClickListener {
    private static final String TAG = ShareNewDialog.class.getSimpleName();
    /**
     * Card layout that getShareBitmap draws into the shared image; its current width and height
     * set the bitmap size.
     */
    private ViewGroup shareViewContainer = null;
    private TextView mTvUserName = null;
    private TextView mTvUserNum = null;
    private ImageView mIvQCRCodeView = null;
    private ImageView mIvUserImg = null;
    private TextView mTvLoading = null;
    private TextView mTvShareDesc = null;
    private SimpleRoomInfo roomBean = null;
    /** 分享图片以及地址的加载 */
    private State mState = State.NONE;
    /**
     * Room kind given by the caller; requestShareInfo sends from=5 when this equals 2, otherwise
     * from=1.
     */
    private final int roomType;

    public ShareNewDialog(SimpleRoomInfo roomBean, Context context, int roomType, ShowScreenShotDialog.ShareImageOrGifCallBack shareCallBack) {
        super(context, R.style.brivarix_dialog_no_bg);
        // A transparent window background (color 0), so only the dialog's own layout is visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.roomBean = roomBean;
        this.roomType = roomType;
        setShareCallBack(shareCallBack);
        // initView must run before initListener and the request, because both use the view fields
        // it assigns.
        initView();
        initListener();
        requestShareDataAndUpdateView();
    }

    private LinearLayout mLLPrettyUid;
    private LottieAnimationView mLavPrettyUid;
    private TextView mTvPrettyUid;

    private void initView() {
        setContentView(R.layout.brivarix_activity_share_new);

        shareViewContainer = findViewById(R.id.ll_image);
        mTvUserName = findViewById(R.id.tv_user_name);
        mTvUserNum = findViewById(R.id.tv_user_num);
        mTvLoading = findViewById(R.id.tv_loading);
        mIvQCRCodeView = findViewById(R.id.iv_zcode);
        mIvUserImg = findViewById(R.id.iv_user_img);
        mTvShareDesc = findViewById(R.id.tv_share_desc);
        // The loading text is visible from the start and also serves as the retry button once a
        // load fails.
        mTvLoading.setVisibility(View.VISIBLE);

        mLLPrettyUid = findViewById(R.id.ll_pretty_uid);
        mLavPrettyUid = findViewById(R.id.lav_pretty_uid);
        mTvPrettyUid = findViewById(R.id.tv_pretty_uid);

    }

    private void initListener() {
        findViewById(R.id.view_wechat).setOnClickListener(this);
        findViewById(R.id.view_friends).setOnClickListener(this);
        findViewById(R.id.view_qq).setOnClickListener(this);
        findViewById(R.id.view_sina).setOnClickListener(this);
        findViewById(R.id.view_im).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        mTvLoading.setOnClickListener(this);

    }

    private ShowScreenShotDialog.ShareImageOrGifCallBack mShareImageOrGifCallBack = null;

    /**
     * NONE before the first request, LOADING once a request subscribes, then SUCCESS from onNext
     * or FAIL from onError.
     */
    public enum State {
        NONE, LOADING, FAIL, SUCCESS
    }

    /**
     * In landscape the dialog fills the width and sits at the end edge; in portrait it wraps its
     * content and is centered.
     */
    @Override
    public int landWindowWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int windowWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected Object getPortraitGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected Object getLandscapeGravity() {
        return Gravity.END;
    }

    @Override
    public int getLandscapeTheme() {
        return lib.evvovo.common.R.style.brivarix_DialogStyleBottom;
    }

    private void requestDatas() {
        // VIP rooms take share data from the VIP endpoint keyed by rid; every other room goes
        // through the zipped normal path.
        if (roomBean.isVipRoom) {
            getShare();
            return;
        }
        requestDataForNormal();
    }

    private void getShare() {
        RequestParams2 params = new RequestParams2();
        params.add("rid", roomBean.rid);
        // The full URL is built from the post-message base, unlike requestShareInfo, which passes
        // only an endpoint name.
        HttpApi.doPost(HttpConfig.getPostMsgUrl() + "/v1/vip/live/get_share", params, LiveShareBean.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new Observer<LiveShareBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Set on subscription, so requestShareDataAndUpdateView ignores retry taps
                        // until this request succeeds or fails.
                        mState = State.LOADING;
                        mTvLoading.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNext(LiveShareBean shareInfoBean) {
                        mTvLoading.setVisibility(View.GONE);
                        mState = State.SUCCESS;
                        // The description is the tips followed by the invite code in parentheses;
                        // a null field is printed as the text null by string concatenation.
                        mTvShareDesc.setText("" + shareInfoBean.tips + "(邀请码:" + shareInfoBean.code + ")");
                        updateQCRView(shareInfoBean.url);
                    }

                    @Override
                    public void onError(Throwable t) {
                        mState = State.FAIL;
                        // On failure the loading text becomes an error message and stays visible,
                        // so tapping it retries through onClick.
                        mTvLoading.setText(ResUtils.getStringRes(R.string.get_share_info_fail));
                        mTvLoading.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 获取一般分享的数据
     */
    private void requestDataForNormal() {
        // zip pairs the first item of each source, and the config description becomes the
        // ShareInfo title. For example, config "Come watch" plus a server url X shows "Come watch"
        // and a QR code for X; an error from either source goes to onError.
        Observable.zip(getShareInfoFromConfigServer(),
                requestShareInfo(),
                new BiFunction<String, ShareInfo, ShareInfo>() {
                    @Override
                    public ShareInfo apply(String title, ShareInfo shareInfo) throws Exception {
                        // The server's own title is overwritten, even with the empty string when
                        // config lists no descriptions.
                        shareInfo.title = title;
                        return shareInfo;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ShareInfo>() {
                    @Override
                    public void onError(Throwable e) {
                        mState = State.FAIL;
                        mTvLoading.setText(ResUtils.getStringRes(R.string.get_share_info_fail));
                        mTvLoading.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        mState = State.LOADING;
                        mTvLoading.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNext(ShareInfo shareInfo) {
                        mTvLoading.setVisibility(View.GONE);
                        mState = State.SUCCESS;
                        updateQCRView(shareInfo.url);
                        mTvShareDesc.setText(shareInfo.title);
                    }
                });
    }

    /**
     * 请求从网络上面获取新的请求图片和具体的二维码的实际值
     */
    private void requestShareDataAndUpdateView() {
        // Stops repeated taps on the loading text from starting parallel requests while one is in
        // flight.
        if (mState == State.LOADING) {
            return;
        }

        User user = roomBean.anchor;

        // Without an anchor there is no name, avatar or uid to show, so the dialog closes and no
        // request is made.
        if (user == null) {
            dismiss();
            return;
        }

        String userName = user.nickname;

        ImageLoader.get()
                .loadImage(mIvUserImg, roomBean.anchor.head, R.drawable.icon_share_placeholder);

        mTvUserName.setText(TextUtils.isEmpty(userName) ? "" : userName);
        // Type 1 takes the room's prettyUid, types 2 and 3 take the anchor's, and any other type
        // gives 0. For example, type 2 with an anchor prettyUid of 8888 shows the pretty row with
        // 8888; a value of 0 falls back to the plain uid line.
        final long prettyUid = roomBean.type == 1 ? roomBean.prettyUid : roomBean.type == 2 ? roomBean.anchor.prettyUid : roomBean.type == 3 ? roomBean.anchor.prettyUid : 0;
        if (0 != prettyUid) {
            mTvUserNum.setVisibility(View.GONE);
            mLLPrettyUid.setVisibility(View.VISIBLE);
            mTvPrettyUid.setText(String.valueOf(prettyUid));
        } else {
            mTvUserNum.setVisibility(View.VISIBLE);
            mLLPrettyUid.setVisibility(View.GONE);
            // Stops the pretty-number animation while its row is hidden.
            mLavPrettyUid.cancelAnimation();
            mTvUserNum.setText(ResUtils.getStringRes(R.string.share_img_id, roomBean.anchor.uid));
        }
        // Replaces any earlier error message with the loading text before the new request starts.
        mTvLoading.setText(ResUtils.getStringRes(R.string.picture_image_loading));
        mTvLoading.setVisibility(View.VISIBLE);
        requestDatas();
    }

    /**
     * 获取一般的分享数据
     */
    private Observable<ShareInfo> requestShareInfo() {
        RequestParams2 params = new RequestParams2();
        // The server request sends type -1, from as chosen by roomType, and tuid as the anchor's
        // uid.
        params.add("type", -1);
        params.add("from", roomType == 2 ? 5 : 1);
        params.add("tuid", roomBean.anchor.uid);

        return HttpApi.doPost("get_share_info", params, ShareInfo.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 从配置文件当中获取分享信息
     */
    private Observable<String> getShareInfoFromConfigServer() {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // Reads the description list from server config at subscription time; a null or
                // empty list emits the empty string instead.
                List<String> descList = ConfigFromServer.get().share_descs;
                if (descList != null && !descList.isEmpty()) {
                    // nextInt(size) returns 0 to size-1, so a list of 3 descriptions gives index
                    // 0, 1 or 2, each with equal chance.
                    int index = new Random().nextInt(descList.size());
                    emitter.onNext(descList.get(index));
                } else {
                    emitter.onNext("");
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取当前截图的图片的bitmap
     */
    private Bitmap getShareBitmap(View view) {
        // The view must already be laid out, because createBitmap rejects a width or height of
        // zero. ARGB_8888 uses 4 bytes per pixel, so a 600x900 card takes about 2.16 MB.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * 保存Bitmap的回调
     */
    public interface SaveBitmap2DiskCallback {

        void onSuccess(String path);

        void onFail(Throwable t);
    }

    /**
     * 保存bitmap到磁盘中
     */
    private void saveBitmap(Bitmap bitmap, SaveBitmap2DiskCallback callback) {
        Observable.just(bitmap)
                .flatMap(new Function<Bitmap, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(final Bitmap bitmap) throws Exception {
                        // FileUtil.saveBitmap runs on the io thread; the path it returns reaches
                        // onNext on the main thread.
                        return Observable.just(FileUtil.saveBitmap(mContext, bitmap));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlerObserver<String>() {
                    @Override
                    public void onNext(String path) {
                        // An empty path is reported through onFail; an exception thrown while
                        // saving goes to ErrorHandlerObserver's onError instead of this callback.
                        if (callback != null) {
                            if (!TextUtils.isEmpty(path)) {
                                callback.onSuccess(path);
                            } else {
                                callback.onFail(new RuntimeException("保存失败"));
                            }

                        }
                    }
                });
    }

    private void saveBitmap2DiskAndShare(final int type) {
        // Sharing waits until the share data has loaded, so the snapshot contains the QR code and
        // description; until then a loading toast is shown.
        if (mState != State.SUCCESS) {
            ToastUtils.showShort(ResUtils.getStringRes(R.string.string_data_loading));
            return;
        }
        final Bitmap bitmap = getShareBitmap(shareViewContainer);
        if (null != bitmap) {
            saveBitmap(bitmap, new SaveBitmap2DiskCallback() {
                @Override
                public void onSuccess(String path) {
                    // Shares only when the saved file exists; if it does not, the tap does
                    // nothing.
                    if (new File(path).exists()) {
                        shareImage(type, path);
                    }
                }

                @Override
                public void onFail(Throwable t) {
                    ToastUtils.showShort(R.string.string_share_fail);
                }
            });
        }
    }

    /**
     * 分享具体的逻辑
     */
    private void shareImage(final int type, String path) {
        if (null != mShareImageOrGifCallBack) {
            // Passes false and null alongside the platform type and file path;
            // ShowScreenShotDialog's callback decides how to share them.
            mShareImageOrGifCallBack.onShareScreenShot(false, type, null, path);
        }
    }

    private void updateQCRView(String url) {
        // An empty url leaves the QR image as it was; both sides use the same dimension resource,
        // so the code is square.
        if (!TextUtils.isEmpty(url)) {
            Bitmap bitmap = QRCodeUtils.makeBitmapWithoutWhiteEdge(url,
                    DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_134_w750),
                    DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_134_w750));
            mIvQCRCodeView.setImageBitmap(bitmap);
        }

    }


    public void setShareCallBack(ShowScreenShotDialog.ShareImageOrGifCallBack shareCallBack) {
        this.mShareImageOrGifCallBack = shareCallBack;
    }

    @Override
    public void onClick(View view) {
        // Maps each button to a type code passed on to the callback: WeChat 1, QQ 0, Sina 2,
        // friends 4, IM 8.
        int i = view.getId();
        if (i == R.id.view_wechat) {
            // 微信
            saveBitmap2DiskAndShare(1);
        } else if (i == R.id.view_qq) {
            // QQ
            saveBitmap2DiskAndShare(0);
        } else if (i == R.id.view_sina) {
            saveBitmap2DiskAndShare(2);
        } else if (i == R.id.view_friends) {
            saveBitmap2DiskAndShare(4);
        } else if (i == R.id.view_im) {
            saveBitmap2DiskAndShare(8);
        } else if (i == R.id.iv_close) {
            dismiss();
        } else if (i == R.id.tv_loading) {
            requestShareDataAndUpdateView();
        }
    }
}
