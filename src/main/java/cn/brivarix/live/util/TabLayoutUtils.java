/*
 * Respaces the tab views inside a TabLayout's tab strip. setIndicator reaches the strip through
 * reflection on a private field and falls back to the first child; it then clears each tab's
 * padding and gives it equal left and right margins. setIndicatorWidth takes the first child as
 * the strip and sets every tab's right margin. It hides the whole layout when there is only one
 * tab.
 */
package cn.brivarix.live.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;

public class TabLayoutUtils {

    /**
     * 反射修改自定义指示器长度
     */
    public static void setIndicator(TabLayout tabs, int leftDip) {
        if (tabs == null) {
            return;
        }
        Class<?> tabLayout = TabLayout.class;
        Field tabStrip = null;
        try {
            // The field is looked up on TabLayout itself. If it is not declared there, the first
            // child is taken as the tab strip.
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }


        LinearLayout llTab = null;
        try {
            if (tabStrip != null) {
                tabStrip.setAccessible(true);
                llTab = (LinearLayout) tabStrip.get(tabs);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        if (llTab == null && tabs.getChildCount() > 0 && tabs.getChildAt(0) instanceof LinearLayout) {
            llTab = (LinearLayout) tabs.getChildAt(0);
        }
        if (llTab != null) {
            // leftDip is put into margins unchanged, and margins are pixel values.
            int left = leftDip;
            int right = left;
            for (int i = 0; i < llTab.getChildCount(); i++) {
                View child = llTab.getChildAt(i);
                child.setPadding(0, 0, 0, 0);
                // Fresh params drop any earlier margins and weight, so each tab wraps its content
                // with the same margin on both sides.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                params.leftMargin = left;
                params.rightMargin = right;
                child.setLayoutParams(params);
                child.invalidate();
            }
        }

    }


    /**
     * 设置每个tab的右边距；只有一个tab时隐藏TabLayout
     */
    public static void setIndicatorWidth(TabLayout tabs, int tabRightMargin) {
        // The casts below assume the first child is a ViewGroup and that each tab holds
        // MarginLayoutParams.
        if (tabs.getChildCount() < 1) {
            return;
        }
        ViewGroup mTabStrip = (ViewGroup) tabs.getChildAt(0);
        // A single tab gets no right margin and is hidden with INVISIBLE, which still reserves the
        // bar's space.
        if (mTabStrip.getChildCount() == 1) {
            ((ViewGroup.MarginLayoutParams) mTabStrip.getChildAt(0).getLayoutParams()).rightMargin = 0;
            tabs.setVisibility(View.INVISIBLE);
        } else {
            for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                ((ViewGroup.MarginLayoutParams) mTabStrip.getChildAt(i).getLayoutParams()).rightMargin = tabRightMargin;
            }
            tabs.setVisibility(View.VISIBLE);
        }
        // Changing LayoutParams fields in place does not start a layout pass, so one is requested
        // here.
        tabs.requestLayout();
    }


}
