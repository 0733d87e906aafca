/*
 * Screen where a user permanently deletes their account. The delete button's enabled state follows
 * the agreement checkbox, and tapping the button opens a confirmation dialog. Confirming sends the
 * delete request. On success, exitWithClear tears down the local session and opens the login page.
 * On failure, the dialog closes and the user stays on this screen.
 */
package cn.brivarix.live.module.settings.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.base.BaseTitleActivity;
import cn.brivarix.live.api.LiveLogin;
import cn.brivarix.live.bean.LocalUser;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.message.core.IMessageManager;
import cn.brivarix.live.module.shortvideo.recommend.ShortVideoRecommendHandler;
import cn.brivarix.live.sdk.core.LiveCore;
import cn.brivarix.live.sdk.core.LivePluginProxy;
import cn.brivarix.live.sdk.push.IPushManager;
import cn.brivarix.live.ui.dialog.ConfirmDialog;
import cn.brivarix.live.util.SPConfigUtil;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.network.HttpHandler;

public class AccountCancellationActivity extends BaseTitleActivity {

    private CheckBox mCbSwitchProtocol;
    /**
     * Delete button whose enabled flag is toggled by the checkbox listener; its state before the
     * first toggle comes from the layout.
     */
    private TextView mTvCancellation;

    /**
     * Carries no extras, so the screen needs no arguments to start.
     */
    public static Intent getStartIntent(Context context) {
        Intent intent = new Intent(context, AccountCancellationActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMainContent(R.layout.activity_account_cancellation);
        setMainTitle("账号注销");
        // initView must run before initListener, because initListener dereferences both view
        // fields and would throw on null otherwise.
        initView();
        initParam();
        initListener();
    }

    private void initView() {
        mCbSwitchProtocol = (CheckBox) findViewById(R.id.cb_account_cancellation_switch_protocol);
        mTvCancellation = (TextView) findViewById(R.id.tv_account_cancellation);
    }

    private void initParam() {
    }

    private void initListener() {
        // Registers the button with the base class's click dispatch, which routes taps to onClick
        // below.
        setClickListener(new int[]{R.id.tv_account_cancellation});
        mCbSwitchProtocol.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    mTvCancellation.setEnabled(true);
                } else {
                    mTvCancellation.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The base handler runs first, so views the base class handles still get their taps.
        super.onClick(view);
        if (view.getId() == R.id.tv_account_cancellation) {
            showConfirmDialog();
        }
    }

    private void showConfirmDialog() {
        ConfirmDialog dialog = new ConfirmDialog(mContext, "账号注销即刻生效，且不可恢复，您确认要继续吗", "我再想想", "确认注销");
        dialog.setCancelable(true);
        dialog.setDialogOperateListener(new ConfirmDialog.DialogOperateListener() {
            @Override
            public void onNegativeClick() {
                // Both buttons report the same event name and differ only by value: "1" for cancel
                // and "2" for confirm.
                EventReport.onEvent(LiveCore.getContext(), "Confirm_Logout_Window_popup", "1");
                dialog.dismiss();

            }

            @Override
            public void onPositiveClick() {
                EventReport.onEvent(LiveCore.getContext(), "Confirm_Logout_Window_popup", "2");
                // The dialog stays open while the request runs and is dismissed in either
                // callback.
                NetWorkWarpper.deleteAccount(new HttpHandler() {
                    @Override
                    public void onSuccess(final ServerTip tip, Object data) {
                        dialog.dismiss();
                        // Runs only after the server reports success, so local data is kept if the
                        // deletion fails.
                        exitWithClear();

                    }

                    //网络请求失败
                    @Override
                    public void onFailure(ServerTip serverTip) {
                        // Leaves default failure handling to the base handler; no local state
                        // changes, so the user can retry.
                        super.onFailure(serverTip);
                        dialog.dismiss();
                    }
                });
            }
        });
        dialog.show();

    }

    private void deleteUmengAlias() {
        // Removes the push alias registered under the current local uid.
        LivePluginProxy.getService(IPushManager.class).deleteAlias(String.valueOf(User.getLocalUid()));
    }

    /**
     * Clears the push alias, local user, saved preference keys and message session in that order,
     * then leaves for login.
     */
    public void exitWithClear() {
        ShortVideoRecommendHandler.getInstance().recommendUser(false);
        deleteUmengAlias();
        LocalUser.clear();
        ToastUtils.showShort(mContext, "注销成功");
        SPConfigUtil.save("SP_FIRST_POST_MSG", "");
        SPConfigUtil.save("SP_FIRST_TO_LOAD_MESSAGE ", false);
        //登出的时候需要清空首页数据刷新的时间记录
        SPConfigUtil.clear("SP_HOME_TAB_DYNAMIC_ALL_REFRESH_TIME");
        SPConfigUtil.clear("SP_HOME_TAB_DYNAMIC_ATTENTION_REFRESH_TIME");
        SPConfigUtil.clear("SP_BAGUA_FIRST_REMIND");
        IMessageManager.getInstance().logout();
        // Finishing before opening login keeps this screen off the back stack.
        finish();
        LiveLogin.startLoginPageClose(mContext);
    }


}
