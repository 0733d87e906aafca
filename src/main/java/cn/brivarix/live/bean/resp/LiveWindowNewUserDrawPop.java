/*
 * Popup layout for the new-user draw window: a URL, gravity, size, top corner radius and display
 * delay.
 */
package cn.brivarix.live.bean.resp;

import lib.evvovo.core.plugin.IProguard;

public class LiveWindowNewUserDrawPop implements IProguard {

    public String url;
    public int gravity;
    public int width;
    public int height;
    public int topRadius;// : 30,
    public int wait;// ": 0        0- 立刻显示， 非0 - 延时n秒显示
}
