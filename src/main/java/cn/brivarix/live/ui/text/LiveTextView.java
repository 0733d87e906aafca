/*
 * Shows trailing effect icons after the text as image spans, each placed over the placeholder word
 * SPAN_IMAGE_NAME_EFFECT. setEffectResult and updateEffectIcon strip any trailing placeholders and
 * append new ones. startEffectAnim cycles through frame icons on an RxJava interval, reports each
 * step, and ends by showing the final icons. It skips straight to the end if more than three
 * seconds have passed since addTime. animDisp holds the running animation and is disposed before a
 * new one starts, when the effect tag changes, and on detach.
 */
package cn.brivarix.live.ui.text;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import cn.brivarix.live.ui.widget.VerticalImageSpan;
import cn.brivarix.live.util.DensityUtil;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

import lib.evvovo.common.R;

public class LiveTextView extends AppCompatTextView {
    public static final String SPAN_IMAGE_NAME_EFFECT = "effecticon";
    private long addTime;

    private io.reactivex.disposables.Disposable animDisp;
    private String effectTag;

    public LiveTextView(Context context) {
        super(context);
    }

    public LiveTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void addEffectIcon(int index, int resId) {
        SpannableStringBuilder spBuilder = new SpannableStringBuilder();
        Drawable drawable_icon = ContextCompat.getDrawable(getContext(), resId);
        if (drawable_icon == null) {
            return;
        }
        // Each icon is drawn as a square whose side is the 48 dimension, regardless of the text
        // size.
        drawable_icon.setBounds(0, 0, DensityUtil.getSize(R.dimen.brivarix_px_48_w750),
                DensityUtil.getSize(R.dimen.brivarix_px_48_w750));
        VerticalImageSpan verticalImageSpan_icon = new VerticalImageSpan(drawable_icon, DynamicDrawableSpan.ALIGN_BASELINE);
        SpannableString spanString_icon = new SpannableString(SPAN_IMAGE_NAME_EFFECT);
        spanString_icon.setSpan(verticalImageSpan_icon, 0, SPAN_IMAGE_NAME_EFFECT.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        spBuilder.append(spanString_icon);

        // Icons after the first are separated by one space, which cleanEffectIcom depends on. A
        // missing drawable is skipped, but later icons still get their space.
        if (index > 0) {
            this.append(" ");
        }
        this.append(spBuilder);
    }

    private void cleanEffectIcom() {
        String str = getText().toString();
        if (!TextUtils.isEmpty(str) && str.endsWith(SPAN_IMAGE_NAME_EFFECT)) {
            // Removes every trailing placeholder together with the spaces between them.
            int end = str.length() - SPAN_IMAGE_NAME_EFFECT.length();
            while (str.substring(0, end).endsWith(SPAN_IMAGE_NAME_EFFECT + " ")) {
                end -= SPAN_IMAGE_NAME_EFFECT.length() + 1;
            }
            // subSequence of getText keeps the spans on the remaining text, not just its
            // characters.
            setText(getText().subSequence(0, end));

        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animDisp != null) {
            // Disposing stops emissions that would keep changing a detached view; nothing restarts
            // the animation on reattach.
            animDisp.dispose();
        }
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public void setEffectResult(int[] effectIcons) {
        cleanEffectIcom();
        // The loop index only controls spacing. An empty array just removes the current icons.
        for (int i = 0; i < effectIcons.length; i++) {
            addEffectIcon(i, effectIcons[i]);
        }
    }

    public void setEffectTag(String tag) {
        // The animation keeps running only when the new tag is non-empty and equal to the current
        // one.
        if (TextUtils.isEmpty(tag) || !tag.equals(effectTag)) {
            if (animDisp != null) {
                animDisp.dispose();
            }
        }
        effectTag = tag;
    }

    public void startEffectAnim(int startIndex, int usedTime, int interval, int[] effectIcons, int[] effectIds, final AnimCallback sendEffectCallback) {
        // Here the final icons are shown without calling the callback.
        if (startIndex >= usedTime) {
            setEffectResult(effectIds);
            return;
        }
        // addTime must come from currentTimeMillis. If it was never set it stays 0, so this branch
        // always applies.
        if ((System.currentTimeMillis() - addTime) > 3 * 1000) {
            setEffectResult(effectIds);
            sendEffectCallback.update(usedTime);
            return;
        }
        int animLength = effectIcons.length;
        // With no frames the method returns without disposing a previous animation or showing the
        // final icons.
        if (animLength == 0) {
            return;
        }
        if (animDisp != null) {
            animDisp.dispose();
        }

        // This emits startIndex+1 through usedTime, the first at once and then every interval ms;
        // for example, start 2 and usedTime 5 emit 3, 4 and 5. observeOn moves the view updates to
        // the main thread, since intervalRange emits on a background scheduler.
        animDisp = Observable.intervalRange(startIndex + 1, usedTime - startIndex, 0L, interval, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    // The frame is picked by emitted value modulo frame count; with 3 frames,
                    // values 3, 4 and 5 pick frames 0, 1 and 2.
                    int drawableId = effectIcons[aLong.intValue() % animLength];
                    updateEffectIcon(drawableId);
                    sendEffectCallback.update(aLong.intValue());
                }, e -> {
                }, () -> {
                    setEffectResult(effectIds);
                });
    }

    private void updateEffectIcon(int resId) {
        // The text ends up with a single frame icon replacing any trailing icons.
        cleanEffectIcom();
        addEffectIcon(0, resId);
    }

    public interface AnimCallback {
        void update(int count);
    }
}
