/*
 * Response wrapper that holds the app theme bean in its single field, ui_config.
 */
package cn.brivarix.live.bean.theme;

import lib.evvovo.core.plugin.IProguard;

// key: ui_config
public class AppThemeBeanResp implements IProguard {
    public AppThemeBean ui_config;

}
