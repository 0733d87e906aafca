/*
 * Red-packet offer dialog for one packet id. Each show logs an exposure event, the close icon logs
 * and dismisses, and the grab button asks the server for the packet. On success it tells the
 * optional listener which id was claimed, closes itself and opens KtvRedpackOverDialog with the
 * raw reply. On failure it runs the base handler's failure handling and then closes. The view is
 * built in onCreate, so the buttons exist only once the dialog has been shown.
 */
package cn.brivarix.live.module.ktv.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.ui.dialog.base.BaseDialog;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.network.HttpHandler;

public class KtvRedpackDialog extends BaseDialog {

    /**
     * Packet id sent with the grab request and passed back to the listener on success.
     */
    int mHid;
    private onRedpackListener listener;

    public KtvRedpackDialog(Context context, int hid, onRedpackListener listener) {
        super(context);
        mHid = hid;
        this.listener = listener;
    }

    @Override
    public int getPortraitTheme() {
        return lib.evvovo.common.R.style.transparent_Dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ktv_redpack);
        findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReport.onEvent(mContext, "redpacket_popup_close");
                dismiss();
            }
        });

        findViewById(R.id.btn_grab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReport.onEvent(mContext, "redpacket_popup_open");
                NetWorkWarpper.ktvGetRedPack(mHid, new HttpHandler<String>() {
                    @Override
                    public void onFailure(ServerTip tip) {
                        super.onFailure(tip);
                        KtvRedpackDialog.this.dismiss();
                    }

                    @Override
                    public void onSuccess(ServerTip tip, String response) {
                        // The listener is told first; then this dialog closes and the result
                        // dialog receives the unparsed JSON reply, which it parses itself.
                        if (listener!=null) listener.onGetRedpack(mHid);
                        KtvRedpackDialog.this.dismiss();
                        new KtvRedpackOverDialog(mContext, response).show();
                    }
                });
            }
        });
    }

    @Override
    public int windowWidth() {
        return ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_512_w750);
    }

    public interface onRedpackListener {
        void onGetRedpack(int hid);
    }

    @Override
    public void show() {
        super.show();
        // Logged after super.show on every show, not only the first.
        EventReport.onEvent(mContext, "redpacket_popup");
    }
}
