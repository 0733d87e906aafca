/*
 * Declares one callback that takes a boolean flag and four int values.
 */
package cn.brivarix.live.impl;

public interface IOnReSizeListener {

    void onReSize(boolean isMax, int left, int top, int w, int h);
}
