// Stand-in for the Mojito image viewer (net.mikaelzero.mojito, not served): a caller-made overlay laid
// over the viewer pages (counters, buttons), told about drags, releases and page changes.
package net.mikaelzero.mojito.interfaces

import android.view.View

interface ActivityCoverLoader {
    fun attach(context: IMojitoActivity)

    fun providerView(): View

    fun move(moveX: Float, moveY: Float)

    fun fingerRelease(isToMax: Boolean, isToMin: Boolean)

    fun pageChange(totalSize: Int, position: Int)
}
