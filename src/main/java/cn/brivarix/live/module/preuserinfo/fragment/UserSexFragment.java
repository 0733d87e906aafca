/*
 * Wizard step where the user picks boy or girl and may enter a numeric invite code. Next shows a
 * loading dialog, saves the invite code if one was entered, and then sends the sex. Each failure
 * hides the dialog, and success stores the choice on the local user and in a per-uid preference.
 * Choosing boy ends the wizard through goHome(), and choosing girl moves on with jumpToNext().
 */
package cn.brivarix.live.module.preuserinfo.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.transition.Slide;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.fragment.base.BaseLazyFragment;
import cn.brivarix.live.module.preuserinfo.PreUserInfoActivity;
import cn.brivarix.live.ui.widget.statebutton.StateImageView;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.SPConfigUtil;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.network.HttpHandler;

public class UserSexFragment extends BaseLazyFragment {
    private StateImageView ivBoy;
    private StateImageView ivGirl;
    private TextView tvBoy;
    private TextView tvGirl;
    private EditText mEditInviteCode;

    @Override
    public void initView() {
        super.initView();
        Guideline guidelineTop = (Guideline) findViewById(R.id.gl_top);
        guidelineTop.setGuidelineBegin(DensityUtil.getSafeHeight(getActivity()));
        ivGirl = (StateImageView) findViewById(R.id.iv_girl);
        ivBoy = (StateImageView) findViewById(R.id.iv_boy);
        tvGirl = (TextView) findViewById(R.id.tv_girl);
        tvBoy = (TextView) findViewById(R.id.tv_boy);
        mEditInviteCode = (EditText) findViewById(R.id.edit_invite_code);
        // The loading dialog shown here is hidden by each failure path below, or by
        // setModifyUserSex() on success.
        findViewById(R.id.bt_next).setOnClickListener(v -> {
            showLoadingDialog();
            EventReport.onEvent(mContext, "login_008");
            String inviteCode = mEditInviteCode.getText().toString();
            // An empty code skips the invite request and goes straight to saving the sex.
            if (!inviteCode.isEmpty()) {
                try {
                    // A non-numeric or out-of-range code throws here. The catch below also covers
                    // any exception thrown while issuing the request; it hides the dialog and
                    // shows a toast without saving the sex.
                    int code = Integer.parseInt(inviteCode);
                    NetWorkWarpper.saveInviteCode(User.getLocalUid(), code, new HttpHandler() {
                        @Override
                        public void onSuccess(ServerTip serverTip, Object o) {
                            // The sex is saved only after the invite code is accepted, so a
                            // rejected code stops the flow.
                            setModifyUserSex();
                        }

                        @Override
                        public void onFailure(ServerTip serverTip) {
                            hideLoadingDialog();
                            super.onFailure(serverTip);
                        }
                    });
                } catch (Exception e) {
                    hideLoadingDialog();
                    ToastUtils.showShort("邀请码验证失败");
                }
            } else {
                setModifyUserSex();
            }
        });
        // Boy is the default. selectBoy() and selectGirl() always set the two image views to
        // opposite states, so exactly one of them is selected.
        ivGirl.setSelected(false);
        ivBoy.setSelected(true);
        tvBoy.setTextColor(0xFF6596FF);
        ivGirl.setOnClickListener(v -> selectGirl());
        tvGirl.setOnClickListener(v -> selectGirl());
        ivBoy.setOnClickListener(v -> selectBoy());
        tvBoy.setOnClickListener(v -> selectBoy());
    }

    @Override
    protected int getContentResId() {
        return R.layout.brivarix_fragment_user_sex;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setEnterTransition(new Slide(Gravity.RIGHT));
        setExitTransition(new Slide(Gravity.LEFT));

    }

    private void selectBoy() {
        ivBoy.setSelected(true);
        ivGirl.setSelected(false);
        tvBoy.setTextColor(0xFF6596FF);
        tvGirl.setTextColor(0xFF999999);
    }

    private void selectGirl() {
        ivBoy.setSelected(false);
        ivGirl.setSelected(true);

        tvBoy.setTextColor(0xFF999999);
        tvGirl.setTextColor(0xFFFF5A65);
    }

    private void setModifyUserSex() {
        // Boy maps to 1 and girl to 0, read from the selection state kept by selectBoy() and
        // selectGirl().
        int sex = ivBoy.isSelected() ? 1 : 0;
        NetWorkWarpper.modifyUserSex(sex, new HttpHandler() {

            @Override
            public void onFailure(ServerTip serverTip) {
                hideLoadingDialog();
                super.onFailure(serverTip);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(ServerTip serverTip, Object o) {
                User.updateSex(sex);
                // PreUserInfoActivity.homeStartIntent() checks this per-uid flag so that it does
                // not prompt again.
                SPConfigUtil.save(User.getUidStr() + "_modifySex", true);
                hideLoadingDialog();
                // The response can arrive after the fragment is detached, and then there is no
                // activity to advance.
                if (getActivity() == null) {
                    return;
                }
                // Only affects later entries of this fragment, which will slide in from the left
                // instead of the right.
                setEnterTransition(new Slide(Gravity.LEFT));

                // With sex 1 the remaining steps are skipped. Otherwise the next step is shown, or
                // jumpToNext() calls goHome() itself when this was the last step.
                if (sex == 1) {
                    ((PreUserInfoActivity) getActivity()).goHome();
                } else {
                    ((PreUserInfoActivity) getActivity()).jumpToNext();
                }

            }
        });
    }
}
