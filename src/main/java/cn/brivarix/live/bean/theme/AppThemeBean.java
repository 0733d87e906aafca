package cn.brivarix.live.bean.theme;

import java.util.List;

import lib.evvovo.core.plugin.IProguard;

/**
 * The ui_config theme: each part has its own start and end window (AppThemeStartBean).
 */
public class AppThemeBean implements IProguard {

    /**
     * 状态栏
     */
    public AppThemeStatusBarBean statusBar;

    /**
     * 顶部Tab栏
     */
    public AppThemeTabBarBean tabBar;

    /**
     * 底部导航栏
     */
    public AppThemeBottomNavigationBarBean bottomNavigationBar;

    /**
     * 桌面图标，null 恢复默认图标
     */
    public List<AppThemeLogo> androidLogo;

}
