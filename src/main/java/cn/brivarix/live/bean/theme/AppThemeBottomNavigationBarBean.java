/*
 * Bottom navigation bar theme: background, per-tab normal and selected image lists, unread dot and
 * badge colours, label text style and a shadow flag, active only inside the inherited start/end
 * window.
 */
package cn.brivarix.live.bean.theme;

import java.util.List;

import lib.evvovo.core.plugin.IProguard;

public class AppThemeBottomNavigationBarBean extends AppThemeStartBean implements IProguard {

    public String bgColor;
    public String bgImage;

    public String centerButton;

    /**
     * 底部各TAB未选中状态的图片
     */
    public List<String> buttonNormalImage;

    /**
     * 底部各TAB选中状态的图片
     */
    public List<String> buttonSelectImage;

    /**
     * 圆点的背景色
     */
    public String dotColor;

    /**
     * 未读条数字的文本颜色
     */
    public String unreadTextColor;

    /**
     * 未读条数描边的颜色
     */
    public String unreadBorderColor;


    /**
     * The field initialisers set the defaults: unselected labels are 10 in #999999 and not bold,
     * and selected labels are 10 in #333333 and bold.
     */
    public int textNormalSize = 10;
    public String textNormalColor = "#999999";
    public boolean textNormalBold = false;
    public int textSelectSize = 10;
    public String textSelectColor = "#333333";
    public boolean textSelectBold = true;

    public boolean shadow = true;


    /**
     * Doubles the size by a fixed factor rather than by the screen density, so the default 10
     * returns 20.
     */
    public int getTextNormalSizePx() {
        return textNormalSize * 2;
    }

    public int getTextSelectSizePx() {
        return textSelectSize * 2;
    }

}
