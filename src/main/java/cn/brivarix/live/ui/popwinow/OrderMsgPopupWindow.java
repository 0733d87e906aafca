/*
 * Shows a message popup with a transparent background. Taps anywhere on its view go to an optional
 * listener. The popup schedules its own dismissal six seconds after its content view is created.
 */
package cn.brivarix.live.ui.popwinow;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import cn.brivarix.live.R;

import razerdp.basepopup.BasePopupWindow;

public class OrderMsgPopupWindow extends BasePopupWindow {


    private View mView;
    private TextView mTv;
    private View.OnClickListener mOnClickListener;


    public OrderMsgPopupWindow(Context context, String text) {
        super(context);
        // mTv and mView are assigned only in onCreateContentView, so these lines depend on the
        // superclass constructor having already called it.
        mTv.setText(text);
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(v);
                }
            }
        });
        setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public View onCreateContentView() {

        mView = createPopupById(R.layout.brivarix_order_msg_pop);
        mTv = mView.findViewById(R.id.tv);
        // Handler() binds to the calling thread's Looper. The 6000 ms delay counts from content
        // creation, not from when the popup is shown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 6 * 1000);
        return mView;
    }

    public void setText(String str) {
        // The null check covers calls made before the content view has been created.
        if (mTv != null) {
            mTv.setText(str);
        }
    }


    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }
}
