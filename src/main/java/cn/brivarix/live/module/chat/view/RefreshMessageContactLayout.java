/*
 * A pull-to-refresh container that allows only pulling down, gated by a flag callers toggle, and
 * whose refreshable view is a plain frame holding an inflated message list layout.
 */
package cn.brivarix.live.module.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import cn.brivarix.live.R;
import cn.brivarix.live.ui.refresh.PullToRefreshBase;

public class RefreshMessageContactLayout extends PullToRefreshBase<FrameLayout> {

    /**
     * True by default, so pull-down works until setCanRefresh(false) is called.
     */
    private boolean canRefresh = true;

    public RefreshMessageContactLayout(Context context) {
        super(context);
    }

    public RefreshMessageContactLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshMessageContactLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean isReadyForPullDown() {
        return canRefresh;
    }


    @Override
    protected boolean isReadyForPullUp() {
        // Pull-up is never allowed.
        return false;
    }

    public void setCanRefresh(boolean can) {
        this.canRefresh = can;
    }

    @Override
    protected FrameLayout createRefreshableView(Context context, AttributeSet attrs) {
        FrameLayout fl = new FrameLayout(context);
        View messageView = LayoutInflater.from(context)
                .inflate(R.layout.brivarix_layout_home_tab_message_list, null);
        messageView.measure(View.MeasureSpec.AT_MOST,
                View.MeasureSpec.AT_MOST);
        // The layout was inflated without a parent, so its root's XML layout params are dropped
        // and the frame's default match-parent params apply.
        fl.addView(messageView);
        return fl;
    }
}
