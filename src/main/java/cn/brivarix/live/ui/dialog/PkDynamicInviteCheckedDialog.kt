/*
 * Shows an incoming dynamic PK invitation with the inviter's name, mode, time, rules and penalty,
 * and lets the user refuse or accept it through NetWorkWarpper. onCreate fills the views, then
 * starts a one-second countdown that rewrites the refuse button's label and closes the dialog when
 * left_seconds runs out. Every close goes through the overridden dismiss, which also disposes the
 * countdown.
 */
package cn.brivarix.live.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import cn.brivarix.live.R
import cn.brivarix.live.bean.request.NetWorkWarpper
import cn.brivarix.live.bean.resp.ServerTip
import cn.brivarix.live.rx.DisposeErrorHandlerSubscriber
import cn.brivarix.live.ui.widget.ShapeView
import cn.brivarix.live.util.network.HttpHandler
import java.util.concurrent.TimeUnit
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class PkDynamicInviteCheckedDialog(context: Context,
                                   val inviter_uid: Int,
                                   val inviteUserName: String,
                                   val pkModeString: String,
                                   val pkTime: String,
                                   val pkRules: String,
                                   val penalty: String,
                                   val invite_id: String,
                                   val left_seconds: Int) : Dialog(context) {

    private var countDownDisposable: Disposable? = null
    /**
     * A field rather than a local because startCountDown rewrites this button's label on each
     * tick.
     */
    private lateinit var spvRefuse: ShapeView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.brivarix_dialog_pk_dynamic_invited)
        this.window?.run {
            setBackgroundDrawableResource(android.R.color.transparent)
        }
        // Back presses and outside taps cannot close it, so only a successful reply or the
        // countdown ends the dialog.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        val tvNickName = findViewById<TextView>(R.id.tv_nickname)
        val tvPkMode = findViewById<TextView>(R.id.tv_pk_mode)
        val tvPkTime = findViewById<TextView>(R.id.tv_pk_time)
        val tvPkRules = findViewById<TextView>(R.id.tv_pk_rules)
        val tvPkPunish = findViewById<TextView>(R.id.tv_pk_punish)
        spvRefuse = findViewById(R.id.spv_refuse)
        val spvAgree = findViewById<ShapeView>(R.id.spv_agree)

        tvNickName.text = inviteUserName
        tvPkMode.text = pkModeString
        tvPkTime.text = pkTime
        tvPkRules.text = pkRules
        tvPkPunish.text = penalty

        spvRefuse.setOnClickListener {
            // Only onSuccess is overridden, so the dialog stays open, with the countdown still
            // running, unless the request succeeds.
            NetWorkWarpper.refuseInviteDynamicPk(invite_id, object : HttpHandler<String>() {
                override fun onSuccess(serverTip: ServerTip?, t: String?) {
                    dismiss()
                }
            })
        }
        spvAgree.setOnClickListener {
            NetWorkWarpper.acceptInviteDynamicPk(invite_id, object : HttpHandler<String>() {
                override fun onSuccess(tip: ServerTip?, result: String?) {
                    dismiss()
                }
            })
        }
        // Must run after spvRefuse is assigned, since the countdown writes to it at once.
        startCountDown(left_seconds)
    }

    private fun startCountDown(totalTime: Int) {
        // 获取基础文案模板
        val string1 = context.getString(R.string.brivarix_pk_invited_refuse)

        // 显示初始倒计时文本
        spvRefuse.text = String.format(string1, totalTime)

        if (countDownDisposable != null) {
            countDownDisposable = null
        }

        // interval emits 0, 1, 2 and so on, one second apart. The ticks are observed on the main
        // thread because the handler changes a view.
        countDownDisposable = Observable.interval(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposeErrorHandlerSubscriber<Long>() {
                // Tick aLong arrives 1 + aLong seconds after the start. With totalTime 3 the label
                // reads 3, then 2, 1 and 0, and on tick 3 (4 > 3) the dialog closes. With
                // totalTime 0 or less, the first tick closes it. Running out only dismisses the
                // dialog and sends no refuse request.
                override fun onNext(aLong: Long) {
                    super.onNext(aLong)
                    // 使用基础文案模板进行更新，而不是依赖当前控件的文本
                    if (1 + aLong > totalTime) {
                        dismiss()
                    } else {
                        // 动态更新文本
                        spvRefuse.text = String.format(string1, totalTime - 1 - aLong)
                    }
                }
            })
    }

    /**
     * Calls super first, then disposes the countdown if it is still live, so no later tick touches
     * the views after a close by button or timeout.
     */
    override fun dismiss() {
        super.dismiss()
        countDownDisposable?.run {
            if (!isDisposed) {
                dispose()
            }
        }
    }
}
