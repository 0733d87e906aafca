/*
 * Dialog that lets the group owner edit the fan group's name and notice and submit them to the
 * server. The caller sets the current details before the first show, and onCreate prefills the two
 * inputs from them. On confirm the input is validated and sent with NetWorkWarpper.updateGroup.
 * The result goes to the listener, and a successful update closes the dialog.
 */
package cn.brivarix.live.module.fans;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.module.fans.entity.FansGroupDetailInfo;
import cn.brivarix.live.ui.dialog.base.BaseDialog;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.SoftInputUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.network.HttpHandler;

/**
 * 粉丝团修改
 */
public class FansInfoEditDialog extends BaseDialog implements View.OnClickListener {

    private Button mBtnComfirm = null;

    private EditText mEtBoardContent = null;
    private EditText mEtNoticeContent = null;
    private ImageView mIvClose = null;

    /**
     * These hold the last values read on confirm.
     */
    private String name;
    private String notice = null;

    /**
     * Set by the caller and read only when the views are built.
     */
    private FansGroupDetailInfo mFansGroupDetailInfo = null;

    private OnGroupUpdateResultListener mOnGroupUpdateResultListener = null;

    public FansInfoEditDialog(Context context, OnGroupUpdateResultListener onGroupUpdateResultListener) {
        super(context);
        mOnGroupUpdateResultListener = onGroupUpdateResultListener;

    }

    /**
     * init the views
     */
    private void initView() {
        mBtnComfirm = (Button) findViewById(R.id.btn_comfirm);
        mBtnComfirm.setOnClickListener(this);

        mEtBoardContent = (EditText) findViewById(R.id.et_board_content);
        mEtNoticeContent = (EditText) findViewById(R.id.et_notice_content);

        View closeView = findViewById(R.id.iv_fans_close);
        closeView.setOnClickListener(this);

        // Prefill happens only in onCreate, on the first show, so the info must be set before
        // that. Empty values leave the input blank.
        if (mFansGroupDetailInfo != null) {

            String nameDesc = mFansGroupDetailInfo.name;
            String noticeDesc = mFansGroupDetailInfo.notice;
            if (!TextUtils.isEmpty(nameDesc)) {
                mEtBoardContent.setText(nameDesc);
            }
            if (!TextUtils.isEmpty(noticeDesc)) {
                mEtNoticeContent.setText(noticeDesc);
            }
        }
        mEtNoticeContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This counts the raw length, spaces included, and warns on every edit past 20
                // characters without cutting the text.
                if (s.length() > 20) {
                    ToastUtils.showShort(ResUtils.getStringRes(R.string.fans_group_notice_limit));
                }
            }
        });
    }


    private void updateFansGroupInfo(final String name, final String notice) {
        // The name and notice are passed as the request arguments.
        NetWorkWarpper.updateGroup(new HttpHandler() {

            @Override
            public void onSuccess(ServerTip tip, Object o) {
                // On success the keyboard is hidden first, then the user is notified, the listener
                // is told and the dialog closes.
                SoftInputUtils.hideSoftInput(FansInfoEditDialog.this.getContext(), FansInfoEditDialog.this.getCurrentFocus());
                ToastUtils.showShort("修改成功");
                if (mOnGroupUpdateResultListener != null) {
                    mOnGroupUpdateResultListener.updateSuccess(name,notice);
                }
                FansInfoEditDialog.this.dismiss();
            }

            @Override
            public void onFailure(ServerTip tip) {
                // After the handler's default failure handling, the listener is told, and the
                // dialog stays open with the input kept.
                super.onFailure(tip);
                if (mOnGroupUpdateResultListener != null) {
                    mOnGroupUpdateResultListener.updateFail();
                }
            }

        }, name, notice);
    }

    @Override
    public int windowWidth() {
        return DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_600_w750);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.btn_comfirm) {
            name = mEtBoardContent.getText().toString();
            notice = mEtNoticeContent.getText().toString();
            // The name is not trimmed, so a name of only spaces passes this check.
            if (TextUtils.isEmpty(name)) {
                ToastUtils.showShort(ResUtils.getStringRes(R.string.fans_group_name_empty));
                return;
            }
            // The trimmed length is checked, unlike the watcher. A notice of 22 characters with
            // one space at each end passes here.
            if (TextUtils.getTrimmedLength(notice) > 20) {
                ToastUtils.showShort(ResUtils.getStringRes(R.string.fans_group_notice_limit));
                return;
            }
            updateFansGroupInfo(name, notice);
        } else if (id == R.id.iv_fans_close) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brivarix_fans_info_edit_dialog);
        initView();
    }

    /**
     * Only stores the info and does not touch views that already exist.
     */
    public void updateFansGroupDetailInfo(FansGroupDetailInfo fansGroupDetailInfo) {
        mFansGroupDetailInfo = fansGroupDetailInfo;
    }

    public interface OnGroupUpdateResultListener {
        public void updateSuccess(String name, String notice);

        public void updateFail();
    }

}
