/*
 * Lists a room's admins with pull-to-refresh paging and lets the user remove one after a confirm
 * dialog. The first onResume loads page 1, refresh reloads page 1, and load-more requests
 * mPullSeq, which udateDatas recomputes after each non-empty page. Successful fetches report
 * adminCount and adminLimit through updateCount, and a successful removal calls reduceCount. The
 * adapter is built over datas, so clearing it or removing from it changes the shown rows once the
 * adapter is notified.
 */
package cn.brivarix.live.module.live.push.usermanager.fragment

import android.view.View
import android.widget.RelativeLayout

import cn.brivarix.live.R
import cn.brivarix.live.bean.request.NetWorkWarpper
import cn.brivarix.live.bean.resp.ServerTip
import cn.brivarix.live.module.live.push.usermanager.adapter.LiveAdminAdapter
import cn.brivarix.live.module.live.push.usermanager.bean.LiveAdminUserResp
import cn.brivarix.live.module.user.UserInfoAct
import cn.brivarix.live.ui.dialog.ConfirmDialog
import cn.brivarix.live.ui.dialog.base.BaseDialog
import cn.brivarix.live.ui.widget.divider.DividerLinearDecoration
import cn.brivarix.live.ui.widgets.layoutmanager.NpaLinearLayoutManager
import cn.brivarix.live.util.ResUtils
import cn.brivarix.live.util.network.HttpHandler

/**
 * 类描述：管理员列表
 */
class LiveAdminFragment : BaseLiveManagerListFragment() {
    /**
     * Page number sent on the next load-more; it starts at 0 and only udateDatas advances it.
     */
    private var mPullSeq: Int = 0
    var rid: Long = 0L
    private val datas = ArrayList<LiveAdminUserResp.LiveAdminUser>()
    private lateinit var adapter: LiveAdminAdapter
    /**
     * Guards onResume so the initial fetch runs once per fragment instance.
     */
    private var isLoadData: Boolean = false

    override fun initData() {

    }

    override fun initParams() {
        super.initParams()
        mPullView.setLayoutManager(NpaLinearLayoutManager(mContext))
        val decoration = DividerLinearDecoration(1,
                ResUtils.getColorRes(lib.evvovo.common.R.color.color_e5e5e5), ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_1_w750), -1, 0)
        // Adds its own divider, since the base class returns false from addDefaultItemDecoration.
        mPullView.addItemDecoration(decoration)
        adapter = LiveAdminAdapter(datas, this)
        mPullView.setAdapter(adapter)
        // The button opens the removal confirm dialog, and a click anywhere else on the row opens
        // the user's profile.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.bt_cancel -> {
                    var user = datas[position - 1]
                    val uid = user.uid
                    val name = user.nickname
                    cancelDialog(uid, name)
                }
                R.id.root_view -> {
                    var user = datas[position - 1]
                    val uid = user.uid
                    UserInfoAct.intentStart(context, uid)
                }
            }
        }
    }

    private fun cancelDialog(uid: Long, name: String) {
        // Declared before the chain so both callbacks can capture it and dismiss it; the request
        // is sent only from the positive button, after dismissal.
        var dialog: BaseDialog? = null
        dialog = ConfirmDialog(context, "确定取消 $name 为管理员", "取消", "确定")
                .setDialogOperateListener(object : ConfirmDialog.DialogOperateListener {
                    override fun onPositiveClick() {
                        dialog?.dismiss()
                        fetchCancel(uid)
                    }

                    override fun onNegativeClick() {
                        dialog?.dismiss()
                    }

                }).showDialog()
    }

    fun fetchCancel(uid: Long) {
        // The loading dialog is hidden in onFinish, so it closes on success and on failure.
        showLoadingDialog()
        NetWorkWarpper.removeAdmin(rid, uid, object : HttpHandler<Any>() {
            override fun onFinish() {
                super.onFinish()
                hideLoadingDialog()
            }

            override fun onSuccess(serverTip: ServerTip?, t: Any?) {
                // The count drops before the row is looked up, even if no row with this uid is
                // still held.
                reduceCount()
                // Removes only the first matching row and then stops, showing the empty state when
                // that removal leaves no rows.
                var it = datas.iterator()
                while (it.hasNext()) {
                    var user = it.next()
                    if (user.uid == uid) {
                        it.remove()
                        if (datas.isEmpty()) {
                            showListNoData()
                        }
                        adapter.notifyDataSetChanged()
                        break
                    }
                }
            }
        })
    }

    override fun initSetup() {
        super.initSetup()

        mPullView.setOnRefreshListener {
            // pulldown true makes the handlers replace rows rather than append them.
            fetchData(true, 1)
        }

        mPullView.setOnLoadListener {
            fetchData(false, mPullSeq)
        }

    }

    private fun fetchData(pulldown: Boolean, pullseq: Int) {
        NetWorkWarpper.getAdmin(rid, pullseq, object : HttpHandler<LiveAdminUserResp>() {
            override fun onFailure(serverTip: ServerTip) {
                super.onFailure(serverTip)
                // Only a failed refresh clears the rows; a failed load-more keeps what is already
                // shown.
                if (isActived() && pulldown) {
                    datas.clear()
                    adapter.notifyDataSetChanged()
                    showListNoData(View.GONE)
                    mPullView.onLoadComplete()
                    mPullView.onRefreshComplete()
                }
            }

            override fun onFinish() {
                super.onFinish()
                mPullView.onRefreshComplete()
            }

            override fun onSuccess(serverTip: ServerTip, bean: LiveAdminUserResp) {
                // Responses that arrive after the fragment is no longer active are dropped,
                // including the count update.
                if (!isActived()) {
                    return
                }

                updateCount(bean.adminCount, bean.adminLimit)

                // On an empty page a refresh clears to the empty state, while a load-more keeps
                // its rows; the second argument is true only when no rows are held.
                if (bean.admins.isNullOrEmpty()) {
                    if (pulldown) {
                        showListNoData()
                        datas.clear()
                        adapter.notifyDataSetChanged()
                    }
                    mPullView.onLoadComplete()
                    mPullView.onRefreshComplete()
                    mPullView.onLoadMoreComplete(false, datas.size == 0)
                } else {
                    hideListNoData()
                    listNoDataLayout.setVisibility(View.GONE)
                    udateDatas(bean, pulldown)
                    mPullView.isLoadFullVisiable = true
                    // When hasMore is 0 or less, completion is reported with false and loading is
                    // not re-enabled here.
                    mPullView.onLoadComplete(if (bean.hasMore > 0) true else false)
                    if (bean.hasMore > 0) {
                        mPullView.setLoadEnable(true)
                    }
                }
                mPullView.onRefreshComplete()
            }
        })
    }



    /**
     * Disables load-more, centres the empty layout with zero margins, hides listNoDataText and
     * shows the admin message in noDataTv on a white background.
     */
    private fun showListNoData() {
        mPullView.setLoadEnable(false)
        listNoDataLayout.setVisibility(View.VISIBLE)
        listNoDataText.setVisibility(View.INVISIBLE)
        noDataTv.setText("你暂未设置任何管理员")
        val rllp = listNoDataLayout.getLayoutParams() as RelativeLayout.LayoutParams
        rllp.setMargins(0, 0, 0, 0)
        rllp.addRule(RelativeLayout.CENTER_IN_PARENT)
        listNoDataLayout.setLayoutParams(rllp)
        mPullView.setBackgroundColor(getColor(R.color.brivarix_white))
    }

    private fun udateDatas(bean: LiveAdminUserResp, pulldown: Boolean) {
        // A refresh clears first, so page 1 replaces the list, and addData then appends the new
        // page to the same rows.
        if (pulldown) {
            datas.clear()
        }

        val admins = bean.admins
        if (admins != null) {
            val localSize = datas.size + admins.size
            if (admins.size > 0) {
                // The next page comes from the rows held after this response: 20 rows gives 2, and
                // 40 rows gives 3.
                mPullSeq = localSize / 20 + 1
            }
            adapter.addData(admins)
        }

        adapter.notifyDataSetChanged()

    }

    override fun onResume() {
        super.onResume()
        // Loading waits for the first resume because initData does nothing.
        if (!isLoadData) {
            isLoadData = true
            fetchData(true, 1)
        }
    }

}
