/*
 * Shows the anchor's own random-match mic-link prompt as a full-width bottom dialog with the local
 * user's avatar. The close button only dismisses. The match button reports the "live_mike_003"
 * event and sends the random-match request. Only when that request succeeds does it toast, dismiss
 * this dialog, and post "EVENT_CLOSE_CONN_MIC_DIALOG" on RxBus so that other subscribers can close
 * their mic-link dialogs too.
 */
package cn.brivarix.live.module.multimike.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.ui.dialog.base.BottomDialog;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.network.HttpHandler;

import com.hwangjr.rxbus.RxBus;

/**
 * 主播自己的匹配连麦dialog
 */
public class AnchorRandomMatchConnMicDialog extends BottomDialog {
    public AnchorRandomMatchConnMicDialog(Context context) {
        super(context);
    }

    @Override
    public int windowWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getPortraitTheme() {
        return R.style.brivarix_transdialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_anchor_random_match_conn_mic);
        // initView must run after setContentView, because every findViewById in it looks up views
        // in the inflated layout.
        initView();
    }

    private void initView() {
        ImageLoader.get().loadAvatar(((ImageView) findViewById(R.id.iv_avatar)), User.getLocalUser().head, R.dimen.brivarix_px_160_w750, R.dimen.brivarix_px_160_w750);
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnchorRandomMatchConnMicDialog.this.dismiss();
            }
        });
        findViewById(R.id.btn_match).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReport.onEvent(getContext(), "live_mike_003");
                // This handler overrides only onSuccess, so the dialog stays open when the request
                // does not succeed.
                NetWorkWarpper.applyRandMic(new HttpHandler() {
                    @Override
                    public void onSuccess(ServerTip serverTip, Object response) {
                        ToastUtils.showShort("开始匹配");
                        // The dialog is dismissed before the bus event is posted, so it closes
                        // whatever the subscribers of that event then do.
                        AnchorRandomMatchConnMicDialog.this.dismiss();
                        RxBus.get().post("EVENT_CLOSE_CONN_MIC_DIALOG", "");
                    }
                });
            }
        });
    }
}
