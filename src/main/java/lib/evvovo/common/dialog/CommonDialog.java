/*
 * Confirmation-style dialog with an optional title, content text and one or two buttons, set up
 * through its Builder and laid out from dialog_common_layer on creation. Values copied from the
 * Builder are applied in onCreate, after setContentView, so the views exist when they are looked
 * up. Each button calls its listener and dismisses the dialog unless the listener returns false.
 * With no listener, a click just dismisses.
 */
package lib.evvovo.common.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.brivarix.live.ui.dialog.base.BaseDialog;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.ViewUtils;

import lib.evvovo.common.R;

public class CommonDialog extends BaseDialog {
    private String title;
    private TextView contentView;
    private String content;
    private View lineView;
    private String leftText;
    private String rightText;
    private TextView leftButton;
    private TextView rightButton;
    private TextView titleView;
    private LeftClickListener leftListener;
    private RightClickListener rightListener;
    /**
     * When false, the right button and divider are never looked up, so they keep their layout
     * visibility and get no click handler.
     */
    private boolean showRight;

    /**
     * The listener's result decides dismissal: true or no listener closes the dialog, and false
     * keeps it open.
     */
    private void bindLeftClick() {
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean dismiss = true;
                if (leftListener != null) {
                    dismiss = leftListener.onLeftClick();
                }
                if (dismiss) {
                    dismiss();
                }
            }
        });
    }

    private void bindRightClick() {
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean dismiss = true;
                if (rightListener != null) {
                    dismiss = rightListener.onRightClick();
                }
                if (dismiss) {
                    dismiss();
                }
            }
        });
    }

    private void initViews() {
        // The title view is looked up and shown only when a title is set; otherwise it keeps its
        // layout visibility.
        if (!TextUtils.isEmpty(title)) {
            titleView = (TextView) findViewById(R.id.dialog_common_tv_title);
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
        leftButton = (TextView) findViewById(R.id.dialog_common_btn_left);
        bindLeftClick();
        // An empty text keeps the button's text from the layout; content below works the same way.
        if (!TextUtils.isEmpty(leftText)) {
            leftButton.setText(leftText);
        }
        // rightButton is assigned only here, and bindRightClick needs it, so that call stays
        // inside this branch.
        if (showRight) {
            lineView = findViewById(R.id.dialog_common_btn_line);
            rightButton = (TextView) findViewById(R.id.dialog_common_btn_right);
            ViewUtils.showOrGoneView(lineView, true);
            ViewUtils.showOrGoneView(rightButton, true);

            bindRightClick();
            if (!TextUtils.isEmpty(rightText)) {
                rightButton.setText(rightText);
            }
        }
        contentView = (TextView) findViewById(R.id.dialog_common_tv_content);
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common_layer);

        initViews();

        bindLeftClick();
    }

    public void setOnLeftClickListener(LeftClickListener leftClickListener) {
        this.leftListener = leftClickListener;
    }

    public void setOnRightClickListener(RightClickListener rightClickListener) {
        this.rightListener = rightClickListener;
    }

    /**
     * Collects the texts as strings; the int overloads resolve string resources at once through
     * ResUtils. showRight starts as true and is set again by build.
     */
    public static class Builder {
        private Context context;
        private String leftText;
        private String rightText;
        private String title;
        private String content;
        private boolean showRight = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setRightText(String rightText) {
            this.rightText = rightText;
            return this;
        }

        public Builder setLeftText(String leftText) {
            this.leftText = leftText;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setLeftText(int stringRes) {
            this.leftText = ResUtils.getStringRes(stringRes);
            return this;
        }

        public Builder setRightText(int stringRes) {
            this.rightText = ResUtils.getStringRes(stringRes);
            return this;
        }

        public Builder setTitle(int stringRes) {
            this.title = ResUtils.getStringRes(stringRes);
            return this;
        }

        public Builder setContent(int stringRes) {
            this.content = ResUtils.getStringRes(stringRes);
            return this;
        }

        public CommonDialog build() {
            return build(true);
        }

        /**
         * build(false) gives a dialog with only the left button.
         */
        public CommonDialog build(boolean showRight) {
            this.showRight = showRight;
            return new CommonDialog(context, this);
        }
    }


    /**
     * Returning true dismisses the dialog after the click; returning false keeps it open.
     */
    public interface LeftClickListener {
        boolean onLeftClick();
    }

    public interface RightClickListener {
        boolean onRightClick();
    }

    /**
     * Private, so dialogs are made through the Builder; it only copies values, and the views are
     * bound later in onCreate.
     */
    private CommonDialog(Context context, Builder builder) {
        super(context);
        leftText = builder.leftText;
        rightText = builder.rightText;
        title = builder.title;
        content = builder.content;
        showRight = builder.showRight;
    }
}
