/*
 * Drives one horizontal bullet-comment lane that keeps up to two reusable item views, binds a
 * DanMuEntity into a free one and slides it from the right screen edge until it is fully off the
 * left. A holder is busy while its itemView tag holds an entity and free once the tag is null.
 * When an animation ends, DanMuAnimEndListener and DanMuRemoveTask reset the holder through
 * recycleView and ask the DanMuAction to poll the next item. isRunning combines the busy state
 * with how far the last started item has moved, so a caller can check it before calling
 * mStartAnimation.
 */
package lib.evvovo.common.danmubase;

import android.content.Context;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.brivarix.live.bean.User;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.ui.widget.NewLevelViewControl;
import cn.brivarix.live.util.AvatarUtils;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.LiveRoomUtils;
import cn.brivarix.live.util.ViewUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import lib.evvovo.common.R;


public class DanMuChannel extends FrameLayout {

    /**
     * Pool of holders, created lazily in obtainView and grown by getFreeViewFromList to at most
     * two entries.
     */
    List<DanMuViewHolder> viewHolders = null;
    /**
     * Most recently started holder; getRightSpace measures the gap left behind it.
     */
    private DanMuViewHolder lastViewHolder;
    private DanMuAction danAction;

    public DanMuChannel(Context context) {
        this(context, null);
    }

    public DanMuChannel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DanMuChannel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Static entry point DanMuRemoveTask uses to return a holder to the free state.
     */
    static void recycleView(DanMuChannel channel, DanMuViewHolder viewHolder) {
        channel.resetView(viewHolder);
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_danmu_layout_channel, null);
        setClipToOutline(false);
    }

    /**
     * 缓存的view 状态为可用
     */
    private boolean isViewFree(DanMuViewHolder holder) {
        // bindView sets the tag to the entity and resetView clears it, so the tag works as the
        // busy flag.
        return holder.itemView.getTag() == null;
    }

    /**
     * Clears texts, avatar, level, click listener and tag, and hides the item, which makes the
     * holder free for reuse.
     */
    private void resetView(DanMuViewHolder viewHolder) {
        if (viewHolder != null) {
            viewHolder.nameView.setText("");
            viewHolder.messageView.setText("");
            viewHolder.avatarView.setImageResource(R.drawable.brivarix_icon_default_avatar);
            viewHolder.levelView.setLevel(0);
            viewHolder.itemView.setTag(null);
            viewHolder.itemView.setVisibility(View.GONE);
            viewHolder.itemView.setOnClickListener(null);
        }
    }

    private void bindView(DanMuViewHolder viewHolder, DanMuEntity entity) {
        if (entity == null) {
            return;
        }
        // Type 1 hides the message line, and the name and message are blanked below, so only the
        // avatar and level badge remain.
        if (entity.danmaType == 1) {
            viewHolder.messageView.setVisibility(View.GONE);
        } else {
            viewHolder.messageView.setVisibility(View.VISIBLE);
        }
        // The local avatar is used only when the entity belongs to the local user and a local
        // avatar exists. Otherwise the entity's head is used, and the default drawable is shown
        // when that is empty too.
        String currenHead = AvatarUtils.getLocalAvatar();
        if (!User.isLocal(entity.uid) || TextUtils.isEmpty(currenHead)) {
            currenHead = entity.head;
        }
        if (TextUtils.isEmpty(currenHead)) {
            viewHolder.avatarView.setImageResource(R.drawable.brivarix_icon_default_avatar);
        } else {
            ImageLoader.get().loadAvatar(viewHolder.avatarView, currenHead, R.dimen.brivarix_px_70_w750, R.dimen.brivarix_px_70_w750);
        }
        viewHolder.nameView.setTextColor(LiveRoomUtils.setNickNameColor(entity.level));

        if (entity.danmaType == 1) {
            viewHolder.nameView.setText("");
            viewHolder.messageView.setText("");
        } else {
            viewHolder.nameView.setText(entity.nickname);
            viewHolder.messageView.setText(entity.message);
        }
        // A level of 0 or below hides the level badge.
        int level = entity.level;
        if (level <= 0) {
            ViewUtils.showOrGoneView(viewHolder.levelView, false);
        } else {
            viewHolder.levelView.setLevel(level);
            ViewUtils.showOrGoneView(viewHolder.levelView, true);
        }
        // The tag marks the holder busy and lets itemClickListener recover the entity.
        viewHolder.itemView.setTag(entity);
        viewHolder.itemView.setVisibility(View.VISIBLE);
        viewHolder.itemView.setOnClickListener(itemClickListener);
    }

    /**
     * If getFreeViewFromList yields null, bindView throws, the exception is printed, and null is
     * returned.
     */
    private DanMuViewHolder obtainView(DanMuEntity entity) {
        if (viewHolders == null) {
            viewHolders = new ArrayList<>();
        }
        DanMuViewHolder lastViewHolder = null;
        try {
            lastViewHolder = getFreeViewFromList();
            bindView(lastViewHolder, entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lastViewHolder;
    }

    /**
     * Reuses the first free holder among those that exist. Only while fewer than two exist does it
     * inflate a new item, add it to this layout and cache it. Example: two busy holders give no
     * free one in the loop, and size 2 blocks inflation, so null is returned.
     */
    private DanMuViewHolder getFreeViewFromList() {
        int size = viewHolders.size();
        DanMuViewHolder freeHolder = null;
        if (size <= 2) {
            for (int i = 0; i < size; i++) {
                DanMuViewHolder holder = viewHolders.get(i);
                if (isViewFree(holder)) {
                    freeHolder = viewHolders.get(i);
                    return freeHolder;
                }
            }
        }
        if (freeHolder == null && size < 2) {
            View view = android.view.View.inflate(getContext(), R.layout.view_danmu_item_view, null);
            freeHolder = new DanMuViewHolder(view);
            addView(view);
            view.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            viewHolders.add(freeHolder);
        }
        return freeHolder;
    }

    /**
     * Estimates the free width to the right of the last started item as screen width minus the
     * item's measured width and its current animated X translation, sampled at the present
     * animation time. Example: a 1080 screen with a 400-wide item translated to 500 gives 1080 -
     * 900 = 180. With no last item or no animation it returns the full screen width.
     */
    private int getRightSpace() {
        int screenWidth = DensityUtil.width();
        int rightw = screenWidth;
        if (lastViewHolder != null && lastViewHolder.itemView != null) {
            Animation anim = lastViewHolder.itemView.getAnimation();
            if (anim != null) {
                Transformation t = new Transformation();
                anim.getTransformation(AnimationUtils.currentAnimationTimeMillis(), t);
                Matrix s = t.getMatrix();
                float[] m = new float[9];
                s.getValues(m);
                rightw = screenWidth - (lastViewHolder.itemView.getMeasuredWidth() + new Float(m[Matrix.MTRANS_X]).intValue());
            }
        }
        return rightw;
    }

    public void clearAnims() {
        // Stops and resets each holder; a failure on one is printed and the loop goes on to the
        // next.
        if (viewHolders != null && viewHolders.size() != 0) {
            int size = viewHolders.size();
            for (int i = 0; i < size; i++) {
                try {
                    viewHolders.get(i).itemView.clearAnimation();
                    resetView(viewHolders.get(i));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reports busy when both of the two holders are in use. Otherwise it still reports true while
     * the last item leaves less than 100 of free width at the right, so a new item does not start
     * on top of it. Example: one holder free, but the last item's right edge at 1000 on a 1080
     * screen gives 80 < 100, so true.
     */
    public boolean isRunning() {
        if (viewHolders == null) {
            return false;
        }
        int size = viewHolders.size();
        boolean isRunning = true;
        //这里只维护两个view的交替，所以只需处理两个view的状态
        if (size >= 2) {
            if (size == 2) {
                isRunning = true;
                for (int i = 0; i < size; i++) {
                    if (isViewFree(viewHolders.get(i))) {
                        isRunning = false;
                        break;
                    }
                }
            } else {
                //size > 2 states error
                isRunning = false;
            }
        } else {
            isRunning = false;
        }
        return !isRunning ? getRightSpace() < 100 : isRunning;
    }

    /**
     * Binds the entity into a holder and animates it from the screen width to minus its own width,
     * so it enters at the right edge and ends fully past the left. A null entity starts nothing.
     */
    public void mStartAnimation(DanMuEntity entity) {
        setDanMuEntity(entity);
        if (currentEntity != null) {
            final DanMuViewHolder viewHolder = obtainView(entity);
            lastViewHolder = viewHolder;
            // Measured again after binding so that the width reflects the new name and message.
            viewHolder.itemView.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            int measuredWidth = viewHolder.itemView.getMeasuredWidth();
            int measuredHeight = viewHolder.itemView.getMeasuredHeight();
            int startX = DensityUtil.width();
            int endX = -measuredWidth;
            Animation animation = AnimUtils.createTranslateAnim(getContext(), startX, endX);
            animation.setAnimationListener(new DanMuAnimEndListener(this, viewHolder));
            viewHolder.itemView.startAnimation(animation);
        }
    }

    /**
     * Set by mStartAnimation from its argument; only its null check gates the start.
     */
    public DanMuEntity currentEntity;

    public void setDanMuEntity(DanMuEntity entity) {
        this.currentEntity = entity;
    }

    public DanMuAction getDanAction() {
        return danAction;
    }

    /**
     * Shared by all holders; it reads the entity from the clicked item's tag and forwards it to
     * the DanMuAction if one is set.
     */
    OnClickListener itemClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Object obj = v.getTag();
            if (obj instanceof DanMuEntity) {
                DanMuEntity entity = (DanMuEntity) obj;
                if (danAction != null) {
                    danAction.onClick(entity);
                }
            }
        }
    };

    public void setDanAction(DanMuAction danAction) {
        this.danAction = danAction;
    }


    /**
     * Caches the child views of one inflated item layout.
     */
    class DanMuViewHolder {
        CircleImageView avatarView;
        TextView nameView;
        TextView messageView;
        NewLevelViewControl levelView;
        View itemView;

        DanMuViewHolder(View itemView) {
            this.itemView = itemView;
            avatarView = itemView.findViewById(R.id.iv_avatar);
            nameView = itemView.findViewById(R.id.tv_name);
            levelView = itemView.findViewById(R.id.tv_level);
            messageView = itemView.findViewById(R.id.tv_msg);
        }

    }

}
