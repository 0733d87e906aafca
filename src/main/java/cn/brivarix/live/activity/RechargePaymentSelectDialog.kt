/*
 * Bottom-sheet dialog that lets the user pick a recharge payment channel for a given recharge
 * item. show() stores the item and channel list both in fields and in the arguments bundle, and
 * onCreate reads them back, so a recreated dialog gets them too. onCreateView feeds the list to
 * RechargePaymentAdapter and wraps its clicks: a channel tap is passed on only while the agreement
 * flag is on, after the channel's ptype is copied into the item. A separate large-amount row
 * reports a synthetic channel with ptype 0. Results go to the listener set through
 * setOnItemClickListener.
 */
package cn.brivarix.live.activity

import android.annotation.SuppressLint
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.brivarix.live.R
import cn.brivarix.live.bean.config.ConfigFromServer
import cn.brivarix.live.bean.resp.RechargeChannels
import cn.brivarix.live.bean.resp.RechargeInfoItem
import cn.brivarix.live.util.ToastUtils

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * @Des  充值选择支付方式
 */
class RechargePaymentSelectDialog : BottomSheetDialogFragment() {
    private var _listener: OnItemClickListener? = null
    /**
     * Assigned in show(activity, payList, item), which must run before the view is created, and
     * again from the arguments when the dialog is recreated.
     */
    private lateinit var rechargeInfoItem: RechargeInfoItem
    private var mRv: RecyclerView? = null
    private var payList: ArrayList<RechargeChannels>? = null
    private var cbPolicy: ImageView? = null
    /**
     * Whether the recharge agreement is accepted; starts from the server config value in
     * onCreateView and flips on each checkbox tap.
     */
    private var policyAgree = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, lib.evvovo.common.R.style.TransparentBottomSheetDialogTheme)
        arguments?.let {
            rechargeInfoItem = it.getSerializable("item") as RechargeInfoItem
            payList = it.getSerializable("payList") as ArrayList<RechargeChannels>?
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.brivarix_dialog_recharge_payment_select, container, false)
        // An empty click listener makes the root consume taps instead of letting them fall
        // through.
        view.setOnClickListener{}
        mRv =  view.findViewById(R.id.rv)
        mRv?.layoutManager = LinearLayoutManager(context)
        mRv?.adapter = RechargePaymentAdapter(requireContext(), object : OnItemClickListener {
            override fun onClick(type: RechargeChannels, i: RechargeInfoItem?) {
                if (!policyAgree) {
                    ToastUtils.showShort("请先阅读并同意页面下方的充值服务协议")
                    return
                }
                // The shared item is changed in place, so the listener receives it carrying the
                // chosen channel's ptype.
                rechargeInfoItem.payType = type.ptype
                _listener?.onClick(type, rechargeInfoItem)
            }

        })
        (mRv?.adapter as RechargePaymentAdapter).setNewData(payList)
        // 大额充值
        view.findViewById<View>(R.id.ll_service).setOnClickListener {
            // Built by hand rather than taken from payList; this path does not check policyAgree.
            val bean = RechargeChannels()
            bean.ptype = 0
            bean.pname = "大额充值"
            _listener?.onClick(bean, rechargeInfoItem)
        }

        view.findViewById<TextView>(R.id.tv_open_help).paint.flags = Paint.UNDERLINE_TEXT_FLAG
        cbPolicy = view.findViewById(R.id.cb_policy)
        cbPolicy!!.setOnClickListener {
            policyAgree = !policyAgree
            if (policyAgree) {
                cbPolicy!!.setImageResource(lib.evvovo.common.R.drawable.brivarix_checkbox_register_agree_on)
            } else {
                cbPolicy!!.setImageResource(lib.evvovo.common.R.drawable.brivarix_checkbox_register_agree_off)
            }
        }
        // Set after the toggle listener, this resets the flag each time the view is created, and
        // the icon is then synced to match.
        policyAgree = ConfigFromServer.get().selectPayProtocol
        if (policyAgree) {
            cbPolicy!!.setImageResource(lib.evvovo.common.R.drawable.brivarix_checkbox_register_agree_on)
        } else {
            cbPolicy!!.setImageResource(lib.evvovo.common.R.drawable.brivarix_checkbox_register_agree_off)
        }
        val tvRechargeStatement = view.findViewById<TextView>(R.id.tv_recharge_statement)
        tvRechargeStatement.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        tvRechargeStatement.setOnClickListener {
            startActivity(WebActivity.getStartIntent(context, getString(R.string.recharge_statemnt_url)))
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            //设置无动画
            dialog?.window?.setWindowAnimations(-1)
        }
        return view
    }

    /**
     * Without a listener, taps in the dialog still run but report nothing.
     */
    fun setOnItemClickListener(listener: OnItemClickListener){
        _listener = listener
    }

    /**
     * Call this instead of the plain show(manager, tag) so that rechargeInfoItem is initialized
     * before onCreateView reads it.
     */
    fun show(activity: FragmentActivity, payList: ArrayList<RechargeChannels>, item: RechargeInfoItem) {
        rechargeInfoItem = item
        this.payList = payList
        arguments = Bundle().apply { putSerializable("item", item); putSerializable("payList", payList) }
        show(activity.supportFragmentManager, "RechargePaymentSelectDialog")

    }



    interface OnItemClickListener {
        fun onClick(type: RechargeChannels, rechargeInfoItem: RechargeInfoItem?)
    }
}
