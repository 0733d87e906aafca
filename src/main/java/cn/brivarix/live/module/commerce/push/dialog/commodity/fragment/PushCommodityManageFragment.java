/*
 * Supplies the base commodity manage fragment with its child pages and tab titles. getFragments
 * returns the price list at index 0 and the auction list at index 1, and getTitles returns two
 * titles in the same order. The two lists must therefore keep matching lengths and positions.
 */
package cn.brivarix.live.module.commerce.push.dialog.commodity.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.brivarix.live.module.commerce.base.dialog.commodity.fragment.BaseCommodityManageFragment;
import cn.brivarix.live.module.commerce.push.dialog.commodity.fragment.list.PushCommodityAuctionListFragment;
import cn.brivarix.live.module.commerce.push.dialog.commodity.fragment.list.PushCommodityPriceListFragment;

import java.util.ArrayList;

public class PushCommodityManageFragment extends BaseCommodityManageFragment {

    public static PushCommodityManageFragment create(@Nullable Bundle bundle) {
        PushCommodityManageFragment fragment = new PushCommodityManageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected ArrayList<Fragment> getFragments() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        // Both children receive the same arguments Bundle, which is null when create was given
        // null.
        fragments.add(PushCommodityPriceListFragment.create(getArguments()));
        fragments.add(PushCommodityAuctionListFragment.create(getArguments()));
        return fragments;
    }

    @Override
    protected ArrayList<String> getTitles() {
        ArrayList<String> list = new ArrayList<>();
        list.add("一口价");
        list.add("拍卖");
        return list;
    }
}
