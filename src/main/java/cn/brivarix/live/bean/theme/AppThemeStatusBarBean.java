/*
 * Status bar theme with a background colour or image and a text tone, active inside the inherited
 * start/end window.
 */
package cn.brivarix.live.bean.theme;

import lib.evvovo.core.plugin.IProguard;

public class AppThemeStatusBarBean extends AppThemeStartBean implements IProguard {


    public String bgColor;

    public String bgImage;

    // 是否白色文本，true 白色文本
    public boolean whiteText;


}
