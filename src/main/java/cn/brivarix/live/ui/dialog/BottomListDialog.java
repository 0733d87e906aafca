/*
 * Shows a bottom sheet listing strings, with a negative button underneath. The view is inflated in
 * the constructor, so items and button text can be set before the dialog is shown, and onCreate
 * only attaches it. Tapping a row passes its index to a DialogInterface.OnClickListener.
 */
package cn.brivarix.live.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import androidx.annotation.ArrayRes;
import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;
import cn.brivarix.live.adapter.BottomListAdapter;
import cn.brivarix.live.ui.dialog.base.BottomDialog;
import cn.brivarix.live.ui.widget.divider.DividerItemDecoration;
import cn.brivarix.live.ui.widgets.layoutmanager.NpaLinearLayoutManager;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.DividerUtils;

import java.util.Arrays;


public class BottomListDialog extends BottomDialog {

    private View mRootView;
    private RecyclerView mRvItems;
    private BottomListAdapter mAdapter;
    private Button mBtn_Negative;
    private View mViewDivider;
    /**
     * Instance field initializers run after the superclass constructor returns, so this reads
     * mContext from there; the value is half a dp in pixels and sets the row divider.
     */
    public final int DP_0_5 = DensityUtil.dip2px(mContext, 0.5f);


    public BottomListDialog(Context context) {
        this(context, 0);
    }

    /**
     * Inflates and wires the views here instead of in onCreate so that the setters work on a
     * dialog that has not been shown.
     */
    public BottomListDialog(Context context, int themeResId) {
        super(context, themeResId);
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.brivarix_dialog_list_bottom, null);
        initView();
        initListener();
    }

    /**
     * In landscape the sheet sits at the bottom, centred horizontally.
     */
    @Override
    protected Object getLandscapeGravity() {
        return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    }

    @Override
    public int getLandscapeTheme() {
        return R.style.brivarix_DialogStyleBottom_white_tl_tr_cor25;
    }

    @Override
    public int getPortraitTheme() {
        return R.style.brivarix_DialogStyleBottom_white_tl_tr_cor25;
    }

    /**
     * Closes the dialog before calling the listener; with a null listener, a tap does nothing, not
     * even close. Subclasses override this to change that order.
     */
    protected void setListener(BottomListAdapter adapter, final DialogInterface.OnClickListener listener) {
        adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    dismiss();
                    listener.onClick(BottomListDialog.this, position);
                }
            }
        });
    }

    /**
     * Hides the button and the divider line above it together, printing any exception instead of
     * throwing.
     */
    public void hideNegativeButton() {
        try {
            mViewDivider.setVisibility(View.GONE);
            mBtn_Negative.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The default negative action only closes; setNegativeButton with a listener replaces it, and
     * the dialog then no longer closes on that button by itself.
     */
    void initListener() {
        mBtn_Negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    void initView() {
        mViewDivider = mRootView.findViewById(R.id.linedivider);
        mBtn_Negative = (Button) mRootView.findViewById(R.id.btn_negative);
        mBtn_Negative.setText("取消");

        mRvItems = (RecyclerView) mRootView.findViewById(R.id.rv_item);
        mRvItems.setLayoutManager(new NpaLinearLayoutManager(mContext));
        // Row separators use DP_0_5 with the brivarix_black_10 color.
        mRvItems.addItemDecoration(new DividerItemDecoration(DividerUtils.getDrawable(
                0, DP_0_5,
                mContext.getResources().getColor(R.color.brivarix_black_10))));
        mAdapter = new BottomListAdapter(mContext);
        mRvItems.setAdapter(mAdapter);
    }

    @Override
    public int landWindowWidth() {
        return DensityUtil.getScaleHeight();
    }

    @Override
    protected void onCreate(Bundle inState) {
        super.onCreate(inState);
        setContentView(mRootView);
    }

    /**
     * Resolves the string-array resource and delegates to the array version.
     */
    public void setItems(@ArrayRes int itmesId, final DialogInterface.OnClickListener listener) {
        setItems(mContext.getResources().getStringArray(itmesId), listener);
    }

    public void setItems(String[] items, final DialogInterface.OnClickListener listener) {
        // The adapter receives a fixed-size list view over the given array.
        mAdapter.setDataList(Arrays.asList(items));
        mAdapter.notifyDataSetChanged();
        if (mRvItems != null) {
            setListener(mAdapter, listener);
        }
    }

    public void setNegativeButton(String text) {
        mBtn_Negative.setText(text);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        mBtn_Negative.setText(text);
        mBtn_Negative.setOnClickListener(listener);
    }

    /**
     * Resolves the resource text and forwards it to the CharSequence overload.
     */
    @Override
    public void setTitle(int titleId) {
        setTitle(mContext.getText(titleId));
    }

    /**
     * Makes only the inflated root transparent; the window style from the theme is unchanged.
     */
    public void setTranslateBg() {
        if (mRootView != null) {
            mRootView.setBackgroundColor(mContext.getResources().getColor(R.color.brivarix_transparent));
        }
    }

    @Override
    public int windowWidth() {
        return DensityUtil.width();
    }
}
