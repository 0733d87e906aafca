/*
 * Shows a popup anchored to a pressed message view, listing the chosen actions (copy,
 * multi-select, delete) in a horizontal list with an arrow pointing at the anchor. setFunc turns a
 * bit mask into the ordered list the adapter reads. showMsg measures the anchor, decides whether
 * the popup opens below or above it, sets the matching arrow and gravity, and shows it. When the
 * popup is laid out, onPopupLayout slides the visible arrow so it lines up with the anchor's
 * horizontal centre. Tapping an item dismisses the popup and reports that action's flag to the
 * listener.
 */
package cn.brivarix.live.module.chat.dialog;

import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ScreenUtils;

import cn.brivarix.live.R;
import cn.brivarix.live.ui.widget.divider.DividerLinearDecoration;
import cn.brivarix.live.util.ResUtils;

import java.util.ArrayList;
import java.util.List;


import razerdp.basepopup.BasePopupWindow;

/**
 * 双人消息弹窗
 */
public class MsgOperationDailog extends BasePopupWindow {

    /**
     * The flags are distinct bits so callers can OR them together; for example FUNC_COPY |
     * FUNC_DELETE = 0x5 shows copy and delete.
     */
    public static final int FUNC_COPY = 0x1;//复制
    public static final int FUNC_SELECT = 0x1 << 1;//多选
    public static final int FUNC_DELETE = 0x1 << 2;//删除

    /**
     * cx is the anchor's horizontal centre and cy its top edge, both in window coordinates, set by
     * showMsg before the popup is shown.
     */
    private int cx, cy;
    /**
     * True when the popup opens below the anchor and uses the top arrow; onPopupLayout reads it to
     * decide which arrow to move.
     */
    private boolean isShowBottom = false;
    private View mIvTopArrow, mIvBottomArrow;
    private RecyclerView rv;
    private OnFuncClickLisenter mOnFuncClickLisenter;

    private int func = 0xFF;

    //显示的功能
    private List<Integer> datas = new ArrayList<>();

    public MsgOperationDailog(Fragment context) {
        super(context);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.brivarix_popup_chat_operation);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        Animation animation = new AlphaAnimation(1f, 0);
        animation.setDuration(250);
        return animation;
    }

    @Override
    protected Animation onCreateShowAnimation() {
        Animation animation = new AlphaAnimation(0, 1);
        animation.setDuration(250);
        return animation;
    }

    @Override
    public void onPopupLayout(@NonNull Rect offsetInScreen, @NonNull Rect popupContentRect) {
        // Converts the anchor centre into the popup's own x coordinate and subtracts half the
        // arrow width, so the arrow's middle sits on the anchor centre; for example cx 500, popup
        // left 300 and a 40-pixel arrow give a translation of 180.
        if (isShowBottom) {
            mIvTopArrow.setTranslationX(cx - offsetInScreen.left - (mIvTopArrow.getWidth() / 2));
        } else {
            mIvBottomArrow.setTranslationX(cx - offsetInScreen.left - (mIvBottomArrow.getWidth() / 2));
        }
    }

    @Override
    public void onViewCreated(@NonNull View view) {
        super.onViewCreated(view);

        mIvTopArrow = view.findViewById(R.id.arrow_top);
        mIvBottomArrow = view.findViewById(R.id.arrow_bottom);

        rv = view.findViewById(R.id.rv);

        // The bottom arrow starts visible; showMsg then switches the two arrows to match the
        // chosen placement.
        mIvBottomArrow.setVisibility(View.VISIBLE);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rv.setLayoutManager(linearLayoutManager);

        rv.addItemDecoration(new DividerLinearDecoration(Color.TRANSPARENT, 0xFF4C4C4C, ResUtils.getDimenPixRes(R.dimen.brivarix_px_1_w750), Color.WHITE, 0, 0, false));

        rv.setAdapter(new MyAdapter());

    }

    public MsgOperationDailog setFunc(int func) {
        this.func = func;
        // Set bits are appended in a fixed order (copy, select, delete) whatever order the caller
        // wrote them in, so mask 0x6 gives select then delete.
        if ((func & FUNC_COPY) > 0) datas.add(FUNC_COPY);
        if ((func & FUNC_SELECT) > 0) datas.add(FUNC_SELECT);
        if ((func & FUNC_DELETE) > 0) datas.add(FUNC_DELETE);

        return this;
    }

    /**
     * 点击功能的监听器
     */
    public MsgOperationDailog setOnFuncClickLisenter(OnFuncClickLisenter mOnFuncClickLisenter) {
        this.mOnFuncClickLisenter = mOnFuncClickLisenter;

        return this;
    }

    public void showMsg(View v) {
        int[] tmp = new int[2];
        v.getLocationInWindow(tmp);
        // Uses the anchor's midpoint horizontally but its top edge vertically.
        cx = tmp[0] + v.getWidth() / 2;
        cy = tmp[1];

        // An anchor in the top third of the screen gets the popup below it, otherwise above; on a
        // 1920-pixel screen the limit is 640, so an anchor whose top is at 600 opens downward. The
        // vertical offset uses the same dimension with opposite signs for the two cases.
        if (cy < ScreenUtils.getScreenHeight() / 3) {
            isShowBottom = true;
            mIvTopArrow.setVisibility(View.VISIBLE);
            mIvBottomArrow.setVisibility(View.GONE);
            setOffsetY(-getContext().getResources().getDimensionPixelOffset(R.dimen.brivarix_px_8_w750));
        } else {
            isShowBottom = false;
            mIvBottomArrow.setVisibility(View.VISIBLE);
            mIvTopArrow.setVisibility(View.GONE);
            setOffsetY(getContext().getResources().getDimensionPixelOffset(R.dimen.brivarix_px_8_w750));
        }

        // A fully transparent colour, so nothing visible is drawn behind the popup content.
        setBackgroundColor(0x0);

        // BOTTOM gravity places the popup under the anchor and TOP above it, matching the arrow
        // chosen earlier.
        if (isShowBottom) {
            setPopupGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            showPopupWindow(v);
        } else {
            setPopupGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            showPopupWindow(v);
        }
    }


    /**
     * Shows one text item per entry in datas and reads that list directly, so it reflects whatever
     * setFunc has added.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyHodler> {

        @Override
        public int getItemCount() {
            return datas.size();
        }

        @Override
        public void onBindViewHolder(@NonNull MyHodler holder, int position) {
            TextView tv = (TextView) holder.itemView;
            switch (datas.get(position)) {
                case FUNC_COPY:
                    tv.setText("复制");
                    break;
                case FUNC_SELECT:
                    tv.setText("多选");
                    break;
                case FUNC_DELETE:
                    tv.setText("删除");
                    break;
            }

            // The popup is dismissed before the listener runs. The value passed is the action flag
            // itself, not the list position.
            tv.setOnClickListener(v -> {
                dismiss();
                if (mOnFuncClickLisenter != null) mOnFuncClickLisenter.onFunc(datas.get(position));
            });
        }

        @NonNull
        @Override
        public MyHodler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MyHodler(View.inflate(getContext(), R.layout.brivarix_item_chat_operation, null));
        }

        public class MyHodler extends RecyclerView.ViewHolder {

            public MyHodler(@NonNull View itemView) {
                super(itemView);
            }
        }
    }

    public interface OnFuncClickLisenter {
        void onFunc(int func);
    }
}
