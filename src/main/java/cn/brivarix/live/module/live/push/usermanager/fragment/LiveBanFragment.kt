/*
 * Shows and manages the list of users muted in the live room given by rid, inside the paged list
 * view supplied by BaseLiveManagerListFragment. The first resume starts a page-1 load. Pull-down
 * reloads page 1, and load-more asks for the page held in mPullSeq; each response either replaces
 * or extends datas, which the adapter renders. Tapping a row's cancel button opens a confirmation
 * dialog, and confirming it unmutes the user on the server; on success the shown count drops and
 * that row is removed locally. An empty result switches the view to a centred empty state and
 * turns load-more off.
 */
package cn.brivarix.live.module.live.push.usermanager.fragment

import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.DividerItemDecoration
import cn.brivarix.live.R
import cn.brivarix.live.bean.request.NetWorkWarpper
import cn.brivarix.live.bean.resp.ServerTip
import cn.brivarix.live.module.live.push.usermanager.adapter.LiveBanAdapter
import cn.brivarix.live.module.live.push.usermanager.bean.LiveBanUserResp
import cn.brivarix.live.module.user.UserInfoAct
import cn.brivarix.live.ui.dialog.ConfirmDialog
import cn.brivarix.live.ui.dialog.base.BaseDialog
import cn.brivarix.live.ui.widget.divider.DividerLinearDecoration
import cn.brivarix.live.ui.widgets.layoutmanager.NpaLinearLayoutManager
import cn.brivarix.live.util.ResUtils
import cn.brivarix.live.util.network.HttpHandler
import lib.evvovo.common.R as CommonR

class LiveBanFragment : BaseLiveManagerListFragment() {

    /**
     * Backing list handed to the adapter in initParams; every change below is followed by
     * notifyDataSetChanged so the rows on screen stay in step with it.
     */
    private var datas: MutableList<LiveBanUserResp.LiveBanUser> = mutableListOf()

    private lateinit var adapter: LiveBanAdapter
    /**
     * Page number for the next load-more request; it stays 0 until a non-empty page arrives, and
     * this class only switches load-more on when a page reports hasMore.
     */
    private var mPullSeq: Int = 0
    /**
     * Room whose muted users are listed and unmuted; it has to be set before the first onResume,
     * since that starts the first request with it.
     */
    var rid: Long = 0L
    /**
     * Guards onResume so the automatic first load happens once per fragment instance; later
     * reloads come from pull-down.
     */
    private var isLoadData: Boolean = false

    private fun cancelDialog(uid: Long, name: String) {
        // The listener reads dialog only when a button is clicked, by which time it holds the
        // value returned from showDialog, so both buttons can dismiss it.
        var dialog: BaseDialog?= null
        dialog = ConfirmDialog(context, "确定解除 $name 的禁言吗？ ", "取消", "确定")
                .setDialogOperateListener(object : ConfirmDialog.DialogOperateListener{
                    override fun onNegativeClick() {
                        dialog?.dismiss()
                    }

                    override fun onPositiveClick() {
                        dialog?.dismiss()
                        fetchCancel(uid)
                    }
                }).showDialog()
    }

    /**
     * Unmutes uid in room rid behind a loading dialog, which onFinish hides whether the request
     * succeeds or fails.
     */
    internal fun fetchCancel(uid: Long) {
        showLoadingDialog()
        NetWorkWarpper.enableChat(rid, uid, object : HttpHandler<Any>() {
            override fun onFinish() {
                super.onFinish()
                hideLoadingDialog()
            }

            // The count is reduced even if no row with this uid is held. Only the first matching
            // row is removed before the loop stops. If that leaves the list empty, the empty state
            // is shown before the adapter refreshes.
            override fun onSuccess(serverTip: ServerTip?, t: Any?) {
                reduceCount()

                val iterator = datas.iterator()
                while (iterator.hasNext()) {
                    val o = iterator.next()
                    if (o.uid == uid) {
                        iterator.remove()
                        if (datas.isEmpty()) showListNoData()
                        adapter.notifyDataSetChanged()
                        break
                    }
                }

            }

        })

    }


    /**
     * Loads one page of muted users; pulldown true replaces the list, false appends to it.
     */
    private fun fetchData(pulldown: Boolean, pullseq: Int) {
        NetWorkWarpper.getSilenceList(rid, pullseq, object : HttpHandler<LiveBanUserResp>() {
            // A failed load-more leaves the current rows in place; only a failed pull-down while
            // the fragment is active clears them and shows the base class's empty state.
            override fun onFailure(serverTip: ServerTip) {
                super.onFailure(serverTip)
                if(isActived() && pulldown){
                    datas.clear()
                    adapter.notifyDataSetChanged()
                    showListNoData(8)
                    mPullView.onLoadComplete()
                    mPullView.onRefreshComplete()
                }
            }

            override fun onFinish() {
                super.onFinish()
                mPullView.onRefreshComplete()
            }


            override fun onSuccess(serverTip: ServerTip, bean: LiveBanUserResp) {

                // Responses that arrive after the fragment is no longer active are dropped, so the
                // views are not touched then.
                if (!isActived()) {
                    return
                }

                updateCount(bean.silenceCount, bean.silenceLimit)

                // An empty page on load-more keeps the existing rows and only ends the loading
                // indicators; on pull-down it empties the list.
                if (bean.list == null || bean.list.isEmpty()) {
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
                    listNoDataLayout.visibility = View.GONE

                    udateDatas(bean, pulldown)

                    mPullView.isLoadFullVisiable = true
                    // Example: hasMore 3 keeps load-more on; hasMore 0 tells the view the end is
                    // reached and leaves isLoadEnable as it was.
                    mPullView.onLoadComplete(bean.hasMore > 0)
                    if (bean.hasMore > 0)
                        mPullView.isLoadEnable = true
                }

                mPullView.onRefreshComplete()

            }

        })

    }

    /**
     * Empty state for this list: disables load-more, centres the empty layout with zero margins
     * and sets a white background behind it.
     */
    private fun showListNoData() {
        mPullView.isLoadEnable = false

        listNoDataLayout.visibility = View.VISIBLE
        listNoDataText.visibility = View.INVISIBLE

        noDataTv.text = "暂未禁言任何用户"
        val layoutParams = listNoDataLayout.layoutParams as RelativeLayout.LayoutParams
        layoutParams.setMargins(0, 0, 0, 0)
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        listNoDataLayout.layoutParams = layoutParams

        mPullView.setBackgroundColor(getColor(R.color.brivarix_white))

    }

    /**
     * On pull-down the old rows are cleared first so the new page replaces them instead of
     * following them.
     */
    private fun udateDatas(bean: LiveBanUserResp, pulldown: Boolean) {
        if (pulldown) {
            datas.clear()
        }

        bean.list?.let {
            // The next page follows the last one loaded: page 2 after a pull-down, one more after
            // each load-more.
            if (it.size > 0) mPullSeq = if (pulldown) 2 else mPullSeq + 1
            adapter.addData(bean.list)
        }

        adapter.notifyDataSetChanged()
    }

    override fun initData() {

    }

    override fun initParams() {
        super.initParams()
        mPullView.setLayoutManager(NpaLinearLayoutManager(mContext))

        mPullView.addItemDecoration(
                DividerLinearDecoration(DividerItemDecoration.VERTICAL,
                        ResUtils.getColorRes(CommonR.color.color_e5e5e5),
                        ResUtils.getDimenPixRes(CommonR.dimen.brivarix_px_1_w750),
                        -1, 0))
        adapter = LiveBanAdapter(datas, this)
        mPullView.adapter = adapter
        // Row positions are taken as one more than the index in datas, so datas[i - 1] is the
        // clicked user; the cancel button asks to unmute, the row itself opens that user's
        // profile.
        adapter.setOnItemChildClickListener { _, view, i ->
            if (view.id == R.id.bt_cancel) {
                datas[i - 1]?.let {
                    cancelDialog(it.uid, it.cnickName)
                }
            }else if (view.id == R.id.root_view) {
                if (datas[i - 1] != null) {
                    UserInfoAct.intentStart(context, datas[i - 1].uid)
                }
            }
        }

    }

    override fun initSetup() {
        super.initSetup()
        // Refresh always restarts from page 1, while load-more uses the page counted in
        // udateDatas.
        mPullView.setOnRefreshListener { fetchData(true, 1) }
        mPullView.setOnLoadListener { fetchData(false, mPullSeq) }
    }

    override fun onResume() {
        super.onResume()
        if (!isLoadData) {
            isLoadData = true
            fetchData(true, 1)
        }
    }

}
