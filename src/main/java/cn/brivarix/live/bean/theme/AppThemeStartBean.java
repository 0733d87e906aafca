/*
 * Base for theme parts, holding an active time window as start and end in epoch milliseconds.
 */
package cn.brivarix.live.bean.theme;

import lib.evvovo.core.plugin.IProguard;

public class AppThemeStartBean implements IProguard {

    public long start = 0;
    public long end = 0;

    /**
     * 判断当前主题是否启用
     */
    public boolean isThemeStart() {
        // Both bounds are inclusive, so start=1000 and end=2000 is active at now=2000. With both
        // left at 0, only now=0 would match.
        long now = System.currentTimeMillis();
        return now >= start && now <= end;
    }

}
