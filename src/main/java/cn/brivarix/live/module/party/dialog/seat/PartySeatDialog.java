/*
 * Shows a bottom dialog with two tabbed pages for one room id. create stores the id, and
 * onActivityCreated dismisses at once when the id is 0. Otherwise it builds the pick-up page and
 * the manager page, both given the same id, plus two titles in the same order. It hands them to
 * PartySeatPageAdapter and binds the tab strip to the pager. Every dismissal posts a
 * "DIALOG_SEAT_DISMISS" event on RxBus.
 */
package cn.brivarix.live.module.party.dialog.seat;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.brivarix.live.R;
import cn.brivarix.live.module.party.dialog.seat.adapter.PartySeatPageAdapter;
import cn.brivarix.live.module.party.dialog.seat.fragment.PartySeatMangerFragment;
import cn.brivarix.live.module.party.dialog.seat.fragment.PartySeatPickUpFragment;
import cn.brivarix.live.ui.dialog.base.AbsBaseDialogFragment;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.ListUtils;

import com.androidkun.xtablayout.XTabLayout;
import com.hwangjr.rxbus.RxBus;

import java.util.ArrayList;

/**
 * 说明:派对Seat模块
 */

public class PartySeatDialog extends AbsBaseDialogFragment {
    /**
     * Set only by create; 0 means no room was given. The value lives only in this field and not in
     * an arguments Bundle, so an instance built through the empty constructor keeps 0 and
     * dismisses itself.
     */
    private long rid;
    private XTabLayout mXtl;
    private ViewPager mVp;

    public static PartySeatDialog create(long rid) {
        PartySeatDialog dialog = new PartySeatDialog();
        dialog.rid = rid;
        return dialog;
    }

    @Override
    protected int getDialogStyle() {
        return lib.evvovo.common.R.style.brivarix_DialogStyleBottom_transparent;
    }

    @Override
    protected int getLandScreenDialogStyle() {
        return lib.evvovo.common.R.style.brivarix_DialogStyleBottom_transparent;
    }

    @Override
    protected void handlePrtraitLayoutParams(WindowManager.LayoutParams params) {
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Full width with a fixed height read from a dimension resource, in portrait only; the
        // landscape style is the same bottom style.
        params.height = DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_840_w750);
    }

    @Override
    protected int bindContentView() {
        return R.layout.dialog_party_seat;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mXtl = view.findViewById(R.id.xtl_dialog_party_seat);
        mVp = view.findViewById(R.id.vp_dialog_party_seat);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A room id of 0 ends the dialog before any page fragment is created, so no page is ever
        // built with id 0.
        if (!init()) {
            dismiss();
            return;
        }
        initParam();
    }

    private boolean init() {
        return rid != 0;
    }

    private void initParam() {
        ArrayList<Fragment> fragments = getFragments();
        ArrayList<String> titles = getTitles();
        // Both lists are filled by the methods just above, so this return is not taken with the
        // current code.
        if (ListUtils.isEmpty(fragments) || ListUtils.isEmpty(titles)) {
            return;
        }
        // The child fragment manager ties the page fragments to this dialog's lifecycle rather
        // than the host activity's.
        mAdapter = new PartySeatPageAdapter(getChildFragmentManager(), fragments, titles);
        mVp.setAdapter(mAdapter);
        // The tabs take their labels from the adapter's getPageTitle, so tab 0 gets the first
        // title and tab 1 the second.
        mXtl.setupWithViewPager(mVp);
    }

    private ArrayList<Fragment> getFragments() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(PartySeatPickUpFragment.create(rid));
        fragments.add(PartySeatMangerFragment.create(rid));
        return fragments;
    }

    private ArrayList<String> getTitles() {
        ArrayList<String> titles = new ArrayList<>();
        // The order must match getFragments: index 0 labels the pick-up page and index 1 the
        // manager page.
        titles.add("上麦申请");
        titles.add("连麦管理");
        return titles;
    }

    private PartySeatPageAdapter mAdapter;

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs after the base dismissal; subscribers get a bare Object, so the tag alone carries
        // the meaning.
        RxBus.get().post("DIALOG_SEAT_DISMISS", new Object());
    }
}
