/*
 * A FrameLayout overlay for the comment panel that reports two events to one optional listener. A
 * tap anywhere on the layer calls onCommentDismiss. A layout pass whose bottom edge moved down by
 * more than KEYBOARD_MIN_HEIGHT pixels since the previous pass calls onCommentHide, which is read
 * as the soft keyboard closing. When no listener is set, nothing is reported, but the bottom edge
 * is still tracked.
 */
package cn.brivarix.live.module.shortvideo.play.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class VideoPlayCommentLayer extends FrameLayout {

    /**
     * 表示软键盘已经弹起的最小高度
     */
    public static final int KEYBOARD_MIN_HEIGHT = 200;
    private OnCommentShowListener mOnCommentShowListener;
    private int lastWidth;
    /**
     * Despite its name, this holds the bottom coordinate from the previous onLayout call, not a
     * height; it stays 0 until the first layout, which is what the lastHeight > 0 guard relies on.
     */
    private int lastHeight;

    public VideoPlayCommentLayer(@NonNull Context context) {
        this(context, null);
    }

    public VideoPlayCommentLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPlayCommentLayer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mOnCommentShowListener) {
                    mOnCommentShowListener.onCommentDismiss();
                }
            }
        });

    }

    public void setOnCommentShowListener(OnCommentShowListener onCommentShowListener) {
        mOnCommentShowListener = onCommentShowListener;
    }

    public interface OnCommentShowListener {
        void onCommentHide();

        void onCommentDismiss();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        //为了避免页面刚初始化执行onLayout时误判，这里要求lastHeight>0
        if (lastHeight > 0 && null != mOnCommentShowListener) {
            //布局底部增加超过阈值（软键盘收起）时，隐藏评论页面
            if (bottom - lastHeight > KEYBOARD_MIN_HEIGHT) {
                // For example, a previous bottom of 1200 and a new bottom of 1500 give 300 > 200,
                // so the listener is told to hide. A bottom that shrinks gives a negative
                // difference and never fires.
                mOnCommentShowListener.onCommentHide();
            }

        }
        // Stored after the check so the next pass compares against this one; it is updated even
        // when no listener is set.
        this.lastHeight = bottom;

    }
}
