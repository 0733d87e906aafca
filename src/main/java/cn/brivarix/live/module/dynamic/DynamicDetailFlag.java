/*
 * Declares three int constants, 0, 1 and 2, and nothing else.
 */
package cn.brivarix.live.module.dynamic;

public interface DynamicDetailFlag {
    int DEFAULT = 0;
    int COMMENT_BUTTON = 1;
    int COMMENT_LIST = 2;
}
