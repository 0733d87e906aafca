/*
 * Shows a balance pushed over RxBus. The view registers with the bus when attached to a window and
 * unregisters when detached, and each EVENT_UPDATE_BALANCE event replaces its text with the
 * integer sent.
 */
package cn.brivarix.live.module.common.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;

@SuppressLint("AppCompatCustomView")
public class BalanceTextView extends TextView {

    /**
     * Tracks bus registration so repeated attach or detach calls never register twice or
     * unregister when not registered.
     */
    private boolean mRegisterBus;

    public BalanceTextView(Context context) {
        super(context);
    }

    public BalanceTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BalanceTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!mRegisterBus) {
            RxBus.get().register(this);
            mRegisterBus = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mRegisterBus) {
            RxBus.get().unregister(this);
            mRegisterBus = false;
        }
    }

    @Subscribe(
            tags = {
                    @Tag("EVENT_UPDATE_BALANCE")
            }
    )
    public void updateBalance(Integer cashNum) {
        // String.valueOf on a null Integer yields the text "null" instead of throwing.
        setText(String.valueOf(cashNum));
    }
}
