/*
 * Holds a count and a limit for manager lists and passes each change to onCountCallBack, if one is
 * set.
 */
package cn.brivarix.live.module.live.push.usermanager.fragment

import cn.brivarix.live.fragment.base.BasePullLazyFragment

/**
 * 类描述：直播人数
 */
abstract class BaseLiveManagerListFragment : BasePullLazyFragment() {

    var max: Int = 0
    var count: Int = 0

    var onCountCallBack: ((count: Int, max: Int) -> Unit)? = null

    override fun addDefaultItemDecoration(): Boolean {
        return false
    }

    protected fun updateCount(count: Int, max: Int) {
        this.count = count
        this.max = max
        onCountCallBack?.invoke(count, max)
    }

    /**
     * Floors at zero, so reducing from 0 leaves 0, and max is passed back unchanged.
     */
    protected fun reduceCount() {
        this.count--
        if (this.count < 0) {
            this.count = 0
        }
        onCountCallBack?.invoke(count, max)
    }
}
