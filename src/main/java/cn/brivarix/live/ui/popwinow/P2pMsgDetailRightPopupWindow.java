/*
 * Shows a fixed-size three-item menu for opening a user page, reporting, or blocking, with
 * outside-tap dismissal. The constructor sets the layout first, then the window behaviour and the
 * size from dimension resources. It then looks up the three items and wires their taps. That order
 * matters, because findViewById searches the current content view. Each tap calls the matching
 * method on the optional listener and then closes the menu.
 */
package cn.brivarix.live.ui.popwinow;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.ui.popwinow.base.BasePopupWindow;
import cn.brivarix.live.util.DensityUtil;

public class P2pMsgDetailRightPopupWindow extends BasePopupWindow {
    private TextView userpage;
    private TextView report;
    private TextView black;
    private OnItemOnClickListener onItemOnClickListener;

    public P2pMsgDetailRightPopupWindow(Context context) {
        super(context);
        setContentView(R.layout.brivarix_p2p_detail_right_popwindow_layout);
        setOutSideDismiss();
        // The width and height come from dimension resources and do not depend on the content.
        setWidth(DensityUtil.getSize(R.dimen.brivarix_px_242_w750));
        setHeight(DensityUtil.getSize(R.dimen.brivarix_px_260_w750));
        // initView has to run before initListener, because the listeners are attached to the views
        // it assigns.
        initView();
        initListener();
    }

    private void initListener() {
        userpage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != onItemOnClickListener) {
                    onItemOnClickListener.userpage();
                }
                // The menu closes whether or not a listener has been set.
                dismiss();
            }
        });
        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != onItemOnClickListener) {
                    onItemOnClickListener.report();
                }
                dismiss();
            }
        });
        black.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != onItemOnClickListener) {
                    onItemOnClickListener.black();
                }
                dismiss();
            }
        });
    }


    /**
     * The interface has one callback per menu item. Each is called before the menu is dismissed.
     */
    public interface OnItemOnClickListener {
        void userpage();

        void report();

        void black();
    }

    private void initView() {
        userpage = (TextView) findViewById(R.id.userpage);
        report = (TextView) findViewById(R.id.report);
        black = (TextView) findViewById(R.id.black);
    }

    /**
     * The listener is read when a tap happens, so it can be replaced at any time.
     */
    public void setOnItemOnClickListener(OnItemOnClickListener onItemOnClickListener) {
        this.onItemOnClickListener = onItemOnClickListener;
    }
}
