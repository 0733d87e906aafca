/*
 * Overlay for the capture screen: it inflates the capture controls, finishes the host activity on
 * cancel, and forwards taps on the take button to whatever OnTakeClickListener the activity
 * registered.
 */
package cn.brivarix.live.module.realperson;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.brivarix.live.R;

public class RealPersonFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.brivarix_fragment_realperson, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.bt_cacel).setOnClickListener(v -> {
            // Finishes without calling setResult, so the caller gets the default canceled result.
            getActivity().finish();
        });
        view.findViewById(R.id.iv_take).setOnClickListener(v -> {
            // With no listener set, a tap on the take button does nothing.
            if (mOnTakeClickListener == null) return;
            mOnTakeClickListener.takePhoto();
        });
    }

    public OnTakeClickListener mOnTakeClickListener;

    public void setOnTakeClickListener(OnTakeClickListener onTakeClickListener) {
        mOnTakeClickListener = onTakeClickListener;
    }

    /**
     * Callback the host implements to start a photo capture.
     */
    public interface OnTakeClickListener {
        void takePhoto();
    }
}
