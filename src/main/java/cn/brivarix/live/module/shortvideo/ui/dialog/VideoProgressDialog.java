/*
 * Progress dialog that shows a percentage and a notice line for a running video task, and touches
 * outside it do not close it. Its views are looked up in onCreate, which Dialog runs on the first
 * show, so both setters do nothing until then. onDestroy, from ILifeCycle, dismisses the dialog so
 * that an owner can tie it to its own lifecycle.
 */
package cn.brivarix.live.module.shortvideo.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brivarix.live.module.base.ILifeCycle;
import cn.brivarix.live.ui.dialog.base.BaseDialog;
import cn.brivarix.live.videopublish.R;

public class VideoProgressDialog extends BaseDialog implements ILifeCycle {

    private TextView mTvProgress;

    private TextView mTvProgressNotify;


    public VideoProgressDialog(Context context) {
        super(context);
    }

    private void initViews() {
        mTvProgress = (TextView) findViewById(R.id.dialog_video_tv_progress);
        mTvProgressNotify = (TextView) findViewById(R.id.dialog_video_tv_notify);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_video_progress_layer);
        initViews();
        setCanceledOnTouchOutside(false);

    }

    @Override
    public int getPortraitTheme() {
        // Style that BaseDialog asks for through getPortraitTheme.
        return R.style.brivarix_dialog_shortvideo;
    }

    @Override
    public void onDestroy() {
        dismiss();
    }

    @Override
    public int windowWidth() {
        // The dialog window is sized to wrap its content.
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }


    public void setNotify(String notify) {
        if (mTvProgressNotify != null) {
            mTvProgressNotify.setText(notify);
        }
    }

    /**
     * 外面传进来的进度
     */
    public void setProgress(int position) {
        // For example, setProgress(45) shows "45%"; the value is not clamped, so 120 shows "120%".
        if (mTvProgress != null) {
            mTvProgress.setText(position + "%");
        }
    }
}
