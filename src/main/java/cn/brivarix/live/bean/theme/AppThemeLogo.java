/*
 * Logo theme entry that adds a name to the inherited start/end active window.
 */
package cn.brivarix.live.bean.theme;

public class AppThemeLogo extends AppThemeStartBean {

    public String name;

}
