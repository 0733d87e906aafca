/*
 * Shows a full-screen popup with a text line, an image and a confirm button, and closes on outside
 * taps. Tapping the confirm button or the outer layout dismisses it. Taps on the image and the
 * text are caught and do nothing.
 */
package cn.brivarix.live.ui.popwinow;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.ui.popwinow.base.BasePopupWindow;

public class InviteCodeSuccessPopupWindow extends BasePopupWindow implements View.OnClickListener {
    private TextView textView;

    public InviteCodeSuccessPopupWindow(Context context) {
        super(context);
        setContentView(R.layout.brivarix_invite_code_popwindow_layout);
        // The popup is sized to the display's full pixel width and height.
        setWidth(mContext.getResources().getDisplayMetrics().widthPixels);
        setHeight(mContext.getResources().getDisplayMetrics().heightPixels);
        setOutSideDismiss();

        textView = (TextView) findViewById(R.id.text);

        findViewById(R.id.sure).setOnClickListener(this);
        findViewById(R.id.layout).setOnClickListener(this);
        // Giving the image and text their own click listener makes them clickable, so they consume
        // taps that would otherwise reach the layout and close the popup.
        findViewById(R.id.img).setOnClickListener(this);
        textView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sure:
            case R.id.layout:
                dismiss();
                break;
            default:
                break;
        }
    }

    public void setTextView(String textView) {
        // A null or empty argument is shown as an empty string.
        this.textView.setText(TextUtils.isEmpty(textView)?"":textView);
    }
}
