/*
 * Integer codes for pull, push and login retries, numbered 1000 to 1002.
 */
package cn.brivarix.live.impl.zego;

public interface RetryType {
    int RETRY_PULL = 1000;
    int RETRY_PUSH = 1001;
    int RETRY_LOGIN = 1002;
}
