/*
 * The activity edits either the nickname or the signature, as chosen by EditInfo.editType. A
 * missing EditInfo becomes a nickname edit. onCreate applies the title, the optional length limit
 * and the current value. Save sends the trimmed text to the server call matching the type. Only
 * when the server succeeds does it update the locally saved user and finish with the value.
 */
package cn.brivarix.live.activity.usercenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.base.BaseTitleOnClickActivity;
import cn.brivarix.live.bean.EditInfo;
import cn.brivarix.live.bean.LocalUser;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.constants.EditType;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.network.HttpHandler;

/**
 * 修改昵称或个性签名（EditInfo.editType）：保存到服务端和本地用户，昵称经 EXTRA_NICKNAME、
 * 签名经 EXTRA_SIGNATURE 返回
 */
public class NicknameEditActivity extends BaseTitleOnClickActivity {

    private static final String EXTRA_EDIT_INFO = "EXTRA_EDIT_INFO";

    /**
     * It is never null after onCreate, because a missing extra is replaced.
     */
    private EditInfo mEditInfo;
    private EditText mEtInput;

    public static Intent getStartActIntent(Context context, EditInfo editInfo) {
        Intent intent = new Intent(context, NicknameEditActivity.class);
        intent.putExtra(EXTRA_EDIT_INFO, editInfo);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMainContent(R.layout.brivarix_activity_nickname_edit);
        mEditInfo = getIntent().getParcelableExtra(EXTRA_EDIT_INFO);
        if (mEditInfo == null) {
            mEditInfo = new EditInfo();
            // This fallback gives onClick an edit type to branch on.
            mEditInfo.editType = EditType.nickname;
        }
        setMainTitle(mEditInfo.title);
        mEtInput = findViewById(R.id.et_input);
        // A length of zero or less means no limit; a length of 10 caps the input at 10 characters.
        if (mEditInfo.length > 0) {
            mEtInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mEditInfo.length)});
        }
        if (mEditInfo.value != null) {
            mEtInput.setText(mEditInfo.value);
            // This puts the cursor after the preset text, so typing continues it.
            mEtInput.setSelection(mEtInput.getText().length());
        }
        setMainBaseSave(R.string.brivarix_act_save);
        // onClick does not check which view was tapped, so any view given this listener triggers a
        // save.
        setMainBaseSaveClick(this);
    }

    @Override
    public void onClick(View v) {
        // Trimming turns "  ab " into "ab"; a nickname of only spaces becomes empty and is
        // rejected below, while an empty signature is allowed.
        final String value = mEtInput.getText().toString().trim();
        // Any edit type other than signature is treated as a nickname.
        final boolean nickname = mEditInfo.editType != EditType.signature;
        if (nickname && TextUtils.isEmpty(value)) {
            ToastUtils.showShort(R.string.brivarix_useinfo_edit_title_nickname);
            return;
        }
        // Only success is handled here; on failure HttpHandler's default runs and the activity
        // stays open with the input kept.
        HttpHandler<Object> handler = new HttpHandler<Object>() {
            @Override
            public void onSuccess(ServerTip serverTip, Object entity) {
                User user = User.getLocalUser();
                // With no locally saved user, the server change is still returned to the caller.
                if (user != null) {
                    if (nickname) {
                        user.nickname = value;
                    } else {
                        user.signature = value;
                    }
                    LocalUser.saveUser(user);
                }
                Intent data = new Intent();
                data.putExtra(nickname ? "EXTRA_NICKNAME" : "EXTRA_SIGNATURE", value);
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        };
        if (nickname) {
            NetWorkWarpper.modifyUserNickName(value, handler);
        } else {
            NetWorkWarpper.modifyUserSignature(value, handler);
        }
    }
}
