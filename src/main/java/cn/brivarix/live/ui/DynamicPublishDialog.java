/*
 * Bottom sheet offering two ways to publish a post: a short video, which is gated by a server-side
 * limit check, or a picture post, which opens the picture chooser. onCreate sets the content view
 * before init wires the clicks, because init's findViewById calls need that layout. Every click
 * dismisses the dialog at once, so the video check's success callback starts the camera screen
 * after the dialog is gone, using the mContext field from BottomDialog.
 */
package cn.brivarix.live.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import cn.brivarix.live.R;
import cn.brivarix.live.album.ChoosePicActivity;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.ui.dialog.base.BottomDialog;
import cn.brivarix.live.util.AppUtils;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.network.HttpHandler;

public class DynamicPublishDialog extends BottomDialog implements View.OnClickListener {

    private AppCompatTextView option1;
    private AppCompatTextView option2;

    public DynamicPublishDialog(Context context) {
        super(context);
    }

    /**
     * Must run after setContentView, because all three views come from
     * brivarix_dynamic_publish_dialog_layout.
     */
    private void init() {
        option1 = (AppCompatTextView) findViewById(R.id.option1);
        option2 = (AppCompatTextView) findViewById(R.id.option2);
        option1.setOnClickListener(this);
        option2.setOnClickListener(this);
        // item0 also routes to onClick but matches neither branch, so tapping it only dismisses
        // the dialog.
        findViewById(R.id.item0).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.option1) { //短视频
            // The camera screen is opened only from onSuccess of this limit check.
            NetWorkWarpper.checkDynamicLimit(new HttpHandler() {
                @Override
                public void onFinish() {
                    super.onFinish();
                }

                @Override
                public void onSuccess(ServerTip serverTip, Object obj) {
                    EventReport.onEvent(mContext, "homepage_shootShortVideo_click");
                    Intent in = new Intent();
                    // The activity is named by a string, so the compiler does not check it; if
                    // that class is renamed or moved, startActivity throws
                    // ActivityNotFoundException at runtime.
                    in.setClassName(mContext, "cn.brivarix.live.module.shortvideo.module.film.CameraFilmActivity");
                    mContext.startActivity(in);
                }
            });
        } else if (id == R.id.option2) { //图片动态
            AppUtils.launchApp(mContext, ChoosePicActivity.getSrartActIntent(mContext));
        }
        // Runs for every click, before the asynchronous limit check returns.
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brivarix_dynamic_publish_dialog_layout);
        init();
    }

    @Override
    public int windowWidth() {
        // Makes the sheet span the full screen width.
        return DensityUtil.width();
    }
}
