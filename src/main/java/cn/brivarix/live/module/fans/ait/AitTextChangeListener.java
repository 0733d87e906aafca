/*
 * Callbacks for text inserted at a start position with a length, text deleted by span, and an Ait
 * trigger.
 */
package cn.brivarix.live.module.fans.ait;

public interface AitTextChangeListener {
    void onTextAdd(String text, int start, int length);

    void onTextDelete(int start, int length);

    void onAitTrigger();
}
