/*
 * Implements ZegoLiveRoom.SDKContextEx with fixed default returns of 0 or null. Subclasses then
 * override only what they supply, as ZegoApiManager.setSDKContext does for the log file size and
 * application. Log path, log hook, sub-folder and library path are left to these defaults.
 */
package cn.brivarix.live.impl.zego;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoLogHookCallback;

public class ZegoSDKContextExAdapter implements ZegoLiveRoom.SDKContextEx {

    @Override
    public long getLogFileSize() {
        return 0;
    }

    @Nullable
    @Override
    public String getLogPath() {
        return null;
    }

    @Override
    public IZegoLogHookCallback getLogHookCallback() {
        return null;
    }

    @NonNull
    @Override
    public Application getAppContext() {
        return null;
    }

    @Nullable
    @Override
    public String getSubLogFolder() {
        return null;
    }

    @Nullable
    @Override
    public String getSoFullPath() {
        return null;
    }

}
