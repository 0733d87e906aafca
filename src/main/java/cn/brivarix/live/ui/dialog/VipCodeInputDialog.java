/*
 * Asks the user for a VIP code and passes the trimmed text to a listener that decides whether the
 * dialog closes. The close icon always dismisses the dialog. The confirm button dismisses only
 * when the listener returns true, and does nothing when no listener is set. Touches outside the
 * dialog do not cancel it.
 */
package cn.brivarix.live.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.brivarix.live.R;
import cn.brivarix.live.ui.dialog.base.BaseDialog;
import cn.brivarix.live.util.DensityUtil;


public class VipCodeInputDialog extends BaseDialog implements View.OnClickListener {

    private ImageView mIvCloseDialog = null;

    private EditText mEtVipCodeText = null;

    private Button mBtnComfirmVipCode = null;

    private OnVipCodeComfirmListener mOnVipCodeComfirmListener;

    public VipCodeInputDialog(Context context) {
        this(context, null);
    }

    public VipCodeInputDialog(Context context, OnVipCodeComfirmListener listener) {
        super(context);

        this.mOnVipCodeComfirmListener = listener;

        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brivarix_dialog_vip_input_code);

        initView();
    }

    private void initView() {
        mIvCloseDialog = (ImageView) findViewById(R.id.iv_close);
        mEtVipCodeText = (EditText) findViewById(R.id.et_vip_code);
        mBtnComfirmVipCode = (Button) findViewById(R.id.btn_comfirm);

        mBtnComfirmVipCode.setOnClickListener(this);
        mIvCloseDialog.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            dismiss();
        } else if (id == R.id.btn_comfirm) {
               // A false return keeps the dialog open with the entered text, so the listener can
               // reject a code; input such as "  ab1 " arrives as "ab1".
               if(mOnVipCodeComfirmListener != null &&
                       mOnVipCodeComfirmListener.onVipCodeComfirm(mEtVipCodeText.getText().toString().trim())){
                   // 返回true 代表执行结束
                   dismiss();
               }
        }
    }

    @Override
    public int windowWidth() {
        // Fixed width taken from a dimension resource, overriding the base dialog's width.
        return DensityUtil.getSize(R.dimen.brivarix_px_600_w750);
    }

    public void setOnVipCodeComfirmListener(OnVipCodeComfirmListener listener) {
        this.mOnVipCodeComfirmListener = listener;
    }

    public interface OnVipCodeComfirmListener {
        /**
         * 获取dialog上的Vip码
         */
        boolean onVipCodeComfirm(String vipCode);

    }
}
