/*
 * Shows and manages the account's blacklist inside the paged list view of
 * BaseLiveManagerListFragment. It follows the same flow as the muted-user list, but without a
 * room. The first resume loads page 1, pull-down reloads it, and load-more requests mPullSeq,
 * which udateDatas derives from the number of rows held. Each row is a BlackUserBean whose type
 * decides how it is named and whether its profile can be opened. Confirming a row's cancel button
 * removes the block on the server; on success the count drops and that row is removed.
 */
package cn.brivarix.live.module.live.push.usermanager.fragment

import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.DividerItemDecoration
import cn.brivarix.live.R
import cn.brivarix.live.bean.request.NetWorkWarpper
import cn.brivarix.live.bean.resp.ServerTip
import cn.brivarix.live.module.live.push.usermanager.adapter.LiveBalckAdapter
import cn.brivarix.live.module.settings.black.bean.BlackListResp
import cn.brivarix.live.module.settings.black.bean.BlackUserBean
import cn.brivarix.live.module.user.UserInfoAct
import cn.brivarix.live.ui.dialog.ConfirmDialog
import cn.brivarix.live.ui.dialog.base.BaseDialog
import cn.brivarix.live.ui.widget.divider.DividerLinearDecoration
import cn.brivarix.live.ui.widgets.layoutmanager.NpaLinearLayoutManager
import cn.brivarix.live.util.ResUtils
import cn.brivarix.live.util.ToastUtils
import cn.brivarix.live.util.network.HttpHandler
import lib.evvovo.common.R as CommonR

class LiveBlackFragment : BaseLiveManagerListFragment() {

    /**
     * Backing list shared with the adapter from initParams; each change is followed by
     * notifyDataSetChanged.
     */
    private var datas: MutableList<BlackUserBean> = mutableListOf()

    private lateinit var adapter: LiveBalckAdapter
    /**
     * Next page for load-more, recomputed from the total row count after every non-empty page; it
     * stays 0 until one arrives.
     */
    private var mPullSeq: Int = 0
    /**
     * Makes the automatic load in onResume happen only once per instance; pull-down handles later
     * reloads.
     */
    private var isLoadData: Boolean = false

    private fun cancelDialog(id: Int, name: String) {
        // Read by the listener only at click time, when it already holds what showDialog returned,
        // so either button can dismiss it.
        var dialog: BaseDialog?= null
        dialog = ConfirmDialog(context, "确定解除 $name 的拉黑吗？ ", "取消", "确定")
                .setDialogOperateListener(object : ConfirmDialog.DialogOperateListener{
                    override fun onNegativeClick() {
                        dialog?.dismiss()
                    }

                    override fun onPositiveClick() {
                        dialog?.dismiss()
                        fetchCancel(id)
                    }
                }).showDialog()
    }

    /**
     * Removes the block on entry id behind a loading dialog that onFinish hides whatever the
     * outcome; the Int id is widened to Long for the request.
     */
    internal fun fetchCancel(id: Int) {
        showLoadingDialog()
        NetWorkWarpper.unblackUser(id.toLong(), object : HttpHandler<Any>() {
            override fun onFinish() {
                super.onFinish()
                hideLoadingDialog()
            }

            // The count drops even if no row matches. Only the first row with this id is removed,
            // and a list left empty switches to the empty state before the adapter refreshes.
            override fun onSuccess(serverTip: ServerTip?, t: Any?) {
                reduceCount()

                val iterator = datas.iterator()
                while (iterator.hasNext()) {
                    val o = iterator.next()
                    if (o.id == id) {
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
     * Loads one page of blocked users; pulldown true replaces datas, false appends to it.
     */
    private fun fetchData(pulldown: Boolean, pullseq: Int) {
        NetWorkWarpper.blackUserList(pullseq, object : HttpHandler<BlackListResp>() {
            override fun onFailure(serverTip: ServerTip) {
                super.onFailure(serverTip)
                // A failure during load-more keeps the rows shown; only a pull-down failure while
                // the fragment is active clears them and shows the base class's empty state.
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


            override fun onSuccess(serverTip: ServerTip, bean: BlackListResp) {

                // Responses that arrive after the fragment is inactive are dropped without
                // touching any view.
                if (!isActived()) {
                    return
                }

                updateCount(bean.blockCount, bean.blockLimit)

                // The safe call here also covers a null blocklist. So udateDatas, which reads
                // bean.blocklist without a check, is only reached when both blocklist and
                // privateChatBlacks are present and non-empty.
                if (bean.blocklist?.privateChatBlacks == null || bean.blocklist.privateChatBlacks.isEmpty()) {
                    if (pulldown) {
                        showListNoData()
                        datas.clear()
                        adapter.notifyDataSetChanged()
                    }
                    // An empty page on load-more leaves the existing rows and only ends the
                    // loading indicators; only pull-down empties the list.
                    mPullView.onLoadComplete()
                    mPullView.onRefreshComplete()
                    mPullView.onLoadMoreComplete(false, datas.size == 0)
                } else {
                    hideListNoData()
                    listNoDataLayout.visibility = View.GONE

                    udateDatas(bean, pulldown)

                    mPullView.isLoadFullVisiable = true
                    // A positive hasMore keeps load-more on; zero tells the view the end is
                    // reached without changing isLoadEnable.
                    mPullView.onLoadComplete(bean.hasMore > 0)
                    if (bean.hasMore > 0)
                        mPullView.isLoadEnable = true
                }

                mPullView.onRefreshComplete()

            }

        })

    }

    /**
     * Empty state for the blacklist: turns off load-more, centres the empty layout with no margins
     * and sets a white background.
     */
    private fun showListNoData() {
        mPullView.isLoadEnable = false

        listNoDataLayout.visibility = View.VISIBLE
        listNoDataText.visibility = View.INVISIBLE

        noDataTv.text = "你暂未拉黑任何用户"
        val layoutParams = listNoDataLayout.layoutParams as RelativeLayout.LayoutParams
        layoutParams.setMargins(0, 0, 0, 0)
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        listNoDataLayout.layoutParams = layoutParams

        mPullView.setBackgroundColor(getColor(R.color.brivarix_white))

    }

    /**
     * Pull-down clears the old rows first, so the page replaces them rather than following them.
     */
    private fun udateDatas(bean: BlackListResp, pulldown: Boolean) {
        if (pulldown) {
            datas.clear()
        }

        bean.blocklist.privateChatBlacks?.let {
            // The next page depends on all rows loaded so far: 20 rows gives page 2, 15 rows gives
            // page 1, and 40 rows gives page 3.
            if (it.size > 0) mPullSeq = (datas.size + it.size) / 20 + 1
            // The page number above is computed before this append, which is why it adds it.size
            // to datas.size itself.
            adapter.addData(bean.blocklist.privateChatBlacks)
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
        adapter = LiveBalckAdapter(datas, this)
        mPullView.adapter = adapter
        // Position i maps to datas[i - 1]. In the confirmation text, type 1 and type 2 rows are
        // named by fixed labels, and any other type by its nickname.
        adapter.setOnItemChildClickListener { _, view, i ->
            if (view.id == R.id.bt_cancel) {
                datas[i - 1]?.let {
                    cancelDialog(it.id,
                            when (it.type) {
                                1 -> "神秘土豪"
                                2 -> "神秘人"
                                else -> it.nickname
                            })
                }
            } else if (view.id == R.id.root_view) {
                // Only type 0 rows open a profile, looked up by tuid; other types show a toast
                // with their label instead, and unknown types get the same label as type 2.
                datas[i - 1]?.let {
                    if (it.type == 0) {
                        UserInfoAct.intentStart(context, it.tuid)
                    } else {
                        ToastUtils.showShort(context, "该用户为" + when (it.type) {
                            1 -> "神秘土豪"
                            2 -> "神秘人"
                            else -> "神秘人"
                        })
                    }
                }
            }
        }

    }

    override fun initSetup() {
        super.initSetup()
        // Refresh always restarts at page 1, while load-more uses the page derived in udateDatas.
        mPullView.setOnRefreshListener { fetchData(true, 1) }
        mPullView.setOnLoadListener { fetchData(false, mPullSeq) }
    }

    /**
     * The first resume starts the initial load; isLoadData keeps later resumes from repeating it.
     */
    override fun onResume() {
        super.onResume()
        if (!isLoadData) {
            isLoadData = true
            fetchData(true, 1)
        }
    }

}
