/*
 * Holds the PK settings: the selectable durations, penalty template texts and a rule text.
 */
package cn.brivarix.live.module.live.push.pushtogether.pk.pkconfig

data class DynamicPkConfigBean(
    val timeOptions: List<Int>,
    val penaltyTemplates: List<String>,
    val pkRule: String

)
