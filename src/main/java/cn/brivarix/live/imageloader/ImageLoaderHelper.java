/*
 * Declares no members, and being final it cannot be subclassed.
 */
package cn.brivarix.live.imageloader;

public final class ImageLoaderHelper {
}
