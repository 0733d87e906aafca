/*
 * A tip bubble with an arrow steps the user through a fixed chain of guides, each placed over a
 * target view looked up by id from the root view. guideShow sets the tip and waits for the next
 * layout. dispatchGuideShow then positions the layer over the target, shakes it into view after
 * 250 ms, saves the step under SP_GUIDE_LIVE and schedules a hide 5 s later. The hide resets the
 * layout and either schedules the next step's show 2 s later or saves 100 and removes the layer.
 * Show and hide travel as mGuideHandler messages carrying the step in arg1.
 */
package cn.brivarix.live.module.live.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.brivarix.live.R;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.SPConfigUtil;
import cn.brivarix.live.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.util.ScreenUtils;

@SuppressLint("AppCompatCustomView")
public class LiveGuideLayer extends FrameLayout {
    private TextView tv;
    private View arraw;
    /**
     * Called by guideShow when the requested step is not in the chain.
     */
    public LivePageRootLayer.GuideOnEnd mOnEnd;

    private List<GuideBean> mGuideBeanList = new ArrayList<>();
    /**
     * Width from before the layer was collapsed to 0 for a hidden target; null means nothing is
     * saved, and the hide step restores it once.
     */
    private Integer mSavedWidth;
    /**
     * The no-argument Handler uses the looper of the thread that builds the view; it is nulled on
     * detach.
     */
    private Handler mGuideHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.arg2 == 1) {
                guideShow(msg.arg1);
            } else {
                dispatchGuideHide(msg.arg1);
            }
        }
    };

    public LiveGuideLayer(Context context) {
        this(context, null);
    }

    public LiveGuideLayer(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveGuideLayer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
    }

    /**
     * One guide step: its tip text, the id of the view it points at, its step number, and the next
     * step's number, which stays 0 for the last step.
     */
    class GuideBean {
        public String tip;
        public int alignViewId;
        public int step;
        public int nextStep;

        public GuideBean(String tip, int alignViewId, int step) {
            this.tip = tip;
            this.alignViewId = alignViewId;
            this.step = step;
        }
    }

    private void initAttrs (AttributeSet attrs) {
        inflate(getContext(), R.layout.brivarix_view_live_guide_layer, this);
        tv = (TextView) LiveGuideLayer.this.findViewById(R.id.tv_tip);
        arraw = LiveGuideLayer.this.findViewById(R.id.arrow);

        mGuideBeanList.clear();
        mGuideBeanList.add(new GuideBean(getResources().getString(R.string.brivarix_guide_mic), R.id.live_play_operate_conn_layer
                , 11));
        mGuideBeanList.add(new GuideBean(getResources().getString(R.string.brivarix_guide_private_chat), R.id.rl_message
                , 3));
        mGuideBeanList.add(new GuideBean("和主播说说话吧", R.id.live_play_operate_chat
                , 15));
        // Chains steps in list order: 11 leads to 3, 3 leads to 15, and 15 keeps nextStep 0, which
        // dispatchGuideHide reads as the end.
        for(int i = 0; i < mGuideBeanList.size() - 1; i++) {
            mGuideBeanList.get(i).nextStep = mGuideBeanList.get(i + 1).step;
        }
    }

    public void guideShow(final int step) {
        int index = -1;
        // Keeps the last match; step numbers are unique, so this is the only match.
        for(int i = 0; i < mGuideBeanList.size(); i++) {
            if(mGuideBeanList.get(i).step == step) {
                index = i;
            }
        }
        // An unknown step ends the guide through mOnEnd without touching the layer.
        if(index < 0) {
            if(mOnEnd != null) {
                mOnEnd.end();
            }
            return;
        }
        tv.setText(mGuideBeanList.get(index).tip);

        // INVISIBLE keeps the layer in layout, so measured widths are current when the layout
        // callback runs, while the layer stays hidden until the shake shows it.
        setVisibility(INVISIBLE);
        ViewTreeObserver viewTreeObserver = getViewTreeObserver();
        if(viewTreeObserver != null) {
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ViewTreeObserver observer = getViewTreeObserver();
                    if(observer != null) {
                        // Removed on the first callback, so each guideShow positions the layer
                        // once.
                        observer.removeOnGlobalLayoutListener(this);
                        dispatchGuideShow(step);
                    }
                }
            });
        }
    }

    private void dispatchGuideShow(final int step) {
        int index = -1;
        for(int i = 0; i < mGuideBeanList.size(); i++) {
            if(mGuideBeanList.get(i).step == step) {
                index = i;
            }
        }
        if(index < 0) {
            return;
        }
        guideStep(index);
        // arg2 0 schedules the hide of this same step.
        sendStepMessageDelayed(mGuideBeanList.get(index).step, 0, 5000);
        SPConfigUtil.save("SP_GUIDE_LIVE", mGuideBeanList.get(index).step);
    }

    private void dispatchGuideHide(final int step) {
        setVisibility(INVISIBLE);
        // The parent must be a RelativeLayout for this cast to succeed.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        params.leftMargin = 0;
        if(mSavedWidth != null) {
            params.width = mSavedWidth;
            mSavedWidth = null;
        }
        setLayoutParams(params);

        for(int i = 0; i < mGuideBeanList.size(); i++) {
            GuideBean bean = mGuideBeanList.get(i);
            // Any bean with nextStep above 0 is not the last, so i + 1 exists; its tip is set now
            // and shown 2 s later. A step with no successor, or one not in the list, falls through
            // to the end.
            if(bean.step == step && bean.nextStep > 0) {
                tv.setText(mGuideBeanList.get(i + 1).tip);
                sendStepMessageDelayed(bean.nextStep, 1, 2000);
                return;
            }
        }
        // Saving 100 in place of a step number records that the chain ran to its end.
        SPConfigUtil.save("SP_GUIDE_LIVE", 100);
        ViewUtils.removeView(this);
    }

    private void guideShake(final View view) {
        // The 250 ms delay lets setGuideLayoutParams, which runs right after this call, apply its
        // margins first; errors are ignored.
        Observable.timer(250, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(l -> {
                    view.setVisibility(VISIBLE);
                    view.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.brivarix_shake));
                }, e -> {
                });

    }

    private void guideStep(int stepIndex) {
        // With three guides, the index passed from dispatchGuideShow is always 0 to 2.
        if(stepIndex < 0 || stepIndex > 4) {
            return;
        }

        guideShake(LiveGuideLayer.this);
        setGuideLayoutParams(stepIndex);
    }

    private void setGuideLayoutParams(final int index) {
        View alignView = getRootView().findViewById(mGuideBeanList.get(index).alignViewId);
        // With no visible target the layer collapses to width 0, so it takes no space even after
        // the shake sets it VISIBLE; only the first width is saved, for the hide step.
        if(alignView == null || (alignView.getVisibility() == GONE || alignView.getVisibility() == INVISIBLE)) {
            setVisibility(GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
            if(mSavedWidth == null) {
                mSavedWidth = params.width;
            }
            params.width = 0;
            setLayoutParams(params);
            return;
        }
        int[] location = new int[2];
        alignView.getLocationInWindow(location);
        int areaWidth = alignView.getMeasuredWidth();

        int selfWidth = getMeasuredWidth();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        ViewGroup.MarginLayoutParams arrawParmas = (ViewGroup.MarginLayoutParams) arraw.getLayoutParams();
        // Centres the layer over the target, then clamps it to the screen. E.g. a target at x 600
        // with width 100, a layer 300 wide and a screen 720 wide: 600 - 150 + 50 = 500, but 500 +
        // 300 exceeds 720, so the margin becomes 420.
        params.leftMargin = location[0] - selfWidth/2 + areaWidth/2;
        if(params.leftMargin + selfWidth > ScreenUtils.getScreenWidth()) {
            params.leftMargin = ScreenUtils.getScreenWidth() - selfWidth;
        }
        if(params.leftMargin < 0) {
            params.leftMargin = 0;
        }
        setLayoutParams(params);

        // Measured from the layer's clamped left edge, so the arrow still points at the target's
        // centre; in the example it is 600 - 420 + 50 = 230, less the dimension resource.
        arrawParmas.leftMargin = location[0] - params.leftMargin
                - ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_28_w750) + areaWidth/2;
        arraw.setLayoutParams(arrawParmas);
        setVisibility(INVISIBLE);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mGuideHandler != null) {
            // Pending show and hide messages are dropped, and the null handler turns later
            // sendStepMessageDelayed calls into no-ops.
            mGuideHandler.removeCallbacksAndMessages(null);
            mGuideHandler = null;
        }
        clearAnimation();
        super.onDetachedFromWindow();
    }

    public void setOnEnd(LivePageRootLayer.GuideOnEnd onEnd) {
        this.mOnEnd = onEnd;
    }

    /**
     * The step goes in arg1 and msg.what stays 0.
     */
    private void sendStepMessageDelayed(int step, int arg2, long delay) {
        // arg2 picks the action in handleMessage: 1 shows the step and any other value hides it.
        if(mGuideHandler != null) {
            Message msg = Message.obtain(mGuideHandler);
            msg.arg1 = step;
            msg.arg2 = arg2;
            mGuideHandler.sendMessageDelayed(msg, delay);
        }
    }
}
