/*
 * Declares an empty final class with no members or behaviour.
 */
package cn.brivarix.live.album.upload;

public final class UploadPlaceholder {
}
