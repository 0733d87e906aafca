/*
 * Shows the load state of a section as text. setFailed shows a failure message, and setRetry
 * re-enables the view and installs a click handler that switches to a loading message and calls
 * the retry listener. setSuccess removes the view through ViewUtils.
 */
package cn.brivarix.live.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.brivarix.live.util.ViewUtils;

@SuppressLint("AppCompatCustomView")
public class RetryTextView extends TextView {
    private OnRetryClickListener mOnRetryClickListener;

    public RetryTextView(Context context) {
        super(context);
    }

    public RetryTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RetryTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setFailed() {
        setText("加载失败!");
    }

    public void setOnRetryClickListener(OnRetryClickListener onRetryClickListener) {
        this.mOnRetryClickListener = onRetryClickListener;
    }

    public void setRetry() {
        // Re-enabling is needed because a previous retry click left the view disabled.
        setEnabled(true);
        setText("点击重试!");
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Without a listener the click changes nothing and the view stays enabled.
                if (mOnRetryClickListener != null) {
                    // Disabling blocks repeat clicks while the retry runs, until setRetry is
                    // called again.
                    setEnabled(false);
                    setText("正在加载...");
                    mOnRetryClickListener.onRetryClick();
                }
            }
        });
    }

    public void setSuccess() {
        ViewUtils.removeView(this);
    }

    public interface OnRetryClickListener {
        void onRetryClick();
    }
}
