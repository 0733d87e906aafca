/*
 * Holds a static channel preparation hook; prepare has an empty body.
 */
package cn.brivarix.live.service;

public final class ChannelHelper {

    public static void prepare() {
    }

}
