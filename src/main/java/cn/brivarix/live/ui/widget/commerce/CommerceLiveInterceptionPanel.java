/*
 * Linear layout wrapping a countdown view that it finds among its inflated children once inflation
 * finishes. Callers start the countdown with a duration and can stop it later.
 */
package cn.brivarix.live.ui.widget.commerce;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import cn.iwgang.countdownview.CountdownView;
import cn.brivarix.live.R;

public class CommerceLiveInterceptionPanel extends LinearLayout {
    private CountdownView mCountDownView;

    public CommerceLiveInterceptionPanel(Context context) {
        this(context, null);
    }

    public CommerceLiveInterceptionPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommerceLiveInterceptionPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    private void initView() {
        mCountDownView = findViewById(R.id.count_down_view);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    /**
     * Call this only after onFinishInflate has bound mCountDownView; before that the field is null
     * and this throws NullPointerException.
     */
    public void countDown(long interval){
        mCountDownView.start(interval);
    }

    public void stopCountDown(){
        mCountDownView.stop();
    }
}
