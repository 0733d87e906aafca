/*
 * A dialog for writing a custom greeting. Each show empties the edit field, then fetches the
 * current greeting from the server and fills it in. A text watcher shows the delete icon only
 * while the field holds text. Confirm rejects empty input and otherwise submits the text,
 * dismissing the dialog once the server reports success. The template button swaps this dialog for
 * a SalutatoryTemplateDialog, which is built on first use and then reused.
 */
package cn.brivarix.live.module.live.push.salutatory;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.module.live.push.salutatory.bean.SalutatoryAllResp;
import cn.brivarix.live.module.live.push.salutatory.bean.SalutatoryCustomReq;
import cn.brivarix.live.ui.dialog.base.BaseDialog;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.network.HttpHandler;

public class SalutatoryCustomDialog extends BaseDialog {
    private static final String TAG = SalutatoryCustomDialog.class.getSimpleName();


    private EditText mEtCustom;
    private ImageView mIvDelete;
    private TextView mTvConfirm;
    /**
     * Built on the first template-button click and kept, so later clicks show the same instance.
     */
    private SalutatoryTemplateDialog mSalutatoryTemplateDialog;
    /**
     * Holds the last greeting loaded from the server. A later fetch with no greeting leaves the
     * old value in place.
     */
    private String mCurrentSalutatory;

    public SalutatoryCustomDialog(Context context) {
        super(context);
    }

    @Override
    public int windowWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_salutatory_custom_layer);
        // Views must be looked up before initListener attaches to mEtCustom, so this order
        // matters.
        initView();
        initListener();
        loadData();
    }

    private void initView() {
        mEtCustom = findViewById(R.id.et_dialog_salutatory_custom_edit);
        mIvDelete = findViewById(R.id.iv_dialog_salutatory_edit_delete);
        mTvConfirm = findViewById(R.id.tv_dialog_salutatory_confirm);
    }

    private void initListener() {
        // These are the four ids that onClick below dispatches on.
        setClickListener(new int[]{R.id.tv_dialog_salutatory_custom_close, R.id.tv_dialog_salutatory_choice_template, R.id.iv_dialog_salutatory_edit_delete, R.id.tv_dialog_salutatory_confirm});

        mEtCustom.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                String string = s.toString();
                // This also fires for programmatic setText calls, so clearing or loading text in
                // refreshSalutaotry updates the delete icon as well.
                if (TextUtils.isEmpty(string)) {
                    mIvDelete.setVisibility(View.GONE);
                } else {
                    mIvDelete.setVisibility(View.VISIBLE);

                    string.equals(mCurrentSalutatory);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

        });

    }

    private void loadData() {

    }

    @Override
    public void show() {
        // super.show runs first so that onCreate has built mEtCustom before the refresh touches
        // it.
        super.show();
        refreshSalutaotry();
    }

    private void refreshSalutaotry() {
        // Cleared before the fetch so the previous text does not linger. If the server returns no
        // greeting, the field stays empty.
        mEtCustom.setText(null);
        NetWorkWarpper.geSalutatoryList(new HttpHandler<SalutatoryAllResp>() {
            @Override
            public void onSuccess(ServerTip tip, SalutatoryAllResp tResult) {
                SalutatoryAllResp.TemplateBeanCurrent salutatoryInfo = tResult.getSalutatoryInfo();
                // A greeting that is null or has empty text is skipped, leaving the field as
                // cleared above.
                if (salutatoryInfo != null && !TextUtils.isEmpty(salutatoryInfo.getSalutatory())) {
                    mCurrentSalutatory = salutatoryInfo.getSalutatory();
                    mEtCustom.setText(mCurrentSalutatory);
                    // Puts the cursor after the loaded text so typing appends to it.
                    mEtCustom.setSelection(mEtCustom.getText().length());
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        if (viewId == R.id.tv_dialog_salutatory_custom_close) {
            dismiss();
            return;
        } else if (viewId == R.id.tv_dialog_salutatory_choice_template) {
            // Dismisses this dialog before showing the template dialog, so only one of the two is
            // on screen.
            dismiss();

            if (mSalutatoryTemplateDialog == null) {
                mSalutatoryTemplateDialog = new SalutatoryTemplateDialog(mContext);
            }
            mSalutatoryTemplateDialog.show();
            return;
        } else if (viewId == R.id.iv_dialog_salutatory_edit_delete) {
            mEtCustom.setText(null);
            return;
        } else if (viewId == R.id.tv_dialog_salutatory_confirm) {
            // The event is reported on every confirm tap, including taps that are then rejected
            // for empty text.
            EventReport.onEvent(getContext(), "change-the-announcement");
            String string = mEtCustom.getText().toString();

            // Empty input shows a toast and sends no request.
            if (TextUtils.isEmpty(string)) {
                ToastUtils.showShort("欢迎语不能为空");
                return;
            }

            // The pending-review toast appears before the request is sent, and only the success
            // path is handled below.
            ToastUtils.showShort("内容审核中，请稍后");

            NetWorkWarpper.customizeSalutatory(SalutatoryCustomReq.create(string), new HttpHandler() {
                @Override
                public void onSuccess(ServerTip serverTip, Object o) {
                    ToastUtils.showLong("内容发布成功");
                    // Qualified this is needed because the call sits inside the anonymous
                    // HttpHandler.
                    SalutatoryCustomDialog.this.dismiss();
                }
            });

            return;
        }
    }
}
