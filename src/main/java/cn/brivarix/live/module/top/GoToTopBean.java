/*
 * One queued item: jump() parses target as a URI, and goToTopAnim scales bitmap.
 */
package cn.brivarix.live.module.top;

import android.graphics.Bitmap;

public class GoToTopBean {
    public String img;
    public long btime;
    public long times;
    public long rid;
    public String target;
    public Bitmap bitmap;
}
