/*
 * Displays a list of FixedBean items in a FixedGroup view built in code. newInstance stores the
 * list and a height in the arguments, onCreate copies them into fields, onCreateView creates the
 * FixedGroup, and onActivityCreated, which the lifecycle runs after both, passes the list and
 * height to it.
 */
package cn.brivarix.live.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.brivarix.live.bean.FixedBean;
import cn.brivarix.live.ui.widget.FixedGroup;

import java.util.ArrayList;

public class FixedItemFragment extends Fragment {
    private static final String FIXED_BEAN = "FIXED_BEAN";
    private static final String FIXED_HEIGHT = "FIXED_HEIGHT";

    private ArrayList<FixedBean> mFixedMessageBeen;
    private FixedGroup mRootView;
    private int mFixedHeight;

    private void initExtras() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mFixedMessageBeen = (ArrayList<FixedBean>) bundle.getSerializable(FIXED_BEAN);
            // The 1000 fallback only covers arguments that lack the height key; with no arguments
            // at all, the height stays 0 and the list stays null.
            mFixedHeight = bundle.getInt(FIXED_HEIGHT, 1000);
        }
    }

    public static FixedItemFragment newInstance(ArrayList<FixedBean> fixed, int fixedHeight) {
        Bundle args = new Bundle();
        args.putSerializable(FIXED_BEAN, fixed);
        args.putInt(FIXED_HEIGHT, fixedHeight);
        FixedItemFragment fragment = new FixedItemFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Depends on onCreateView having already set mRootView.
        mRootView.addItem(mFixedMessageBeen, mFixedHeight);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initExtras();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = new FixedGroup(getContext());
        return mRootView;
    }

}
