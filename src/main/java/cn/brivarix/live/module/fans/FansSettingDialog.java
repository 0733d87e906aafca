/*
 * Bottom dialog with two setting toggles and a cancel button. The star-message toggle asks the
 * server for the opposite private status and flips its label only after a successful reply. The
 * fans-group toggle flips a flag kept in SPConfigUtil, and saves it only when the registered
 * callback accepts the change. Cancel and the fans-group toggle always dismiss, while the server
 * toggle dismisses only in its success handler.
 */
package cn.brivarix.live.module.fans;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.ui.dialog.base.BottomDialog;
import cn.brivarix.live.util.SPConfigUtil;
import cn.brivarix.live.util.network.HttpHandler;

/**
 * 粉丝团设置弹窗
 */
public class FansSettingDialog extends BottomDialog{
    private TextView mTvSwitchStarMessage;
    private TextView mTvMyFansVisible;
    private int mPrivateStatus;
    private boolean isShowMyFans;

    private IFansSettingLiCallback mCallback;

    public FansSettingDialog(Context context,int privateStatus) {
        super(context);
        mPrivateStatus = privateStatus;
        // Defaults to true when the key was never saved; onClick writes back under the same key,
        // so the choice survives new dialog instances.
        isShowMyFans = SPConfigUtil.loadBoolean("SP_SHOW_MY_FANS_GROUP",true);
    }

    @Override
    public int windowWidth() {
        return -1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must be set before findViewById, and initView must run before
        // initPram, because updateStartMessageState writes to mTvSwitchStarMessage.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_fans_setting);
        initView();
        initPram();
        initListener();
    }

    private void handleStarMessageClick() {
        // Requests 1 when the current status is 0, and 0 for any other value; local state is
        // flipped only inside onSuccess, so the label never runs ahead of the server.
        NetWorkWarpper.setPrivateStatus(mPrivateStatus == 0 ? 1 :0, new HttpHandler(){
            @Override
            public void onSuccess(ServerTip serverTip, Object data) {
                mPrivateStatus = mPrivateStatus == 0 ? 1 : 0;
               updateStartMessageState();
               dismiss();
            }
        });
    }

    private void initView(){
        mTvSwitchStarMessage = (TextView) findViewById(R.id.fans_setting_switch_star_message);
        mTvMyFansVisible = (TextView) findViewById(R.id.fans_setting_my_fans_visible);
        setTvMyFansGroupText();
    }

    private void initListener() {
        setClickListener(new int[]{
                R.id.fans_setting_switch_star_message, R.id.fans_setting_my_fans_visible, R.id.fans_setting_cancel });
    }

    private void initPram(){
    	updateStartMessageState();
    }

    private void setTvMyFansGroupText(){
        if(isShowMyFans){
            mTvMyFansVisible.setText("隐藏“我的粉丝团”");
        }else{
            mTvMyFansVisible.setText("显示“我的粉丝团”");
        }
    }

    private void updateStartMessageState() {
        // Any non-zero status is treated as off, so only 0 shows the close text.
        if (mPrivateStatus == 0) {
            mTvSwitchStarMessage.setText("关闭偷取星星私信消息");
        } else {
            mTvSwitchStarMessage.setText("开启偷取星星私信消息");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fans_setting_switch_star_message) {
            handleStarMessageClick();
        } else if (id == R.id.fans_setting_my_fans_visible) {
            if(mCallback != null){
                isShowMyFans = !isShowMyFans;
                // The flag is flipped first and handed to the callback as the new visibility; only
                // a true return saves it and relabels the button.
                if(mCallback.myFansVisible(isShowMyFans)){
                    SPConfigUtil.save("SP_SHOW_MY_FANS_GROUP",isShowMyFans);
                    setTvMyFansGroupText();
                }
            }
            dismiss();
        } else if (id == R.id.fans_setting_cancel) {
            dismiss();
        }
    }



    public void setIFansSettingCallback(IFansSettingLiCallback callback) {
        mCallback = callback;
    }

    public IFansSettingLiCallback getIFansSettingCallback() {
        return mCallback;
    }

    public interface IFansSettingLiCallback {

        boolean myFansVisible(boolean needHide);
    }
}
