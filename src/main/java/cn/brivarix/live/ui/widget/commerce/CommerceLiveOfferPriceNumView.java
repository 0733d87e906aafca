/*
 * Shows a bid announcement: the bidder's nickname followed by "出价", with the price drawn digit by
 * digit as images. Each render plays a chained animation. The price row scales down from 2x while
 * fading in (170), then the text fades in (170) and holds for 1500. The whole view then fades out
 * (330), is set GONE and gets its alpha reset. Data may arrive before or after inflation.
 * setOfferPriceData stores the message and renders only when the child views exist, and initView
 * replays a stored message.
 */
package cn.brivarix.live.ui.widget.commerce;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.nim.CommerceAnnouncementMsg;
import cn.brivarix.live.util.ResUtils;

public class CommerceLiveOfferPriceNumView extends LinearLayout {
    private TextView mTvMsg;
    private LinearLayout mLlNumContainer;
    private LinearLayout mLlPrice;

    /**
     * The array index equals the digit value, so getNumImageView can look up a drawable directly
     * with a digit from 0 to 9.
     */
    private int[] mNumberResId = new int[]{
            R.drawable.icon_commerce_offer_price_num0,
            R.drawable.icon_commerce_offer_price_num1,
            R.drawable.icon_commerce_offer_price_num2,
            R.drawable.icon_commerce_offer_price_num3,
            R.drawable.icon_commerce_offer_price_num4,
            R.drawable.icon_commerce_offer_price_num5,
            R.drawable.icon_commerce_offer_price_num6,
            R.drawable.icon_commerce_offer_price_num7,
            R.drawable.icon_commerce_offer_price_num8,
            R.drawable.icon_commerce_offer_price_num9,
    };

    private CommerceAnnouncementMsg mCommerceAnnouncementMsg;

    public CommerceLiveOfferPriceNumView(Context context) {
        this(context, null);
    }

    public CommerceLiveOfferPriceNumView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommerceLiveOfferPriceNumView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * Every digit image gets the same fixed size; hasMargin adds a left gap so digits after the
     * first are spaced apart.
     */
    private ImageView getNumImageView(int num, boolean hasMargin) {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageDrawable(getContext().getResources().getDrawable(mNumberResId[num]));
        LinearLayout.LayoutParams layoutParams = new LayoutParams(ResUtils.getDimenPixRes(R.dimen.brivarix_px_68_w750),
                ResUtils.getDimenPixRes(R.dimen.brivarix_px_84_w750));
        if (hasMargin) {
            layoutParams.leftMargin = ResUtils.getDimenPixRes(R.dimen.brivarix_px_8_w750);
        }
        imageView.setLayoutParams(layoutParams);
        return imageView;
    }

    private void initView() {
        mLlPrice = findViewById(R.id.ll_price);
        mLlNumContainer = findViewById(R.id.ll_num_container);
        mTvMsg = findViewById(R.id.tv_msg);
        // Renders data that was set before inflation, when the child views were still null.
        if (this.mCommerceAnnouncementMsg != null) {
            setOfferPriceData(this.mCommerceAnnouncementMsg);
        }
    }

    private void playAnim() {
        // The text stays hidden while the price animates; playPriceAnim's end listener shows it
        // and fades it in.
        mTvMsg.setVisibility(GONE);
        playPriceAnim();
    }

    private void playDisappearAnim() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);
        animator.setDuration(330);
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Restoring alpha to 1 after hiding means the view is fully opaque when it is
                // shown again.
                setVisibility(GONE);
                setAlpha(1f);
            }
        });
    }

    private void playPriceAnim() {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(mLlPrice, "scaleX", 2f, 1f);
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(mLlPrice, "scaleY", 2f, 1f);
        ObjectAnimator objectAnimatorAlpha = ObjectAnimator.ofFloat(mLlPrice, "alpha", 0f, 1f);
        set.playTogether(objectAnimatorX, objectAnimatorY, objectAnimatorAlpha);
        set.setDuration(170);
        set.start();
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mTvMsg.setVisibility(VISIBLE);
                playTextAnim();
            }
        });
    }

    private void playTextAnim() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(mTvMsg, "alpha", 0f, 1f);
        animator.setDuration(170);
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Holds the finished announcement on screen for 1500 before fading the whole view
                // out.
                mTvMsg.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        playDisappearAnim();
                    }
                }, 1500);
            }
        });
    }

    /**
     * For money 123 the characters '1', '2', '3' become three images, the second and third with a
     * left margin. A '-' sign would fail Integer.parseInt, so money must not be negative.
     */
    private void setMoneyView(int money) {
        mLlNumContainer.removeAllViews();
        char[] chars = String.valueOf(money).toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // Turns one character into its digit value, e.g. '7' gives 7, which indexes
            // mNumberResId.
            char[] num = String.valueOf(chars[i]).toCharArray();
            mLlNumContainer.addView(getNumImageView(Integer.parseInt(String.valueOf(num)), i != 0));
        }
        // Every new price restarts the full animation chain.
        playAnim();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    public void setOfferPriceData(CommerceAnnouncementMsg msg) {
        this.mCommerceAnnouncementMsg = msg;
        // Before inflation only the message is stored; initView renders it later.
        if (mTvMsg != null && mLlNumContainer != null) {
            mTvMsg.setText(String.format("%s 出价", msg.nickname));
            // Integer division by 100 drops the last two digits, e.g. 12399 shows as 123.
            setMoneyView(this.mCommerceAnnouncementMsg.price / 100);
        }
    }
}
