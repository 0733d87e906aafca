/*
 * Declares an empty final class that has no members or behavior.
 */
package cn.brivarix.live.adapter.remake;

public final class RemakeAdapterMarker {

}
