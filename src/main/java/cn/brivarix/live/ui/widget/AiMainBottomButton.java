package cn.brivarix.live.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.CycleInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import cn.brivarix.live.R;
import cn.brivarix.live.manager.SupperImageLoader;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.StringUtils;
import cn.brivarix.live.util.ViewUtils;

/**
 * Bottom-bar tab with an icon, label, unread badge and dot. The select state switches label
 * colour, label size and icon.
 */
public class AiMainBottomButton extends ConstraintLayout {

    private final int ANIM_TIME = 250;
    private final float ANIM_SCALE = 1.4f;

    private Drawable src, srcSelect;
    private String text;

    /**
     * Sizes pass through ResUtils.getDimensionPixelSizeFromPx before being applied as pixel text
     * sizes.
     */
    private int textSize = 20, textSizeSelect = 20;
    private int textColor, textColorSelect;

    private TextView tvCount, tv;

    private ImageView dot, iv;

    private int count = 0;

    private boolean select=false;
    private boolean dotshow=false;
    public int getCount() {
        return count;
    }

    public boolean isDotshow() {
        return dotshow;
    }

    /**
     * Zero or negative hides the badge, 1 to 99 shows the number, and 100 or more shows "99+".
     */
    public void setCount(int count) {
        this.count = count;
        if (count <= 0) {
            tvCount.setVisibility(GONE);
        } else {
            if (count < 100) {
                tvCount.setVisibility(VISIBLE);
                tvCount.setText(String.valueOf(count));
            } else {
                tvCount.setVisibility(VISIBLE);
                tvCount.setText("99+");
            }

        }
    }


    /**
     * Skips init(): no layout is inflated, and the child view fields stay null.
     */
    public AiMainBottomButton(@NonNull Context context) {
        super(context);
    }

    public AiMainBottomButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AiMainBottomButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(@NonNull Context context, @Nullable AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AiMainBottomButton);
        text = typedArray.getString(R.styleable.AiMainBottomButton_ai_text);
        // Both colours read the same ai_text_color attribute. When it is set, selected and
        // unselected colours are equal. Otherwise each uses its own fallback.
        textColorSelect = typedArray.getColor(R.styleable.AiMainBottomButton_ai_text_color, ContextCompat.getColor(context, lib.evvovo.common.R.color.color_FF3366));
        textColor = typedArray.getColor(R.styleable.AiMainBottomButton_ai_text_color, 0xFF454545);
        src = typedArray.getDrawable(R.styleable.AiMainBottomButton_ai_src);
        srcSelect = typedArray.getDrawable(R.styleable.AiMainBottomButton_ai_src_select);
        typedArray.recycle();
        initView(context);
    }


    private void initView(Context context) {
        inflate(context, R.layout.brivarix_view_main_bottom_button, this);
        setClipChildren(false);
        dot = findViewById(R.id.iv_dot);
        tv = findViewById(R.id.tv_text);
        tvCount = findViewById(R.id.tv_unread);
        iv = findViewById(R.id.iv_bg);
        tv.setText(text);
        tv.setTextColor(textColor);
        iv.setImageDrawable(src);

    }

    public void setSelect(boolean select) {
        this.select = select;
        if (select) {
            tv.setTextColor(textColorSelect);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtils.getDimensionPixelSizeFromPx(textSizeSelect));
            iv.setImageDrawable(srcSelect);
            // Cancels any running animation and resets the scale, so reselecting restarts from 1
            // instead of from a mid-animation scale.
            iv.animate().cancel();
            iv.setScaleX(1);
            iv.setScaleY(1);
            // CycleInterpolator(0.5) traces half a sine wave, 0 to 1 to 0. The icon grows to 1.4x
            // at 125 ms and returns to 1x at 250 ms.
            iv.animate()
                    .setInterpolator(new CycleInterpolator(0.5f))
                    .setDuration(ANIM_TIME)
                    .scaleX(ANIM_SCALE)
                    .scaleY(ANIM_SCALE);
        } else {
            tv.setTextColor(textColor);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtils.getDimensionPixelSizeFromPx(textSize));
            iv.setImageDrawable(src);

        }


    }

    public void showDot(boolean show) {
        // dotshow starts false. A showDot(false) before any showDot(true) leaves the dot as the
        // layout declares it.
        if (show == this.dotshow) return;
        this.dotshow = show;
        ViewUtils.showOrGoneView(dot, show);
    }

    public void updateDotColor(String color) {
        if (TextUtils.isEmpty(color)) return;
        dot.setImageDrawable(new ColorDrawable(StringUtils.parseColor(color, Color.WHITE)));
    }

    public void updateDotSrc(String url) {
        if (dot == null || TextUtils.isEmpty(url)) return;
        SupperImageLoader.with(getContext())
                .imageView(dot)
                .url(url)
                .load();
    }

    /**
     * Both icons load asynchronously. Each callback stores its drawable and re-applies only if
     * that drawable is the one currently shown. Otherwise it waits for the next setSelect(). On
     * failure the previous drawable stays.
     */
    public void updateImageStyle(String src1, String src2) {
        SupperImageLoader.with(getContext())
                .url(src1)
                .drawableCallback(new SupperImageLoader.DrawableCallback() {
                    @Override
                    public void success(Drawable drawable) {

                        src = drawable;
                        // Passing the current state (false) re-applies the unselected text and the
                        // new icon.
                        if (!isSelect(AiMainBottomButton.this)) {
                            setSelect(isSelect(AiMainBottomButton.this));
                        }
                    }

                    @Override
                    public void fail() {

                    }
                })
                .load();

        SupperImageLoader.with(getContext())
                .url(src2)
                .drawableCallback(new SupperImageLoader.DrawableCallback() {
                    @Override
                    public void success(Drawable drawable) {

                        srcSelect = drawable;
                        if (isSelect(AiMainBottomButton.this)) {
                            setSelect(isSelect(AiMainBottomButton.this));
                        }
                    }

                    @Override
                    public void fail() {

                    }
                })
                .load();


    }

    private static boolean isSelect(AiMainBottomButton button) {
        return button.select;
    }

    public void updateTextStyle(String color, String selectedColor, int unSelectSize, int selectSize) {
        // A size of 0 keeps the current size.
        if (unSelectSize != 0) textSize = unSelectSize;
        if (selectSize != 0) textSizeSelect = selectSize;
        textColor = StringUtils.parseColor(color, textColor);
        textColorSelect = StringUtils.parseColor(selectedColor, textColorSelect);
        // Re-applies the current state so the new colours and sizes show immediately.
        setSelect(select);
    }

    /**
     * Rebuilds the badge background as a rounded rectangle with a border, and sets the badge text
     * colour.
     */
    public void updateUnread(String color, String borderColor, String textColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(StringUtils.parseColor(color, 0xFFFA5151));
        drawable.setCornerRadius(ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_17_w750));
        drawable.setStroke(ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_3_w750), StringUtils.parseColor(borderColor, Color.WHITE));
        tvCount.setBackground(drawable);
        tvCount.setTextColor(StringUtils.parseColor(textColor, Color.WHITE));
    }
}
