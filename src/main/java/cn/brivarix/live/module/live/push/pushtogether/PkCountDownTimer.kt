/*
 * Counts a PK phase down once per second and drives the shared LivePKMoreNewLayout. Each tick
 * writes the remaining time, then applies state-specific styling for pkState. In state 2 it counts
 * local seconds for the first-kill tip and moves through final stages set by PkFinalTime2 and
 * PkFinalTime1. In state 4 it shows a punishment icon chosen by peakStatus. onFinish clears
 * isCountDowning and shows 00:00.
 */
package cn.brivarix.live.module.live.push.pushtogether

import android.graphics.Color
import android.os.CountDownTimer
import cn.brivarix.live.R
import cn.brivarix.live.util.TimeUtils

internal class PkCountDownTimer(millisInFuture: Long, private val pkMoreNewLayout: LivePKMoreNewLayout, private val midJoin: Boolean) : CountDownTimer(millisInFuture, 1000) {


    override fun onFinish() {
        pkMoreNewLayout.isCountDowning = false
        pkMoreNewLayout.tvCountDownState.text = "00:00"
    }

    override fun onTick(millisUntilFinished: Long) {
        // Division truncates, so 5999 ms shows as 5 seconds.
        val timing = Math.max(millisUntilFinished / 1000, 0)
        pkMoreNewLayout.tvCountDownState.text = TimeUtils.secondToMinute(timing)
        when (pkMoreNewLayout.pkState) {
            2 -> {//增加PK计时,在PK进行中的时候增加一个计时,当三秒到了,显示 首杀可计1.5倍PK分
                // The counter lives on the layout, so the tip check fires only on the third
                // state-2 tick and only if isPkFirstBloodTipShow is false.
                pkMoreNewLayout.pkLocalTimingSecond++
                if (pkMoreNewLayout.pkLocalTimingSecond == 3 && !pkMoreNewLayout.isPkFirstBloodTipShow) {
                    // A mid-join viewer sees the tip only while both last scores are 0.
                    if (midJoin) {
                        if (pkMoreNewLayout.lastPkOurScore == 0 && pkMoreNewLayout.lastPkOtherScore == 0)
                            pkMoreNewLayout.showPkTipMsg("首杀可计1.5倍PK分")
                    } else {
                        pkMoreNewLayout.showPkTipMsg("首杀可计1.5倍PK分")
                    }
                }

                // PkFinalTime2 is tested first; with thresholds 10 and 30, 8 s takes step 2 and 20
                // s takes step 1.
                if (timing <= pkMoreNewLayout.PkFinalTime2) {
                    pkMoreNewLayout.tvCountDownState.setTextColor(-73849)
                    pkMoreNewLayout.ivCountDownState.setImageResource(R.drawable.brivarix_pk_countdown2)
                    pkMoreNewLayout.onPkMoreEventLisenter?.countDownStep(LivePKMoreNewLayout.COUNT_DOWN_STEP_2)
                    pkMoreNewLayout.canDynamicWidth = true
                } else if (timing <= pkMoreNewLayout.PkFinalTime1) {
                    pkMoreNewLayout.showIvPkFinalAnim()
                    pkMoreNewLayout.tvCountDownState.setTextColor(Color.WHITE)
                    pkMoreNewLayout.ivCountDownState.setImageResource(R.drawable.brivarix_pk_countdown)
                    pkMoreNewLayout.onPkMoreEventLisenter?.countDownStep(LivePKMoreNewLayout.COUNT_DOWN_STEP_1)
                    pkMoreNewLayout.canDynamicWidth = true
                } else {
                    pkMoreNewLayout.tvCountDownState.setTextColor(Color.WHITE)
                    pkMoreNewLayout.ivCountDownState.setImageResource(R.drawable.brivarix_pk_countdown)

                    pkMoreNewLayout.canDynamicWidth = false
                }
                // Runs on every state-2 tick, whichever branch was taken.
                pkMoreNewLayout.showFinalCountAnim(timing.toInt())
                pkMoreNewLayout.countDownHeartBeat()
            }

            4 -> {
                pkMoreNewLayout.canDynamicWidth = false
                pkMoreNewLayout.tvCountDownState.setTextColor(Color.WHITE)
                // Only peakStatus 1 selects the punishtime icon; null info falls to the punishment
                // icon.
                if (pkMoreNewLayout.countDownTimerInfo != null && pkMoreNewLayout.countDownTimerInfo!!.pk_info.peakStatus == 1) {
                    pkMoreNewLayout.ivCountDownState.setImageResource(R.drawable.brivarix_pk_punishtime)
                } else {
                    pkMoreNewLayout.ivCountDownState.setImageResource(R.drawable.brivarix_pk_punishment)
                }
            }
        }
        // Every state but 2, including unlisted ones, turns dynamic width off.
        if (pkMoreNewLayout.pkState != 2) {
            pkMoreNewLayout.canDynamicWidth = false
        }

    }


}
