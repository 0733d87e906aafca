/*
 * Holds one pager page's image URL, position and optional view parameters.
 */
package viewpager

import net.mikaelzero.mojito.bean.ViewParams

data class ViewPagerBean(
    val url : String,
    val targetUrl : String? = null,
    val position : Int,
    val showImmediately : Boolean,
    val viewParams: ViewParams? = null
)
