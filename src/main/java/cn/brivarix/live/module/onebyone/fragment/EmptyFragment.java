/*
 * Provides a blank fragment whose only job is to fade in and report when that fade ends, through
 * the listener set by setTransitionEndLisenter.
 */
package cn.brivarix.live.module.onebyone.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.transition.Transition;
import androidx.transition.TransitionListenerAdapter;
import androidx.transition.Fade;

public class EmptyFragment extends Fragment {

    private TransitionEndLisenter mTransitionEndLisenter;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Transition transition = new Fade();
        transition.addListener(new TransitionListenerAdapter() {
            @Override
            public void onTransitionEnd(@NonNull Transition transition) {
                super.onTransitionEnd(transition);
                // The listener is called without a null check, so setTransitionEndLisenter must
                // run before the fade finishes.
                mTransitionEndLisenter.enterEnd();
            }
        });
        setEnterTransition(transition);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A plain empty View is enough: the fade needs a view to animate, and nothing is drawn in
        // it.
        return new View(getContext());
    }

    public void setTransitionEndLisenter(TransitionEndLisenter lisenter) {
        mTransitionEndLisenter = lisenter;
    }

    public interface TransitionEndLisenter {
        void enterEnd();
    }
}
