/*
 * Shows a title and subtitle passed in at construction, with a single acknowledge button that
 * dismisses the dialog.
 */
package cn.brivarix.live.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.ui.dialog.base.BaseDialog;
import cn.brivarix.live.util.DensityUtil;


public class BackpackTipDialog extends BaseDialog implements View.OnClickListener {

    private String mTitle, mSubTitle;
    private TextView mBackpackTipTitle;
    private TextView mTvBackpackContent;
    private Button mBtnIKnow;

    /**
     * The texts are only stored here; updateUI copies them into the views once onCreate has
     * inflated the layout.
     */
    public BackpackTipDialog(Context context, String title, String subTitle) {
        super(context);
        mTitle = title;
        mSubTitle = subTitle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brivarix_backpack_tip_dialog);
        initView();
    }

    @SuppressLint("WrongViewCast")
    private void initView() {
        mBackpackTipTitle = findViewById(R.id.tv_backpack_tip_title);
        mTvBackpackContent = findViewById(R.id.tv_backpack_content);
        mBtnIKnow = findViewById(R.id.btn_i_know);
        mBtnIKnow.setOnClickListener(this);
        updateUI();
    }

    private void updateUI() {
        mBackpackTipTitle.setText(mTitle);
        mTvBackpackContent.setText(mSubTitle);
    }

    @Override
    public int windowWidth() {
        // Fixed width taken from a dimension resource, the same in either orientation.
        return DensityUtil.getSize(R.dimen.brivarix_px_600_w750);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the acknowledge button is handled, and clicks from any other view do nothing.
        if (id == R.id.btn_i_know) {
            dismiss();
        }
    }
}
