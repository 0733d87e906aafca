/*
 * Holds the numeric error code reported when no play address exists.
 */
package cn.brivarix.live.itype;

public interface IErrorType {
	int ERROR_NO_PLAY_ADDRESS = 2002;
}
