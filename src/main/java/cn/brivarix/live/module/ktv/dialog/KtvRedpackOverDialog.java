/*
 * Result dialog for a grabbed red packet, built from the JSON string of the grab reply. The
 * constructor parses the string once. onCreate copies the "redpack", "redpack_text" and "unit"
 * fields into the layout and wires three buttons that each close the dialog. The show button also
 * posts the parsed object on RxBus under "EVENT_KTV_OR_PARTY_REDPACK_AFTER_SHARE" for any
 * subscriber of that tag.
 */
package cn.brivarix.live.module.ktv.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.ui.dialog.base.BaseDialog;
import cn.brivarix.live.util.HUtils;
import cn.brivarix.live.util.ResUtils;

import com.hwangjr.rxbus.RxBus;

import org.json.JSONObject;

public class KtvRedpackOverDialog extends BaseDialog {

    /**
     * Parsed reply. It is posted as this same object to RxBus subscribers when the user picks the
     * show button.
     */
    JSONObject jsonData;

    public KtvRedpackOverDialog(Context context, String jsonStr) {
        super(context);
        jsonData = HUtils.paserJSON(jsonStr);
    }

    @Override
    public int getPortraitTheme() {
        return lib.evvovo.common.R.style.transparent_Dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ktv_redpack_after);
        TextView tv_price = (TextView) findViewById(R.id.tv_price);
        TextView tv_repack = (TextView) findViewById(R.id.tv_repack);
        // optString yields an empty string for a missing key, so an absent field shows blank text
        // instead of failing.
        tv_price.setText(jsonData.optString("redpack"));
        tv_repack.setText(jsonData.optString("redpack_text"));
        ((TextView) findViewById(R.id.tv_unit)).setText(jsonData.optString("unit"));
        // The amount block is visible only when "hasRedpack" is exactly 1. A missing key reads as
        // 0 through optInt and hides it, and a value of 2 hides it too.
        if (jsonData.optInt("hasRedpack") == 1) {
            findViewById(R.id.ll_price).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_price).setVisibility(View.GONE);
        }
        findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_over).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged before closing; this button differs from the close icon only by this
                // event.
                EventReport.onEvent(mContext, "redpacket_popup_nexttime");
                dismiss();
            }
        });
        findViewById(R.id.tv_go_show).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReport.onEvent(mContext, "redpacket_popup_flaunt");
                RxBus.get().post("EVENT_KTV_OR_PARTY_REDPACK_AFTER_SHARE", jsonData);
                dismiss();
            }
        });
    }

    @Override
    public int windowWidth() {
        return ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_512_w750);
    }
}
