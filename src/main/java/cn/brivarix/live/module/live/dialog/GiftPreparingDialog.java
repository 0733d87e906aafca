/*
 * A modal dialog that shows how far gift assets have loaded, with a bar and a percentage label
 * that follows the bar's filled end. The constructor stores the gift count. onCreate inflates the
 * layout, sets the bar's max to that count, and draws the current progress. setProgress can be
 * called before or after onCreate. Before, the value is only stored and the first draw picks it
 * up; after, each call redraws. Back and outside taps do not close it; only the close icon
 * dismisses it.
 */
package cn.brivarix.live.module.live.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.ui.dialog.base.BaseDialog;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.LogUtils;

import me.zhouzhuo.zzhorizontalprogressbar.ZzHorizontalProgressBar;

public class GiftPreparingDialog extends BaseDialog {
    private static final String TAG = "GiftPreparingDialog";
    private TextView     mTvProgress;
    private TextView     mTvGiftNum;
    //礼物数量
    private int          mGiftNum;
    //进度
    private int          mProgress;
    private ImageView    ivClose;
    //进度条
    private ZzHorizontalProgressBar mPbLoading;

    public GiftPreparingDialog(Context context, int giftNum) {
        super(context);
        // The user cannot cancel by back press or outside touch, so the close icon is the only way
        // out.
        setCancelable(false);
        mGiftNum = giftNum;
    }

    private void initView() {
        mTvProgress = findViewById(R.id.tv_progress);
        mPbLoading = findViewById(R.id.pb);
        mTvGiftNum = findViewById(R.id.tv_gift_num);
        ivClose = findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mTvGiftNum.setText(String.format("本次共加载 %d 个礼物素材", mGiftNum));
        // The max equals the gift count, so progress counts loaded gifts. For example, 3 of 12
        // reads 25%.
        mPbLoading.setMax(mGiftNum);
    }

    private void setData() {
        // Posting defers the work until after pending layout, so the measured widths read below
        // are set.
        mTvProgress.post(new Runnable() {
            @Override
            public void run() {
                mPbLoading.setProgress(mProgress);

                LogUtils.i(TAG, "mGiftNum: " + mGiftNum);
                LogUtils.i(TAG, "max: " + mPbLoading.getMax());
                LogUtils.i(TAG, "progress: " + mProgress);

                final int width = mPbLoading.getMeasuredWidth();
                final int percent = mPbLoading.getPercentage();
                // This centres the label over the filled end. For example, a bar 400 px wide at
                // 25% with an 80 px label gives 100 - 40 = 60.
                final int leftMargin = width * percent / 100 - mTvProgress.getMeasuredWidth() / 2;
                LogUtils.i(TAG, String.format("width: %d percent: %d leftMargin: %d", width, percent, leftMargin));

                // Near the start the result is negative, and the label keeps its previous margin
                // rather than sliding off the left edge.
                if (leftMargin >= 0) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTvProgress.getLayoutParams();
                    LogUtils.i(TAG, "tv width: " + mTvProgress.getMeasuredWidth());
                    layoutParams.leftMargin = leftMargin;
                    mTvProgress.setLayoutParams(layoutParams);
                }
                mTvProgress.setText(percent + "%");
            }
        });
    }

    @Override
    public int windowWidth() {
        return DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_600_w750);
    }

    @Override
    public int windowHeight() {
        return DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_284_w750);
    }

    /**
     * Returns 0 before onCreate, when the bar has not been looked up yet.
     */
    public int getMax() {
        if (mPbLoading == null) {
            return 0;
        }
        return mPbLoading.getMax();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brivarix_dialog_gift_preparing);
        initView();
        setData();
    }

    public void setProgress(int progress) {
        mProgress = progress;
        // mTvProgress is only set in initView, so this check tells whether views exist yet.
        if (mTvProgress != null) {
            setData();
        }
    }

}
