/*
 * Dialog listing all products, with its title set to "全部商品". When its parameters are set up it
 * shows the my-order entry and adds PlayCommodityManageFragment into the root container. A tap on
 * my-order reports an event, fetches the shopping order URL asynchronously, then opens it in
 * WebActivity and dismisses. A post to the RxBus tag PLAY_DIALOG_DISMISS also closes it.
 */
package cn.brivarix.live.module.commerce.play.dialog.commodity;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.WebActivity;
import cn.brivarix.live.bean.call.Function1;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.module.commerce.base.dialog.commodity.BaseCommodityManageDialog;
import cn.brivarix.live.module.commerce.play.dialog.commodity.fragment.PlayCommodityManageFragment;
import cn.brivarix.live.util.AppUtils;
import cn.brivarix.live.util.config.ConfigFromServerHandler;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;

public class PlayCommodityManageDialog extends BaseCommodityManageDialog {

    private static final String TAG = "PlayCommodityManageDialog";


    /**
     * The id goes to createDialogBean before the dialog is returned; goHome later hands
     * getBundle() to the fragment.
     */
    public static PlayCommodityManageDialog create(long id) {
        PlayCommodityManageDialog playCommodityManageDialog = new PlayCommodityManageDialog();
        playCommodityManageDialog.createDialogBean(id);
        return playCommodityManageDialog;
    }

    @Override
    protected String getTitle() {
        return "全部商品";
    }

    public void goHome() {
        // Uses add, so each call stacks another fragment instance in the container.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        PlayCommodityManageFragment fragment = PlayCommodityManageFragment.create(getBundle());
        ft.add(getFragmentRootId(), fragment);
        // commitAllowingStateLoss does not throw after state is saved, but then the add may not
        // survive a restore.
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Registers the my-order frame so its clicks reach onClick alongside the base listeners.
        setClickListener(new int[]{R.id.fl_dialog_fragment_commodity_manager_my_order});
    }

    @Override
    protected boolean initRxBus() {
        return true;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
    }

    @Override
    protected void intParam() {
        setMyOrderVisible(true);
        goHome();
    }


    @Override
    public void onClick(View v) {
        // super runs first, so the base class handles its own view ids before the switch.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.fl_dialog_fragment_commodity_manager_my_order:
                EventReport.onEvent(mContext, "e-commerce 027");
                // dismiss happens only inside the callback, so the dialog stays open until a URL
                // is delivered.
                ConfigFromServerHandler.getShoppingOrderUrl(new Function1<String>() {
                    @Override
                    public void call(String url) {
                        AppUtils.launchApp(mContext, WebActivity.getStartIntent(mContext, url));
                        dismiss();
                    }
                });
                break;
        }
    }

    @Subscribe(tags = {@Tag("PLAY_DIALOG_DISMISS")})
    public void onDialogDismiss(@Nullable Object event) {
        // The event payload is ignored; any post on this tag closes the dialog.
        dismiss();
    }
}
