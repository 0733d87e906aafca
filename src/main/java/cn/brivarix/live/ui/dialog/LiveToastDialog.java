/*
 * Dialog for editing and submitting a text that is prefilled from resp.list.content and sent with
 * NetWorkWarpper.setWelcomeWord. onCreate finds the views, then adds listeners, then loads the
 * initial data, and that order matters. The prefill in initData fires the text watcher, and
 * initData then sets the button's enabled state and label from resp.list.flag, overriding what the
 * watcher set. The watcher enables the submit button and shows the clear icon only while the field
 * holds text. A successful submit hides the keyboard, closes the dialog and shows a toast.
 */
package cn.brivarix.live.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatButton;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.LastWelInfoResp;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.ui.dialog.base.BaseDialog;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.SoftInputUtils;
import cn.brivarix.live.util.StringUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.network.HttpHandler;

public class LiveToastDialog extends BaseDialog implements View.OnClickListener {

    private ImageView ivClose;
    /**
     * Response holding the prefill and the flag; a null resp or null resp.list leaves the views as
     * inflated.
     */
    private LastWelInfoResp resp;

    private AppCompatButton btnSure;

    private EditText etToast;

    public LiveToastDialog(Context context, LastWelInfoResp resp) {
        super(context);
        this.resp = resp;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brivarix_dialog_live_toast_window);
        initView();
        initListener();
        initData();
    }


    @Override
    public int windowWidth() {
        return DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_600_w750);
    }

    private void initListener() {
        ivClose.setOnClickListener(this);
        btnSure.setOnClickListener(this);
        ivTextClearn.setOnClickListener(this);
        etToast.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Any edit, including the prefill and the clear icon, enables the button on
                // non-empty text and disables it on empty text. It also resets the label to the
                // confirm string, replacing the tips label that initData sets when flag is false.
                if (StringUtils.isNotEmpty(etToast.getText().toString())) {
                    btnSure.setEnabled(true);
                    ivTextClearn.setVisibility(View.VISIBLE);
                } else {
                    btnSure.setEnabled(false);
                    ivTextClearn.setVisibility(View.GONE);
                }
                btnSure.setText(getContext().getString(R.string.home_tab_dynamic_go_to_1v1_sure));
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
        });
    }

    private void initView() {
        ivClose = (ImageView) findViewById(R.id.iv_close);
        btnSure = (AppCompatButton) findViewById(R.id.live_toast_btn);
        etToast = (EditText) findViewById(R.id.live_et_id);
        ivTextClearn = (ImageView) findViewById(R.id.iv_text_clearn);
    }

    private void initData() {
        if (resp != null && resp.list != null) {
            if (!TextUtils.isEmpty(resp.list.content)) {
                etToast.setText(resp.list.content);
                // Places the cursor after the prefilled text, for example at index 5 for a
                // five-character content.
                etToast.setSelection(resp.list.content.length());
                ivTextClearn.setVisibility(View.VISIBLE);
            }
            // flag decides whether submitting is allowed even when text is present; when false the
            // button shows the tips label instead.
            btnSure.setEnabled(resp.list.flag);
            if (!resp.list.flag) {
                btnSure.setText(getContext().getString(R.string.brivarix_live_toast_dialog_title_tips));
            }


        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_close) {
            hideSoftAndDismiss();
        } else if (id == R.id.live_toast_btn) {
            postContent();
        } else if (id == R.id.iv_text_clearn) {
            // Clearing the text also triggers the watcher, which disables the button.
            etToast.setText("");
            ivTextClearn.setVisibility(View.GONE);
        }
    }

    private void hideSoftAndDismiss() {
        // The field is made unfocusable and disabled before the keyboard is hidden; mContext must
        // be an Activity or the cast throws.
        etToast.setFocusable(false);
        etToast.setEnabled(false);
        SoftInputUtils.hideSoftInput((Activity) mContext);
        dismiss();
    }

    private void postContent() {
        // Only onSuccess is overridden here; on success the dialog closes before the toast is
        // shown.
        NetWorkWarpper.setWelcomeWord(etToast.getText().toString(), new HttpHandler() {
            @Override
            public void onSuccess(ServerTip tip, Object data) {
                hideSoftAndDismiss();
                ToastUtils.showShort(mContext, R.string.brivarix_live_call_toast);
            }

        });
    }

    private ImageView ivTextClearn;
}
