/*
 * A horizontal lane that scrolls danmaku views from the right edge of the screen to the left.
 * mStartAnimation inflates a fresh view for each entry, fills it through one of two holders chosen
 * by entity type, and animates its translation. When the animation ends, the view is detached and
 * the lane asks its action object for the next entry. The action object calls isRunning to decide
 * when to start another entry. isRunning measures how far the newest view has moved from the right
 * edge, so several views can share one lane once earlier ones have cleared enough space.
 * setDanAction must be called before the lane can pull further entries or forward taps on regular
 * views.
 */
package cn.brivarix.live.DanmuBase;

import android.animation.Animator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.brivarix.live.R;
import cn.brivarix.live.adapter.base.BaseViewHolder;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.nim.DanmakuEntity;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.manager.JmpManager;
import cn.brivarix.live.manager.SupperImageLoader;
import cn.brivarix.live.ui.widget.NewLevelViewControl;
import cn.brivarix.live.util.AvatarUtils;
import cn.brivarix.live.util.DensityUtil;

import de.hdodenhof.circleimageview.CircleImageView;

public class DanmakuChannel extends RelativeLayout {
    private final static String TAG = DanmakuChannel.class.getSimpleName();

    /**
     * Minimum gap in pixels between the newest regular view and the screen's right edge before the
     * lane accepts another entry.
     */
    private final static int MIN_RIGHT_DISTANCE = 100;
    /**
     * The same gap after a dynamic view, taken from a dimension resource.
     */
    private final static int MIN_RIGHT_DISTANCE_DYNAMIC = DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_250_w750);

    /**
     * The entry passed to the latest mStartAnimation call; it is only checked for null before a
     * view is built.
     */
    public DanmakuEntity mEntity;
    private DanmakuActionInter danAction;
    /**
     * The most recently started view. getRightSpace and isRunning measure spacing against it
     * alone, so older views still moving across the lane do not count.
     */
    private BaseViewHolder latestAnimView;

    public DanmakuChannel(Context context) {
        super(context);
        init();
    }

    public DanmakuChannel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DanmakuChannel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DanmakuChannel(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.brivarix_danmu_layout_channel, null);

        // Animate the view beyond view bounds
        setClipToOutline(false);
    }


    /**
     * The view leaves the lane, as each entry gets a new one. A null tag marks it free, and with no
     * listener it ignores taps.
     */
    private void clearShowInfo(BaseViewHolder holder) {
        if (holder != null) {
            removeView(holder.itemView);
            holder.itemView.setTag(null);
            holder.itemView.setVisibility(GONE);
            holder.itemView.setOnClickListener(null);

            // Only regular holders reset their avatar and text here; dynamic holders have no reset
            // step.
            if (holder instanceof ChildViewHolder) {
                ((ChildViewHolder) holder).clear();
            }
        }
    }

    private boolean isFreeView(BaseViewHolder holder) {
        return holder.itemView.getTag() == null;
    }

    /**
     * Builds a new view for every entry instead of reusing one, and adds it to the lane before
     * measuring. DynamicDanmakuEntity is tested first because it is itself a DanmakuEntity. For
     * regular entries, head_type 1 selects the alternative layout. A null entry yields null.
     */
    private BaseViewHolder getFreeViewFromList(DanmakuEntity danEntity) {
        View view;
        BaseViewHolder returnHolder = null;

        if (danEntity instanceof DynamicDanmakuEntity) {
            view = View.inflate(getContext(), R.layout.brivarix_danmu_dynamic_item_view, null);
            returnHolder = new DynamicDanmuViewHolder(view);
            this.addView(view);
            view.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            return returnHolder;

        } else if (danEntity != null) {
            int headType = danEntity.head_type;
            if (headType == 1) {
                view = View.inflate(getContext(), R.layout.brivarix_danmu_item_view_one, null);
            } else {
                view = View.inflate(getContext(), R.layout.brivarix_danmu_item_view, null);
            }
            returnHolder = new ChildViewHolder(view);
            this.addView(view);
            view.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            return returnHolder;
        }
        return null;
    }

    /**
     * Binds the entry into the new holder. Any exception during binding is printed, and the view,
     * which is already attached, is still returned. It then animates with whatever was filled in
     * before the failure.
     */
    private BaseViewHolder getItemView(DanmakuEntity entity) {
        BaseViewHolder view = null;
        try {
            view = getFreeViewFromList(entity);
            if (view == null) {
                return null;
            }
            if (view instanceof DynamicDanmuViewHolder) {
                ((DynamicDanmuViewHolder) view).update((DynamicDanmakuEntity) entity);

            } else if (view instanceof ChildViewHolder) {
                ((ChildViewHolder) view).update(entity);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    /**
     * The gap between the newest view's right edge and the screen's right edge. With a screen 1080
     * wide and a view ending at 1000, the gap is 80, which is under 100, so the lane is busy.
     * Before any view exists, or once the newest has left the lane, the gap is the full width.
     */
    private int getRightSpace() {
        int width = DensityUtil.width();
        // A null parent comes from clearShowInfo removing the view when its animation ended.
        if (latestAnimView == null || latestAnimView.itemView.getParent() == null) {
            return width;
        }

        Rect rect = new Rect();
        // rect.right is the right edge of the part of the view visible on screen, in window
        // coordinates, so it is compared against DensityUtil.width().
        latestAnimView.itemView.getGlobalVisibleRect(rect);
        return width - rect.right;
    }

    private void leftMarginAnim(final View view, int startNum, int endNum) {
        ValueAnimator anim = ValueAnimator.ofInt(startNum, endNum);

        anim.setDuration(1000);
        anim.setTarget(view);
        anim.setRepeatCount(5);
        anim.setEvaluator(new TypeEvaluator<Integer>() {
            @Override
            public Integer evaluate(float v, Integer startValue, Integer endValue) {
                int num = (int) (startValue + (endValue - startValue) * v);
                leftMargin(view, num, v);
                return num;
            }
        });
        anim.start();
    }

    private void leftMargin(View view, int leftMargin, float v) {
        view.setTranslationX(leftMargin);
        view.setAlpha(1 - v);
    }

    /**
     * Stops the property animation on every child.
     */
    public void clearAnims() {
        for (int i = 0; i < this.getChildCount(); i++) {
            View view = this.getChildAt(i);
            view.animate().cancel();
        }
    }

    public DanmakuActionInter getDanAction() {
        return danAction;
    }

    /**
     * Answers whether the lane must wait before taking another entry. The threshold depends on the
     * type of the newest view: 100 pixels after a regular view, the dimension-based gap after a
     * dynamic one. Before any view has started, latestAnimView is null, matches neither branch,
     * and the lane counts as free.
     */
    public boolean isRunning() {
        int rightSpace = getRightSpace();
        if(latestAnimView instanceof ChildViewHolder){
            if (rightSpace < MIN_RIGHT_DISTANCE) {
                return true;
            }
        }else if(latestAnimView instanceof DynamicDanmuViewHolder){
            if (rightSpace < MIN_RIGHT_DISTANCE_DYNAMIC) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts one entry in this lane. The view is built and recorded as latestAnimView before it is
     * measured and placed. Later isRunning calls therefore measure spacing against this view.
     */
    public void mStartAnimation(DanmakuEntity entity) {
        setDanmakuEntity(entity);
        final DanmakuEntity currentEntity = mEntity;
        if (currentEntity != null) {
            final BaseViewHolder view = getItemView(entity);
            if (view == null) {
                return;
            }
            latestAnimView = view;

            // A size-0 UNSPECIFIED spec measures the view at its natural width, unconstrained by
            // the lane, so a long message reports its full width.
            int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.itemView.measure(measureSpec, measureSpec);
            final int animCompleteWidth = view.itemView.getMeasuredWidth();

            final int itemWidth = DensityUtil.width();
            // The view travels past the left edge by its own width, capped at the screen width.
            // Example with a 1080 screen: a 540-wide view moves from 1080 to -540 over 5000 + 8000
            // * 540 / 1080 = 9000 ms. A 1500-wide view is capped at 1080 and takes 13000 ms, so
            // durations range from 5000 to 13000 ms.
            int translationX = animCompleteWidth > DensityUtil.width() ? DensityUtil.width() : animCompleteWidth;
            view.itemView.setTranslationX(itemWidth);
            view.itemView.animate().translationX(-translationX).setInterpolator(new LinearInterpolator()).setDuration((long) (5000 + 8000F * translationX / DensityUtil.width())).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(@NonNull Animator animation) {

                }

                @Override
                public void onAnimationEnd(@NonNull Animator animation) {
                    // new Handler() binds to the current thread's looper. Posting moves the
                    // removal, and the pull of the next entry, out of the listener callback into a
                    // later message.
                    Handler handler = new Handler();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Detaching first means getRightSpace reports a full gap if this was
                            // still the newest view, so pollDanmu can hand this lane the next
                            // queued entry.
                            clearShowInfo(view);
                            if(getDanAction() != null){
                                getDanAction().pollDanmu();
                            }
                        }
                    });
                }

                @Override
                public void onAnimationCancel(@NonNull Animator animation) {

                }

                @Override
                public void onAnimationRepeat(@NonNull Animator animation) {

                }
            }).start();
        }
    }

    public void setDanAction(DanmakuActionInter danAction) {
        this.danAction = danAction;
    }

    /**
     * Shared by regular views. The entry comes from the view tag set in ChildViewHolder.update and
     * is forwarded only when an action object is set.
     */
    OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() instanceof DanmakuEntity) {
                DanmakuEntity entity = (DanmakuEntity) v.getTag();

                if(getDanAction() != null){
                    getDanAction().onClick(entity);
                }
            }
        }
    };

    /**
     * Only stores the entry; mStartAnimation calls this first and then reads mEntity back.
     */
    public void setDanmakuEntity(DanmakuEntity entity) {
        mEntity = entity;
    }

    /**
     * Holder for regular entries: avatar, nickname, message, level and a nine-patch background.
     */
    class ChildViewHolder extends BaseViewHolder {
        public CircleImageView ivHead;
        public ImageView ivBg;
        public TextView tvName;
        public TextView tvContent;
        public NewLevelViewControl levelViewControl;

        public ChildViewHolder(final View itemView) {
            super(itemView);
            ivHead = (CircleImageView) itemView.findViewById(R.id.iv_avatar);

            ivBg = (ImageView) itemView.findViewById(R.id.iv_bg);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            levelViewControl = (NewLevelViewControl) itemView.findViewById(R.id.tv_level);
        }

        /**
         * Resets avatar and text when the view is released; the level and background are left as
         * they are.
         */
        public void clear() {
            ivHead.setImageResource(lib.evvovo.common.R.drawable.brivarix_icon_default_avatar);
            tvName.setText("");
            tvContent.setText("");
        }

        public void update(final DanmakuEntity entity) {
            String localAvatar = AvatarUtils.getLocalAvatar();
            String headUrl;
            // The stored local avatar replaces the entry's head URL only when the entry belongs to
            // the local user and a local avatar exists.
            if (!User.isLocal(entity.uid) || TextUtils.isEmpty(localAvatar)) {
                headUrl = entity.head;
            } else {
                headUrl = localAvatar;
            }

            // Avatar choice in priority order: the two mystery flags use fixed drawables, an empty
            // URL falls back to the default avatar, and only otherwise is the URL loaded at the
            // 60-unit dimension size.
            if (entity.isMysteryMan()) {
                this.ivHead.setImageResource(R.drawable.brivarix_shenmiren_touxiang);
            } else if (entity.isMysteryTuhao()) {
                this.ivHead.setImageResource(R.drawable.vip_mystery_icon);
            } else if (TextUtils.isEmpty(headUrl)) {
                this.ivHead.setImageResource(lib.evvovo.common.R.drawable.brivarix_icon_default_avatar);
            } else {
                ImageLoader.get().loadAvatar(this.ivHead, headUrl, lib.evvovo.common.R.dimen.brivarix_px_60_w750, lib.evvovo.common.R.dimen.brivarix_px_60_w750);
            }

            tvName.setText(entity.nickname + ": ");
            tvContent.setText(entity.message);
            levelViewControl.setLevel(entity.level);

            // The background arrives asynchronously. On success it is scaled to 48dp tall and
            // stretched through its middle, keeping just under half of the original bitmap width
            // fixed at each side; for example, a 200-wide bitmap passes 99. On failure the
            // background is left unchanged.
            SupperImageLoader
                    .with(getContext())
                    .url(entity.bg_img)
                    .bitmapCallback(new SupperImageLoader.BitmapCallback() {
                        @Override
                        public void fail() {

                        }

                        @Override
                        public void success(Bitmap bitmap) {
                            Drawable d = NinePatchHelper.createPerfectNinePatch(bitmap, bitmap.getWidth()/2 - 1,
                                    DensityUtil.dp2px(48), getContext().getResources());
                            ChildViewHolder.this.ivBg.setImageDrawable(d);
                        }
                    })
                    .load();

            // A non-null tag marks the view as in use and gives mOnClickListener the entry to
            // report.
            itemView.setTag(entity);
            itemView.setVisibility(View.VISIBLE);
            itemView.setOnClickListener(mOnClickListener);
        }
    }

    /**
     * Holder for dynamic entries: text in the entry's own colour on a loaded background. Taps open
     * the entry's target instead of going through the action object.
     */
    class DynamicDanmuViewHolder extends BaseViewHolder {
        ImageView mIvBackground;
        TextView mTvContent;

        public DynamicDanmuViewHolder(final View itemView) {
            super(itemView);
            mIvBackground = (ImageView) itemView.findViewById(R.id.iv_bg);
            mTvContent = (TextView) itemView.findViewById(R.id.tv_content);
        }

        public void update(final DynamicDanmakuEntity entity) {
            itemView.setTag(entity);
            itemView.setVisibility(View.VISIBLE);

            SupperImageLoader
                    .with(getContext())
                    .url(entity.background)
                    .imageView(mIvBackground)
                    .load();

            mTvContent.setText(entity.content);
            // Color.parseColor throws on a malformed colour string; getItemView catches it, which
            // leaves the click listener below unset.
            mTvContent.setTextColor(Color.parseColor(entity.textColor));

            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    JmpManager.tryDispatchEvent(getContext(), entity.target);
                }
            });
        }
    }

    /**
     * Entry type that selects the dynamic layout; the dynamic holder reads only these four fields.
     */
    public static class DynamicDanmakuEntity extends DanmakuEntity {
        String content;
        String background;
        String target;
        String textColor;

        public DynamicDanmakuEntity(String content, String background, String target, String textColor) {
            this.content = content;
            this.background = background;
            this.target = target;
            this.textColor = textColor;
        }
    }
}
