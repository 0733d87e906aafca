/*
 * A fragment that inflates the activity_test layout and paints its background with one of three
 * colors, chosen by the index that newInstance stores in the fragment arguments.
 */
package cn.brivarix.live.module.test;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import lib.evvovo.common.R;

public class MyFragment extends Fragment {

    private int[] colors = new int[] {Color.parseColor("#50123456"), Color.parseColor("#50789321"),Color.GRAY};

    /**
     * The index goes into the arguments Bundle, which Android keeps when it recreates the
     * fragment, rather than into a constructor parameter.
     */
    public static MyFragment newInstance(int index) {
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        MyFragment fragment = new MyFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This needs the arguments set by newInstance, and the index must be 0 to 2 to fit colors;
        // for example, position 2 gives Color.GRAY.
        int index = getArguments().getInt("index",0);
        View view = inflater.inflate(R.layout.activity_test, null);
        view.setBackgroundColor(colors[index]);
        return view;
    }
}
