/*
 * Shows a bottom sheet where the user picks one sex option and one real-auth option, then confirms
 * to pass both ints to a listener. The current choice lives in the sex and realAuth fields. The
 * two-argument constructor seeds them and button taps overwrite them. onSaveInstanceState and
 * onCreate carry them across a re-creation, and onViewCreated checks the buttons to match. For
 * example, opened with (2, 0), the sheet checks girl and all; tapping boy and then confirm calls
 * filter(1, 0).
 */
package cn.brivarix.live.module.onebyone.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.brivarix.live.R;
import cn.brivarix.live.module.onebyone.view.ItemFilterButton;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class OneByOneListFilterDialog extends BottomSheetDialogFragment implements View.OnClickListener {

    /**
     * Sex code: 2 checks the girl button and 1 the boy button; any other value leaves both
     * unchecked.
     */
    private int sex;
    /**
     * Auth code: 1 checks bt_auth and 0 checks bt_auth_all; other values check neither.
     */
    private int realAuth;
    private ItemFilterButton btGirl;
    private ItemFilterButton btBoy;
    private ItemFilterButton btAuth;
    private ItemFilterButton btAuthAll;

    private OnFilterChangeListener mOnFilterChangeListener;

    /**
     * For the framework, which brings the sheet back with its saved values (onCreate).
     */
    public OneByOneListFilterDialog() {
        super();
    }

    public OneByOneListFilterDialog(int sex, int realAuth) {
        super();
        this.sex = sex;
        this.realAuth = realAuth;
    }

    /**
     * Stores the value and checks the matching button, so the button references must already be
     * set by onViewCreated.
     */
    private void setRealAuthView(int auth) {
        realAuth = auth;
        btAuth.setChecked(auth == 1);
        btAuthAll.setChecked(auth == 0);
    }

    private void setSexView(int sex) {
        this.sex = sex;
        btGirl.setChecked(sex == 2);
        btBoy.setChecked(sex == 1);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_cancel) {
            dismiss();
        } else if (v.getId() == R.id.btn_comfirm) {
            // Sends the values from the last button taps, or the constructor values if nothing was
            // tapped. A sheet brought back by the framework has no listener and only closes.
            if (mOnFilterChangeListener != null) {
                mOnFilterChangeListener.filter(sex, realAuth);
            }
            dismiss();
        } else if (v.getId() == R.id.bt_girl) {
            setSexView(2);
        } else if (v.getId() == R.id.bt_boy) {
            setSexView(1);
        } else if (v.getId() == R.id.bt_auth) {
            setRealAuthView(1);
        } else if (v.getId() == R.id.bt_auth_all) {
            setRealAuthView(0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.brivarix_dialog_onebyone_list_filter, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so the style is in place before the framework builds the sheet's dialog.
        setStyle(STYLE_NORMAL, lib.evvovo.common.R.style.TransparentBottomSheetDialogTheme);
        // Only a re-created sheet has a bundle, and its saved keys override the zero defaults of
        // the no-argument constructor.
        if (savedInstanceState != null) {
            sex = savedInstanceState.getInt("sex");
            realAuth = savedInstanceState.getInt("realAuth");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("sex", sex);
        outState.putInt("realAuth", realAuth);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        btGirl = view.findViewById(R.id.bt_girl);
        btBoy = view.findViewById(R.id.bt_boy);
        btAuth = view.findViewById(R.id.bt_auth);
        btAuthAll = view.findViewById(R.id.bt_auth_all);
        view.findViewById(R.id.bt_cancel).setOnClickListener(this);
        view.findViewById(R.id.btn_comfirm).setOnClickListener(this);
        btGirl.setOnClickListener(this);
        btBoy.setOnClickListener(this);
        btAuth.setOnClickListener(this);
        btAuthAll.setOnClickListener(this);
        // Runs after the restore in onCreate, so the buttons reflect the saved or constructor
        // values rather than the layout's own checked state.
        setSexView(sex);
        setRealAuthView(realAuth);
    }

    public void setOnFilterChangeListener(OnFilterChangeListener mOnFilterChangeListener) {
        this.mOnFilterChangeListener = mOnFilterChangeListener;
    }

    public interface OnFilterChangeListener {
        void filter(int sex, int realAuth);
    }

}
