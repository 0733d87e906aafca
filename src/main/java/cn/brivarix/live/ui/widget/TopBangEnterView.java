/*
 * Plays a queue of room-entry effects one at a time. For each entry, its avatar, level and
 * nickname slide in from the left while a sequence of frames plays on an image view. addShowItem
 * queues entries, putting top entries first, and starts playback when idle. pollItem takes the
 * head of the queue, and the end listener of each two-second AnimatorSet either takes the next
 * entry or hides the view.
 */
package cn.brivarix.live.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.JoinRoomEffectBean;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.util.ResIdUtils;

import java.util.LinkedList;

public class TopBangEnterView extends FrameLayout {

    private Context mContext;
    private ImageView mIvAnim;
    private ImageView mIvAvatar;
    private NewLevelViewControl mTvLevel;
    private TextView mTvNickname;
    private View userContainer;

    /**
     * Holds entries waiting to play. The entry on screen has already been removed, so duplicate
     * checks only see waiting entries.
     */
    LinkedList<JoinRoomEffectBean> joinBeans = new LinkedList<>();

    public TopBangEnterView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.brivarix_widget_topbang, this);
        mIvAnim = (ImageView) findViewById(R.id.iv_anim);

        mIvAvatar = (ImageView) findViewById(R.id.iv_avatar);
        mTvLevel = (NewLevelViewControl) findViewById(R.id.tv_level);
        mTvNickname = (TextView) findViewById(R.id.tv_nickname);
        userContainer = findViewById(R.id.rl_userinfo);
    }

    private void initUserInfo(JoinRoomEffectBean item) {
        if(item == null) {
            return;
        }
        if (TextUtils.isEmpty(item.head)) {
            mIvAvatar.setImageResource(lib.evvovo.common.R.drawable.brivarix_icon_default_avatar);
        } else {
            ImageLoader.get().loadAvatar(mIvAvatar, item.head, lib.evvovo.common.R.dimen.brivarix_px_70_w750,
                    lib.evvovo.common.R.dimen.brivarix_px_70_w750);
        }

        mTvLevel.setLevel(item.level);
        mTvNickname.setText(item.nickname);
    }

    /**
     * True from pollItem until the current AnimatorSet ends. addShowItem starts playback only
     * while it is false.
     */
    boolean isShowing = false;
    private void pollItem() {
        if(joinBeans.size() <= 0) {
            return;
        }
        setVisibility(View.VISIBLE);
        isShowing = true;
        JoinRoomEffectBean item = joinBeans.get(0);
        joinBeans.remove(0);
        showItem(item);
    }

    private void setShowImage(int top, int number) {
        // For example, top 1 and number 3 give brivarix_topbang_enter3, which ResIdUtils then
        // looks up as a drawable.
        String name = (top==1 ? "brivarix_topbang_enter":"brivarix_join_texiao_") + number;
        int res = ResIdUtils.getDrawableId(name);
        mIvAnim.setImageResource(res);
    }
    AnimatorSet set;
    private void showAnim(final JoinRoomEffectBean item) {

        set = new AnimatorSet();
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 20);
        valueAnimator.setDuration(2000);
        valueAnimator.setTarget(mIvAnim);
        setShowImage(item.top, 1);
        // Steps through the frame images while the animated value rises
        valueAnimator.setEvaluator(new TypeEvaluator<Integer>() {
            int showValue = 0;

            @Override
            public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
                int value =  (int) (startValue + fraction * (endValue - startValue));
                // Frame 1 is set before the start. Values 1 to 11 then show frames 2 to 12, each
                // once and in rising order; for example, fraction 0.3 gives value 6 and frame 7.
                // From value 12 on, the last frame stays. Each entry gets a new evaluator, so
                // showValue restarts at 0.
                if(value <= 11 && value > showValue) {
                    showValue = value;
                    setShowImage(item.top, value + 1);
                }

                return value;
            }
        });

        int width = userContainer.getMeasuredWidth();
        // A container not yet laid out reports width 0, so it is measured unconstrained to get its
        // natural width, and the slide starts one full width to the left.
        if(width == 0) {
            int widthSpec = MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED);
            int heightSpec = MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED);
            userContainer.measure(widthSpec, heightSpec);
            width = userContainer.getMeasuredWidth();
        }
        ObjectAnimator oa = ObjectAnimator.ofFloat(userContainer, "translationX", -width, 0).setDuration(500);
        oa.setInterpolator(new LinearInterpolator());
        // The set ends only after the 2000 ms frame animator finishes, not the 500 ms slide, and
        // mListener fires then.
        set.playTogether(oa, valueAnimator);
        set.addListener(mListener);
        set.start();
    }

    private void showItem(final JoinRoomEffectBean item) {
        initUserInfo(item);
        showAnim(item);
    }

    Animator.AnimatorListener mListener = new Animator.AnimatorListener() {

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {

            isShowing = false;
            if(joinBeans == null || joinBeans.size() <= 0) {
                // The hide is deferred and checks isShowing again, so an entry added before it
                // runs keeps the view visible.
                post(() -> {
                    if (!isShowing) {
                        setVisibility(View.GONE);
                    }
                });
            } else {
                pollItem();
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };


    /**
     * Drops an entry whose uid equals (by ==) one still waiting. Entries with top == 1 go to the
     * front and the rest to the back.
     */
    public void addShowItem(JoinRoomEffectBean item) {
        if(joinBeans == null) {
            joinBeans = new LinkedList<>();
        }
        for (JoinRoomEffectBean joinBean : joinBeans) {
            if(joinBean.uid == item.uid) {
                return;
            }
        }
        if(item.top == 1) {
            joinBeans.add(0, item);
        } else {
            joinBeans.add(item);
        }
        if(!isShowing) {
            pollItem();
        }
    }
}
