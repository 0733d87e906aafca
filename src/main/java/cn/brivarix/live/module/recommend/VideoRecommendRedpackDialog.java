/*
 * Red-pack dialog shown after a recommended video finishes. The grab button reports an event and
 * calls NetWorkWarpper.recommendRedpackAfterWatch with the video id. On success, the button gives
 * way to the reward amount, the type text and a second background. Back dismisses the dialog only
 * while the close icon is visible, and showResult makes it visible.
 */
package cn.brivarix.live.module.recommend;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.ui.dialog.base.BaseDialog;
import cn.brivarix.live.util.network.HttpHandler;

public class VideoRecommendRedpackDialog extends BaseDialog {
    private RelativeLayout llCoin,bg;
    private Button btGrab;
    /**
     * Video id sent with the reward request.
     */
    private int vid;
    private TextView tvCoin,tvType,tvNotiy;
    private ImageView mIvClose;

    public VideoRecommendRedpackDialog(Context context,int vId) {
        super(context);
        vid=vId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brivarix_dialog_video_recommend_redpack);

        Window window = getWindow();
        // The window wraps its content and is centered on screen.
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        initView();
    }

    @Override
    public int getPortraitTheme() {
        return lib.evvovo.common.R.style.transparent_Dialog;
    }

    private void initView() {
        // Touching outside does not dismiss, so the dialog closes only through the close icon or
        // back.
        setCanceledOnTouchOutside(false);
        bg = findViewById(R.id.fl_notopen);
        btGrab = findViewById(R.id.btn_grab);
        llCoin = findViewById(R.id.ll_coin);
        tvCoin = findViewById(R.id.tv_coin);
        tvType = findViewById(R.id.tv_type);
        tvNotiy = findViewById(R.id.tv_notify_left);
        mIvClose = findViewById(R.id.iv_close);
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        btGrab.setOnClickListener(v -> {
            EventReport.onEvent(getContext(), "login_009_1");
            showProgressDialog();
            // The progress dialog is closed in onFinish rather than in onSuccess; only onSuccess
            // switches the dialog to the result view.
            NetWorkWarpper.recommendRedpackAfterWatch(vid, new HttpHandler<VideoRedpackAfterWatchBean>(){
                @Override
                public void onFinish() {
                    super.onFinish();
                    dismissProgressDialog();

                }

                @Override
                public void onSuccess(ServerTip tip, VideoRedpackAfterWatchBean redpackAndAfterwatchBean) {
                    showResult(redpackAndAfterwatchBean);
                }
            });
        });
    }

    /**
     * Switches from the unopened state to the result. It hides the grab button, shows the coin
     * amount, type text, notice and close icon, and swaps the background.
     */
    private void showResult(VideoRedpackAfterWatchBean redpack) {
        btGrab.setVisibility(View.GONE);
        llCoin.setVisibility(View.VISIBLE);
        tvNotiy.setVisibility(View.VISIBLE);
        mIvClose.setVisibility(View.VISIBLE);
        tvCoin.setText(String.valueOf(redpack.rewardAmount));
        tvType.setText(redpack.getTypeText());
        bg.setBackgroundResource(R.drawable.brivarix_img_redpacket_main_bg2);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored until the close icon is visible.
        if (mIvClose.getVisibility() == View.VISIBLE){
            super.onBackPressed();
        }
    }

    @Override
    public int windowWidth() {
        // Width in pixels taken from a dimension resource.
        return mContext.getResources().getDimensionPixelOffset(lib.evvovo.common.R.dimen.brivarix_px_512_w750);
    }
}
