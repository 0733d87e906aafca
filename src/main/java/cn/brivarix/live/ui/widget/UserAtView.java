/*
 * Queues mention notices and shows them one at a time as a text banner. The banner slides in from
 * the left, stays for a server-configured time, then slides out. showAtInfo and hideCurMessage
 * drive a small state machine held in showState. pollItem takes the next queued item, and the end
 * of the entry animation schedules a hide message. The handler, or the end of the exit animation,
 * then drains the queue, and the AtUserItem on screen is kept as the view's tag until the banner
 * is gone.
 */
package cn.brivarix.live.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.AtUserItem;
import cn.brivarix.live.bean.config.ConfigFromServer;

import java.util.LinkedList;
import java.util.Queue;

public class UserAtView extends RelativeLayout {

    private final String TAG = UserAtView.class.getSimpleName();

    private final int DURATION_ANIM = 500; // 进入 退出 动画时间
    /**
     * Read once per instance from the server config when the view is built and used as a delay in
     * milliseconds; with 3000 a notice holds 3 s between its 500 ms entry and 500 ms exit, 4 s in
     * all.
     */
    private final int MSG_AT_INFO_SHOWING_DURATION = ConfigFromServer.get().atshowtime; // 提示停留时间
    private final int MSG_HIDE_AT_INFO = 0x01;

    private TextView mTvMsg;

    /**
     * Notices waiting in arrival order; the one on screen has already been polled off, so the
     * queue holds only items not yet shown.
     */
    Queue<AtUserItem> queue = new LinkedList<>();

    /**
     * The single %s receives the item's nickname.
     */
    private String formatString = "%s\u63d0\u5230\u4e86\u4f60";

    /**
     * Read together with the state list below; -1 is set only by hideCurMessage while the entry
     * animation is running.
     */
    private int showState = 0;

        //state
        //0 --> 等待状态 可弹下一条
        //1 --> 进入状态
        //2 --> 显示状态 仅强制时弹下一条
        //3 --> 消逝状态 不弹下一条
        //-1 --> 进入动画结束后直接消逝

        Handler mShowingHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Fires once per shown notice after the hold time. If more are waiting,
                // pollItem(true) swaps the text in place and restarts this timer, since showState
                // is 2; otherwise the exit animation starts.
                if (msg.what == MSG_HIDE_AT_INFO) { // 显示时间到, 弹下一条或退出
                    try {
                        removeMessages(MSG_HIDE_AT_INFO);
                        if (queue.size() > 0) {
                            pollItem(true);
                        } else {
                            finishAnimtion();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                super.handleMessage(msg);
            }
        };

    /**
     * Makes the view visible and slides it in from one full width to the left while fading in;
     * showState stays 1 until the animation ends.
     */
    private void enterAnimation() { // 进入动画
        setVisibility(VISIBLE);
        showState = 1;
        AnimationSet animationSet = new AnimationSet(true);
        //--- N-P
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF,
                0, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        animationSet.setDuration(DURATION_ANIM);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);

        animationSet.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // hideCurMessage asked to hide during the entry, so the exit starts at once
                // instead of holding.
                if(showState==-1){

                    finishAnimtion();

                }else {
                    showState = 2;

                    // Clearing first leaves exactly one pending hide, so the hold is measured from
                    // the end of the entry.
                    mShowingHandler.removeMessages(MSG_HIDE_AT_INFO);
                    mShowingHandler.sendEmptyMessageDelayed(MSG_HIDE_AT_INFO, MSG_AT_INFO_SHOWING_DURATION);
                }

            }
        });

        startAnimation(animationSet);

    }

    /**
     * Slides the banner back out to the left while fading; showState 3 makes pollItem do nothing
     * until the end callback resets it.
     */
    private void finishAnimtion() { // 从P 到N
        showState = 3;
        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                -1, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        animationSet.setDuration(DURATION_ANIM);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);

        animationSet.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                try {
                    // Reset before polling so pollItem takes its state-0 branch and the next
                    // notice enters straight away; with an empty queue the view is hidden and its
                    // tag cleared.
                    showState = 0;
                    if (queue.size() > 0) {
                        pollItem(true); // 中间衔接
                    } else {
                        setVisibility(GONE);
                        setTag(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        startAnimation(animationSet);
    }

    public UserAtView(Context context) {
        this(context, null);
    }

    public UserAtView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public UserAtView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();

    }

    /**
     * Inflates the banner layout into this view and starts hidden with empty text; nothing shows
     * until showAtInfo.
     */
    private void init() {
        LayoutInflater.from(getContext())
                .inflate(R.layout.brivarix_layout_at_user, this);
        mTvMsg = (TextView) findViewById(R.id.tv_at);

        mTvMsg.setText("");
        setVisibility(GONE);
    }

    /**
     * In state 0 this polls, sets the text and starts the entry; in state 2 it replaces the shown
     * text and restarts the hold only when isForce is true. In states 1, 3 and -1 the item stays
     * queued for the animation callbacks. Every caller checks that the queue is non-empty first,
     * because poll would return null otherwise.
     */
    private void pollItem(boolean isForce) {


        // 有待显示的内容情况下 轮询 清空操作

        if (showState == 0) {

            AtUserItem atUserItem = queue.poll();
            // String.format writes a null nickname as the text "null".
            String current = String.format(formatString, atUserItem.nickname);
            mTvMsg.setText(current);
            enterAnimation();
            // The tag tracks the item now on screen.
            setTag(atUserItem);


        } else if (showState == 2) {
            // A non-forced call from showAtInfo leaves the current notice its full hold; the new
            // item waits for the hide message.
            if (isForce) {

                AtUserItem atUserItem = queue.poll();
                String current = String.format(formatString, atUserItem.nickname);
                mTvMsg.setText(current);
                mShowingHandler.removeMessages(MSG_HIDE_AT_INFO);
                mShowingHandler.sendEmptyMessageDelayed(MSG_HIDE_AT_INFO, MSG_AT_INFO_SHOWING_DURATION);
                setTag(atUserItem);
            }
        }


    }

    /****
     * 隐藏当前消息
     */
    public void hideCurMessage(){
        // With items waiting, hiding means advancing: state 2 swaps to the next item at once,
        // state 0 enters it, and states 1 or 3 leave it to the running animation.
        if(queue.size()>0){//有等待消息时
            pollItem(true);
        }else{
            // Already leaving or idle, so there is nothing to hide.
            if(showState==3||showState==0){
                return;
            }else if(showState==2){
                mShowingHandler.removeMessages(MSG_HIDE_AT_INFO);
                finishAnimtion();
            }else {
                // Entry still running: marking -1 makes its end callback go straight to the exit.
                showState=-1;
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the pending hide so the handler does no more work for a view that has left the
        // window.
        if (mShowingHandler != null)
            mShowingHandler.removeCallbacksAndMessages(null);

    }

    /**
     * 显示at信息
     *
     * @param atUserItem 提到我的用户
     */
    public void showAtInfo(AtUserItem atUserItem) {

        if (atUserItem == null)
            return;

        // Always queued first; pollItem then decides whether it shows now or waits, as it does
        // during a hold in state 2.
        queue.add(atUserItem);


        if (queue.size() > 0) {
            pollItem(false);
        }

    }

}
