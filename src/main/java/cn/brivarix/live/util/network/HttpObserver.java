/*
 * Subclasses DisposeErrorHandlerSubscriber without adding or overriding any members, so it behaves
 * exactly like it.
 */
package cn.brivarix.live.util.network;

import cn.brivarix.live.rx.DisposeErrorHandlerSubscriber;

public class HttpObserver extends DisposeErrorHandlerSubscriber{

}
