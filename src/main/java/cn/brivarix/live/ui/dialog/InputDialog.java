/*
 * Bottom dialog that takes a whole number from 1 to a configurable maximum and passes it to an
 * InputListener when OK is tapped. A text watcher clamps typed values into that range during
 * editing, and the hint shows the current maximum. Showing the dialog clears and focuses the
 * field, and each dismissal, including the back key, hides the soft keyboard first.
 */
package cn.brivarix.live.ui.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import cn.brivarix.live.R;
import cn.brivarix.live.ui.dialog.base.BottomDialog;
import cn.brivarix.live.util.DensityUtil;

public class InputDialog extends BottomDialog implements View.OnClickListener {


    private EditText mEtInput;
    /**
     * Upper bound for accepted input. setMaxInputNum replaces it and falls back to 9999 for zero
     * or negative values.
     */
    private int MAX_INPUT_NUM =9999;
    private Button mBtnEnter;
    private InputListener mListener;

    public InputDialog(final Context context) {
        super(context);
        setContentView(R.layout.brivarix_input_dialog);
        initView();
    }

    private void initView() {

        mEtInput = (EditText) findViewById(R.id.et_input);
        mBtnEnter = (Button) findViewById(R.id.btn_ok);
        mBtnEnter.setOnClickListener(this);

        mEtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The cursor position is read before any clamping so it can be restored
                // afterwards.
                final int cursorIndex = mEtInput.getSelectionStart();
                String numberString= mEtInput.getText().toString();
                // Empty or non-numeric text makes Integer.valueOf throw, which is caught and the
                // text is left alone. A value above the maximum becomes the maximum (12345 with
                // max 9999 becomes 9999), and one below 1 becomes 1. setText fires this watcher
                // again, but the new text is in range, so nothing more changes.
                try {
                    int number= Integer.valueOf(numberString);
                    if(number>MAX_INPUT_NUM){

                        mEtInput.setText(String.valueOf(MAX_INPUT_NUM));
                    }else if(number<1){
                        mEtInput.setText("1");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                // Restores the cursor, clamped to the new length. With the cursor at 5 after
                // typing 12345 and the text cut to 9999, the selection goes to 4.
                if(cursorIndex>=mEtInput.getText().toString().length()){
                    mEtInput.setSelection(mEtInput.getText().toString().length());
                }else {
                    mEtInput.setSelection(cursorIndex);
                }



            }
        });

        mEtInput.setHint(String.format(getContext().getResources().getString(R.string.brivarix_text_input_hit),MAX_INPUT_NUM));
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden before the base dismiss, while the decor view still has a window
        // token to hide it from.
        hideSoftInput();
        super.dismiss();
    }

    @Override
    protected Object getLandscapeGravity() {
        return Gravity.END|Gravity.BOTTOM;
    }

    @Override
    public int getLandscapeTheme() {
        return R.style.brivarix_DialogStyleInput;
    }

    @Override
    public int getPortraitTheme() {
        return R.style.brivarix_DialogStyleInput;
    }

    /**
     * 强制隐藏键盘
     */
    public void hideSoftInput() {
        // Any exception from the window or the input manager is swallowed, so closing the dialog
        // goes ahead regardless.
        try {
            // 隐藏软键盘
            View view = getWindow().peekDecorView();
            if (view != null && view.getWindowToken() != null) {
                InputMethodManager imm = (InputMethodManager) getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(),
                        0);
            }
        } catch (Exception e) {
            // 忽略操作
        }
    }

    @Override
    public int landWindowWidth() {
        return DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_600_w750);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_ok) {
            String inputString= mEtInput.getText().toString();
            // Value passed to the listener. It is 0 when the text cannot be parsed, because the
            // assignment is skipped. It is -1 when the parsed value is outside 1 to the maximum.
            // Otherwise it is the number itself.
            int inputNumber = 0;
            try {
               inputNumber= Integer.valueOf(inputString);
               if(inputNumber<=0||inputNumber>MAX_INPUT_NUM){
                   inputNumber=-1;
               }
            }catch (Exception e){
                e.printStackTrace();
            }

            if (mListener != null) {
                mListener.onInput(inputNumber);
            }
            // The dialog closes after every OK tap, whether or not a listener is set.
            dismiss();
        }
    }

    public void setInputListener(InputListener listener) {
        mListener = listener;
    }

    public void setMaxInputNum(int maxInputNum){
        MAX_INPUT_NUM=maxInputNum<=0?9999:maxInputNum;
        // Only the hint is refreshed. Text already in the field is not re-clamped until it is next
        // edited.
        if(mEtInput!=null){
            mEtInput.setHint(String.format(getContext().getResources().getString(R.string.brivarix_text_input_hit),MAX_INPUT_NUM));
        }
    }

    @Override
    public int windowWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void onBackPressed() {
        // Goes through dismiss so the keyboard is hidden on back as well.
        dismiss();
    }

    @Override
    public void show() {
        super.show();
        // Clearing after show fires the watcher with empty text. It fails to parse, so the field
        // stays empty with the cursor at 0.
        mEtInput.setText("");
        mEtInput.requestFocus();
    }

    public interface InputListener {
        void onInput(int number);
    }
}
