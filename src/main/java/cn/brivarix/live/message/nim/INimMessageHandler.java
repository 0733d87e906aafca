/*
 * Declares a message handler contract that adds a login step taking NimLoginInfo.
 */
package cn.brivarix.live.message.nim;

import cn.brivarix.live.message.bean.NimLoginInfo;
import cn.brivarix.live.message.interfaces.IMessageHandler;

public interface INimMessageHandler extends IMessageHandler {

    void login(NimLoginInfo info);

}
