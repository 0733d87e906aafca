package cn.brivarix.live.module.live.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

import cn.brivarix.live.module.live.bean.LiveWebParams;

import lib.evvovo.common.R;

/*
     * WebThemeDialog
     * 使用 brivarix_dialog 主题的 WebDialog
     */
public class WebThemeDialog extends WebDialog {

    /**
     * Uses brivarix_dialog in both orientations. The superclass constructor applies it unless the
     * background is transparent.
     */
    public WebThemeDialog(@NonNull Context context, LiveWebParams liveWebParams) {
        super(context, liveWebParams);
    }

    public WebThemeDialog(@NonNull Context context, LiveWebParams liveWebParams, int type) {
        super(context, liveWebParams, type);
    }

    @Override
    public int getLandscapeTheme() {
        return R.style.brivarix_dialog;
    }

    @Override
    public int getPortraitTheme() {
        return R.style.brivarix_dialog;
    }
    
}
