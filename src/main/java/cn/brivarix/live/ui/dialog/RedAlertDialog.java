/*
 * Two-button alert with a message and a close icon. The constructor inflates the layout from
 * getRootViewId, wires it in init and then sets it as content; subclasses can override the layout,
 * init and the initView hook, which runs after onCreate. Each button dismisses first and then runs
 * its optional listener, and the close icon logs "focuswindow_close" before dismissing.
 */
package cn.brivarix.live.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import cn.brivarix.live.R;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.ui.dialog.base.BaseDialog;
import cn.brivarix.live.util.ResUtils;

public class RedAlertDialog extends BaseDialog {

    /**
     * getRootViewId and init are called from this constructor, so subclass overrides run before
     * the subclass's own fields are initialized.
     */
    public RedAlertDialog(Context context, String text, String left, String right, View.OnClickListener leftClick, View.OnClickListener rightClick) {
        super(context);
        View inflate = View.inflate(mContext, getRootViewId(), null);
        init(text, left, right, leftClick, rightClick, inflate);
        setContentView(inflate);
    }

    @LayoutRes
    protected int getRootViewId() {
        return R.layout.dialog_red_alert;
    }

    protected void init(String text, String left, String right, View.OnClickListener leftClick, View.OnClickListener rightClick, View rootView) {
        rootView.findViewById(R.id.iv_dialog_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReport.onEvent(mContext, "focuswindow_close");
                dismiss();
            }
        });

        TextView tv_msg = rootView.findViewById(R.id.tv_msg);
        tv_msg.setText(text);
        TextView tv_left = rootView.findViewById(R.id.tv_left);
        tv_left.setText(left);
        TextView tv_right = rootView.findViewById(R.id.tv_right);
        tv_right.setText(right);
        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before the callback, so the callback runs after this dialog has begun
                // closing.
                dismiss();
                if (leftClick != null) {
                    leftClick.onClick(v);
                }
            }
        });
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (rightClick != null) {
                    rightClick.onClick(v);
                }
            }
        });
    }

    /**
     * Fixed width from a dimension resource rather than the full screen width.
     */
    @Override
    public int windowWidth() {
        return ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_600_w750);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * Empty hook that runs at the end of onCreate, for subclasses.
     */
    protected void initView() {
    }
}
