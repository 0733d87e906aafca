/*
 * Callbacks fired when a FloatingMagnetView is removed or clicked.
 */
package cn.brivarix.live.ui.widget.floatingview;

public interface MagnetViewListener {

    void onRemove(FloatingMagnetView magnetView);

    void onClick(FloatingMagnetView magnetView);

}
