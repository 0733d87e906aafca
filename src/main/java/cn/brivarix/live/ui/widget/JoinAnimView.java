/*
 * Renders the room-entry banner for a join message. updateUI fills the avatar, nickname, level and
 * background for the message's join type, getChildAnimator supplies extra animators for that type,
 * and onAnimationEndCallback hides and clears the banner afterwards. These overrides and init plug
 * into the base view. Normal entries are styled by level: an avatar from level 30, ten-level
 * background bands and coloured level text. Stealth, potential and mystery entries use fixed
 * backgrounds. Normal and stealth entries add a light that sweeps across a rounded container,
 * pauses, and sweeps again.
 */
package cn.brivarix.live.ui.widget;

import android.animation.Animator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.nim.NimMsgJoinRoom;
import cn.brivarix.live.bean.nim.NimMsgJoinRoom.JoinType;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.ResIdUtils;
import cn.brivarix.live.util.ResUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 普通进入房间动画view
 */
public class JoinAnimView extends JoinAnimBaseView {

    private static final String TAG = JoinAnimView.class.getName();
    /**
     * Duration in milliseconds of one pass of the star animation; with four repeats it plays five
     * passes.
     */
    private final int ANIM_DURATION_SHINE_STAR = 500;

    private RelativeLayout mRlRoot;

    private ImageView mIvHead;

    private ImageView mIvLight;

    private TextView mTvNick;

    private TextView mTvNickReal;

    private TextView mTvInfo;

    private TextView mTvInfoStealth;//隐身或者谜男的 你已经进入房间

    private TextView mTvLevel;

    private RoundView mLightContainer;

    /**
     * Background drawable ids read in init from the join_room_bg_ids array, one per ten-level band
     * starting at level 10; setJoinBg indexes into it.
     */
    private List<Integer> mLevelBgIds;

    /**
     * Nickname background from the layout, used for levels below 10.
     */
    private Drawable mDefaultNickBg;

    public JoinAnimView(Context context) {
        super(context);
    }

    public JoinAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JoinAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 获得对于用户等级的图片资源id
     */
    private int getImageIdByNumber(int level) {
        // Puts the level into the format string from resources and resolves the resulting name to
        // a drawable id through ResIdUtils.
        String digitsPath = String.format(getResources().getString(R.string.brivarix_liveroom_join_number), level);
        return ResIdUtils.getDrawableId(digitsPath);
    }

    /**
     * 闪电动画
     */
    private ValueAnimator getLightAnim() {

        // The container is shown but the light starts invisible; the evaluator makes it visible on
        // frames where it is moving.
        mLightContainer.setVisibility(VISIBLE);
        mIvLight.setVisibility(INVISIBLE);

        // Raw pixel progress runs linearly from 0 to 3.5 times the 500-unit dimension over 3500
        // ms, so it advances by that dimension per second; the evaluator below turns this running
        // total into repeated sweeps.
        final ValueAnimator animator = ValueAnimator.ofFloat(0, ResUtils.getDimenPixRes(R.dimen.brivarix_px_500_w750) * 3.5f);
        animator.setDuration(3500);
        animator.setInterpolator(new LinearInterpolator());
        animator.setEvaluator(new TypeEvaluator<Float>() {

            // Progress value at which the current sweep began; subtracting it restarts the margin
            // near 0 after each pause.
            private int lastValue = 0;

            // Play time at which the light last reached the container's right edge; 0 means it has
            // not reached it yet.
            private long stopTime = 0;

            @Override
            public Float evaluate(float fraction, Float startValue, Float endValue) {
                int value = (int) (startValue + fraction * (endValue - startValue));
                try {
                    long playTime = animator.getCurrentPlayTime();
                    // For 1000 ms after reaching the edge, the light stays hidden and lastValue
                    // keeps tracking progress, so the next sweep starts from the left. Example:
                    // with a 300 px container and 500 px per second, the edge is reached near 600
                    // ms. The light is hidden until about 1600 ms, when lastValue is about 800, so
                    // the next offset starts near 0.
                    if (stopTime != 0 && playTime - stopTime <= 1000) {
                        if (mIvLight.getVisibility() != GONE) {
                            mIvLight.setVisibility(GONE);
                        }
                        lastValue = value;
                    } else {
                        value = value - lastValue;
                        int maxMargin = mLightContainer.getWidth();//闪电宽度
                        // The container width is 0 before layout, so the maxMargin > 0 check keeps
                        // the light moving instead of pausing at once.
                        if (maxMargin > 0 && value >= maxMargin) { //闪电到头
                            // Reaching the edge starts the pause; the margin keeps its last
                            // in-range value.
                            stopTime = playTime;
                        } else {
                            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mIvLight.getLayoutParams();
                            lp.leftMargin = value;
                            mIvLight.requestLayout();
                        }
                        if (mIvLight.getVisibility() != VISIBLE) {
                            mIvLight.setVisibility(VISIBLE);
                        }
                    }
                } catch (Exception e) {
                }
                // Returns the offset within the current sweep, or the raw progress during a pause,
                // rather than the animator's linear value.
                return (float) value;
            }
        });

        return animator;
    }

    /**
     * 星星动画
     */
    private ValueAnimator getStarAnim() {
        // Runs from 0 to 1 after a 700 ms delay, and the evaluator passes the fraction through
        // unchanged; the repeats give five 500 ms passes ending at 3200 ms.
        final ValueAnimator animator = ValueAnimator.ofFloat(0, 1f);
        animator.setDuration(ANIM_DURATION_SHINE_STAR);
        animator.setStartDelay(700);
        animator.setInterpolator(new LinearInterpolator());
        animator.setEvaluator(new TypeEvaluator<Object>() {

            @Override
            public Object evaluate(float fraction, Object startValue, Object endValue) {
                return fraction;
            }
        });
        animator.setRepeatCount(4); //重复四次
        animator.setRepeatMode(ValueAnimator.RESTART); //重新开始
        return animator;
    }

    /**
     * 根据等级设置背景框
     */
    private void setJoinBg(int level) {
        // Ten levels per band: 10–19 gives 0 and 25 gives 1. Levels below 10 get the layout's
        // original background.
        int index = level / 10 - 1;
        // Any level under 10 yields a negative index and restores the background saved in init.
        if (index < 0) {
            mTvNick.setBackground(mDefaultNickBg);
            return;
        }
        // Levels beyond the last band reuse the last entry; with five entries, level 99 gives
        // index 8, clamped to 4.
        if (index > mLevelBgIds.size() - 1) {
            index = mLevelBgIds.size() - 1;
        }
        mTvNick.setBackgroundResource(mLevelBgIds.get(index));
    }

    /**
     * 设置等级
     */
    private void setLevel(int level) {
        mTvLevel.setText(String.valueOf(level));
        // White unless the level is 100–119, 200–219 or 300 and above; 120–199 and 220–299 stay
        // white.
        int color = ResUtils.getColorRes(R.color.color_white);
        if (level >= 100 && level <= 119) {
            color = ResUtils.getColorRes(R.color.color_9F5C00);
        } else if (level >= 200 && level <= 219) {
            color = ResUtils.getColorRes(R.color.color_FFDF51);
        } else if (level >= 300) {
            color = ResUtils.getColorRes(R.color.color_FFDF51);
        }
        mTvLevel.setTextColor(color);

        int px;
        // Three-digit levels get a wider left margin than lower ones.
        if (level >= 100) {
            px = ResUtils.getDimenPixRes(R.dimen.brivarix_px_50_w750);
        } else {
            px = ResUtils.getDimenPixRes(R.dimen.brivarix_px_46_w750);
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTvLevel.getLayoutParams();
        params.leftMargin = px;
        mTvLevel.setLayoutParams(params);
    }

    @Override
    protected List<Animator> getChildAnimator(NimMsgJoinRoom msg) {
        List<Animator> animators = new ArrayList<>();
        // Normal and stealth entries each get the light sweep; every other join type returns an
        // empty list, so it gets no extra animators.
        if (msg.jointype == JoinType.TYPE_NORMAL.ordinal()) {
            ValueAnimator anim = getLightAnim();
            if (anim != null)
                animators.add(anim);
        } else if (msg.jointype == JoinType.TYPE_STEALTH.ordinal()) {
            ValueAnimator anim = getLightAnim();
            if (anim != null)
                animators.add(anim);
        }
        return animators;
    }

    @Override
    protected void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.brivarix_view_joinanim, this);
        mRlRoot = (RelativeLayout) findViewById(R.id.rl_root);
        mIvHead = (ImageView) findViewById(R.id.iv_head);
        mIvLight = (ImageView) findViewById(R.id.iv_light);
        mTvNick = (TextView) findViewById(R.id.tv_nickname);
        // Captured right after inflation, before setJoinBg or updateUI replace it, so levels under
        // 10 can get the layout's background back.
        mDefaultNickBg = mTvNick.getBackground();
        mTvNickReal = (TextView) findViewById(R.id.tv_nickname_real);
        mTvInfo = (TextView) findViewById(R.id.tv_info);
        mTvInfoStealth = (TextView) findViewById(R.id.tv_info_stealth);
        mTvLevel = (TextView) findViewById(R.id.tv_level);
        mLightContainer = (RoundView) findViewById(R.id.container_light);
        mLevelBgIds = new ArrayList<>();
        Resources res = getContext().getResources();
        TypedArray ar = res.obtainTypedArray(R.array.join_room_bg_ids);
        // The entry count comes from reading the same array as ints, while each id is read through
        // the TypedArray; an entry that is not a resource falls back to the 10–19 background.
        int len = res.getIntArray(R.array.join_room_bg_ids).length;
        for (int i = 0; i < len; i++) {
            int resId = ar.getResourceId(i, R.drawable.brivarix_bg_enter_room_10_19);
            mLevelBgIds.add(resId);
        }
        // Recycled only after every id has been copied into mLevelBgIds.
        ar.recycle();
    }

    @Override
    protected void onAnimationEndCallback(NimMsgJoinRoom msg) {
        // Normal and stealth entries are hidden and cleared in the same way; other join types
        // leave the view visible with its contents in place.
        try {
            if (msg.jointype == JoinType.TYPE_NORMAL.ordinal()) {
                setVisibility(View.GONE);
                mIvLight.setImageBitmap(null);
                mIvLight.setVisibility(GONE);
                mIvHead.setImageBitmap(null);
                mLightContainer.setVisibility(GONE);
                mTvNick.setText("");
            } else if (msg.jointype == JoinType.TYPE_STEALTH.ordinal()) {
                setVisibility(View.GONE);
                mIvLight.setImageBitmap(null);
                mIvLight.setVisibility(GONE);
                mIvHead.setImageBitmap(null);
                mLightContainer.setVisibility(GONE);
                mTvNick.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void updateUI(NimMsgJoinRoom msg) {
        if (msg.jointype == JoinType.TYPE_NORMAL.ordinal()) {
            int level = msg.level;
            // The avatar is shown and loaded only from level 30; below that it is hidden, so a
            // previous entry's avatar does not remain on screen.
            mIvHead.setVisibility(level >= 30 ? View.VISIBLE : View.GONE);
            if (level >= 30) {
                ImageLoader.get().loadAvatar(mIvHead, msg.head, R.dimen.brivarix_px_48_w750, R.dimen.brivarix_px_48_w750);
            }
            LogUtils.e(TAG, "nickname: " + msg.nickname);
            // Both nickname views get the same text; mTvNick carries the level background, and
            // mTvNickReal is positioned by the left margin set below.
            mTvNick.setText(msg.nickname);
            mTvNickReal.setText(msg.nickname);
            setJoinBg(level);
            setLevel(level);
            mTvInfo.setVisibility(VISIBLE);
            mTvInfoStealth.setVisibility(GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTvNickReal.getLayoutParams();
            // Normal and potential entries each set this margin (136 versus 210 units), so
            // switching between them always repositions the nickname; stealth and mystery entries
            // leave it as it was.
            layoutParams.leftMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.brivarix_px_136_w750);
            mTvNickReal.setLayoutParams(layoutParams);
        } else if (msg.jointype == JoinType.TYPE_STEALTH.ordinal()) {
            mIvHead.setVisibility(View.GONE);
            // Stealth and mystery entries clear all nickname and level text and show the stealth
            // info line instead; they differ only in background and text colour.
            mTvNick.setBackgroundResource(R.drawable.brivarix_join_stealth_bg_slices);
            mTvNick.setText("");
            mTvNickReal.setText("");
            mTvLevel.setText("");
            mTvInfo.setVisibility(GONE);
            mTvInfoStealth.setVisibility(VISIBLE);
            mTvInfoStealth.setTextColor(0xFFFFEC48);
        } else if (msg.jointype == JoinType.TYPE_POTENTIAL.ordinal() || msg.jointype == JoinType.TYPE_ALL_POTENTIAL.ordinal()) {
            mIvHead.setVisibility(View.GONE);
            mTvNick.setBackgroundResource(R.drawable.brivarix_bg_enter_room_potential);
            mTvNick.setText(msg.nickname);
            mTvNickReal.setText(msg.nickname);
            mTvLevel.setText("");
            RelativeLayout.LayoutParams ps = (RelativeLayout.LayoutParams) mTvNickReal.getLayoutParams();//潜力股 进房动画设置左边距
            ps.leftMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.brivarix_px_210_w750);
            mTvNickReal.setLayoutParams(ps);
            mTvInfo.setVisibility(VISIBLE);
            mTvInfoStealth.setVisibility(GONE);
        } else if (msg.jointype == JoinType.TYPE_MYSTER.ordinal()) {
            mIvHead.setVisibility(View.GONE);
            mTvNick.setBackgroundResource(R.drawable.brivarix_bg_enter_room_mystyre_gift);
            mTvNick.setText("");
            mTvNickReal.setText("");
            mTvLevel.setText("");
            mTvInfo.setVisibility(GONE);
            mTvInfoStealth.setVisibility(VISIBLE);
            mTvInfoStealth.setTextColor(0xFFD4BFFF);
        }
    }
}
