/*
 * Plays a queue of SpecialUser entries one at a time as a rocket that rises out of a container
 * view. addUser appends to changeQueue and calls pollItem, which starts showItem only while the
 * showing flag is clear. showItem fills in the avatar, nickname and body image, then starts the
 * fire frame animation and a delayed upward slide. The slide's end callback clears showing, hides
 * the container and polls again. onPause empties the queue and hides the view.
 */
package cn.brivarix.live.util;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.SpecialUser;
import cn.brivarix.live.constants.HttpConfig;
import cn.brivarix.live.manager.ImageLoader;

import java.util.LinkedList;
import java.util.Queue;

public class TopBangChangeUtils {

    private ImageView mIvBody;
    private ImageView mIvFire;
    private ImageView mIvHead;
    private TextView mTvNick;
    private View mAnimContainer;

    /**
     * Pending users in arrival order; pollItem takes from the head.
     */
    private Queue<SpecialUser> changeQueue = new LinkedList<>();
    private boolean isPaused = false;
    /**
     * True from the start of showItem until the slide ends, so only one rocket plays at a time.
     */
    private boolean showing = false;

    public TopBangChangeUtils(Context context, View view) {
        mAnimContainer = view;
        initView();
    }

    /**
     * X stays at 0 while Y moves from startY to the second argument, linear over 1000 ms after a
     * 3000 ms hold, so each item stays on screen for about 4 s. Fill-after keeps the final
     * position until the view is hidden.
     */
    private Animation createTranslateAnim(int startY, int toX) {
        Animation translateAnim = new TranslateAnimation(0, 0, startY, toX);
        translateAnim.setDuration(1000);
        translateAnim.setFillAfter(true);
        translateAnim.setInterpolator(new LinearInterpolator());
        translateAnim.setStartOffset(3000);
        return translateAnim;
    }

    private void initView() {
        if (mAnimContainer == null) {
            return;
        }
        mIvBody = mAnimContainer.findViewById(R.id.rocket_body);
        mIvHead = mAnimContainer.findViewById(R.id.iv_avatar);
        mIvFire = mAnimContainer.findViewById(R.id.iv_rocketfire);
        mTvNick = mAnimContainer.findViewById(R.id.tv_nickname);
    }

    /**
     * Starts the next queued user only if nothing is playing; returns on an empty queue.
     */
    private void pollItem() {
        if (isPaused) {
            return;
        }

        if (changeQueue == null || changeQueue.size() == 0) {
            return;
        }

        if (!showing) {
            try {
                SpecialUser user = changeQueue.poll();
                showItem(user);
            } catch (Exception e) {
                if (HttpConfig.DEV_MODEL) {
                    e.printStackTrace();
                }
                // If showItem throws, the flag is reset and the next entry is tried, so a bad
                // entry is dropped instead of stalling the queue.
                showing = false;
                pollItem();
            }
        }
    }

    private void showItem(SpecialUser user) {
        if (mAnimContainer == null) {
            return;
        }

        // Looks up the child views again in case an earlier lookup returned null.
        if (mIvBody == null || mIvFire == null || mIvHead == null || mTvNick == null) {
            initView();
        }
        showing = true;
        mAnimContainer.setVisibility(View.VISIBLE);
        // specialType 0 picks the top-change body; any other value picks the hot-change body.
        if (user.specialType == 0) {
            mIvBody.setImageResource(R.drawable.brivarix_rocket_body_topchange);
        } else {
            mIvBody.setImageResource(R.drawable.brivarix_rocket_body_hotchange);
        }
        mTvNick.setText(user.nickname);
        ImageLoader.get().loadAvatar(mIvHead, user.head, lib.evvovo.common.R.dimen.brivarix_px_120_w750, lib.evvovo.common.R.dimen.brivarix_px_120_w750);
        mIvFire.setImageResource(R.drawable.brivarix_rocketfire_anim);
        final AnimationDrawable ad = (AnimationDrawable) mIvFire.getDrawable();
        ad.start();

        // Slides the container up by the full height from DensityUtil, carrying it off the top.
        Animation animation = createTranslateAnim(0, -DensityUtil.height());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clears the flag, stops the fire frames and drops their image before hiding, then
                // chains to the next queued user.
                showing = false;
                ad.stop();
                mIvFire.setImageBitmap(null);
                mAnimContainer.setVisibility(View.GONE);

                pollItem();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mAnimContainer.startAnimation(animation);
    }

    public void addUser(SpecialUser user) {
        if (isPaused) {
            return;
        }
        changeQueue.add(user);
        pollItem();
    }

    /**
     * Drops pending users and stops the current flight, leaving the container hidden.
     */
    public void onPause() {
        showing = false;
        changeQueue.clear();
        if (mAnimContainer != null) {
            mAnimContainer.clearAnimation();
            mAnimContainer.setVisibility(View.GONE);
        }
    }
}
