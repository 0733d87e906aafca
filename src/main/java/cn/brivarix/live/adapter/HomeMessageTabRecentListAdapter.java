/*
 * Declares an empty class with no fields or methods.
 */
package cn.brivarix.live.adapter;

public class HomeMessageTabRecentListAdapter {
}
