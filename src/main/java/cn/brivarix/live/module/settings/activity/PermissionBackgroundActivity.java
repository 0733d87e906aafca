/*
 * Shows a titled settings screen whose four buttons lead to system screens that help keep the app
 * running in the background, or to a help page whose path comes from the server config. onCreate
 * sets the layout and registers the four button ids, and onClick branches on the clicked view's id
 * after the superclass handler has run. The battery button first asks PowerManager whether the
 * package is already exempt from battery optimizations. Only then does it launch the system
 * request dialog.
 */
package cn.brivarix.live.module.settings.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.Nullable;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.base.BaseTitleActivity;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.util.AppUtils;
import cn.brivarix.live.util.SPConfigUtil;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.config.ConfigFromServerHandler;

import java.util.Map;

public class PermissionBackgroundActivity extends BaseTitleActivity {

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (R.id.bt_battery == v.getId()) {
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            boolean hasIgnored = powerManager.isIgnoringBatteryOptimizations(getPackageName());
            
            //判断当前APP是否有加入电池优化的白名单，如果没有，弹出加入电池优化的白名单的设置对话框。
            if (!hasIgnored) {
                Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                // The request action needs this app's own package as a package: URI so that the
                // system dialog targets this app.
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
            } else {
                ToastUtils.showShort("已经加入电池优化白名单!");
            }
        } else if (R.id.bt_background == v.getId()) {
            // The flag is stored before leaving for the auto-start manager, so it is recorded
            // whether or not the user changes anything on that screen.
            SPConfigUtil.save("LOCAL_ANDROID_AUTO_START", true);
            AppUtils.gotoAutoStartManager(this);
        } else if (R.id.bt_notify == v.getId()) {
            AppUtils.gotoSysNotiySetting(this);
        } else if (R.id.bt_help == v.getId()) {
            // The callback adds the local user id as the uid parameter. The path comes from the
            // background-setup help field of ConfigFromServer.get(), not from the configFromServer
            // argument passed to getPath.
            ConfigFromServerHandler.showWebAcivity(mContext, false, new ConfigFromServerHandler.IConfigWebActivityCallback() {

                @Override
                public void addParam(Map<String, Object> params) {
                    params.put("uid", User.getLocalUid());
                }

                @Override
                public String getPath(ConfigFromServer configFromServer) {
                    return ConfigFromServer.get().androidBackgroundSetHelp;
                }


            });
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMainTitle("后台运行设置");
        setMainContent(R.layout.brivarix_activity_permission_background);
        // Only the ids listed here reach the branches in onClick, so a button added to the layout
        // but missing from this array is never dispatched.
        setClickListener(new int[]{
                R.id.bt_battery,
                R.id.bt_background,
                R.id.bt_notify,
                R.id.bt_help
        });
    }
}
