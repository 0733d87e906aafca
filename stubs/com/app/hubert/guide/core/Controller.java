// Stand-in for NewbieGuide (com.app.hubert.guide, not served): shows a guide's pages one after the
// other over the anchor view, counts the showings per label (SharedPreferences), and removes it.
package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.app.hubert.guide.model.GuidePage;

public class Controller {

    private static final String PREFS = "NewbieGuide";

    private final Builder builder;
    private final SharedPreferences prefs;
    private GuideLayout currentLayout;
    private int current = -1;
    private boolean showing;

    Controller(Builder builder) {
        this.builder = builder;
        this.prefs = builder.activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private ViewGroup anchorGroup() {
        View anchor = builder.anchor;
        if (anchor == null) {
            Activity activity = builder.activity;
            anchor = activity.getWindow().getDecorView();
        }
        if (anchor instanceof ViewGroup) {
            return (ViewGroup) anchor;
        }
        // An anchor that is not a ViewGroup throws here. The library instead puts a new
        // FrameLayout in the anchor's place and lays the guide over that.
        throw new IllegalArgumentException("the anchor of a guide must be a ViewGroup");
    }

    public void show() {
        if (showing || builder.guidePages.isEmpty()) {
            return;
        }
        int shown = prefs.getInt(builder.label, 0);
        if (!builder.alwaysShow && shown >= builder.showCounts) {
            return;
        }
        showing = true;
        final ViewGroup anchor = anchorGroup();
        anchor.post(new Runnable() {
            @Override
            public void run() {
                if (!showing) {
                    return;
                }
                prefs.edit().putInt(builder.label, prefs.getInt(builder.label, 0) + 1).apply();
                showPage(0);
                if (builder.onGuideChangedListener != null) {
                    builder.onGuideChangedListener.onShowed(Controller.this);
                }
            }
        });
    }

    private void showPage(int index) {
        current = index;
        GuidePage page = builder.guidePages.get(index);
        ViewGroup anchor = anchorGroup();
        GuideLayout layout = new GuideLayout(builder.activity, page, this);
        anchor.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        currentLayout = layout;
        Animation enter = page.getEnterAnimation();
        if (enter != null) {
            layout.startAnimation(enter);
        }
    }

    /** Called by a page when it is tapped away: the next page, or the end of the guide. */
    void onPageDone() {
        if (current + 1 < builder.guidePages.size()) {
            removeCurrent(false);
            showPage(current + 1);
        } else {
            remove();
        }
    }

    public boolean isShowing() {
        return showing;
    }

    public void remove() {
        if (!showing) {
            return;
        }
        showing = false;
        removeCurrent(true);
    }

    private void removeCurrent(final boolean last) {
        final GuideLayout layout = currentLayout;
        currentLayout = null;
        if (layout == null) {
            if (last) {
                notifyRemoved();
            }
            return;
        }
        GuidePage page = layout.page;
        Animation exit = page.getExitAnimation();
        if (exit == null || !last) {
            detach(layout);
            if (last) {
                notifyRemoved();
            }
            return;
        }
        exit.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                layout.post(new Runnable() {
                    @Override
                    public void run() {
                        detach(layout);
                        notifyRemoved();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        layout.startAnimation(exit);
    }

    private static void detach(View layout) {
        if (layout.getParent() instanceof ViewGroup) {
            ((ViewGroup) layout.getParent()).removeView(layout);
        }
    }

    private void notifyRemoved() {
        if (builder.onGuideChangedListener != null) {
            builder.onGuideChangedListener.onRemoved(this);
        }
    }

    /** Shows the guide again from its first page, ignoring the stored count. */
    public void resetLabel(String label) {
        prefs.edit().putInt(label == null ? builder.label : label, 0).apply();
    }
}
