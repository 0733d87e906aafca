/*
 * Builds a title bar with nine controls (two left icons, a left button, three right icons, two
 * right buttons and a title) from an inflated layout, with a thin divider stacked below it. One
 * shared click listener sends taps on those controls, matched by layout id, to a single
 * IShareActionBarClickListener. Callers pick controls with the integer VIEW_ID_* constants to
 * enable, hide, show or recolor them in bulk. After setHideView or setShowView, setTitleView works
 * out the title's visibility again from the second and third right icons, so the title gives way
 * to them.
 */
package cn.brivarix.live.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.util.DensityUtil;

public class TitleActionBar extends LinearLayout {
    /**
     * These are selectors for setEnabledView, setHideView, setShowView and setTextColor. They are
     * plain indexes, not Android view ids; click routing uses the layout's R.id values instead.
     */
    public static final int VIEW_ID_LEFT_IV_FIR = 0;
    public static final int VIEW_ID_LEFT_IV_SEC = 1;
    public static final int VIEW_ID_RIGHT_IV_FIR = 2;
    public static final int VIEW_ID_RIGHT_IV_SEC = 3;
    public static final int VIEW_ID_RIGHT_IV_THR = 4;
    public static final int VIEW_ID_LEFT_BTN = 5;
    public static final int VIEW_ID_RIGHT_BTN_FIR = 6;
    public static final int VIEW_ID_RIGHT_BTN_SEC = 7;
    public static final int VIEW_ID_TITLE = 8;
    public static final int HEIGHT_DP = 58;

    /**
     * Divider height in pixels, 0.5dp converted by DensityUtil.dip2px. The field is static, so
     * each bar's init overwrites the shared value using its own context.
     */
    public static int PX_1;

    private Context mContext;
    private View view;
    private ImageView m_ivLeftFir;
    private ImageView m_ivLeftSec;
    private Button m_btnRightSec;
    private Button m_btnRightFir;
    private ImageView m_ivRightThr;
    private ImageView m_ivRightSec;
    private ImageView m_ivRightFir;
    private Button m_btnLeft;
    private TextView m_tvTitle;

    /**
     * All nine controls share this listener. It reads mClickListener at click time, so a listener
     * set after construction still applies. Clicks are ignored while no listener is set, and ids
     * not listed here are ignored too.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mClickListener == null) {
                return;
            }

            int id = v.getId();
            if (id == R.id.left_iv1) {
                mClickListener.onClickLeftIvFir();
            } else if (id == R.id.left_iv2) {
                mClickListener.onClickLeftIvSec();
            } else if (id == R.id.left_btn) {
                mClickListener.onClickLeftBtn();
            } else if (id == R.id.right_iv1) {
                mClickListener.onClickRightIvfir();
            } else if (id == R.id.right_iv2) {
                mClickListener.onClickRightIvSec();
            } else if (id == R.id.right_iv3) {
                mClickListener.onClickRightIvThr();
            } else if (id == R.id.right_btn1) {
                mClickListener.onClickRightBtnfir();
            } else if (id == R.id.right_btn2) {
                mClickListener.onClickRightBtnSec();
            } else if (id == R.id.title_tv) {
                mClickListener.onClickTitle();
            }

        }
    };
    /**
     * Receives the routed clicks. It is null until setClickListener is called, and setting it back
     * to null silences the bar.
     */
    private IShareActionBarClickListener mClickListener;

    public TitleActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    /**
     * Implements all nine callbacks as no-ops, so a caller overrides only the taps it handles.
     */
    public static class SimpleActionBarListener implements IShareActionBarClickListener {
        private Context mCxt;

        public SimpleActionBarListener(Context mc) {
            this.mCxt = mc;
        }

        @Override
        public void onClickLeftIvFir() {
        }

        @Override
        public void onClickLeftIvSec() {
        }

        @Override
        public void onClickRightIvfir() {

        }

        @Override
        public void onClickRightIvSec() {
        }

        @Override
        public void onClickLeftBtn() {
        }

        @Override
        public void onClickRightBtnfir() {
        }

        @Override
        public void onClickRightBtnSec() {
        }

        @Override
        public void onClickTitle() {
        }

        @Override
        public void onClickRightIvThr() {
        }
    }

    /**
     * Has one no-argument callback per control. Each is called from mOnClickListener, so a handler
     * that needs the view must fetch it from the bar.
     */
    public interface IShareActionBarClickListener {
        void onClickLeftIvFir();

        void onClickLeftIvSec();

        void onClickRightIvfir();

        void onClickRightIvSec();

        void onClickLeftBtn();

        void onClickRightBtnfir();

        void onClickRightBtnSec();

        void onClickTitle();

        void onClickRightIvThr();
    }

    public TitleActionBar(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    /**
     * Returns the inflated layout root. The cast assumes that root is a RelativeLayout and throws
     * ClassCastException if it is not.
     */
    public RelativeLayout getContainerView() {
        return (RelativeLayout) view;
    }

    public ImageView getM_ivRightFir() {
        return m_ivRightFir;
    }

    /**
     * Reads the current title. After setTitleText with a null or empty string this is empty rather
     * than null.
     */
    public String getTitleText() {
        return m_tvTitle.getText().toString();
    }

    /**
     * Both constructors run this before any setter can be called, so every control field is set
     * afterwards. Each looked-up id must exist in the layout, or the listener assignments below
     * fail on a null view.
     */
    private void init() {

        PX_1 = DensityUtil.dip2px(this.mContext, 0.5f);
        setOrientation(VERTICAL);

        // 设置主的View
        view = LayoutInflater.from(this.mContext).inflate(R.layout.brivarix_custom_view_title_bar, null, true);

        m_ivLeftFir = (ImageView) view.findViewById(R.id.left_iv1);
        m_ivLeftSec = (ImageView) view.findViewById(R.id.left_iv2);
        m_ivRightFir = (ImageView) view.findViewById(R.id.right_iv1);
        m_ivRightSec = (ImageView) view.findViewById(R.id.right_iv2);
        m_ivRightThr = (ImageView) view.findViewById(R.id.right_iv3);
        m_btnLeft = (Button) view.findViewById(R.id.left_btn);
        m_btnRightFir = (Button) view.findViewById(R.id.right_btn1);
        m_btnRightSec = (Button) view.findViewById(R.id.right_btn2);
        m_tvTitle = (TextView) view.findViewById(R.id.title_tv);

        m_ivLeftFir.setOnClickListener(mOnClickListener);
        m_ivLeftSec.setOnClickListener(mOnClickListener);
        m_ivRightFir.setOnClickListener(mOnClickListener);
        m_ivRightSec.setOnClickListener(mOnClickListener);
        m_ivRightThr.setOnClickListener(mOnClickListener);
        m_btnLeft.setOnClickListener(mOnClickListener);
        m_btnRightFir.setOnClickListener(mOnClickListener);
        m_btnRightSec.setOnClickListener(mOnClickListener);
        m_tvTitle.setOnClickListener(mOnClickListener);

        // Clears any existing children so the bar ends up with exactly two: the inflated layout,
        // then the divider.
        removeAllViews();
        setPadding(0, 0, 0, 0);

        // The layout was inflated with no parent, so its root's own layout params are not used;
        // these MATCH_PARENT params take their place.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(0, 0, 0, 0);
        addView(view, layoutParams);

        // Thin divider line below the bar
        View lineView = new View(this.mContext);
        lineView.setBackgroundColor(mContext.getResources().getColor(R.color.brivarix_black_10));
        // As the second child of a vertical layout it sits under the bar. It is PX_1 pixels tall
        // and colored from the brivarix_black_10 resource.
        addView(lineView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PX_1));
    }

    /**
     * Sets the eight non-title controls to GONE. It does not call setTitleView, so the title keeps
     * whatever visibility it had.
     */
    public void hideAllViewExceptTitle() {
        m_ivLeftFir.setVisibility(GONE);
        m_ivLeftSec.setVisibility(GONE);
        m_btnLeft.setVisibility(GONE);
        m_ivRightFir.setVisibility(GONE);
        m_ivRightSec.setVisibility(GONE);
        m_ivRightThr.setVisibility(GONE);
        m_btnRightFir.setVisibility(GONE);
        m_btnRightSec.setVisibility(GONE);
    }

    /**
     * Applies whatever View visibility constant is passed to the first right button, so passing
     * VISIBLE shows it.
     */
    public void hideRightBtnFirVisiable(int visible) {
        m_btnRightFir.setVisibility(visible);
    }

    public void hideTitle() {
        m_tvTitle.setVisibility(GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Replaces any earlier listener. The change applies from the next click, because
     * mOnClickListener reads this field each time.
     */
    public void setClickListener(IShareActionBarClickListener listener) {
        this.mClickListener = listener;
    }

    /**
     * 设置默认的Action Bar的View可用还是不可用
     */
    public void setEnabledView(boolean enabled, int... args) {
        // A null array returns at once and an empty one changes nothing. Values outside the nine
        // selectors fall to the default case and are skipped.
        if (args == null) {
            return;
        }
        // Every listed id is applied, so all nine views can be covered in one call.
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case VIEW_ID_LEFT_IV_FIR:
                    m_ivLeftFir.setEnabled(enabled);
                    break;
                case VIEW_ID_LEFT_IV_SEC:
                    m_ivLeftSec.setEnabled(enabled);
                    break;
                case VIEW_ID_RIGHT_IV_FIR:
                    m_ivRightFir.setEnabled(enabled);
                    break;
                case VIEW_ID_RIGHT_IV_SEC:
                    m_ivRightSec.setEnabled(enabled);
                    break;
                case VIEW_ID_RIGHT_IV_THR:
                    m_ivRightThr.setEnabled(enabled);
                    break;
                case VIEW_ID_LEFT_BTN:
                    m_btnLeft.setEnabled(enabled);
                    break;
                case VIEW_ID_RIGHT_BTN_FIR:
                    m_btnRightFir.setEnabled(enabled);
                    break;
                case VIEW_ID_RIGHT_BTN_SEC:
                    m_btnRightSec.setEnabled(enabled);
                    break;
                case VIEW_ID_TITLE:
                    m_tvTitle.setEnabled(enabled);
                default:
            }
        }
    }

    /**
     * Hides the listed views, reading every listed id. The final setTitleView call then decides
     * the title's visibility, overriding VIEW_ID_TITLE.
     */
    public void setHideView(int... args) {
        if (args == null) {
            return;
        }

        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case VIEW_ID_LEFT_IV_FIR:
                    m_ivLeftFir.setVisibility(GONE);
                    break;
                case VIEW_ID_LEFT_IV_SEC:
                    m_ivLeftSec.setVisibility(GONE);
                    break;
                case VIEW_ID_RIGHT_IV_FIR:
                    m_ivRightFir.setVisibility(GONE);
                    break;
                case VIEW_ID_RIGHT_IV_SEC:
                    m_ivRightSec.setVisibility(GONE);
                    break;
                case VIEW_ID_RIGHT_IV_THR:
                    m_ivRightThr.setVisibility(GONE);
                    break;
                case VIEW_ID_LEFT_BTN:
                    m_btnLeft.setVisibility(GONE);
                    break;
                case VIEW_ID_RIGHT_BTN_FIR:
                    m_btnRightFir.setVisibility(GONE);
                    break;
                case VIEW_ID_RIGHT_BTN_SEC:
                    m_btnRightSec.setVisibility(GONE);
                    break;
                case VIEW_ID_TITLE:
                    m_tvTitle.setVisibility(GONE);
                default:
            }
        }

        // For example, hiding right icons two and three leaves both GONE, so this call shows the
        // title even if VIEW_ID_TITLE was in the list.
        setTitleView();
    }

    public void setLeftBtnBackGround(int drawable) {
        m_btnLeft.setBackgroundResource(drawable);
    }

    /**
     * Takes a string resource id and passes it straight to setText, without the empty-text
     * handling of the String overload.
     */
    public void setLeftBtnText(int text) {
        m_btnLeft.setText(text);
    }

    public void setLeftBtnText(String text) {
        // A null or empty argument clears the old label instead of leaving it.
        if (!TextUtils.isEmpty(text)) {
            m_btnLeft.setText(text);
        } else {
            m_btnLeft.setText("");
        }
    }

    public void setLeftIvFirIcon(int icon) {
        m_ivLeftFir.setImageResource(icon);
    }

    public void setLeftIvSecIcon(int icon) {
        m_ivLeftSec.setImageResource(icon);
    }

    public void setRightBtnFirBackGround(int drawable) {
        m_btnRightFir.setBackgroundResource(drawable);
    }

    public void setRightBtnFirText(int text) {
        // Resolves the string resource first, then goes through the String overload, which turns
        // empty text into an empty label.
        setRightBtnFirText(getResources().getString(text));
    }

    public void setRightBtnFirText(String text) {
        if (!TextUtils.isEmpty(text)) {
            m_btnRightFir.setText(text);
        } else {
            m_btnRightFir.setText("");
        }
    }

    public void setRightBtnSecBackGround(int drawable) {
        m_btnRightSec.setBackgroundResource(drawable);
    }

    public void setRightBtnSecText(int text) {
        setRightBtnSecText(getResources().getString(text));
    }

    public void setRightBtnSecText(String text) {
        if (!TextUtils.isEmpty(text)) {
            m_btnRightSec.setText(text);
        } else {
            m_btnRightSec.setText("");
        }
    }

    public void setRightIvFirIcon(int icon) {
        m_ivRightFir.setImageResource(icon);
    }

    /**
     * Sets the first right icon to any View visibility constant. It does not call setTitleView,
     * which does not look at this icon anyway.
     */
    public void setRightIvFirVisiable(int visiable) {
        m_ivRightFir.setVisibility(visiable);
    }

    public void setRightIvSecIcon(int icon) {
        m_ivRightSec.setImageResource(icon);
    }

    /**
     * Changes the background of the third right icon, not its image.
     */
    public void setRightIvThrBackGround(int drawable) {
        m_ivRightThr.setBackgroundResource(drawable);
    }

    /**
     * Boxed varargs, so a null element throws when the switch unboxes it. Every listed id is
     * read, and the title's visibility is settled afterwards by setTitleView.
     */
    public void setShowView(Integer... args) {
        if (args == null) {
            return;
        }
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case VIEW_ID_LEFT_IV_FIR:
                    m_ivLeftFir.setVisibility(VISIBLE);
                    break;
                case VIEW_ID_LEFT_IV_SEC:
                    m_ivLeftSec.setVisibility(VISIBLE);
                    break;
                case VIEW_ID_RIGHT_IV_FIR:
                    m_ivRightFir.setVisibility(VISIBLE);
                    break;
                case VIEW_ID_RIGHT_IV_SEC:
                    m_ivRightSec.setVisibility(VISIBLE);
                    break;
                case VIEW_ID_RIGHT_IV_THR:
                    m_ivRightThr.setVisibility(VISIBLE);
                    break;
                case VIEW_ID_LEFT_BTN:
                    m_btnLeft.setVisibility(VISIBLE);
                    break;
                case VIEW_ID_RIGHT_BTN_FIR:
                    m_btnRightFir.setVisibility(VISIBLE);
                    break;
                case VIEW_ID_RIGHT_BTN_SEC:
                    m_btnRightSec.setVisibility(VISIBLE);
                    break;
                case VIEW_ID_TITLE:
                    m_tvTitle.setVisibility(VISIBLE);
                default:
            }
        }
        // For example, showing VIEW_ID_RIGHT_IV_SEC makes that icon visible, so this call hides
        // the title even if VIEW_ID_TITLE was also listed.
        setTitleView();
    }

    public void setTextColor(int color, int... args) {
        if (args == null) {
            return;
        }
        // The color argument is a color resource id and is resolved once, before the loop. Only
        // the two right buttons, the left button and the title take a text color; image selectors
        // fall to the default case.
        color = getResources().getColor(color);
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case VIEW_ID_RIGHT_BTN_FIR:
                    m_btnRightFir.setTextColor(color);
                    break;
                case VIEW_ID_RIGHT_BTN_SEC:
                    m_btnRightSec.setTextColor(color);
                    break;
                case VIEW_ID_LEFT_BTN:
                    m_btnLeft.setTextColor(color);
                    break;
                case VIEW_ID_TITLE:
                    m_tvTitle.setTextColor(color);
                default:
            }
        }
    }

    public void setTitleText(int text) {
        m_tvTitle.setText(text);
    }

    public void setTitleText(String text) {
        if (!TextUtils.isEmpty(text)) {
            m_tvTitle.setText(text);
        } else {
            m_tvTitle.setText("");
        }
    }

    /**
     * Shows the title only when the second and third right icons are both GONE. INVISIBLE still
     * counts as present, so icon two INVISIBLE with icon three GONE hides the title. No other
     * control is checked.
     */
    public void setTitleView() {
        if (m_ivRightSec.getVisibility() == GONE && m_ivRightThr.getVisibility() == GONE) {
            m_tvTitle.setVisibility(VISIBLE);
        } else {
            m_tvTitle.setVisibility(GONE);
        }
    }

    /**
     * Shows the title directly. A later setHideView or setShowView may hide it again through
     * setTitleView.
     */
    public void showTitle() {
        m_tvTitle.setVisibility(VISIBLE);
    }

}
