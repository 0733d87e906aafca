/*
 * A plain View subclass that only forwards the three standard constructors and adds no drawing,
 * measuring or touch handling, so it shows nothing beyond its View background.
 */
package cn.brivarix.live.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class ViewpagerIndicator extends View {
       public ViewpagerIndicator(Context context) {
              super(context);
       }

       public ViewpagerIndicator(Context context, @Nullable AttributeSet attrs) {
              super(context, attrs);
       }

       public ViewpagerIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
              super(context, attrs, defStyleAttr);
       }
}
