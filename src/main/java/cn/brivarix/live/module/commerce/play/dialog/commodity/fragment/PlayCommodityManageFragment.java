/*
 * Supplies the two tabs of the commodity management panel: a fixed-price list and an auction list.
 * Both are built from the arguments this fragment was created with.
 */
package cn.brivarix.live.module.commerce.play.dialog.commodity.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import cn.brivarix.live.module.commerce.base.dialog.commodity.fragment.BaseCommodityManageFragment;
import cn.brivarix.live.module.commerce.play.dialog.commodity.fragment.list.PlayCommodityAuctionListFragment;
import cn.brivarix.live.module.commerce.play.dialog.commodity.fragment.list.PlayCommodityPriceListFragment;

import java.util.ArrayList;

/**
 * Description:商品管理 一口价/拍卖
 */
public class PlayCommodityManageFragment extends BaseCommodityManageFragment {

    public static PlayCommodityManageFragment create(Bundle bundle){
        PlayCommodityManageFragment fragment = new PlayCommodityManageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected ArrayList<Fragment> getFragments(){
        // The fragment list and the title list are matched by index, so fixed price must stay
        // first and auction second in both.
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(PlayCommodityPriceListFragment.create(getArguments()));
        fragments.add(PlayCommodityAuctionListFragment.create(getArguments()));
        return fragments;
    }

    @Override
    protected ArrayList<String> getTitles(){
        ArrayList<String> titles = new ArrayList<>();
        // This title order mirrors getFragments: "一口价" names the price list at index 0 and "拍卖"
        // names the auction list at index 1.
        titles.add("一口价");
        titles.add("拍卖");
        return titles;
    }
}
