/*
 * Runs the product-management dialog and routes its content among a home list, a price-build page
 * and an auction-build page. A page is requested in one of two ways: the show(...) overloads
 * record a target page and an optional event before the dialog is shown, or RxBus subscriptions
 * receive tagged events. Each route hands off to a PushCommodityManageDialogFragmentsHelp built in
 * onCreate. onStart reads the recorded target, so show must set it before the dialog starts. The
 * dialog also acts as the price-build callback and gives the fragments its argument bundle.
 */
package cn.brivarix.live.module.commerce.push.dialog.commodity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.module.commerce.base.dialog.commodity.BaseCommodityManageDialog;
import cn.brivarix.live.module.commerce.push.dialog.commodity.event.PushPriceBuildEvent;
import cn.brivarix.live.module.commerce.push.dialog.commodity.fragment.builder.inter.ICommodityPriceBuildFragment;
import cn.brivarix.live.module.commerce.push.dialog.commodity.fragment.inter.IPushCommodityManageDialogFragmentsHelp;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;

import java.util.HashMap;
import java.util.Map;

public class PushCommodityManageDialog extends BaseCommodityManageDialog implements IPushCommodityManageDialogFragmentsHelp, ICommodityPriceBuildFragment {
    private static final String TAG = "PushCommodityManageDialog";
    private static final String BUNDLE_IN_USER_MAP = "BUNDLE_IN_USER_MAP";

    /**
     * The caller's map, stored as given by create; it stays null when the one-argument create is
     * used, until getMap fills it in.
     */
    private Map<Long, String> mComeInUserMap;

    @Override
    public Bundle getDialogBeanBundle() {
        return super.getBundle();
    }

    @NonNull
    @Override
    public Map<Long, String> getMap() {
        // getMap never returns null: an empty HashMap is created on first access if no map was
        // passed in.
        if (mComeInUserMap == null) {
            mComeInUserMap = new HashMap<>();
        }
        mComeInUserMap.size();
        return mComeInUserMap;
    }

    public static PushCommodityManageDialog create(long uid) {
        return create(uid, null);
    }

    /**
     * createDialogBean(uid) prepares the base-class bundle that getDialogBeanBundle later hands to
     * every child fragment. The map is assigned by reference, not copied.
     */
    public static PushCommodityManageDialog create(long uid, Map<Long, String> map) {
        PushCommodityManageDialog dialog = new PushCommodityManageDialog();
        dialog.createDialogBean(uid);
        dialog.mComeInUserMap = map;
        return dialog;
    }

    /**
     * These values choose the first page that onStart opens; any other value matches no case, so
     * no page is opened.
     */
    public static final int GO_TYPE_HOME = 1;
    public static final int GO_TYPE_PRICE_BUILD = 2;

    @Override
    protected String getTitle() {
        return "商品管理";
    }

    private PushCommodityManageDialogFragmentsHelp mDialogFragmentsHelp;
    private int mGoType = GO_TYPE_HOME;
    private PushPriceBuildEvent mPushPriceBuildEvent;

    @Override
    protected void intParam() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here because it needs the child fragment manager and the root container id. It
        // must exist before onStart and before any go* method runs, since they all dereference it.
        // The constructor also calls back into this dialog to build the fragments.
        mDialogFragmentsHelp = new PushCommodityManageDialogFragmentsHelp(getChildFragmentManager(), getFragmentRootId(), this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every start of the dialog, so the recorded page is navigated to again
        // each time.
        switch (mGoType) {
            case GO_TYPE_HOME:
                goHome(new Object());
                break;
            case GO_TYPE_PRICE_BUILD:
                goPriceBuild(mPushPriceBuildEvent);
                break;
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        show(manager, tag, GO_TYPE_HOME);
    }

    public void show(FragmentManager manager, String tag, int goType) {
        show(manager, tag, goType, null);
    }

    /**
     * Both fields are set before super.show so that onStart, which runs after the dialog is
     * attached, sees them.
     */
    public void show(FragmentManager manager, String tag, int goType, PushPriceBuildEvent event) {
        mGoType = goType;
        mPushPriceBuildEvent = event;
        super.show(manager, tag);
    }

    @Subscribe(
            tags = {
                    @Tag("GO_HOME")
            }
    )
    public void goHome(@Nullable Object object) {
        mDialogFragmentsHelp.goHome();
    }

    @Subscribe(
            tags = {
                    @Tag("GO_AUCTION_BUILD")
            }
    )
    public void goAuctionBuild(Object object) {
        // The analytics event is reported before the page switch.
        EventReport.onEvent(mContext, "e-commerce 010");
        mDialogFragmentsHelp.goAuctionBuild();
    }

    @Subscribe(
            tags = {
                    @Tag("GO_PRICE_BUILD")
            }
    )
    public void goPriceBuild(PushPriceBuildEvent event) {
        EventReport.onEvent(mContext, "e-commerce 008");
        // The event is forwarded only if it is non-null, has a non-empty name and a non-zero uid;
        // otherwise the helper receives null. For example, an event with uid 0 reaches the
        // price-build page as null.
        mDialogFragmentsHelp.goPriceBuild((event == null
                || TextUtils.isEmpty(event.getName()) || event.getUid() == 0) ? null
                : event);
    }

    @Subscribe(
            tags = {
                    @Tag("PUSH_DIALOG_DISMISS")
            }
    )
    public void onDialogDismiss(@Nullable Object object) {
        // The PUSH_DIALOG_DISMISS tag closes the whole dialog from any page.
        dismiss();
    }

    @Override
    public ICommodityPriceBuildFragment getPriceBuildInterface() {
        return this;
    }
}
