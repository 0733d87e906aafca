/*
 * Top tab bar theme: background, a status-bar fill flag, whether the first-level indicator shows,
 * tab text style, and icons for messages, search, posting and the home top, active only inside the
 * inherited start/end window.
 */
package cn.brivarix.live.bean.theme;

import lib.evvovo.core.plugin.IProguard;

public class AppThemeTabBarBean extends AppThemeStartBean implements IProguard {

    public String bgColor;
    public String bgImage;

    public boolean fullStatus;

    /**
     * tab中，一级Tab的选中滑块是否显示。true 显示，false 不显示
     */
    public boolean indicatorVisible = true;

    public int textNormalSize = 16;// 未选中字体大小，单位dp
    public String textNormalColor = "#999999";// 未选中颜色
    public boolean textNormalBold = false;// 是否字体加粗
    public int textSelectSize = 18;// 选中字体大小，单位dp
    public String textSelectColor = "#333333";// 选中颜色
    public boolean textSelectBold = true;// 是否字体加粗

    /**
     * 消息选择栏目里红点的颜色
     */
    public String dotColor;

    /**
     * 消息清除未读里，正常状态的icon
     */
    public String messageCleanNormalImage;

    /**
     * 消息清除未读里，选中状态的icon
     */
    public String messageCleanSelectImage;

    /**
     * 消息里：联系人icon
     */
    public String messageFriendImage;

    /**
     * 主页搜索按钮icon
     */
    public String searchImage;

    /**
     * 主页发帖按钮icon
     */
    public String dynamicPostImage;

    public String homeTopImage;


    /**
     * Doubles the dp size by a fixed factor, not by device density, so the default 16 gives 32 and
     * the selected default 18 gives 36.
     */
    public int getTextNormalSizePx() {
        return textNormalSize * 2;
    }

    public int getTextSelectSizePx() {
        return textSelectSize * 2;
    }

}
