/*
 * Shows a bottom sheet for a PK line where the user can restart the PK or relaunch line selection.
 * A restart click calls restartDynamicPk. On success it takes the largest leftSeconds among
 * pending invites and enters the inviting state, which locks cancellation and starts a one-second
 * countdown. pkReady swaps in new line info and, when the line is ready, counts down from
 * countdownSeconds. The interval callback reads the shared maxCountDown and dynamicPkLineInfo, so
 * both must be set before startCountDown runs.
 */
package cn.brivarix.live.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.brivarix.live.R
import cn.brivarix.live.bean.DynamicPkCreateResult
import cn.brivarix.live.bean.DynamicPkLineInfo
import cn.brivarix.live.bean.request.NetWorkWarpper
import cn.brivarix.live.bean.resp.ServerTip
import cn.brivarix.live.rx.DisposeErrorHandlerSubscriber
import cn.brivarix.live.ui.dialog.PkSelectDialog
import cn.brivarix.live.ui.widget.ShapeView
import cn.brivarix.live.util.network.HttpHandler
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.util.concurrent.TimeUnit
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import lib.evvovo.common.R.style
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * 释义：PK 重新开始的底部弹窗
 */
class PkRestartBottomSheet(var dynamicPkLineInfo: DynamicPkLineInfo) :
    BottomSheetDialogFragment() {
    /**
     * A visible status means an invite is pending, and the restart click is ignored while it is
     * shown.
     */
    var tvStatus: TextView? = null
    var spvAction: ShapeView? = null
    /**
     * Seconds the running countdown starts from; each tick subtracts the number of elapsed ticks
     * from it.
     */
    var maxCountDown: Int = 0
    /**
     * Handle of the running interval; stopCountDown disposes it.
     */
    var countDownDisposable: Disposable? = null
    var reLauncher: View? = null

    /**
     * Stops the countdown so no tick keeps updating a sheet that is gone.
     */
    override fun dismiss() {
        super.dismiss()
        stopCountDown()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, style.TransparentBottomSheetDialogTheme)
    }

    override fun onDestroyView() {
        // Stops the countdown before the views are released, because ticks write to spvAction.
        stopCountDown()
        super.onDestroyView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_pk_restart, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tvStatus = view.findViewById(R.id.tv_status)
        spvAction = view.findViewById(R.id.spv_action)
        view.findViewById<View>(R.id.fl_restart).setOnClickListener {
            if (tvStatus?.visibility == View.VISIBLE) return@setOnClickListener

            NetWorkWarpper.restartDynamicPk(dynamicPkLineInfo.lineId,
                object : HttpHandler<DynamicPkCreateResult>() {
                    override fun onSuccess(
                        serverTip: ServerTip?,
                        dynamicPkCreateResult: DynamicPkCreateResult?
                    ) {
                        // Resets the value before scanning, so a value from an earlier run is not
                        // carried over.
                        maxCountDown = 0
                        if (dynamicPkCreateResult == null || dynamicPkCreateResult.lineInfo == null) return
                        // Only invites with inviteStatus 0 count. For example, invites with
                        // (status 0, 30s), (status 0, 50s) and (status 1, 90s) give maxCountDown
                        // 50.
                        dynamicPkCreateResult.lineInfo.inviteList.forEach { invite ->
                            if (invite.inviteStatus == 0) {
                                if (invite.leftSeconds > maxCountDown) {
                                    maxCountDown = invite.leftSeconds
                                }
                            }
                        }
                        updateInviteStatus(true)
                        // The cancel request's reply is ignored, and the UI leaves the inviting
                        // state at once without waiting for the server.
                        spvAction?.setOnClickListener {
                            NetWorkWarpper.cancelPendingDynamicPk(
                                dynamicPkCreateResult.lineInfo.lineId,
                                object : HttpHandler<String?>() {
                                    override fun onSuccess(sT: ServerTip?, t: String?) {}
                                })
                            updateInviteStatus(false)
                        }
                    }
                })
        }
        reLauncher = view.findViewById<View>(R.id.fl_relaunch)
        // Relaunch opens PkSelectDialog for the same line and closes this sheet; it is not
        // clickable while inviting.
        reLauncher!!.setOnClickListener {
            PkSelectDialog(context, dynamicPkLineInfo.lineId).show()
            dismiss()
        }
    }

    /**
     * Called when an invite is rejected; it unlocks cancellation and stops the countdown.
     */
    fun inviteReject() {
        //邀请状态修改成未邀请
        updateInviteStatus(false)
    }

    /**
     * Replaces the line info so later ticks read the new isPKReady. The status is hidden with
     * INVISIBLE, which keeps its space.
     */
    fun pkReady(lineInfo: DynamicPkLineInfo) {
        dynamicPkLineInfo = lineInfo
        if (lineInfo.isPKReady) {
            tvStatus?.visibility = View.INVISIBLE
            maxCountDown = lineInfo.countdownSeconds
            startCountDown()
        }
    }

    fun startCountDown() {
        stopCountDown()
        // Any earlier subscription is disposed first, so only one interval drives the text.
        // interval emits 0, 1, 2 and so on, one second apart.
        countDownDisposable = Observable.interval(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposeErrorHandlerSubscriber<Long>() {
                override fun onNext(t: Long) {
                    super.onNext(t)
                    // Example: with maxCountDown 10, tick t=3 gives 7, and the label reads "开始PK
                    // (7s)".
                    val countDown = maxCountDown - t
                    if (dynamicPkLineInfo.isPKReady) {
                        if (countDown <= 0) {
                            dismiss()
                        }
                        spvAction?.setText("开始PK (${countDown}s)")
                    } else {
                        // The local invite timeout has run out: leaving the inviting state also
                        // stops the ticks.
                        if (countDown <= 0) {
                            //本地同样的超时时间，消失时，自己要改变状态
                            updateInviteStatus(false)
                            spvAction?.setText("取消邀请")
                        } else {
                            spvAction?.setText("取消邀请")
                        }
                    }
                }
            })
    }

    fun stopCountDown() {
        countDownDisposable?.dispose()
    }

    //A 发起:等待PK的状态
    fun updateInviteStatus(isInviting: Boolean) {
        // The status shows only for a pending invite whose line is not ready yet, while the action
        // button shows in both cases.
        tvStatus?.visibility =
            if (isInviting && !dynamicPkLineInfo.isPKReady) View.VISIBLE else View.GONE
        spvAction?.visibility = if (isInviting) View.VISIBLE else View.GONE
        // While inviting, back and outside-touch cancel and the relaunch button are blocked, and
        // the countdown restarts.
        if (isInviting) {
            dialog?.setCancelable(false)
            dialog?.setCanceledOnTouchOutside(false)
            reLauncher?.isClickable = false
            startCountDown()
        } else {
            dialog?.setCancelable(true)
            dialog?.setCanceledOnTouchOutside(true)
            reLauncher?.isClickable = true
            stopCountDown()
        }
    }
}
