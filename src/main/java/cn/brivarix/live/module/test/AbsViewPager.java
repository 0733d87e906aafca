/*
 * A ViewPager subclass that adds nothing and passes both constructors, the plain one and the
 * XML-inflation one, to ViewPager.
 */
package cn.brivarix.live.module.test;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class AbsViewPager extends ViewPager {
    public AbsViewPager(Context context) {
        super(context);
    }

    public AbsViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
