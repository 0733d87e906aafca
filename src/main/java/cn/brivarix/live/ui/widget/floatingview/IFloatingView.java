/*
 * Contract for showing a floating view inside a FrameLayout or an activity's content frame; each
 * setter returns the instance so calls can be chained.
 */
package cn.brivarix.live.ui.widget.floatingview;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public interface IFloatingView {

    View getView();

    IFloatingView add();

    IFloatingView customView(View customView);

    IFloatingView layoutParams(ViewGroup.LayoutParams layoutParams);

    IFloatingView remove();

    IFloatingView attach(Activity activity);

    IFloatingView detach();

    IFloatingView attach(FrameLayout container);

    IFloatingView detach(FrameLayout container);

}
