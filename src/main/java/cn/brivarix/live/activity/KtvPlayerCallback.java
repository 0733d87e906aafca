/*
 * Two callbacks: one triggers initialisation, the other starts streaming.
 */
package cn.brivarix.live.activity;

public interface KtvPlayerCallback {
    void triggerInit();

    void triggerStatrStream();
}
