/*
 * Pairs an int event code with an untyped payload; readers must cast obj according to what.
 */
package cn.brivarix.live.bean;

import lib.evvovo.core.plugin.IProguard;

public class P2pMessageData implements IProguard {

    public int what;// 表示当前消息内容代表的事件
    public Object obj;//这里存放message内容

    public P2pMessageData(int what, Object obj) {
        this.what = what;
        this.obj = obj;
    }

}
