/*
 * Chat payload with a title, content, image and a long duration.
 */
package cn.brivarix.live.database.chatext;

import lib.evvovo.core.plugin.IProguard;

public class ChatMstToastBean implements IProguard {

    public String title;
    public String content;
    public String image;
    public long duration;
}
