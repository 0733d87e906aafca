/*
 * A popup offers four start buttons (party, dongtai, video, live). Each tap is forwarded to a
 * listener the caller sets, and then the popup closes itself. The content view is built in
 * onCreateContentView, where the live and party buttons are hidden when
 * GlobalConfig.showLiveInfo() is false. Showing and dismissing use mirrored 250 ms animations that
 * combine scaling and sliding. Both are pivoted at three quarters of the width along the bottom
 * edge, so the popup grows out of, and shrinks back into, that corner.
 */
package cn.brivarix.live.module.home.dialog;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import cn.brivarix.live.R;
import cn.brivarix.live.config.GlobalConfig;
import cn.brivarix.live.util.ViewUtils;

import razerdp.basepopup.BasePopupWindow;

public class HomeFloatPopWindow extends BasePopupWindow {

    /**
     * Must be set through setOnItemClickListener before any button is tapped, because every click
     * handler below calls it without a null check.
     */
    private OnItemClickListener mOnItemClickListener;

    public HomeFloatPopWindow(Context context) {
        super(context);
    }

    @Override
    public View onCreateContentView() {
        View view = createPopupById(R.layout.brivarix_popup_home_float);
        view.findViewById(R.id.bt_start_party).setOnClickListener(v -> {
            mOnItemClickListener.onPartyClick();
            // Dismisses only if still showing, so a listener that has already closed the popup
            // does not cause a second dismiss.
            if (isShowing()) {
                dismiss();
            }
        });
        view.findViewById(R.id.bt_start_dongtai).setOnClickListener(v -> {
            mOnItemClickListener.onDongTaiClick();
            if (isShowing()) {
                dismiss();
            }
        });
        view.findViewById(R.id.bt_start_video).setOnClickListener(v -> {
            mOnItemClickListener.onVideoClick();
            if (isShowing()) {
                dismiss();
            }
        });
        view.findViewById(R.id.bt_start_live).setOnClickListener(v -> {
            mOnItemClickListener.onLiveClick();
            if (isShowing()) {
                dismiss();
            }
        });

        // Both live-related entries are dropped when the config flag is off, while the video and
        // dongtai buttons stay in every case.
        if (!GlobalConfig.showLiveInfo()) {
            ViewUtils.showOrGoneView(view.findViewById(R.id.bt_start_live), false);
            ViewUtils.showOrGoneView(view.findViewById(R.id.bt_start_party), false);
        }
        return view;
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        // Moves from its own position down by its full height (toY is 1 times its height) while
        // shrinking to zero size.
        final TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);

        ScaleAnimation scaleAnim = new ScaleAnimation(1f, 0f, 1f, 0f,
                Animation.RELATIVE_TO_SELF, 0.75f,
                Animation.RELATIVE_TO_SELF, 1f);

        // Passing true makes both children share the set's interpolator, and calling setDuration
        // on the set gives both children 250 ms so they end together.
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(scaleAnim);
        set.addAnimation(translateAnimation);
        set.setDuration(250);
        return set;
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // Reverses the dismiss animation: it starts one full height below at zero scale and ends
        // at its normal place and size.
        final TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);

        ScaleAnimation scaleAnim = new ScaleAnimation(0f, 1f, 0f, 1f,
                Animation.RELATIVE_TO_SELF, 0.75f,
                Animation.RELATIVE_TO_SELF, 1f);

        AnimationSet set = new AnimationSet(true);
        set.addAnimation(scaleAnim);
        set.addAnimation(translateAnimation);
        set.setDuration(250);
        return set;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onLiveClick();

        void onVideoClick();

        void onPartyClick();

        void onDongTaiClick();
    }
}
