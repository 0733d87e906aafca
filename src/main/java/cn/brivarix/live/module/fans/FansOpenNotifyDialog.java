/*
 * Shows a non-cancellable notice after a fan group charge. Its text depends on isOpen: a
 * first-time open names the given nickname, and a renewal shows the days from the charge detail.
 * Both the close icon and the confirm button only dismiss it.
 */
package cn.brivarix.live.module.fans;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.module.fans.entity.FansChargeInfo;
import cn.brivarix.live.ui.dialog.base.BaseDialog;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.ResUtils;

public class FansOpenNotifyDialog extends BaseDialog implements View.OnClickListener {

	private final String nickname;
	private final boolean isOpen;

	public FansOpenNotifyDialog(final Context context, final String nickname, final FansChargeInfo.ChargeDetail chargeDetail, final boolean isOpen) {
		super(context);
		// Tapping outside does not close it, so the user must use one of the two buttons.
		this.setCanceledOnTouchOutside(false);
		this.nickname = nickname;
		this.isOpen = isOpen;
		this.chargeDetail = chargeDetail;
	}

	@Override protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.brivarix_fans_open_notification_dialog);
		this.initView();
	}

	@Override public int windowWidth() {
		return DensityUtil.getSize(R.dimen.brivarix_px_600_w750);
	}

	private void initView() {
		this.findViewById(R.id.iv_fans_close).setOnClickListener(this);
		this.findViewById(R.id.btn_comfirm).setOnClickListener(this);

		// When isOpen is false, chargeDetail must be non-null, because its day value is read here.
		if(isOpen) {
			TextView textView = this.findViewById(R.id.tv_open_content);
			textView.setText(
					ResUtils.getStringRes(R.string.fans_open_notificatin_content, nickname)
			);
		} else {
			TextView textView = this.findViewById(R.id.tv_open_content);
			textView.setText(
					ResUtils.getStringRes(R.string.fans_continue_notificatin_content, this.chargeDetail.day)
			);
		}
	}

	@Override public void onClick(final View v) {
		int viewId  = v.getId();
		// Both buttons only dismiss; neither reports a result to the caller.
		if(viewId == R.id.iv_fans_close) {
			this.dismiss();
		} else if(viewId == R.id.btn_comfirm) {
			this.dismiss();
		}
	}

	/**
	 * Read only in the renewal branch of initView.
	 */
	private FansChargeInfo.ChargeDetail chargeDetail;
}
