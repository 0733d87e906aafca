/*
 * Plays a level-up celebration for each queued message, one at a time. showUser appends to
 * showUsers, and when nothing is playing, pollItem takes the next message. showLevelUpUser then
 * fills the avatar, nickname, level and badge, or fixed mystery content, and startLevelAnim runs a
 * 3500 ms AnimatorSet. When the set ends, mListener hides the view, clears isPlaying and polls
 * again, so the queue drains one message per run. Once the queue is empty, the view stays hidden.
 */
package cn.brivarix.live.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.nim.NimMsgSpecial;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.util.LiveRoomUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 用户升级动画
 */
public class LevelUpAnimView extends FrameLayout {

    /**
     * Pending messages in arrival order; showUser recreates the queue if it is null.
     */
    Queue<NimMsgSpecial> showUsers = new LinkedList<>();
    private AnimatorSet set = null;
    /**
     * True from showLevelUpUser until the set ends or the queue is found empty; while it is true,
     * showUser only enqueues.
     */
    private boolean isPlaying = false;

    private View mRlRoot;
    private View mRlWing;
    private TextView mTvInfo;
    private TextView mTvLevel;
    private TextView mTvLevelTip;
    private ImageView mIvHead;
    private SimpleDraweeView mIvAuth;
    private ImageView mIvystery;

    public LevelUpAnimView(Context context) {
        this(context, null);
    }

    public LevelUpAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public LevelUpAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.brivarix_view_levelup, this);
        mRlRoot = findViewById(R.id.rl_root);
        mRlWing = findViewById(R.id.rl_wing);
        mTvInfo = (TextView) findViewById(R.id.tv_info);
        mTvLevel = (TextView) findViewById(R.id.tv_level);
        mTvLevelTip = (TextView) findViewById(R.id.tv_level_tip);
        mIvHead = (ImageView) findViewById(R.id.iv_head);
        mIvystery = (ImageView) findViewById(R.id.iv_mystery);
        mIvAuth = (SimpleDraweeView) findViewById(R.id.iv_auth);
    }

    private void pollItem() {
        // An empty queue ends the run: the view is hidden, and the playing flag and the set are
        // cleared.
        if (showUsers == null || showUsers.size() == 0) {
            isPlaying = false;
            setVisibility(View.GONE);
            set = null;
            return;
        }
        NimMsgSpecial user = showUsers.poll();
        // Null entries are skipped by polling again.
        if (user == null) {
            pollItem();
            return;
        }
        showLevelUpUser(user);
    }

    private void showLevelUpUser(NimMsgSpecial msg) {
        isPlaying = true;
        setVisibility(View.VISIBLE);
        // Hidden until the text slide begins; the interpolator in startLevelAnim reveals it.
        mTvInfo.setVisibility(INVISIBLE);
        // Mystery entries show a fixed avatar and label and hide the level, the level tip and the
        // badge.
        if (msg.isMysteryGift()) { //谜男使用
            mIvystery.setVisibility(View.VISIBLE);
            mTvLevelTip.setVisibility(INVISIBLE);
            mTvLevel.setText("");
            mTvInfo.setText("神秘人");
            mIvHead.setImageResource(R.drawable.brivarix_shenmiren_touxiang);
            mIvAuth.setVisibility(View.GONE);
        } else {
            mIvystery.setVisibility(View.GONE);
            mTvLevelTip.setVisibility(View.VISIBLE);
            mTvInfo.setText(String.format("恭喜 %s 升级", msg.nickname));
            mTvLevel.setText(String.valueOf(msg.level));
            ImageLoader.get().loadAvatar(mIvHead, msg.head, R.dimen.brivarix_px_125_w750, R.dimen.brivarix_px_125_w750);
            LiveRoomUtils.loadLevelIcon(getContext(), mIvAuth, msg.level);
        }
        startLevelAnim();
        // Restores full opacity after the previous run's fade left it at 0; the fade waits 3000
        // ms, so this takes effect before the fade begins.
        mRlRoot.setAlpha(1f);
    }

    private void startLevelAnim() {
        // Timeline from start: the wing rises from 0 to 300 ms. It spins four 300 ms turns from
        // 300 to 1500 ms, plus one 800 ms turn from 1200 to 2000 ms. The text slides up from 1000
        // to 1800 ms, and the root fades from 3000 to 3500 ms, which is when the set ends.
        set = new AnimatorSet();
        //翅膀移动动画
        ObjectAnimator wingTranslation = ObjectAnimator.ofFloat(mRlWing, "translationY", 100.0f, 0);
        wingTranslation.setInterpolator(new LinearInterpolator());
        wingTranslation.setDuration(300);

        ObjectAnimator wingRotationY = ObjectAnimator.ofFloat(mRlWing, "rotationY", 0.0f, 360f);
        wingRotationY.setDuration(300);
        // Three repeats give four full turns.
        wingRotationY.setRepeatCount(3);
        wingRotationY.setRepeatMode(ObjectAnimator.RESTART);
        wingRotationY.setStartDelay(300);
        wingRotationY.setInterpolator(new LinearInterpolator());

        ObjectAnimator wingRotationY2 = ObjectAnimator.ofFloat(mRlWing, "rotationY", 0.0f, 360f);
        wingRotationY2.setDuration(800);
        wingRotationY2.setStartDelay(1200);
        wingRotationY2.setInterpolator(new LinearInterpolator());

        //文字移动动画
        ObjectAnimator infoTranslation = ObjectAnimator.ofFloat(mTvInfo, "translationY", 100.0f, 0);
        infoTranslation.setStartDelay(1000);
        infoTranslation.setDuration(800);
        infoTranslation.setInterpolator(new Interpolator() {
            @Override
            public float getInterpolation(float input) {
                // Returns the input unchanged, so the motion is linear, but makes the text visible
                // on the first frame after the 1000 ms delay; it never sits visible at rest before
                // sliding.
                if (input > 0 && mTvInfo.getVisibility() != VISIBLE) {
                    mTvInfo.setVisibility(VISIBLE);
                }
                return input;
            }
        });

        //透明度动画
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(mRlRoot, "alpha", 1, 0);
        alphaAnim.setStartDelay(3000);
        alphaAnim.setDuration(500);
        alphaAnim.setInterpolator(new LinearInterpolator());

        set.playTogether(wingTranslation, wingRotationY, wingRotationY2, infoTranslation, alphaAnim);
        // The shared listener moves on to the next queued message when the whole set ends.
        set.addListener(mListener);
        set.start();
    }

    public void showUser(NimMsgSpecial msg) {
        if (msg == null)
            return;
        if (showUsers == null)
            showUsers = new LinkedList<>();
        showUsers.add(msg);
        // If a level-up is already playing, the message waits in the queue for the end listener to
        // poll it.
        if (!isPlaying) {
            pollItem();
        }
    }

    Animator.AnimatorListener mListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // State is reset before polling so pollItem builds a fresh set; with an empty queue
            // the view simply stays hidden.
            set = null;
            setVisibility(GONE);
            isPlaying = false;
            if (showUsers != null && showUsers.size() > 0)
                pollItem();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    };
}
