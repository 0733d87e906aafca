/*
 * Shows the admin list of one room, loads it from the server and lets the user remove an admin
 * after confirming in a dialog. onCreate reads the room id and the KTV flag from the Intent, then
 * builds the list and requests the admins; the KTV flag picks which set of endpoints serves both
 * the list and the removal. A tap on a row's delete stores that admin's uid in one shared listener
 * and opens one shared dialog; confirming sends the removal request. After each load or removal,
 * notifyTitleAndView rewrites the title count and toggles the empty view.
 */
package cn.brivarix.live.activity.liveroom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.base.BaseTitleActivity;
import cn.brivarix.live.adapter.AdminInfoAdapter;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.AdminResp;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.ui.dialog.MAlertDialog;
import cn.brivarix.live.ui.widget.divider.DividerItemDecoration;
import cn.brivarix.live.ui.widgets.layoutmanager.NpaLinearLayoutManager;
import cn.brivarix.live.util.DividerUtils;
import cn.brivarix.live.util.network.HttpHandler;

import com.tubb.smrv.SwipeMenuRecyclerView;

import java.lang.ref.WeakReference;

/**
 * @apiNote: 管理员页面
 */
public class AdminInfoAcitivty extends BaseTitleActivity {

    /**
     * Intent extra key for the boolean read into isKtv; it defaults to false when absent, which
     * selects the regular admin endpoints.
     */
    public static final String KEY_KTV = "key_ktv";
    /**
     * Room id from "EXTRA_RID", defaulting to 0; it is sent with every list and removal request.
     */
    private long mRid;
    private AdminInfoAdapter mAdminAdapter;
    private SwipeMenuRecyclerView mRecyclerView;
    private MAlertDialog mAdminRmDialog;
    private OnRmClickListener mRmClickListener;
    private View noData;
    private View topNotice;
    private boolean isKtv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMainContent(R.layout.brivarix_layout_recyclerview_menu);
        // Placeholder title of 0 of 0 until the first response arrives and notifyTitleAndView
        // fills in the real counts.
        setMainTitle(mContext.getString(R.string.brivarix_activity_admin_info, 0, 0));
        // Extras must be read first because initData sends mRid and isKtv, and initView must run
        // before initData because the response handlers write into mAdminAdapter.
        initExtras();
        initView();
        initData();
        initListener();

    }

    public static Intent getStartActIntent(Context context, long rid) {
        Intent intent = new Intent(context, AdminInfoAcitivty.class);
        intent.putExtra("EXTRA_RID", rid);
        return intent;
    }

    void initListener() {
        mAdminAdapter.setOnDelCallBack(new AdminInfoAdapter.OnDelCallBack() {

            @Override
            public void onDelCall(User user, int position) {
                if (user == null) {
                    return;
                }
                // The listener and dialog are shared by all rows, so the uid stored here is the
                // one the confirm button acts on. Tapping row A and then row B before confirming
                // removes B.
                mRmClickListener.set(user.uid, position);
                mAdminRmDialog.show();
            }
        });
    }

    void initExtras() {
        mRid = getIntent().getLongExtra("EXTRA_RID", 0);
        isKtv = getIntent().getBooleanExtra(KEY_KTV, false);
    }

    void initView() {
        mRecyclerView = findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new NpaLinearLayoutManager(mContext));
        mRecyclerView
                .addItemDecoration(new DividerItemDecoration(DividerUtils.getHorizontalLine()));
        mAdminAdapter = new AdminInfoAdapter(mContext);
        mRecyclerView.setAdapter(mAdminAdapter);
        noData = findViewById(R.id.no_data);
        topNotice = findViewById(R.id.top_notice);
    }

    void initData() {
        getAdminInfo();
        initRemoveDialog();
    }


    /**
     * The title and empty view are refreshed on both success and failure. A response with 3 admins
     * and adminLimit 5 gives a title formatted with 3 and 5; a null body or list keeps whatever
     * the adapter already held, which is empty on the first load.
     */
    private void getAdminInfo() {
        HttpHandler<AdminResp> gh = new HttpHandler<AdminResp>() {

            @Override
            public void onSuccess(ServerTip serverTip, AdminResp adminResp) {
                if (adminResp != null && adminResp.admins != null) {
                    mAdminAdapter.setDataList(adminResp.admins);
                    mAdminAdapter.maxCount = adminResp.adminLimit;
                    mAdminAdapter.notifyDataSetChanged();
                }
                notifyTitleAndView();
            }

            @Override
            public void onFailure(ServerTip serverTip) {
                super.onFailure(serverTip);
                notifyTitleAndView();
            }
        };
        if (isKtv) {
            NetWorkWarpper.ktvAdminList(mRid, gh);
        } else {
            NetWorkWarpper.getAdmin(mRid, gh);
        }
    }

    /**
     * With count 0 the no-data view shows and the top notice becomes INVISIBLE, so it keeps its
     * space in the layout instead of collapsing.
     */
    private void notifyTitleAndView() {
        int count = mAdminAdapter.getDataCount();
        int maxCount = mAdminAdapter.maxCount;
        setMainTitle(mContext.getString(R.string.brivarix_activity_admin_info, count, maxCount));

        if (count == 0) {
            noData.setVisibility(View.VISIBLE);
            topNotice.setVisibility(View.INVISIBLE);
        } else {
            noData.setVisibility(View.INVISIBLE);
            topNotice.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both objects are created at most once, and they are reused for every delete tap.
     */
    private void initRemoveDialog() {
        if (mRmClickListener == null) {
            mRmClickListener = new OnRmClickListener<>(this);
        }
        if (mAdminRmDialog == null) {
            mAdminRmDialog = new MAlertDialog(mContext);
            mAdminRmDialog.setPositiveButton(lib.evvovo.common.R.string.brivarix_confirm_text, mRmClickListener);
            mAdminRmDialog.setNegativeButton(lib.evvovo.common.R.string.brivarix_cancel_text, null);
            mAdminRmDialog.setMessage(R.string.brivarix_del_admin_alert);
        }
    }

    /**
     * Static and holding the activity only through a WeakReference, so the dialog that owns this
     * listener does not keep the activity reachable. A click after the activity is collected does
     * nothing.
     */
    private static class OnRmClickListener<A extends AdminInfoAcitivty> implements View.OnClickListener {

        private WeakReference<A> actRef;
        private long uid;
        private int position;

        public OnRmClickListener(A activity) {
            actRef = new WeakReference<A>(activity);
        }

        @Override
        public void onClick(View v) {
            A activity = actRef.get();
            if (activity == null) {
                return;
            }
            activity.removeAdmin(uid, position);
        }

        public void set(long uid, int position) {
            this.uid = uid;
            this.position = position;
        }
    }

    void removeAdmin(final long deladmin, final int pos) {
        // Only onSuccess is overridden, so a failed removal goes to HttpHandler's default handling
        // and the list is left untouched.
        HttpHandler gh = new HttpHandler() {

            @Override
            public void onSuccess(ServerTip serverTip, Object o) {
                // The row is dropped only after the server confirms, by the uid of the admin
                // whose delete was tapped. On failure the list stays as it was.
                for (int i = 0; i < mAdminAdapter.getDataList().size(); i++) {
                    Object item = mAdminAdapter.getDataList().get(i);
                    if (item instanceof User && ((User) item).uid == deladmin) {
                        mAdminAdapter.getDataList().remove(i);
                        break;
                    }
                }
                mAdminAdapter.notifyDataSetChanged();
                notifyTitleAndView();
            }
        };
        if (isKtv) {
            NetWorkWarpper.ktvRemoveAdmin(mRid, deladmin, gh);
        } else {
            NetWorkWarpper.removeAdmin(mRid, deladmin, gh);
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the window goes away, and the field is cleared so it no
        // longer points at the closing activity.
        if (mAdminRmDialog != null) {
            mAdminRmDialog.dismiss();
            mAdminRmDialog = null;
        }
        super.onDestroy();
    }
}
