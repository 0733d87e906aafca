/*
 * Bottom sheet offering cancel and a block confirmation. Confirming calls the optional listener
 * and then dismisses the sheet, while cancelling only dismisses it.
 */
package cn.brivarix.live.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.brivarix.live.R;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;


public class BlackDialog extends BottomSheetDialogFragment implements View.OnClickListener {

    private OnBlackListener mOnBlackListener;
    private TextView mBtnCancel;
    private TextView mBtnBlack;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The transparent theme is set in onCreate, before the fragment builds its dialog.
        setStyle(STYLE_NORMAL, R.style.TransparentBottomSheetDialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.brivarix_dialog_black, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mBtnCancel = view.findViewById(R.id.btn_cancel);
        mBtnBlack = view.findViewById(R.id.btn_black);
        mBtnCancel.setOnClickListener(this);
        mBtnBlack.setOnClickListener(this);
    }

    /**
     * Returns this so the call can be chained. The listener lives only in this field, so a
     * fragment re-created by the system starts without one.
     */
    public BlackDialog setOnBlackListener(OnBlackListener onBlackListener) {
        mOnBlackListener = onBlackListener;
        return this;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_cancel) {
            dismiss();
        } else if (id == R.id.btn_black) {
            // With no listener set, the confirm button just closes the sheet.
            if(mOnBlackListener!=null) {
                mOnBlackListener.onBlack();
            }
            dismiss();
        }
    }

    public interface OnBlackListener {
        void onBlack();
    }

}
