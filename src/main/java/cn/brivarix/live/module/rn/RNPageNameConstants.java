/*
 * Holds the page name string for the fans group page in this rn module.
 */
package cn.brivarix.live.module.rn;

public class RNPageNameConstants {

    public static final String PAGE_FANS_GROUP = "XAFansGroup";
}
