// Stand-in for the Mojito image viewer (net.mikaelzero.mojito, not served): the open viewer as its
// cover loader sees it.
package net.mikaelzero.mojito.interfaces

import android.content.Context

interface IMojitoActivity {
    fun getContext(): Context

    fun getCurrentFragment(): IMojitoFragment?
}
