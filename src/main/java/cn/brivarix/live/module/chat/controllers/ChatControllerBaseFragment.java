/*
 * Base for chat panels whose height the host sets: subclasses supply getFragmentHeight, and the
 * helpers write a height into the root view's layout params or ask for a new layout. Calls made
 * before the view exists or after it is destroyed do nothing.
 */
package cn.brivarix.live.module.chat.controllers;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class ChatControllerBaseFragment extends Fragment {

    public abstract int getFragmentHeight();

    public void resetHeight() {
        if (getView() == null) return;
        // Assumes the root view already has layout params, as it does once added to a parent.
        ViewGroup.LayoutParams layoutParams = getView().getLayoutParams();
        layoutParams.height = getFragmentHeight();
        getView().setLayoutParams(layoutParams);
    }

    public void resize() {
        if (getView() == null||getActivity() == null) return;
        // Keeps the current height and only asks for a fresh measure and layout pass.
        getView().requestLayout();
    }

    public void setHeight(int height) {
        if (getView() == null) return;
        ViewGroup.LayoutParams layoutParams = getView().getLayoutParams();
        layoutParams.height = height;
        getView().setLayoutParams(layoutParams);
    }
}
