/*
 * Shows a newbie-guide overlay that highlights the live photo inside a hot-list item, with an
 * animated finger beside it, and opens that item when the highlight is tapped. show builds the
 * guide and keeps its Controller. The onShowed callback starts the finger animation and notifies
 * the optional GuideListener. The onRemoved callback cancels the animation, drops the finger view
 * and controller, and notifies the listener again. A saved preference flag, written only in the
 * highlight's click handler, blocks later shows. dismiss removes an open guide.
 */
package cn.brivarix.live.main;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import cn.brivarix.live.R;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.sdk.core.LiveCore;
import cn.brivarix.live.util.SPConfigUtil;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Builder;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.HighlightOptions;
import com.app.hubert.guide.model.RelativeGuide;

public class HotRoomEnterGuide {
    private GuideListener mGuideListener;
    /**
     * Non-null while a guide is open; show treats this as "already showing" and returns early.
     */
    private Controller mNewGuideController;
    /**
     * Assigned when the guide layout is inflated, and cleared on removal; each new guide inflates
     * a fresh view.
     */
    private ImageView mIvNewGuideFinger;
    private ObjectAnimator mGuideFingerAnimator;

    /**
     * Does nothing until the finger view exists. The animator is built once and reused, so
     * setTarget rebinds it to the current guide's finger view before each start.
     */
    private void showGuideFingerAnim() {
        if (mIvNewGuideFinger == null) {
            return;
        }

        if (mGuideFingerAnimator == null) {
            mGuideFingerAnimator = new ObjectAnimator();
            // The keyframes 16, 0, 0, 16 are spread evenly over 1000 ms: about 333 ms sliding 16
            // px left to rest, about 333 ms holding, then about 333 ms back. Because it repeats
            // forever, it only stops through cancel in clearGuideFingerAnim.
            mGuideFingerAnimator = ObjectAnimator.ofFloat(mIvNewGuideFinger, "translationX", 16f, 0, 0, 16f);
            mGuideFingerAnimator.setDuration(1000).setRepeatCount(ObjectAnimator.INFINITE);
        }
        mGuideFingerAnimator.setTarget(mIvNewGuideFinger);
        mGuideFingerAnimator.start();
    }

    /**
     * Cancels the looping animator but keeps it for reuse. Nulling the controller re-opens the
     * guard in show, so another guide can be shown later.
     */
    private void clearGuideFingerAnim() {
        if (mGuideFingerAnimator != null) {
            mGuideFingerAnimator.cancel();
        }
        mIvNewGuideFinger = null;
        mNewGuideController = null;
    }

    /**
     * Has no effect when no guide is open.
     */
    public void dismiss() {
        if (mNewGuideController != null) {
            mNewGuideController.remove();
        }
    }

    public void show(final Activity activity, final View mHotThreeItemView, View anchorView) {
        // Skipped when the guide was already completed, when one is currently open, or when there
        // is no item view.
        if (SPConfigUtil.loadBoolean("SP_HAD_SHOWED_GUIDE_ENTER_LIVE", false)
                || mNewGuideController != null
                || mHotThreeItemView == null) {
            return;
        }

        // The highlight wraps the item's photo child rather than the whole item; without that
        // child, nothing is shown.
        View targetView = mHotThreeItemView.findViewById(R.id.iv_live_photo);
        if (targetView == null) {
            return;
        }

        HighlightOptions highlightOptions = new HighlightOptions.Builder()
                .setRelativeGuide(new RelativeGuide(R.layout.brivarix_view_guide_enter_live, Gravity.RIGHT, 0) {
                    @Override
                    protected void onLayoutInflated(View view, Controller controller) {
                        // Keeps the inflated finger so onShowed can animate it.
                        mIvNewGuideFinger = (ImageView) view.findViewById(R.id.iv_finger);
                    }
                })
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the highlight reports the event, saves the flag so the guide
                        // never shows again, and forwards the tap to the item so it opens as if
                        // tapped directly. It then removes the overlay.
                        EventReport.onEvent(v.getContext(), "home_guideintoliveroom_into");
                        SPConfigUtil.save("SP_HAD_SHOWED_GUIDE_ENTER_LIVE", true);
                        mHotThreeItemView.performClick();
                        if (mNewGuideController != null) {
                            mNewGuideController.remove();
                        }
                    }
                })
                .build();

        // The highlight's corner radius is read as a pixel size from a dimension resource.
        int cornerRadius = LiveCore.getContext().getResources()
                .getDimensionPixelSize(lib.evvovo.common.R.dimen.brivarix_px_10_w750);
        // The label and alwaysShow settings go to the guide library. This class's own show-once
        // rule is the preference flag checked above.
        Builder builder = NewbieGuide.with(activity)
                .setLabel("enterLiveGuide")
                .setShowBlur(false)
                .alwaysShow(true)
                .anchor(anchorView)
                .addGuidePage(GuidePage.newInstance()
                        .addHighLightWithOptions(targetView, HighLight.Shape.ROUND_RECTANGLE, cornerRadius, 0,
                                highlightOptions)
                        .setEverywhereCancelable(false)
                        .setBackgroundColor(LiveCore.getContext().getResources().getColor(R.color.color_80000000)))
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {
                        showGuideFingerAnim();
                        if (mGuideListener != null) {
                            mGuideListener.onGuideStart();
                        }
                        EventReport.onEvent(activity, "home_guideintoliveroom_popup");
                    }

                    @Override
                    public void onRemoved(Controller controller) {
                        clearGuideFingerAnim();
                        if (mGuideListener != null) {
                            mGuideListener.onGuideEnd();
                        }
                    }
                });
        // The controller is stored only when the activity is alive. If the activity is finishing,
        // the field stays null, so a later call may try again.
        if (activity != null && activity.isFinishing() == false) {
            mNewGuideController = builder.show();
        }
    }

    /**
     * onGuideStart fires from onShowed and onGuideEnd from onRemoved.
     */
    public interface GuideListener {
        void onGuideStart();

        void onGuideEnd();
    }

    /**
     * May be null. It must be set before the guide appears to receive onGuideStart.
     */
    public void setmGuideListener(GuideListener mGuideListener) {
        this.mGuideListener = mGuideListener;
    }
}
