/*
 * Displays a lucky-gift card with a continuously spinning background image, an avatar, a name and
 * a reward text. The layout, the child views and the rotation are all built in the constructor, so
 * the setters and animation controls work right after construction. startAnim and stopAnim restart
 * and cancel the same RotateAnimation attached to the background image.
 */
package cn.brivarix.live.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.manager.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

public class LiveroomLuckyGift extends FrameLayout {
    private View mLuckyGiftLayout;
    private ImageView back;
    private TextView rewardDiamonds;
    private CircleImageView avatar;
    private TextView name;
    private RotateAnimation animation;
    public LiveroomLuckyGift(Context context) {
        this(context,null);
    }

    public LiveroomLuckyGift(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public LiveroomLuckyGift(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        mLuckyGiftLayout = LayoutInflater.from(getContext()).inflate(R.layout.brivarix_liveroom_show_lucky_gift, this);
        // Measures the inflated content once at construction, passing the converted 200-based
        // dimension value as both the width and the height spec.
        mLuckyGiftLayout.measure((int)getContext().getResources().getDimension(lib.evvovo.common.R.dimen.brivarix_px_200_w750),(int)getContext().getResources().getDimension(lib.evvovo.common.R.dimen.brivarix_px_200_w750));
        rewardDiamonds=(TextView)findViewById(R.id.reward_diamonds);
        back=(ImageView)findViewById(R.id.back);
        avatar= (CircleImageView) findViewById(R.id.avatar);
        name= (TextView) findViewById(R.id.name);
        initAnim();
    }

    /**
     * Loads the given image address into the circular avatar, passing the 48-based dimension
     * resource ids as the target size; does nothing if the view was not found.
     */
    public void setAvatar(String avatar) {
        if (this.avatar!=null) {
            ImageLoader.get().loadImage(this.avatar,avatar,lib.evvovo.common.R.dimen.brivarix_px_48_w750,lib.evvovo.common.R.dimen.brivarix_px_48_w750);
        }
    }
    public void setName(String name) {
        if (this.name!=null) {
            this.name.setText(name);
        }
    }
    public void setRewardDiamonds(String rewardDiamonds) {
        if (this.rewardDiamonds!=null) {
            this.rewardDiamonds.setText(rewardDiamonds);
        }
    }
    private void initAnim() {
        // Pivots at half of the view's own width and height, so the image turns in place around
        // its centre.
        animation = new RotateAnimation(0f,360f, Animation.RELATIVE_TO_SELF
                ,0.5f, Animation.RELATIVE_TO_SELF, 0.5f);//创建对象，并设置起始点和角度
        animation.setDuration(5000);//设置动画持续时间：5000毫秒
        animation.setRepeatCount(Animation.INFINITE);//设置动画执行的次数：无限循环
        animation.setFillAfter(false);//不停留在旋转的结果上
        // Attaches the rotation to the background image; startAnim later restarts it from the
        // current time.
        back.setAnimation(animation);
    }

    /**
     * Rebuilds the rotation when the field is null, then restarts it from the current time so it
     * loops every 5000 ms again.
     */
    public void startAnim() {
        if (animation==null){
            initAnim();
        }
        animation.startNow();
    }

    /**
     * Cancelling stops the loop; with fill-after off the image does not keep the rotated angle.
     */
    public void stopAnim() {
        if (animation!=null){
            animation.cancel();
        }
    }
}
