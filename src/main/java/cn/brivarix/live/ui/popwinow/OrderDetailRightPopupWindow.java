/*
 * Shows a two-item menu for cancelling an order or filing a report, built on the razerdp
 * BasePopupWindow. The library calls onCreateContentView to inflate the layout, and that method
 * also attaches the click handlers. Each tap calls the matching method on the optional listener
 * and then closes the menu.
 */
package cn.brivarix.live.ui.popwinow;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.brivarix.live.R;

import razerdp.basepopup.BasePopupWindow;

public class OrderDetailRightPopupWindow extends BasePopupWindow {

    private OnItemOnClickListener onItemOnClickListener;
    private TextView mTvCancelOrder;
    private TextView mTvReport;

    public OrderDetailRightPopupWindow(Context context) {
        super(context);
    }

    @Override
    public View onCreateContentView() {
        View inflate = createPopupById(R.layout.brivarix_popup_order_detail);
        mTvCancelOrder = inflate.findViewById(R.id.tv_cancel_order);
        mTvReport = inflate.findViewById(R.id.tv_report);
        // The listeners can only be attached here, because the text views exist only once the
        // layout has been inflated.
        initListener();
        return inflate;
    }

    private void initListener() {
        mTvCancelOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onItemOnClickListener) {
                    onItemOnClickListener.cancelOrder();
                }
                // The menu closes even when no listener has been set.
                dismiss();
            }
        });
        mTvReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onItemOnClickListener) {
                    onItemOnClickListener.report();
                }
                dismiss();
            }
        });
    }

    /**
     * The interface has one callback per menu entry. Each is called before the menu is dismissed.
     */
    public interface OnItemOnClickListener {
        void cancelOrder();

        void report();
    }

    /**
     * The listener is read when a tap happens, so it may be set any time before the user taps.
     */
    public void setOnItemOnClickListener(OnItemOnClickListener onItemOnClickListener) {
        this.onItemOnClickListener = onItemOnClickListener;
    }

}
