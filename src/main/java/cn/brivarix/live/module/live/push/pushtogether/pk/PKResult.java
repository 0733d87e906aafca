/*
 * Integer codes for a contest outcome: unknown, tie, left win or right win.
 */
package cn.brivarix.live.module.live.push.pushtogether.pk;

public interface PKResult {

    int RESULT_UNKNOW = -1;
    int RESULT_SAME = 0;
    int RESULT_LEFT_WIN = 1;
    int RESULT_RIGHT_WIN = 2;
}
