/*
 * Collects a free-text punishment from the user for a PK setup and hands it back through a
 * FinishListener. onCreate inflates the layout, then initView caps the input length and
 * initListener wires the confirm and close buttons; both depend on setContentView having run
 * first. Confirming with empty text only shows a toast and keeps the dialog open. Non-empty text
 * goes to the listener, if one is set, and then the dialog dismisses itself.
 */
package cn.brivarix.live.module.live.push.pushtogether.pk.pkconfig;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.brivarix.live.R;
import cn.brivarix.live.ui.dialog.base.BaseDialog;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.text.NameLengthFilter;

/**
 * 自定义惩罚结果的 Dialog
 */
public class CustomPunishedDialog extends BaseDialog implements View.OnClickListener {
    private EditText edResult;
    private FinishListener finishListener;
    /**
     * Length limit from the caller; zero means no limit was configured, and initView then uses a
     * default.
     */
    private int defineLength;

    public CustomPunishedDialog(Context context, int maxLength) {
        super(context);
        this.defineLength = maxLength;
    }

    @Override
    public int getPortraitTheme() {
        return lib.evvovo.common.R.style.brivarix_dialog_show_softinput;
    }

    @Override
    public int windowWidth() {
        return DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_600_w750);
    }

    private void initListener() {
        findViewById(R.id.ed_result_sure).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
    }

    private void initView() {
        edResult = (EditText) findViewById(R.id.ed_result);
        // The limit handed to NameLengthFilter is 20 when defineLength is 0 and twice defineLength
        // otherwise, so 8 becomes 16.
        InputFilter[] filters = {new NameLengthFilter(defineLength == 0 ? 20 : defineLength * 2)};
        edResult.setFilters(filters);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            dismiss();
        } else if (id == R.id.ed_result_sure) {
            setPunishedResult();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brivarix_dialog_custom_punished);
        initView();
        initListener();
    }

    private void setPunishedResult() {
        CharSequence text = edResult.getText();
        String result = text.toString();
        // TextUtils.isEmpty only catches null or zero-length text, so whitespace-only input still
        // reaches the listener.
        if (TextUtils.isEmpty(text)) {
            ToastUtils.showShort(R.string.brivarix_pk_punished_result_is_empty);
        } else {
            if (finishListener != null) {
                finishListener.finish(result);
            }
            dismiss();
        }

    }

    /**
     * 设置完成的监听器
     */
    public interface FinishListener {
        void finish(String content);
    }

    public void setFinishListener(FinishListener mFinishListener) {
        this.finishListener = mFinishListener;
    }
}
