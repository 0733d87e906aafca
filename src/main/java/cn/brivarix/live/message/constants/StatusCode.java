/*
 * Mutable holder that pairs a numeric status code with its message.
 */
package cn.brivarix.live.message.constants;

public class StatusCode {

    public int code;

    public String message;
}
