/*
 * A non-cancelable dialog shows a recorded video's cover frame, takes a title, publishes the video
 * through DynamicPublishPresenter and then shares it to the checked target. updateVideoPath must
 * supply the VideoUploadBean before show, because show loads the cover and the publish button
 * ignores clicks without it. Publishing runs as a chain: dynamicPublish answers in
 * onDynamicPublishSuccess with a post id, which calls shareStart, and onGetShareSuccess then hands
 * the ShareInfo to ShareUtils and dismisses. The presenter is created on first use and torn down
 * when the window detaches.
 */
package cn.brivarix.live.module.record.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivarix.live.bean.ShareInfo;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.module.record.DynamicPublishContract;
import cn.brivarix.live.module.record.DynamicPublishPresenter;
import cn.brivarix.live.module.record.bean.VideoPublishResp;
import cn.brivarix.live.module.upload.bean.VideoUploadBean;
import cn.brivarix.live.record.R;
import cn.brivarix.live.sdk.share.ShareUtils;
import cn.brivarix.live.ui.dialog.base.BaseDialog;
import cn.brivarix.live.ui.widget.CheckBoxGroup;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.text.NameLengthFilter;

import java.io.IOException;

import lib.evvovo.common.dialog.CommonDialog;

/**
 * 录制视频分享到动态
 *
 */
public class RecordScreenShareDialog extends BaseDialog implements DynamicPublishContract.IView {
    /**
     * Share types indexed by the checked position in mShareGroup; checked index 0 sends share type
     * 1.
     */
    private int[] mShareTypes = new int[]{1, 4, 0, 3, 2};
    /**
     * Report labels indexed by the share type itself, not by checked position; looked up in
     * getShareParam.
     */
    private String[] shareReport = new String[]{"QQ", "微信", "微博", "QQ空间", "朋友圈"};
    private EditText mScreenEdit;
    private ImageView mIvCover, mIvClose;
    private TextView mTvPublish;
    private ShareUtils mShare;
    private CheckBoxGroup mShareGroup;
    private DynamicPublishPresenter mDynamicPublishPresenter;
    private VideoUploadBean mVideoUploadBean;
    private CommonDialog mCommonDialog;

    public RecordScreenShareDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both are off, so the dialog closes only after a share or through the confirmed close
        // prompt.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        // The layout must be set before initViews looks up its views.
        setContentView(R.layout.brivarix_record_screenshot_dialog);
        initViews();
        initListener();
    }

    @Override
    public void show() {
        super.show();
        if (mShareGroup != null) {
            // Each show resets the selection to the first option and reloads the cover, so a
            // reused dialog starts fresh.
            mShareGroup.setCheckedIndex(0);
        }
        loadCover();
    }

    @Override
    public void onDetachedFromWindow() {
        // The presenter is detached, destroyed and nulled so getDynamicPublishPresenter builds a
        // new one if the dialog is shown again.
        if (mDynamicPublishPresenter != null) {
            mDynamicPublishPresenter.detachView();
            mDynamicPublishPresenter.onDestroy();
            mDynamicPublishPresenter = null;
        }
        mShare = null;
        super.onDetachedFromWindow();
    }

    @Override
    public int windowWidth() {
        return ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_644_w750);
    }

    @Override
    public int windowHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getPortraitTheme() {
        return lib.evvovo.common.R.style.brivarix_dialog_transparent;
    }

    @Override
    public int getLandscapeTheme() {
        return lib.evvovo.common.R.style.brivarix_dialog_transparent;
    }

    @Override
    public int landWindowWidth() {
        // In landscape the width follows DensityUtil.height() instead of the fixed portrait
        // dimension.
        return DensityUtil.height();
    }

    /**
     * Builds the presenter lazily and attaches this dialog as its view, so results return through
     * the IView callbacks below.
     */
    private DynamicPublishPresenter getDynamicPublishPresenter() {
        if (mDynamicPublishPresenter == null) {
            mDynamicPublishPresenter = new DynamicPublishPresenter();
            mDynamicPublishPresenter.attachView(this);
        }

        return mDynamicPublishPresenter;
    }

    @Override
    public void onDynamicPublishFailed(String errorMessage) {
        // Re-enables the publish button, which the click handler disabled, so the user can retry.
        mTvPublish.setEnabled(true);
        ToastUtils.showShort(errorMessage);
    }

    @Override
    public void onDynamicPublishSuccess(VideoPublishResp resp) {
        ToastUtils.showShort("发布成功!");
        mTvPublish.setEnabled(true);

        if (resp != null && mVideoUploadBean != null) {
            // The checked index picks the share type; for example, index 2 gives mShareTypes[2] =
            // 0, which is sent to shareStart with the new post id and the uploader uid.
            int pos = mShareGroup.getCheckedIndex();
            if (pos >= 0 && pos <= mShareTypes.length) {
                getDynamicPublishPresenter().shareStart(resp.pid, mVideoUploadBean.getUid(), mShareTypes[pos]);
            } else {
                // An out-of-range selection skips sharing and just closes.
                dismiss();
            }

        } else {
            // A missing response or upload data shows a parameter error and leaves the dialog
            // open.
            ToastUtils.showShort(lib.evvovo.common.R.string.brivarix_paramer_error);
        }
    }

    @Override
    public void onGetShareFailed(String message) {
        // A share failure only shows a toast; the dialog stays open so the user can retry.
        ToastUtils.showShort(message);
    }

    /**
     * Maps a share type to its report label and falls back to a fixed label when the type is
     * outside 0 to 5.
     */
    private String getShareParam(int shareType) {
        if (shareType < 0 || shareType > 5) {
            return "微信";
        } else {
            return shareReport[shareType];
        }
    }

    @Override
    public void onGetShareSuccess(int shareType, ShareInfo shareInfo) {
        if (mShare == null) {
            mShare = new ShareUtils();
        }

        // Logs the share event with the target's label before handing off to ShareUtils.
        EventReport.onEvent(mContext, "record_user_share", getShareParam(shareType));
        // mContext must be an Activity, or this cast throws ClassCastException.
        mShare.share((Activity) mContext, shareType, shareInfo);
        dismiss();
    }

    /**
     * Grabs the frame near 1600 * 1000 microseconds, that is 1.6 s into the video. An
     * IllegalArgumentException from the path is only logged, and the result is then null, as it is
     * when no frame is found.
     */
    public static Bitmap getVideoThumbnail(String videoPath) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        Bitmap bitmap = null;
        try{
            media.setDataSource(videoPath);
            bitmap = media.getFrameAtTime(1600 * 1000);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            // The retriever is released on every path; a failure to release surfaces as an
            // unchecked exception.
            try{
                media.release();
            } catch (IOException ex) {
                throw new RuntimeException(ex);
            }
        }
        return bitmap;
    }

    private void initViews() {
        mScreenEdit = (EditText) findViewById(R.id.record_screen_edit);
        mIvCover = (ImageView) findViewById(R.id.record_screen_iv_cover);
        mIvClose = (ImageView) findViewById(R.id.record_screen_iv_close);
        mTvPublish = (TextView) findViewById(R.id.record_screen_tv_publish);
        mShareGroup = (CheckBoxGroup) findViewById(R.id.record_screen_share_group);

        // Title input passes through NameLengthFilter with a limit of 60.
        mScreenEdit.setFilters(new InputFilter[]{new NameLengthFilter(60)});
    }

    private void initListener() {
        mTvPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing until updateVideoPath has supplied the upload data.
                if (mVideoUploadBean != null) {
                    final String title = mScreenEdit.getText().toString();
                    // The edited title is written into the shared upload bean so the presenter
                    // sends it with the video.
                    mVideoUploadBean.setTitle(title);
                    getDynamicPublishPresenter().dynamicPublish(mVideoUploadBean);
                    // Disabled to block double submits until the success or failure callback turns
                    // it back on.
                    mTvPublish.setEnabled(false);
                    EventReport.onEvent(mContext, "record_user_commit", "同意");
                }
            }
        });

        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCancelDialog();
            }
        });
    }

    private void showCancelDialog() {
        // The confirmation prompt is built once and reused. Its left button logs the decline and
        // also dismisses this dialog; its right button does nothing else.
        if (mCommonDialog == null) {
            mCommonDialog = new CommonDialog.Builder(mContext)
                    .setContent("你要放弃发布刚才录制的小视频吗？")
                    .setLeftText("确定")
                    .setRightText("取消")
                    .build(true);

            mCommonDialog.setOnLeftClickListener(new CommonDialog.LeftClickListener() {
                @Override
                public boolean onLeftClick() {
                    EventReport.onEvent(mContext, "record_user_commit", "拒绝");
                    dismiss();
                    return true;
                }
            });

            mCommonDialog.setOnRightClickListener(new CommonDialog.RightClickListener() {
                @Override
                public boolean onRightClick() {
                    return true;
                }
            });
        }

        // Prevents a second show when the close button is tapped repeatedly.
        if (!mCommonDialog.isShowing()) {
            mCommonDialog.show();
        }
    }

    /**
     * Call before show, so loadCover and publishing have the video to work with.
     */
    public void updateVideoPath(VideoUploadBean videoUploadBean) {
        mVideoUploadBean = videoUploadBean;
    }

    /**
     * 加载视频封面
     */
    private void loadCover() {
        // Skipped before initViews has run or when no path is set; the frame is decoded
        // synchronously on the calling thread.
        if (mIvCover != null && mVideoUploadBean != null && !TextUtils.isEmpty(mVideoUploadBean.getVideoPath())) {
            Bitmap bitmap = getVideoThumbnail(mVideoUploadBean.getVideoPath());
            mIvCover.setImageBitmap(bitmap);
        }
    }
}
