/*
 * Shows a centered, non-cancelable dialog that offers two recommended short videos side by side.
 * The videos come from a TabVideoBean and are picked using a show count given at construction.
 * Calling show() builds the views through onCreate. inflateView() then selects a pair of list
 * items by that count, and loadView() fills each side with a cover image and an optional caption;
 * the dialog dismisses itself when data is missing or the list is too short. Tapping a cover
 * reports an event, posts the chosen VideoListBean on the RxBus tag "EVENT_SHORT_VIDEO_RECOMENT"
 * and closes the dialog, while the close button only dismisses.
 */
package cn.brivarix.live.module.shortvideo.recommend;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.resp.TabVideoBean;
import cn.brivarix.live.bean.resp.VideoListBean;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.ui.dialog.base.BaseDialog;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.ToastUtils;

import com.hwangjr.rxbus.RxBus;

import java.util.List;

/**
 * Description 短视频推荐对话框
 */

public class ShortVideoRecommendDialog extends BaseDialog implements View.OnClickListener{

    private static final String TAG = "ShortVideoRecommendDialog";

    /**
     * Two videos are shown at a time, so a show count n maps to list indices 2n and 2n+1.
     */
    private static final int MAX_COLUMN = 2;
    /**
     * Used only by isReachShowCount().
     */
    private static final int MAX_COUNT = 3;
    /**
     * Set to true only at the end of initView(), so show() never fills views that were not looked
     * up.
     */
    private boolean mIsInitViewed = false;
    private ImageView mIvClose;
    private TextView mTvRightShortVideo = null;
    private TextView mTvLeftShortVideo = null;
    private ImageView mIvShortVideoRight;
    private ImageView mIvShortVideoLeft;

    private FrameLayout mFlLeftContent = null;
    private FrameLayout mFlRightContent = null;

    /**
     * Holds the beans last loaded into each side, so onClick() can post the one that was tapped.
     */
    private VideoListBean leftVideoListBean;
    private VideoListBean rightVideoListBean;

    private TabVideoBean mTabVideoBean;
    private int mCurrentShowCount;

    public ShortVideoRecommendDialog(Context context, TabVideoBean tabVideoBean, int currentShowCount) {
        super(context);
        mTabVideoBean = tabVideoBean;
        // Stored one higher than the value passed in: a caller passing 0 stores 1, so that dialog
        // reads list indices 2 and 3.
        mCurrentShowCount = currentShowCount + 1;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brivarix_dialog_short_video_recommend);
        initView();
        // Back presses and outside taps do not close the dialog; only the close button or a cover
        // tap dismisses it.
        setCancelable(false);
    }

    @Override
    public void show() {
        // On the first call, Dialog.show() runs onCreate(), which calls initView(), so the flag is
        // already true when it is checked below in that same call.
        super.show();
        if (mIsInitViewed){
            inflateView();
        }
    }

    private void inflateView(){
        // With no bean or no list there is nothing to show, so the dialog closes right after it
        // appears.
        if (mTabVideoBean == null || mTabVideoBean.list == null) {
            dismiss();
            return;
        }
        List<VideoListBean> videoData  = mTabVideoBean.list ;
        LogUtils.i(TAG,"inflateView mCurrentShowCount:" + mCurrentShowCount);

        // Both items 2n and 2n+1 must exist. For example, n = 1 needs at least 4 items (1*2+1 = 3
        // < 4); otherwise the dialog closes with a debug toast.
        if (mCurrentShowCount * MAX_COLUMN + 1 < videoData.size()) {
            LogUtils.i(TAG,"加载数据角标：" + (mCurrentShowCount * MAX_COLUMN), Integer.valueOf(mCurrentShowCount * MAX_COLUMN + 1));
            LogUtils.i(TAG,"加载第一个数据：" + videoData.get(mCurrentShowCount * MAX_COLUMN),"\n加载第二个数据：" + videoData.get(mCurrentShowCount * MAX_COLUMN + 1));
            loadView(videoData.get(mCurrentShowCount * MAX_COLUMN),videoData.get(mCurrentShowCount * MAX_COLUMN + 1));

        } else {
            ToastUtils.showDebug("推荐视频显示次数已超出");
            dismiss();
        }
    }


    /**
     * The window size comes from fixed dimension resources.
     */
    @Override
    public int windowWidth() {
        return DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_630_w750);
    }

    @Override
    public int windowHeight() {
        return DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_604_w750);
    }

    @Override
    protected Object getPortraitGravity() {
        return Gravity.CENTER;
    }

    @Override
    public int getPortraitTheme() {
        return R.style.brivarix_dialog_no_bg;
    }

    /**
     * Looks up the views and attaches the click listener to the close button and both covers; runs
     * once, from onCreate().
     */
    private void initView() {
        mIsInitViewed = false;
        mIvClose = (ImageView) findViewById(R.id.btn_frist_recharge_close);
        mIvShortVideoRight = (ImageView) findViewById(R.id.iv_short_vedio_right);
        mIvShortVideoLeft = (ImageView) findViewById(R.id.iv_short_vedio_left);
        mTvRightShortVideo = (TextView) findViewById(R.id.tv_short_vedio_right);
        mTvLeftShortVideo = (TextView) findViewById(R.id.tv_short_vedio_left);

        mFlLeftContent = (FrameLayout) findViewById(R.id.fl_left_content);
        mFlRightContent = (FrameLayout) findViewById(R.id.fl_right_content);

        mIvClose.setOnClickListener(this);
        mIvShortVideoRight.setOnClickListener(this);
        mIvShortVideoLeft.setOnClickListener(this);
        mIsInitViewed = true;

    }

    /**
     * Fills each side separately. A null bean on either side dismisses the dialog, but if the left
     * bean is null the right side is still filled after that dismiss call.
     */
    private void loadView(VideoListBean videoListBeanLeft, VideoListBean videoListBeanRight) {
        //加载左边视频数据：
        if (videoListBeanLeft != null) {
            leftVideoListBean = videoListBeanLeft;
            mIvShortVideoLeft.setVisibility(View.VISIBLE);
            // A plain color is set first, so the slot shows that color until ImageLoader sets the
            // cover.
            mIvShortVideoLeft.setImageDrawable(new ColorDrawable(Color.parseColor("#f7f7f7")));
            ImageLoader.get().loadImage(mIvShortVideoLeft, videoListBeanLeft.coverUrl);

            // A null or empty caption hides the whole caption frame instead of showing an empty
            // box.
            if (videoListBeanLeft.content == null || videoListBeanLeft.content.equals("")) {
                mFlLeftContent.setVisibility(View.GONE);
            } else {
                if (mFlLeftContent.getVisibility() == View.GONE) {
                    mFlLeftContent.setVisibility(View.VISIBLE);
                }
                mTvLeftShortVideo.setText(videoListBeanLeft.content);
            }
        }else {
            dismiss();
        }

        if (videoListBeanRight != null) {
            rightVideoListBean  = videoListBeanRight;
            mIvShortVideoRight.setVisibility(View.VISIBLE);
            mIvShortVideoRight.setImageDrawable(new ColorDrawable(Color.parseColor("#f7f7f7")));
            ImageLoader.get().loadImage(mIvShortVideoRight, videoListBeanRight.coverUrl);

            if (videoListBeanRight.content == null || "".equals(videoListBeanRight.content)) {
                mFlRightContent.setVisibility(View.GONE);
            } else {
                if (mFlRightContent.getVisibility() == View.GONE) {
                    mFlRightContent.setVisibility(View.VISIBLE);
                }
                mTvRightShortVideo.setText(videoListBeanRight.content);
            }
        }else {
            dismiss();
        }
    }

    /**
     * Returns true once the stored count exceeds 3, which means the caller passed 3 or more; a
     * debug toast marks that case.
     */
    public boolean isReachShowCount(){
        if(mCurrentShowCount > MAX_COUNT){
            ToastUtils.showDebug("达到最大的显示次数拉");
        }
        return mCurrentShowCount > MAX_COUNT;
    }

    @Override
    public void onClick(View v) {
        // Any exception while handling the tap is caught and only printed, so if it happens before
        // dismiss() the dialog stays open.
        try {
            int id = v.getId();
            if (id == R.id.btn_frist_recharge_close) {
                dismiss();
            } else if (id == R.id.iv_short_vedio_left) {
                // A tap on either cover reports the same play event before posting the chosen
                // bean.
                EventReport.onEvent(getContext(),"videorecommend_show_play");
                if (((mCurrentShowCount - 1) * 2 ) < mTabVideoBean.list.size() ) {
                    RxBus.get().post("EVENT_SHORT_VIDEO_RECOMENT",leftVideoListBean);
                }
                dismiss();
            } else if (id == R.id.iv_short_vedio_right) {
                EventReport.onEvent(getContext(),"videorecommend_show_play");
                if (((mCurrentShowCount - 1) * 3 ) < mTabVideoBean.list.size() ) {
                    RxBus.get().post("EVENT_SHORT_VIDEO_RECOMENT",rightVideoListBean);
                }
                dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
