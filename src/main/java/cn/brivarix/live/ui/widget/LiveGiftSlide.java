/*
 * Shows a fixed-width strip of gift panels fed through an adapter, plus a gift-record button whose
 * tap slides a record container and the button in or out with a short linear translation. Views
 * are looked up and listeners wired in onFinishInflate, so the layout must be inflated before
 * panels are added or clicks arrive. The visible flag, flipped on each click, picks the slide
 * direction, and size changes reported by the list view re-apply the hidden offsets. setVisibility
 * lets the widget show only while the adapter holds at least one panel.
 */
package cn.brivarix.live.ui.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.brivarix.live.R;
import cn.brivarix.live.adapter.LiveGiftSlideAdapter;
import cn.brivarix.live.bean.resp.GiftPanel;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.util.ResUtils;

import java.util.LinkedList;

public class LiveGiftSlide extends RelativeLayout implements View.OnClickListener, GiftSlideListView.OnSizeChangeListener {

    /**
     * Whether the record container is slid into view; it starts false, so the first click slides
     * it in.
     */
    private boolean visible = false;

    private GiftSlideListView mLvGiftItems;
    private LiveGiftSlideAdapter mLiveGiftSlideAdapter;
    private View lLGiftRecord;
    private FrameLayout lGiftRecordcontainer;
    private ImageView tvGiftRecord;
    private Context mContext;

    public LiveGiftSlide(Context context) {
        this(context, null);
    }

    public LiveGiftSlide(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveGiftSlide(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    private void initListener() {
        lLGiftRecord.setOnClickListener(this);
        mLvGiftItems.setOnSizeChangeListener(this);
    }

    private void initView() {
        mLiveGiftSlideAdapter = new LiveGiftSlideAdapter(getContext());
        mLvGiftItems = (GiftSlideListView) findViewById(R.id.brivarix_lv_gift_items);
        mLvGiftItems.setAdapter(mLiveGiftSlideAdapter);
        lGiftRecordcontainer = (FrameLayout) findViewById(R.id.brivarix_gift_record_container);
        tvGiftRecord = (ImageView) findViewById(R.id.brivarix_iv_gift_record);
        lLGiftRecord = findViewById(R.id.brivarix_ll_gift_record);
    }

    /**
     * Runs when the list view reports a new size. A positive offset on the button means the panel
     * is slid out, so both hidden offsets are recomputed from the new width: for w = 200 the
     * container moves to 200 and the button to 100. While the panel is shown (offset 0) nothing
     * changes.
     */
    private void notifyWidth(int w) {
        if (lLGiftRecord.getTranslationX() > 0) {
            lGiftRecordcontainer.setTranslationX(w);
            lLGiftRecord.setTranslationX(w / 2.0f);
        }
    }

    /**
     * Moves both views together for 100 ms. Showing takes the container from its measured width to
     * 0 and the button from half its own width to 0; hiding runs the reverse. With a 180 px
     * container and a 60 px button, showing goes 180 to 0 and 30 to 0. The null check returns
     * early if this runs before the views are found.
     */
    private void startAnimation(boolean visible) {
        if (lGiftRecordcontainer == null || lLGiftRecord == null) {
            return;
        }
        int translateX = lGiftRecordcontainer.getMeasuredWidth();
        int startX = lLGiftRecord.getMeasuredWidth() / 2;
        int endX = 0;
        AnimatorSet animatSet = new AnimatorSet();
        PropertyValuesHolder translationA = PropertyValuesHolder.ofFloat("translationX",
                visible ? translateX : 0, visible ? 0 : translateX);
        ObjectAnimator px = ObjectAnimator.ofPropertyValuesHolder(lGiftRecordcontainer, translationA);

        PropertyValuesHolder translationB = PropertyValuesHolder.ofFloat("translationX", visible ? startX : 0,
                visible ? endX : startX);
        ObjectAnimator ivAnim = ObjectAnimator.ofPropertyValuesHolder(lLGiftRecord, translationB);

        animatSet.setDuration(100);
        animatSet.setInterpolator(new LinearInterpolator());
        animatSet.playTogether(px, ivAnim);
        animatSet.start();
    }

    /**
     * Replaces the adapter data; the adapter is only created in onFinishInflate, so this needs
     * inflation to have happened first.
     */
    public void addGiftPanels(LinkedList<GiftPanel> panels) {
        mLiveGiftSlideAdapter.setDataList(panels);
    }

    /**
     * Null-guarded so it is harmless before inflation has created the adapter.
     */
    public void clearGiftPanels() {
        if (mLiveGiftSlideAdapter != null) {
            mLiveGiftSlideAdapter.clear();
            mLiveGiftSlideAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // The click is reported before the flag flips and the slide starts.
        EventReport.onEvent(getContext(), "liveroom_giftrecord_click");
        visible = !visible;
        startAnimation(visible);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
        initListener();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is forced to an exact dimension whatever the parent offers; the height spec
        // passes through unchanged.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(
                ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_180_w750),
                MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onSizeChange(int w, int h) {
        notifyWidth(w);
    }

    @Override
    public void setVisibility(int visibility) {
        // A requested visibility is honoured only when the adapter exists and has items; otherwise
        // the widget is forced to GONE, so panels must be added before showing it.
        if (mLiveGiftSlideAdapter != null && mLiveGiftSlideAdapter.getCount() > 0) {
            super.setVisibility(visibility);
        } else {
            super.setVisibility(View.GONE);
        }
    }
}
