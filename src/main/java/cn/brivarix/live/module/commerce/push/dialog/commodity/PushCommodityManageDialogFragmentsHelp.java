/*
 * Switches the dialog's content container among three child fragments. All three are built once,
 * in the constructor, and kept in a map by tag. Each go method asks the FragmentManager whether a
 * page is already attached under its tag. It then either adds the prebuilt instance or shows the
 * existing one. Price and auction pages go on top of a hidden home list, each with its own
 * back-stack entry, and goHome pops all entries to get back to the list. Every transaction is
 * committed with commitAllowingStateLoss.
 */
package cn.brivarix.live.module.commerce.push.dialog.commodity;

import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.brivarix.live.module.commerce.push.dialog.commodity.event.PushPriceBuildEvent;
import cn.brivarix.live.module.commerce.push.dialog.commodity.fragment.PushCommodityManageFragment;
import cn.brivarix.live.module.commerce.push.dialog.commodity.fragment.builder.CommodityAuctionBuildFragment;
import cn.brivarix.live.module.commerce.push.dialog.commodity.fragment.builder.CommodityPriceBuildFragment;
import cn.brivarix.live.module.commerce.push.dialog.commodity.fragment.inter.IPushCommodityManageDialogFragmentsHelp;

import java.util.HashMap;

class PushCommodityManageDialogFragmentsHelp {
    /**
     * Each constant serves as the map key, the fragment tag and the back-stack entry name for its
     * page.
     */
    public static final String HOME_LIST = "HOME_LIST";
    public static final String PRICE_BUILD = "PRICE_BUILD";
    public static final String AUCTION_BUILD = "AUCTION_BUILD";
    /**
     * One instance per page for the helper's whole life, so a page that is popped and later added
     * again is the same fragment object.
     */
    private HashMap<String, Fragment> map = new HashMap<>();

    private FragmentManager mFragmentManager;
    @IdRes
    private final int mLayoutId;
    private final IPushCommodityManageDialogFragmentsHelp mCallback;

    public PushCommodityManageDialogFragmentsHelp(@NonNull FragmentManager fragmentManager,
                                                  @IdRes @NonNull int layoutId,
                                                  IPushCommodityManageDialogFragmentsHelp callback) {
        mFragmentManager = fragmentManager;
        mLayoutId = layoutId;
        mCallback = callback;
        // init calls back into the callback for bundles and the price interface, so the callback
        // must already be able to answer them at construction time.
        init();
    }

    private void init() {
        map.put(HOME_LIST, PushCommodityManageFragment.create(mCallback.getDialogBeanBundle()));
        map.put(PRICE_BUILD, CommodityPriceBuildFragment.create(mCallback.getDialogBeanBundle(),
                mCallback.getPriceBuildInterface()));
        map.put(AUCTION_BUILD, CommodityAuctionBuildFragment.create(mCallback.getDialogBeanBundle()));
    }

    /**
     * Handler() with no looper binds to the looper of the thread that builds the helper; that is
     * the main thread when the helper is built from the dialog's onCreate.
     */
    private Handler mHandler = new Handler();

    public void goAuctionBuild() {
        final FragmentTransaction transaction = mFragmentManager.beginTransaction();
        Fragment orderDetailFrag = mFragmentManager.findFragmentByTag(AUCTION_BUILD);
        Fragment commodityFragment = mFragmentManager.findFragmentByTag(HOME_LIST);
        // The auction page is added only if it is not attached yet and the home list exists. For
        // example, a second GO_AUCTION_BUILD while the auction page is showing does nothing.
        if (orderDetailFrag == null) {
            final Fragment fragment = map.get(AUCTION_BUILD);
            if (transaction.isAddToBackStackAllowed() && commodityFragment != null) {
                transaction.add(mLayoutId, fragment, AUCTION_BUILD);
                transaction.addToBackStack(AUCTION_BUILD);
                transaction.hide(commodityFragment);
                transaction.commitAllowingStateLoss();
            }
        }
    }

    public void goHome() {
        final FragmentTransaction beginTransaction = mFragmentManager.beginTransaction();
        final Fragment finalFragment = mFragmentManager.findFragmentByTag(HOME_LIST);
        // On first use, the home list is added without a back-stack entry, so it is the root that
        // popping never removes.
        if (finalFragment == null) {
            Fragment fragment = map.get(HOME_LIST);
            beginTransaction.add(mLayoutId, fragment, HOME_LIST);
            beginTransaction.commitAllowingStateLoss();
        } else {
            // A null name with POP_BACK_STACK_INCLUSIVE pops every entry at once, removing the
            // price and auction pages that sit above the list.
            mFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            // The show is committed on a later main-loop pass, after the immediate pop. The
            // transaction was begun before that pop.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    beginTransaction.show(finalFragment);
                    beginTransaction.commitAllowingStateLoss();
                }
            });
        }
    }

    public void goPriceBuild(@Nullable PushPriceBuildEvent object) {
        final FragmentTransaction beginTransaction = mFragmentManager.beginTransaction();
        // There are three cases. If home exists and price does not, price is added above home. If
        // both exist, home is hidden and price is shown. If there is no home, both are added.
        Fragment creatrFragment = mFragmentManager.findFragmentByTag(PRICE_BUILD);
        Fragment listFragment = mFragmentManager.findFragmentByTag(HOME_LIST);
        if (listFragment != null) {
            if (creatrFragment == null) {
                Fragment fragment = map.get(PRICE_BUILD);
                if (beginTransaction.isAddToBackStackAllowed()) {
                    // The event goes into the fragment's existing arguments under
                    // BUNDLE_PUSH_PRICE_BUILD_EVENT. A null event overwrites any earlier one with
                    // null, and if the fragment has no arguments the event is dropped.
                    Bundle bundle = fragment.getArguments();
                    if (bundle != null) {
                        bundle.putParcelable("BUNDLE_PUSH_PRICE_BUILD_EVENT", object);
                    }
                    beginTransaction.add(mLayoutId, fragment, PRICE_BUILD);
                    beginTransaction.addToBackStack(PRICE_BUILD);
                    beginTransaction.hide(listFragment);
                    beginTransaction.commitAllowingStateLoss();
                }
            } else {
                // The reused fragment's arguments are changed in place; this method does not check
                // whether the fragment reads them again when shown.
                Bundle bundle = creatrFragment.getArguments();
                if (bundle != null) {
                    bundle.putParcelable("BUNDLE_PUSH_PRICE_BUILD_EVENT", object);
                }
                beginTransaction.hide(listFragment);
                beginTransaction.show(creatrFragment);
                beginTransaction.commitAllowingStateLoss();
            }
        } else {
            // Home list absent, as when the dialog opens straight on price build. Home is added
            // as the root page, then price build in its own back-stack entry.
            Fragment fragment1 = map.get(HOME_LIST);
            Fragment fragment2 = map.get(PRICE_BUILD);
            Bundle bundle = fragment2.getArguments();
            if (bundle != null) {
                bundle.putParcelable("BUNDLE_PUSH_PRICE_BUILD_EVENT", object);
            }
            // Two separate commits keep home out of the back stack while price build gets its own
            // entry, so popping that entry leaves the home list.
            beginTransaction.add(mLayoutId, fragment1, HOME_LIST);
            beginTransaction.commitAllowingStateLoss();
            FragmentTransaction priceTransaction = mFragmentManager.beginTransaction();
            priceTransaction.add(mLayoutId, fragment2, PRICE_BUILD);
            priceTransaction.addToBackStack(PRICE_BUILD);
            priceTransaction.commitAllowingStateLoss();
        }
    }
}
